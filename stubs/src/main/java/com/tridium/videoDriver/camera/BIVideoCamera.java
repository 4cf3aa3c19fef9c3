// Stand-in for the framework's BIVideoCamera.
package com.tridium.videoDriver.camera;

import com.tridium.videoDriver.dvr.BIVideoDvr;
import com.tridium.videoDriver.videoStream.BIVideoSource;
import javax.baja.sys.BAbsTime;

public interface BIVideoCamera extends BIVideoSource
{
  String getCameraDescription();
  BIVideoDvr getDvr();
  BAbsTime getCameraTime();
}
