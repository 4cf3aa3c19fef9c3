// Stand-in for the framework's BIVideoStorePresetControl.
package com.tridium.videoDriver.camera.control;

import javax.baja.sys.Action;
import javax.baja.sys.BValue;

public interface BIVideoStorePresetControl
{
  boolean isStorePresetEnabled();
  void storePreset(BValue value);
  Action getStorePresetAction();
}
