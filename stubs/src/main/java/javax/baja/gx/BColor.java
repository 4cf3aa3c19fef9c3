// Stand-in for the framework's BColor.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;

/**
 * Stores any text unparsed, unlike the framework's BColor.
 */
public final class BColor extends BSimple
{
  public static final BColor DEFAULT = new BColor("#000000");
  public static BColor make(String s) { return new BColor(s); }
  private BColor(String s) { this.s = s; }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }
  private final String s;
}
