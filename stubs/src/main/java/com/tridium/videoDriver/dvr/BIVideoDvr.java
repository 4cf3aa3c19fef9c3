// Stand-in for the framework's BIVideoDvr: a recorder behind a camera.
package com.tridium.videoDriver.dvr;

public interface BIVideoDvr
{
}
