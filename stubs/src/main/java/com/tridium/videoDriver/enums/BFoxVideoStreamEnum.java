// Stand-in for the framework's video driver enum BFoxVideoStreamEnum.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;

public final class BFoxVideoStreamEnum extends BFrozenEnum
{
  public static final BFoxVideoStreamEnum never = new BFoxVideoStreamEnum("never");
  public static final BFoxVideoStreamEnum preferred = new BFoxVideoStreamEnum("preferred");
  public static final BFoxVideoStreamEnum always = new BFoxVideoStreamEnum("always");
  private BFoxVideoStreamEnum(String tag) { super(tag); }
}
