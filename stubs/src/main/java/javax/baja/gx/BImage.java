// Stand-in for the framework's BImage: an image, kept as the ord of its icon.
package javax.baja.gx;

import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;

public final class BImage extends BObject
{
  public static BImage make(BIcon icon) { return new BImage(icon); }
  private BImage(BIcon icon) { this.icon = icon; }
  public String toString() { return icon.toString(); }
  private final BIcon icon;
}
