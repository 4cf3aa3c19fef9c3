// Stand-in for the framework's BHalign: horizontal alignment.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BHalign extends BFrozenEnum
{
  public static final BHalign left = new BHalign("left");
  private BHalign(String tag) { super(tag); }
}
