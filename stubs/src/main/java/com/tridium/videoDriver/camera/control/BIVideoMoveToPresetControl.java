// Stand-in for the framework's BIVideoMoveToPresetControl.
package com.tridium.videoDriver.camera.control;

import javax.baja.sys.Action;
import javax.baja.sys.BValue;

public interface BIVideoMoveToPresetControl
{
  boolean isMoveToPresetEnabled();
  void moveToPreset(BValue value);
  Action getMoveToPresetAction();
}
