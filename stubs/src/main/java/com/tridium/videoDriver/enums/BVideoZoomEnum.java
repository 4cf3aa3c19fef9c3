// Stand-in for the framework's video driver enum BVideoZoomEnum.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;

public final class BVideoZoomEnum extends BFrozenEnum
{
  public static final BVideoZoomEnum none = new BVideoZoomEnum("none");
  public static final BVideoZoomEnum in = new BVideoZoomEnum("in");
  public static final BVideoZoomEnum out = new BVideoZoomEnum("out");
  private BVideoZoomEnum(String tag) { super(tag); }
}
