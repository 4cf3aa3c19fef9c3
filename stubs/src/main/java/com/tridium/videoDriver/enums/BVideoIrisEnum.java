// Stand-in for the framework's video driver enum BVideoIrisEnum.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;

public final class BVideoIrisEnum extends BFrozenEnum
{
  public static final BVideoIrisEnum none = new BVideoIrisEnum("none");
  public static final BVideoIrisEnum open = new BVideoIrisEnum("open");
  public static final BVideoIrisEnum close = new BVideoIrisEnum("close");
  private BVideoIrisEnum(String tag) { super(tag); }
}
