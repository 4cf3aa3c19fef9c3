/*
 * Checks that a BRemoteVideoSource resolved for site2's Lobby answers its settings from the copy
 * of the camera, and sends commands, alarms and time queries to the camera on site2. resolve goes
 * through the supervisor's RemoteVideoService each time, so changes made to the camera before the
 * call appear in the copy. With site2 stopped, remote calls return null and the camera stays
 * unchanged.
 */
package com.tridium.remoteVideo;

import static org.junit.Assert.*;

import com.tridium.videoDriver.enums.BVideoFocusEnum;
import com.tridium.videoDriver.enums.BVideoFrameRateEnum;
import com.tridium.videoDriver.enums.BVideoIrisEnum;
import com.tridium.videoDriver.enums.BVideoPanTiltEnum;
import com.tridium.videoDriver.enums.BVideoZoomEnum;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import org.junit.Before;
import org.junit.Test;
import stubs.BCamera;

public class RemoteVideoSourceTest
{
  BCamera lobby;

  @Before public void boot() throws Exception
  {
    Stations.boot();
    lobby = (BCamera)Stations.at(Stations.site2, "/Drivers/CameraNetwork/Lobby");
  }

  BRemoteVideoSource resolve()
  {
    BRemoteVideoService service = (BRemoteVideoService)Stations.at(Stations.supervisor, "/Services/RemoteVideoService");
    return (BRemoteVideoSource)service.resolveRemoteVideoSource(BString.make("site2//Drivers/CameraNetwork/Lobby")).get(Stations.supervisor);
  }

  @Test public void answersFromTheCopyOfTheCamera()
  {
    // These settings are changed before resolve so the copy is made with them.
    lobby.set(BCamera.frameRate, BVideoFrameRateEnum.fps30);
    lobby.set(BCamera.controlsEnabled, BBoolean.FALSE);
    lobby.configFail("Lens cap on");
    BRemoteVideoSource source = resolve();
    assertEquals(BVideoFrameRateEnum.fps30, source.getPreferredFrameRate());
    // With controlsEnabled false, both pan-tilt and preset storing must report off.
    assertFalse(source.isPanTiltEnabled());
    assertFalse(source.isStorePresetEnabled());
    assertEquals("Lobby entrance", source.getCameraDescription());
    assertTrue(source.isCameraFault());
    assertEquals("Lens cap on", source.getCameraFaultCause());
    assertTrue(source.getAgents(null).toString().startsWith("[videoDriver:VideoPlayback, videoDriver:LiveVideo,"));
  }

  @Test public void commandsTimeAndAlarmsReachTheRemoteCamera() throws Exception
  {
    BRemoteVideoSource source = resolve();
    source.move(BVideoPanTiltEnum.left);
    source.zoom(BVideoZoomEnum.in);
    source.focusControl(BVideoFocusEnum.far);
    source.irisControl(BVideoIrisEnum.open);
    source.moveToPreset(BString.make("2"));
    source.storePreset(BString.make("3"));
    BAlarmRecord alarm = new BAlarmRecord();
    source.startRecordingAlarm(alarm);
    // Commands reach site2 asynchronously, so the test polls until all of them have landed
    // together.
    assertTrue(Stations.eventually(() -> lobby.get("alarm") != null && lobby.get(BCamera.storedPreset).toString().equals("3")
      && lobby.get(BCamera.preset).toString().equals("2") && lobby.get(BCamera.panTilt) == BVideoPanTiltEnum.left
      && lobby.get(BCamera.zoom) == BVideoZoomEnum.in && lobby.get(BCamera.focus) == BVideoFocusEnum.far
      && lobby.get(BCamera.iris) == BVideoIrisEnum.open));

    // An offset of 3600000 ms puts the camera one hour ahead. Because now is read after
    // getCameraTime returns, the difference may fall up to 10000 ms short of 3600000 but never
    // exceed it.
    lobby.set(BCamera.timeOffset, BRelTime.make(3600000));
    long ahead = source.getCameraTime().getMillis() - BAbsTime.now().getMillis();
    assertTrue(ahead > 3590000 && ahead <= 3600000);
  }

  @Test public void nothingIsSentWhileTheStationDoesNotAnswer() throws Exception
  {
    BRemoteVideoSource source = resolve();
    Stations.site2.stop();
    // A SYNC call to a stopped station gives null, and panTilt keeps the none value it had at
    // boot.
    assertNull(source.invokeRemoteMethod("move", BVideoPanTiltEnum.right, BRemoteVideoSource.SYNC));
    assertNull(source.getCameraTime());
    assertEquals(BVideoPanTiltEnum.none, lobby.get(BCamera.panTilt));
  }
}
