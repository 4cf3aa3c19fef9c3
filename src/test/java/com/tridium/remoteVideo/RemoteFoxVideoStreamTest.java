package com.tridium.remoteVideo;

import static org.junit.Assert.*;

import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BNiagaraProxyExt;
import com.tridium.remoteVideo.nd.BNiagaraCameraExt;
import com.tridium.remoteVideo.nd.BNiagaraCameraPoint;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import javax.baja.naming.BOrd;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class RemoteFoxVideoStreamTest
{
  @Test public void framesOfTheRemoteCameraReachTheDestination() throws Exception
  {
    Stations.boot();
    BNiagaraStation site2 = (BNiagaraStation)Stations.at(Stations.supervisor, "/Drivers/NiagaraNetwork/site2");
    BNiagaraCameraExt ext = new BNiagaraCameraExt();
    site2.add("Cameras", ext);
    BNiagaraCameraPoint point = new BNiagaraCameraPoint();
    BNiagaraProxyExt proxy = new BNiagaraProxyExt();
    proxy.setPointId("slot:/Drivers/CameraNetwork/Lobby");
    point.setProxyExt(proxy);
    ext.add("Lobby", point);

    List<String> frames = new ArrayList<String>();
    point.streamToDestination(new BPlaybackParams(), frame -> frames.add(new String(frame)));
    assertEquals(Arrays.asList("Lobby frame 1", "Lobby frame 2", "Lobby frame 3"), frames);
  }

  @Test public void closingTheStreamEndsTheKeepOpenThreadWhichDisengages() throws Exception
  {
    Stations.boot();
    RemoteFoxVideoStream.ENGAGE_RETRY_INTERVAL = 50;
    BNiagaraStation site2 = (BNiagaraStation)Stations.at(Stations.supervisor, "/Drivers/NiagaraNetwork/site2");
    BPlaybackParams params = new BPlaybackParams();
    params.setVideoSourceOrd(BOrd.make("slot:/Drivers/CameraNetwork/Dock"));
    List<String> frames = new ArrayList<String>();
    RemoteFoxVideoStream stream = new RemoteFoxVideoStream(site2, params, 7, frame -> frames.add(new String(frame)));
    assertEquals(3, frames.size());
    assertTrue(Stations.eventually(() -> site2.getClientConnection().isConnected()));
    Thread keepOpen = stream.connectionMaintainerThread;
    assertEquals("remoteVideoStream.keepOpen.7", keepOpen.getName());
    stream.closeVideoStream();
    keepOpen.join(2000);
    assertFalse(keepOpen.isAlive());
    assertFalse(site2.getClientConnection().isConnected());
  }
}
