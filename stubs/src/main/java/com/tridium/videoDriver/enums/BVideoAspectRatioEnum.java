// Stand-in for the framework's video driver enum BVideoAspectRatioEnum.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;

public final class BVideoAspectRatioEnum extends BFrozenEnum
{
  public static final BVideoAspectRatioEnum normal = new BVideoAspectRatioEnum("normal");
  public static final BVideoAspectRatioEnum wide = new BVideoAspectRatioEnum("wide");
  private BVideoAspectRatioEnum(String tag) { super(tag); }
}
