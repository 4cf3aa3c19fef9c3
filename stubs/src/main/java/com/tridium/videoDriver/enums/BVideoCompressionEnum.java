// Stand-in for the framework's video driver enum BVideoCompressionEnum.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;

public final class BVideoCompressionEnum extends BFrozenEnum
{
  public static final BVideoCompressionEnum mjpeg = new BVideoCompressionEnum("mjpeg");
  public static final BVideoCompressionEnum mpeg4 = new BVideoCompressionEnum("mpeg4");
  public static final BVideoCompressionEnum h264 = new BVideoCompressionEnum("h264");
  private BVideoCompressionEnum(String tag) { super(tag); }
}
