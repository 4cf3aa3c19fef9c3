/*
 * Drives the supervisor's remoteVideo Fox channel for site2: its ord lookups, the error codes its
 * process method answers, and remoteMethodViaCircuit, which calls a method on a remote component
 * and either returns the result or throws a ServerException carrying the remote failure. Each test
 * reboots the stations and fetches the channel by name and type from site2's client connection.
 * The last test subclasses the channel to record each circuit it opens, then checks that none of
 * them can still be written to.
 */
package com.tridium.remoteVideo;

import static org.junit.Assert.*;

import com.tridium.fox.session.FoxCircuit;
import com.tridium.fox.session.FoxRequest;
import com.tridium.fox.session.ServerException;
import com.tridium.nd.BNiagaraStation;
import com.tridium.videoDriver.enums.BVideoPanTiltEnum;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;
import org.junit.Before;
import org.junit.Test;

public class RemoteVideoChannelTest
{
  /**
   * Replaced in boot for each test, since the stations it belongs to are reloaded each time.
   */
  BRemoteVideoChannel channel;

  @Before public void boot() throws Exception
  {
    Stations.boot();
    channel = (BRemoteVideoChannel)((BNiagaraStation)Stations.at(Stations.supervisor, "/Drivers/NiagaraNetwork/site2"))
      .getClientConnection().getChannels().get("remoteVideo", BRemoteVideoChannel.TYPE);
  }

  @Test public void looksUpHandleAndEventRecallerOrds() throws Exception
  {
    BOrd lobby = BOrd.make("slot:/Drivers/CameraNetwork/Lobby");
    // A camera component gives its handle ord, and its event recaller is the camera's
    // eventRecaller slot. An ord to a property (cameraDescription) gives no handle, and the
    // network, which has no event recaller, gives null.
    assertEquals(Stations.at(Stations.site2, "/Drivers/CameraNetwork/Lobby").getHandleOrd(), channel.doGetCameraHandleOrd(lobby));
    assertEquals("station:|slot:/Drivers/CameraNetwork/Lobby/eventRecaller", channel.doGetEventRecaller(lobby).toString());
    assertNull(channel.doGetCameraHandleOrd(BOrd.make("slot:/Drivers/CameraNetwork/Lobby/cameraDescription")));
    assertNull(channel.doGetEventRecaller(BOrd.make("slot:/Drivers/CameraNetwork")));
  }

  @Test public void answersErrorCodes() throws Throwable
  {
    // process is run as on site2, so the station is set for its lookups and cleared in finally so
    // that later tests do not see it.
    Sys.setStation(Stations.site2);
    try
    {
      FoxRequest req = new FoxRequest(BRemoteVideoChannel.CMD_REMOTE_HANDLE_ORD);
      req.add(BRemoteVideoChannel.PARAM_DRIVER_VIDEO_SOURCE_ORD, "slot:/Drivers/CameraNetwork/Lobby/cameraDescription");
      // An ord to a property rather than a component answers ERROR_ORD_NOT_COMPONENT. The default
      // of -1 is returned only when no ERROR value came back, and that would fail the assert.
      assertEquals(BRemoteVideoChannel.ERROR_ORD_NOT_COMPONENT, channel.process(req).getInt(BRemoteVideoChannel.ERROR, -1));
      req = new FoxRequest(BRemoteVideoChannel.CMD_EVENT_RECALLER_ORD);
      req.add(BRemoteVideoChannel.PARAM_DRIVER_VIDEO_SOURCE_ORD, "slot:/Drivers/CameraNetwork");
      // The network is a component but no event provider, which gives a different code.
      assertEquals(BRemoteVideoChannel.ERROR_VIDEO_SOURCE_NOT_BI_EVENT_PROVIDER, channel.process(req).getInt(BRemoteVideoChannel.ERROR, -1));
    }
    finally
    {
      Sys.setStation(null);
    }
  }

  @Test public void remoteMethodViaCircuitReturnsTheResultOrRethrowsTheFailure() throws Exception
  {
    // getCameraTime succeeds on Lobby. On the network, which lacks that method, the remote
    // NoSuchMethodException must surface inside the ServerException message.
    assertTrue(channel.remoteMethodViaCircuit("slot:/Drivers/CameraNetwork/Lobby", "getCameraTime", null, false) instanceof BAbsTime);
    try { channel.remoteMethodViaCircuit("slot:/Drivers/CameraNetwork", "getCameraTime", null, false); fail(); }
    catch (ServerException e) { assertTrue(e.getMessage(), e.getMessage().contains("NoSuchMethodException")); }
  }

  @Test public void remoteMethodRefusesMethodsTheModuleDoesNotSend() throws Exception
  {
    // removeAll is refused as a SecurityException. The assert below confirms that Lobby is still
    // on site2, so the call did not run.
    try { channel.remoteMethodViaCircuit("slot:/Drivers/CameraNetwork", "removeAll", null, false); fail(); }
    catch (ServerException e) { assertTrue(e.getMessage(), e.getMessage().contains("SecurityException")); }
    assertNotNull(Stations.at(Stations.site2, "/Drivers/CameraNetwork").get("Lobby"));
  }

  @Test public void remoteMethodViaCircuitClosesItsCircuits() throws Exception
  {
    final List<FoxCircuit> opened = new ArrayList<FoxCircuit>();
    // Records every circuit that remoteMethodViaCircuit opens through openCircuit.
    BRemoteVideoChannel recording = new BRemoteVideoChannel()
    {
      public FoxCircuit openCircuit(String command) throws ServerException
      {
        FoxCircuit c = super.openCircuit(command);
        opened.add(c);
        return c;
      }
    };
    // Registered under its own name on the same connection before it is used.
    channel.getConnection().getChannels().add("recording", recording);
    recording.remoteMethodViaCircuit("slot:/Drivers/CameraNetwork/Lobby", "getCameraTime", null, false);
    // The second call passes an argument and true, so both forms of the call are checked for
    // closing.
    recording.remoteMethodViaCircuit("slot:/Drivers/CameraNetwork/Lobby", "move", BVideoPanTiltEnum.left, true);
    assertEquals(2, opened.size());
    for (FoxCircuit c : opened)
    {
      // Writing to a closed circuit must throw IOException. A write that succeeds fails the test,
      // because it means the circuit was left open.
      try { c.writeMessage(new FoxRequest("again")); fail(); }
      catch (IOException e) { }
    }
  }
}
