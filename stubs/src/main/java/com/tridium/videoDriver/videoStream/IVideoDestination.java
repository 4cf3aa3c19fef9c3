// Stand-in for the framework's IVideoDestination: where a video source writes its frames; a stream over
// fox is handed to it when it opens, so that its player can close it.
package com.tridium.videoDriver.videoStream;

import com.tridium.videoDriver.videoStream.fox.FoxVideoStream;

public interface IVideoDestination
{
  void videoStreamOpened(FoxVideoStream stream);
  void writeFrame(byte[] frame);
}
