// Stand-in for the framework's video driver enum BVideoFrameRateEnum.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;

public final class BVideoFrameRateEnum extends BFrozenEnum
{
  public static final BVideoFrameRateEnum fps5 = new BVideoFrameRateEnum("fps5");
  public static final BVideoFrameRateEnum fps15 = new BVideoFrameRateEnum("fps15");
  public static final BVideoFrameRateEnum fps30 = new BVideoFrameRateEnum("fps30");
  private BVideoFrameRateEnum(String tag) { super(tag); }
}
