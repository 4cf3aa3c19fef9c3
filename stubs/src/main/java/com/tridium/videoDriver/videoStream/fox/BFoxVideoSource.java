// Stand-in for the framework's BFoxVideoSource: streams the video source named in the playback params.
package com.tridium.videoDriver.videoStream.fox;

import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import java.util.concurrent.atomic.AtomicInteger;
import javax.baja.sys.BComponent;

public class BFoxVideoSource extends BComponent
{
  public int getNextVideoStreamId() { return ids.incrementAndGet(); }

  public void streamToDestination(BPlaybackParams params, IVideoDestination destination)
  {
    ((BIVideoSource)params.getVideoSourceOrd().get(this)).streamToDestination(params, destination);
  }

  private static final AtomicInteger ids = new AtomicInteger();
}
