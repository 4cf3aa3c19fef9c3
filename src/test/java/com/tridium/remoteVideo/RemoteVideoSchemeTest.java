/*
 * Resolves remoteVideo ords, written as a station name, a double slash and a slot path, against
 * the supervisor. A found camera gives a BRemoteVideoSource under the RemoteVideoService, and the
 * service is added to Services when it is missing. A missing camera and an unknown station fail
 * with different exceptions.
 */
package com.tridium.remoteVideo;

import static org.junit.Assert.*;

import com.tridium.videoDriver.camera.UnresolvedOrOfflineStationException;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BComponent;
import org.junit.Before;
import org.junit.Test;

public class RemoteVideoSchemeTest
{
  @Before public void boot() throws Exception { Stations.boot(); }

  @Test public void resolvesTheSourceOfARemoteCamera()
  {
    BRemoteVideoSource source = (BRemoteVideoSource)BOrd.make("remoteVideo:site2//Drivers/CameraNetwork/Dock").get(Stations.supervisor);
    assertEquals("slot:/Drivers/CameraNetwork/Dock", source.getCameraOrd().toString());
    assertSame(Stations.at(Stations.supervisor, "/Services/RemoteVideoService"), source.getParent());
  }

  @Test public void addsTheServiceToServicesWithoutOne()
  {
    BComponent services = Stations.at(Stations.supervisor, "/Services");
    // With the service removed, resolving must add exactly one again.
    services.remove("RemoteVideoService");
    BOrd.make("remoteVideo:site2//Drivers/CameraNetwork/Dock").get(Stations.supervisor);
    assertEquals(1, services.getChildren(BRemoteVideoService.class).length);
  }

  @Test public void aCameraTheStationLacksOrAnUnknownStationIsUnresolved()
  {
    // Garage is not on site2, so the failure is a plain UnresolvedException. The station variant,
    // with the station name in its message, is expected only for site9, which the supervisor does
    // not know.
    try { BOrd.make("remoteVideo:site2//Drivers/CameraNetwork/Garage").get(Stations.supervisor); fail(); }
    catch (UnresolvedException e) { assertFalse(e instanceof UnresolvedOrOfflineStationException); }
    try { BOrd.make("remoteVideo:site9//Drivers/CameraNetwork/Dock").get(Stations.supervisor); fail(); }
    catch (UnresolvedOrOfflineStationException e) { assertTrue(e.getMessage().contains("site9")); }
  }
}
