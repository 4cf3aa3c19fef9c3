// Stand-in for the framework's BIVideoZoomControl.
package com.tridium.videoDriver.camera.control;

import com.tridium.videoDriver.enums.BVideoZoomEnum;

public interface BIVideoZoomControl
{
  boolean isZoomEnabled();
  void zoom(BVideoZoomEnum value);
}
