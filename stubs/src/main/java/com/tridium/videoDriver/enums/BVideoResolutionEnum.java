// Stand-in for the framework's video driver enum BVideoResolutionEnum.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;

public final class BVideoResolutionEnum extends BFrozenEnum
{
  public static final BVideoResolutionEnum low = new BVideoResolutionEnum("low");
  public static final BVideoResolutionEnum medium = new BVideoResolutionEnum("medium");
  public static final BVideoResolutionEnum high = new BVideoResolutionEnum("high");
  private BVideoResolutionEnum(String tag) { super(tag); }
}
