// Stand-in for the framework's BIRemoteVideoCamera: a camera point of a remote station's camera.
package com.tridium.videoDriver.camera;

import com.tridium.videoDriver.alarm.BIVideoAlarmRecorder;
import com.tridium.videoDriver.camera.control.BIVideoFocusControl;
import com.tridium.videoDriver.camera.control.BIVideoIrisControl;
import com.tridium.videoDriver.camera.control.BIVideoMoveToPresetControl;
import com.tridium.videoDriver.camera.control.BIVideoPanTiltControl;
import com.tridium.videoDriver.camera.control.BIVideoStorePresetControl;
import com.tridium.videoDriver.camera.control.BIVideoZoomControl;
import com.tridium.videoDriver.event.BIVideoEventProvider;

public interface BIRemoteVideoCamera extends BIVideoCamera, BIVideoPanTiltControl, BIVideoZoomControl,
  BIVideoFocusControl, BIVideoIrisControl, BIVideoMoveToPresetControl, BIVideoStorePresetControl,
  BIVideoEventProvider, BIVideoAlarmRecorder
{
}
