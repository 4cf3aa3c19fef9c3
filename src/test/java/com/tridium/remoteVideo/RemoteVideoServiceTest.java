/*
 * Checks BRemoteVideoService on the supervisor. Its start must enable the BNiagaraCameraExt mix-in
 * and stopping the station must disable it. It must add one camera ext per Niagara station.
 * resolveRemoteVideoSource must copy a remote camera into a hidden BRemoteVideoSource, update that
 * copy in place, and report malformed, unknown or unreachable input. The last test reads an
 * alarm's camera ord through a camera point on the station the alarm names.
 */
package com.tridium.remoteVideo;

import static org.junit.Assert.*;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BNiagaraStation;
import com.tridium.remoteVideo.nd.BNiagaraCameraExt;
import com.tridium.remoteVideo.nd.BNiagaraCameraPoint;
import com.tridium.nd.point.BNiagaraProxyExt;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.LocalizableRuntimeException;
import org.junit.Before;
import org.junit.Test;

public class RemoteVideoServiceTest
{
  BRemoteVideoService service;

  @Before public void boot() throws Exception
  {
    Stations.boot();
    service = (BRemoteVideoService)Stations.at(Stations.supervisor, "/Services/RemoteVideoService");
  }

  @Test public void startEnablesMixInStopDisablesItAndViewsAreRemoved() throws Exception
  {
    assertTrue(Stations.supervisor.getComponentSpace().isMixInEnabled(BNiagaraCameraExt.TYPE));
    // The agent list is checked only after the service reports that it has started.
    service.waitForServiceStarted();
    String agents = service.getAgents(null).toString();
    // None of these general editors and views may be offered on the service.
    for (String v : new String[] { "workbench:PropertySheet", "workbench:SlotSheet", "workbench:LinkSheet", "wiresheet:WireSheet", "pxEditor:PxEditor" })
      assertFalse(agents, agents.contains(v));
    Stations.supervisor.stop();
    assertFalse(Stations.supervisor.getComponentSpace().isMixInEnabled(BNiagaraCameraExt.TYPE));
  }

  @Test public void addCameraExtTwiceLeavesOneExtNamedFromTheLexicon()
  {
    service.addCameraExtToNiagaraStations();
    // The second call must not add another ext: exactly one remains, named Cameras and displayed
    // through the lexicon as Remote Cameras.
    service.addCameraExtToNiagaraStations();
    BNiagaraStation site2 = (BNiagaraStation)Stations.at(Stations.supervisor, "/Drivers/NiagaraNetwork/site2");
    BNiagaraCameraExt[] exts = site2.getChildren(BNiagaraCameraExt.class);
    assertEquals(1, exts.length);
    assertEquals("Cameras", exts[0].getName());
    assertEquals("Remote Cameras", exts[0].getDisplayNameInParent(null));
  }

  @Test public void resolveCopiesTheRemoteCameraOnceAndUpdatesItInPlace()
  {
    // The argument is the station name, a double slash, then the camera's slot path.
    BOrd ord = service.resolveRemoteVideoSource(BString.make("site2//Drivers/CameraNetwork/Lobby"));
    BRemoteVideoSource source = (BRemoteVideoSource)ord.get(Stations.supervisor);
    assertSame(service, source.getParent());
    assertTrue(Flags.isHidden(service, source.getPropertyInParent()));
    assertEquals("site2", source.getNiagaraStation());
    assertEquals("slot:/Drivers/CameraNetwork/Lobby", source.getCameraOrd().toString());
    BComponent lobby = Stations.at(Stations.site2, "/Drivers/CameraNetwork/Lobby");
    assertEquals(lobby.getHandleOrd(), source.getCameraHandleOrd());
    // The copied network is faulted as unlicensed, while its Lobby copy stays hidden and carries
    // exactly one BRemoteVideoSourceToken.
    BDeviceNetwork network = (BDeviceNetwork)source.get("CameraNetwork");
    assertTrue(network.getFaultCause().startsWith("Unlicensed: "));
    BComponent copy = (BComponent)network.get("Lobby");
    assertTrue(Flags.isHidden(network, copy.getPropertyInParent()));
    assertEquals(1, copy.getChildren(BRemoteVideoSourceToken.class).length);

    // Resolving again must return an equal ord, add no second source, and keep the very same
    // network object, so the copy is updated in place rather than replaced.
    assertEquals(ord, service.resolveRemoteVideoSource(BString.make("site2//Drivers/CameraNetwork/Lobby")));
    assertEquals(1, service.getChildren(BRemoteVideoSource.class).length);
    assertSame(network, source.get("CameraNetwork"));
  }

  @Test public void resolveKeepsTheConnectionThatAStreamStillUses()
  {
    BFoxClientConnection connection = ((BNiagaraStation)Stations.at(Stations.supervisor, "/Drivers/NiagaraNetwork/site2")).getClientConnection();
    // engaged as a stream's keep-open thread holds it
    connection.engageNoRetry(RemoteFoxVideoStream.REMOTE_VIDEO_INTEREST);
    // The connection must still be up after resolving Dock, because the engaged interest holds it.
    service.resolveRemoteVideoSource(BString.make("site2//Drivers/CameraNetwork/Dock"));
    assertTrue(connection.isConnected());
  }

  @Test public void resolveOnThisStationAndMistakes() throws Exception
  {
    // A name equal to this station's gives a plain local slot ord, and no copy is made.
    assertEquals("station:|slot:/Drivers/X", service.resolveRemoteVideoSource(BString.make("supervisor//Drivers/X")).toString());
    // A single slash after the station name is rejected, and the message must contain HINT.
    try { service.resolveRemoteVideoSource(BString.make("site2/Drivers")); fail(); }
    catch (RuntimeException e) { assertTrue(e.getMessage().contains("HINT")); }
    // An unknown station gives the NotFound lexicon key, with the name in the message.
    try { service.resolveRemoteVideoSource(BString.make("site9//Drivers")); fail(); }
    catch (LocalizableRuntimeException e)
    {
      assertEquals("RemoteVideo.NiagaraStation.NotFound", e.getLexiconKey());
      assertTrue(e.getMessage().contains("site9"));
    }
    // With site2 stopped the station is known but cannot be reached, which gives the
    // UnableToConnect key instead.
    Stations.site2.stop();
    try { service.resolveRemoteVideoSource(BString.make("site2//Drivers/CameraNetwork/Lobby")); fail(); }
    catch (LocalizableRuntimeException e) { assertEquals("RemoteVideo.NiagaraStation.UnableToConnect", e.getLexiconKey()); }
  }

  @Test public void alarmCameraOrdIsReadFromTheCameraPointOnTheAlarmsStation() throws Exception
  {
    BNiagaraCameraPoint point = new BNiagaraCameraPoint();
    BNiagaraProxyExt proxy = new BNiagaraProxyExt();
    proxy.setPointId("slot:/Drivers/CameraNetwork/Dock");
    point.setProxyExt(proxy);
    Stations.site2.add("DockCamera", point);
    BAlarmRecord alarm = new BAlarmRecord();
    alarm.add("cameraOrd", BOrd.make("slot:/DockCamera"));
    alarm.add("stationName", BString.make("site2"));
    // The alarm's cameraOrd points at DockCamera on site2. The result is that point's proxy point
    // id, the camera on site2, not the point's own ord.
    assertEquals("slot:/Drivers/CameraNetwork/Dock", service.getLocalCameraOrdFromAlarmRPC(alarm, null).toString());
  }
}
