/*
 * Streams site2's Lobby camera to the supervisor through a camera point under a BNiagaraCameraExt,
 * and checks the keep-open thread that the stream starts. The anonymous IVideoDestination keeps
 * each opened stream and each frame as a string, so the test can assert the frames and reach the
 * stream object. After closeVideoStream the thread must end and the Fox connection must be down,
 * and streaming again through the remote source must add three more frames.
 */
package com.tridium.remoteVideo;

import static org.junit.Assert.*;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BNiagaraProxyExt;
import com.tridium.remoteVideo.nd.BNiagaraCameraExt;
import com.tridium.remoteVideo.nd.BNiagaraCameraPoint;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.fox.FoxVideoStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class RemoteFoxVideoStreamTest
{
  /**
   * Shared by both destination callbacks and by the asserts, in arrival order.
   */
  final List<String> frames = new ArrayList<String>();
  final List<FoxVideoStream> streams = new ArrayList<FoxVideoStream>();
  final IVideoDestination destination = new IVideoDestination()
  {
    public void videoStreamOpened(FoxVideoStream stream) { streams.add(stream); }
    public void writeFrame(byte[] frame) { frames.add(new String(frame)); }
  };

  @Test public void aCameraPointStreamsTheRemoteCameraUntilTheStreamIsClosed() throws Exception
  {
    Stations.boot();
    // A 50 ms retry interval keeps reconnection by the keep-open thread within the test's waits.
    RemoteFoxVideoStream.ENGAGE_RETRY_INTERVAL = 50;
    BNiagaraStation site2 = (BNiagaraStation)Stations.at(Stations.supervisor, "/Drivers/NiagaraNetwork/site2");
    BNiagaraCameraExt ext = new BNiagaraCameraExt();
    site2.add("Cameras", ext);
    BNiagaraCameraPoint point = new BNiagaraCameraPoint();
    BNiagaraProxyExt proxy = new BNiagaraProxyExt();
    proxy.setPointId("slot:/Drivers/CameraNetwork/Lobby");
    point.setProxyExt(proxy);
    ext.add("Lobby", point);
    BFoxClientConnection connection = site2.getClientConnection();
    // Resolving the remote source connects to site2; dropping the interest afterwards leaves the
    // streaming call below to bring the connection up again.
    point.getRemoteVideoSource();
    connection.disengage(RemoteFoxVideoStream.REMOTE_VIDEO_INTEREST);

    point.streamToDestination(new BPlaybackParams(), destination);
    assertEquals(Arrays.asList("Lobby frame 1", "Lobby frame 2", "Lobby frame 3"), frames);
    RemoteFoxVideoStream stream = (RemoteFoxVideoStream)streams.get(0);
    assertTrue(stream.connectionMaintainerThread.getName().startsWith("remoteVideoStream.keepOpen."));
    // The connection comes up on the maintainer thread, so the test polls for it.
    assertTrue(Stations.eventually(() -> connection.isConnected()));
    stream.closeVideoStream();
    stream.connectionMaintainerThread.join(2000);
    assertFalse(stream.connectionMaintainerThread.isAlive());
    assertFalse(connection.isConnected());

    point.getRemoteVideoSource().streamToDestination(new BPlaybackParams(), destination);
    // Three frames from the first stream and three from the second give six.
    assertEquals(6, frames.size());
  }
}
