// Stand-in for the framework's BPlaybackParams: what to play, from which video source.
package com.tridium.videoDriver.videoStream;

import javax.baja.naming.BOrd;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;

public class BPlaybackParams extends BStruct
{
  public static final Property videoSourceOrd = newProperty(0, BOrd.NULL, null);
  public BOrd getVideoSourceOrd() { return (BOrd)get(videoSourceOrd); }
  public void setVideoSourceOrd(BOrd v) { set(videoSourceOrd, v, null); }
}
