// Stand-in for the framework's BIVideoPanTiltControl.
package com.tridium.videoDriver.camera.control;

import com.tridium.videoDriver.enums.BVideoPanTiltEnum;

public interface BIVideoPanTiltControl
{
  boolean isPanTiltEnabled();
  void move(BVideoPanTiltEnum value);
}
