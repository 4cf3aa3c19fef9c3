// Stand-in camera device (not part of the framework): implements every camera interface the module tests for.
// Commands change its state, it answers its time (its clock plus timeOffset), records the alarms it is given
// as children, and streams frames made from its own name.
package stubs;

import com.tridium.videoDriver.alarm.BIVideoAlarmRecorder;
import com.tridium.videoDriver.camera.BIVideoCamera;
import com.tridium.videoDriver.camera.control.BIVideoFocusControl;
import com.tridium.videoDriver.camera.control.BIVideoIrisControl;
import com.tridium.videoDriver.camera.control.BIVideoMoveToPresetControl;
import com.tridium.videoDriver.camera.control.BIVideoPanTiltControl;
import com.tridium.videoDriver.camera.control.BIVideoStorePresetControl;
import com.tridium.videoDriver.camera.control.BIVideoZoomControl;
import com.tridium.videoDriver.dvr.BIVideoDvr;
import com.tridium.videoDriver.enums.BFoxVideoStreamEnum;
import com.tridium.videoDriver.enums.BVideoAspectRatioEnum;
import com.tridium.videoDriver.enums.BVideoCompressionEnum;
import com.tridium.videoDriver.enums.BVideoFocusEnum;
import com.tridium.videoDriver.enums.BVideoFrameRateEnum;
import com.tridium.videoDriver.enums.BVideoIrisEnum;
import com.tridium.videoDriver.enums.BVideoPanTiltEnum;
import com.tridium.videoDriver.enums.BVideoResolutionEnum;
import com.tridium.videoDriver.enums.BVideoZoomEnum;
import com.tridium.videoDriver.event.BIVideoEventProvider;
import com.tridium.videoDriver.event.BVideoEventRecall;
import com.tridium.videoDriver.ui.playback.VideoPlaybackSession;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.IVideoPlayback;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;
import java.nio.charset.StandardCharsets;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.driver.BDevice;
import javax.baja.gx.BColor;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public class BCamera extends BDevice implements BIVideoCamera, BIVideoPanTiltControl, BIVideoZoomControl,
  BIVideoFocusControl, BIVideoIrisControl, BIVideoMoveToPresetControl, BIVideoStorePresetControl,
  BIVideoEventProvider, BIVideoAlarmRecorder
{
  public static final Property cameraDescription = newProperty(0, "", null);
  public static final Property timeOffset = newProperty(0, BRelTime.DEFAULT, null);
  public static final Property foxVideoStreamSetting = newProperty(0, BFoxVideoStreamEnum.preferred, null);
  public static final Property interframeTimeout = newProperty(0, BRelTime.make(5000), null);
  public static final Property backgroundColor = newProperty(0, BColor.DEFAULT, null);
  public static final Property aspectRatio = newProperty(0, BVideoAspectRatioEnum.normal, null);
  public static final Property compression = newProperty(0, BVideoCompressionEnum.mjpeg, null);
  public static final Property frameRate = newProperty(0, BVideoFrameRateEnum.fps15, null);
  public static final Property resolution = newProperty(0, BVideoResolutionEnum.medium, null);
  public static final Property timestampPreferred = newProperty(0, true, null);
  public static final Property controlsEnabled = newProperty(0, true, null);
  public static final Property panTilt = newProperty(1, BVideoPanTiltEnum.none, null);
  public static final Property zoom = newProperty(1, BVideoZoomEnum.none, null);
  public static final Property focus = newProperty(1, BVideoFocusEnum.none, null);
  public static final Property iris = newProperty(1, BVideoIrisEnum.none, null);
  public static final Property preset = newProperty(1, "", null);
  public static final Property storedPreset = newProperty(1, "", null);
  public static final Property eventRecaller = newProperty(0, new BCameraEventRecall(), null);
  public static final Action moveToPreset = newAction(0, BString.DEFAULT, null);
  public static final Action storePreset = newAction(0, BString.DEFAULT, null);

  public BFoxVideoStreamEnum getFoxVideoStreamSetting() { return (BFoxVideoStreamEnum)get(foxVideoStreamSetting); }
  public BRelTime getInterframeTimeout() { return (BRelTime)get(interframeTimeout); }
  public BColor getPreferredBackgroundColor() { return (BColor)get(backgroundColor); }
  public BVideoAspectRatioEnum getPreferredAspectRatio() { return (BVideoAspectRatioEnum)get(aspectRatio); }
  public BVideoCompressionEnum getPreferredCompression() { return (BVideoCompressionEnum)get(compression); }
  public BVideoFrameRateEnum getPreferredFrameRate() { return (BVideoFrameRateEnum)get(frameRate); }
  public BVideoResolutionEnum getPreferredResolution() { return (BVideoResolutionEnum)get(resolution); }
  public void initPlaybackParams(BPlaybackParams params, IVideoSession session) { params.setVideoSourceOrd(getSlotPathOrd()); }
  public boolean isFoxVideoStreamPreferred() { return getFoxVideoStreamSetting() != BFoxVideoStreamEnum.never; }
  public boolean isTimestampPreferred() { return getBoolean(timestampPreferred); }
  /**
   * Returns null instead of a decoder; newPlaybackSession and getDvr below also return null, and
   * playback control is reported as unsupported.
   */
  public IVideoDecoder makeVideoDecoder(BPlaybackParams params) { return null; }
  public VideoPlaybackSession newPlaybackSession(IVideoPlayback view) { return null; }
  public boolean supportsPlaybackControl() { return false; }

  public void streamToDestination(BPlaybackParams params, IVideoDestination destination)
  {
    // Writes three fixed frames of UTF-8 text ("<name> frame 1" to "<name> frame 3") in place of
    // encoded video, and ignores the playback parameters.
    for (int i = 1; i <= 3; i++) destination.writeFrame((getName() + " frame " + i).getBytes(StandardCharsets.UTF_8));
  }

  public boolean isPanTiltEnabled() { return getBoolean(controlsEnabled); }
  public boolean isZoomEnabled() { return getBoolean(controlsEnabled); }
  public boolean isFocusEnabled() { return getBoolean(controlsEnabled); }
  public boolean isIrisEnabled() { return getBoolean(controlsEnabled); }
  public boolean isMoveToPresetEnabled() { return getBoolean(controlsEnabled); }
  public boolean isStorePresetEnabled() { return getBoolean(controlsEnabled); }
  public Action getMoveToPresetAction() { return moveToPreset; }
  public Action getStorePresetAction() { return storePreset; }

  /**
   * The pan/tilt, zoom, focus, iris and preset commands only store the requested value in a
   * property and drive no device. All six enable checks above read the single controlsEnabled
   * flag.
   */
  public void move(BVideoPanTiltEnum v) { set(panTilt, v); }
  public void zoom(BVideoZoomEnum v) { set(zoom, v); }
  public void focusControl(BVideoFocusEnum v) { set(focus, v); }
  public void irisControl(BVideoIrisEnum v) { set(iris, v); }
  public void moveToPreset(BValue v) { set(preset, BString.make(v.toString())); }
  public void storePreset(BValue v) { set(storedPreset, BString.make(v.toString())); }
  public void doMoveToPreset(BString v) { moveToPreset(v); }
  public void doStorePreset(BString v) { storePreset(v); }

  public String getCameraDescription() { return getString(cameraDescription); }
  public BIVideoDvr getDvr() { return null; }
  /**
   * The time comes from the local clock plus timeOffset, not from a device. For example, an offset
   * of 5000 ms gives the current time plus 5 s.
   */
  public BAbsTime getCameraTime() { return BAbsTime.make(System.currentTimeMillis() + ((BRelTime)get(timeOffset)).getMillis()); }
  public BVideoEventRecall getEventRecaller() { return (BVideoEventRecall)get(eventRecaller); }
  public void startRecordingAlarm(BAlarmRecord alarm) { add("alarm?", alarm.newCopy()); }
}
