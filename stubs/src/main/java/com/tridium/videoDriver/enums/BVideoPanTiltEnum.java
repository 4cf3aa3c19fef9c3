// Stand-in for the framework's video driver enum BVideoPanTiltEnum.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;

public final class BVideoPanTiltEnum extends BFrozenEnum
{
  public static final BVideoPanTiltEnum none = new BVideoPanTiltEnum("none");
  public static final BVideoPanTiltEnum left = new BVideoPanTiltEnum("left");
  public static final BVideoPanTiltEnum right = new BVideoPanTiltEnum("right");
  public static final BVideoPanTiltEnum up = new BVideoPanTiltEnum("up");
  public static final BVideoPanTiltEnum down = new BVideoPanTiltEnum("down");
  private BVideoPanTiltEnum(String tag) { super(tag); }
}
