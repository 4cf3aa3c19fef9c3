// Stand-in for the framework's BIVideoIrisControl.
package com.tridium.videoDriver.camera.control;

import com.tridium.videoDriver.enums.BVideoIrisEnum;

public interface BIVideoIrisControl
{
  boolean isIrisEnabled();
  void irisControl(BVideoIrisEnum value);
}
