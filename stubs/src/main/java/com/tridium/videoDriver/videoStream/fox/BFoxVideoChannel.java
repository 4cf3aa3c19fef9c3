// Stand-in for the framework's fox video channel. In this VM the destination is handed across directly:
// it gets the stream, then the remote station resolves the params' video source and streams it there.
package com.tridium.videoDriver.videoStream.fox;

import com.tridium.fox.sys.BFoxChannel;
import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxVideoChannel extends BFoxChannel
{
  public static final Type TYPE = Sys.loadType(BFoxVideoChannel.class);

  public BFoxVideoChannel() { super("FoxVideoChannel"); }

  public ClientVideoInputStream openVideoStream(BFoxVideoSource source, String stationName, BPlaybackParams params,
    int videoStreamId, IVideoDestination destination, FoxVideoStream stream)
  {
    BComponentSpace space = getConnection().getFoxSession().getNavChild("station");
    destination.videoStreamOpened(stream);
    BStation prev = Sys.setStation((BStation)space.getRootComponent());
    try
    {
      ((BIVideoSource)params.getVideoSourceOrd().get(space.getRootComponent())).streamToDestination(params, destination);
    }
    finally
    {
      Sys.setStation(prev);
    }
    return new ClientVideoInputStream(videoStreamId);
  }
}
