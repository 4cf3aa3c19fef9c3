// Stand-in for the framework's video driver enum BVideoFocusEnum.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;

public final class BVideoFocusEnum extends BFrozenEnum
{
  public static final BVideoFocusEnum none = new BVideoFocusEnum("none");
  public static final BVideoFocusEnum near = new BVideoFocusEnum("near");
  public static final BVideoFocusEnum far = new BVideoFocusEnum("far");
  private BVideoFocusEnum(String tag) { super(tag); }
}
