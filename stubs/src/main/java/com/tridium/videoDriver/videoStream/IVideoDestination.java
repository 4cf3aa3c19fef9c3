// Stand-in for the framework's IVideoDestination: where a video source writes its frames.
package com.tridium.videoDriver.videoStream;

public interface IVideoDestination
{
  void writeFrame(byte[] frame);
}
