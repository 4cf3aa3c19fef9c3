// Stand-in for the framework's ClientVideoInputStream: the client end of one video stream.
package com.tridium.videoDriver.videoStream.fox;

import java.io.InputStream;

public class ClientVideoInputStream extends InputStream
{
  public ClientVideoInputStream(int videoStreamId) { this.videoStreamId = videoStreamId; }
  public int getVideoStreamId() { return videoStreamId; }
  public int read() { return -1; }

  private final int videoStreamId;
}
