/*
 * Checks BNiagaraCameraPoint, a point under a BNiagaraCameraExt on the supervisor's site2 station
 * that reaches site2's camera through the point id of its BNiagaraProxyExt. Boot adds the ext and
 * an empty point, so each test either sets the proxy itself or leaves it unset.
 */
package com.tridium.remoteVideo.nd;

import static org.junit.Assert.*;

import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BNiagaraProxyExt;
import com.tridium.remoteVideo.Stations;
import com.tridium.videoDriver.enums.BVideoZoomEnum;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import org.junit.Before;
import org.junit.Test;
import stubs.BCamera;

public class NiagaraCameraPointTest
{
  BNiagaraCameraExt ext;
  BNiagaraCameraPoint point;
  BCamera lobby;

  @Before public void boot() throws Exception
  {
    Stations.boot();
    lobby = (BCamera)Stations.at(Stations.site2, "/Drivers/CameraNetwork/Lobby");
    ext = new BNiagaraCameraExt();
    ((BNiagaraStation)Stations.at(Stations.supervisor, "/Drivers/NiagaraNetwork/site2")).add("Cameras", ext);
    point = new BNiagaraCameraPoint();
    ext.add("Lobby", point);
  }

  @Test public void reachesTheRemoteCameraThroughItsPointId() throws Exception
  {
    BNiagaraProxyExt proxy = new BNiagaraProxyExt();
    proxy.setPointId("slot:/Drivers/CameraNetwork/Lobby");
    point.setProxyExt(proxy);
    // The ord is the station name and a double slash followed by the point id without its slot:
    // scheme.
    assertEquals("remoteVideo:site2//Drivers/CameraNetwork/Lobby", point.getRemoteVideoOrd().toString());
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // System.out is captured to read what printRemoteOrd prints, and it is restored in finally
    // even if the call throws.
    System.setOut(new PrintStream(printed));
    try { point.printRemoteOrd(); } finally { System.setOut(out); }
    assertEquals("remoteVideo:site2//Drivers/CameraNetwork/Lobby", printed.toString().trim());
    // The handle form uses the camera's handle ord after the double slash.
    assertEquals("remoteVideo:site2//" + lobby.getHandleOrd(), point.getRemoteVideoHandleOrd().toString());

    point.zoom(BVideoZoomEnum.out);
    point.storePreset(BString.make("4"));
    assertTrue(Stations.eventually(() -> lobby.get(BCamera.zoom) == BVideoZoomEnum.out && lobby.get(BCamera.storedPreset).toString().equals("4")));
    // An offset of -7200000 ms puts the camera two hours behind, so its time is below now less
    // 7000000.
    lobby.set(BCamera.timeOffset, BRelTime.make(-7200000));
    assertTrue(point.getCameraTime().getMillis() < System.currentTimeMillis() - 7000000);
    assertEquals("Lobby entrance", point.getCameraDescription());
    assertTrue(point.getAgents(null).toString().startsWith("[videoDriver:VideoPlayback, videoDriver:LiveVideo,"));
  }

  /**
   * Without a BNiagaraProxyExt set, asking for the remote ord throws ClassCastException.
   */
  @Test(expected = ClassCastException.class) public void aPointWithoutItsNiagaraProxyExtHasNoRemoteOrd()
  {
    point.getRemoteVideoOrd();
  }

  @Test public void extOffersTheCameraManagerInsteadOfThePointManager()
  {
    // The ext must offer the camera manager and hide the generic point manager.
    String agents = ext.getAgents(null).toString();
    assertFalse(agents, agents.contains("niagaraDriver:NiagaraPointManager"));
    assertTrue(agents, agents.contains("remoteVideo:NiagaraCameraMgr"));
  }
}
