// Stand-in for the framework's BIVideoFocusControl.
package com.tridium.videoDriver.camera.control;

import com.tridium.videoDriver.enums.BVideoFocusEnum;

public interface BIVideoFocusControl
{
  boolean isFocusEnabled();
  void focusControl(BVideoFocusEnum value);
}
