// Stand-in for the framework's FoxVideoStream: a video stream coming over fox.
package com.tridium.videoDriver.videoStream.fox;

import com.tridium.videoDriver.videoStream.BPlaybackParams;
import java.io.IOException;
import java.io.InputStream;

public class FoxVideoStream
{
  public void closeVideoStream() throws IOException
  {
    if (videoInputStream != null) videoInputStream.close();
  }

  protected InputStream videoInputStream;
  protected BFoxVideoSource foxVideoSource;
  protected BPlaybackParams videoPlaybackParams;
}
