// Stand-in for the framework's BInsets: the space inside a widget's four edges.
package javax.baja.gx;

import javax.baja.sys.BObject;

public final class BInsets extends BObject
{
  public static final BInsets DEFAULT = make(0, 0, 0, 0);
  public static BInsets make(double top, double right, double bottom, double left)
  {
    return new BInsets(top + " " + right + " " + bottom + " " + left);
  }
  private BInsets(String s) { this.s = s; }
  public String toString() { return s; }
  private final String s;
}
