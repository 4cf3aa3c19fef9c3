// Stand-in for the framework's IVideoPlayback (a video player's side; not rendered here).
package com.tridium.videoDriver.videoStream;

public interface IVideoPlayback
{
}
