// Stand-in for the framework's BIRemoteVideoSource: a video source that stands for a remote station's one.
package com.tridium.videoDriver.camera;

public interface BIRemoteVideoSource
{
}
