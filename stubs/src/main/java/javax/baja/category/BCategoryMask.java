// Stand-in for the framework's BCategoryMask: the security categories of a component.
package javax.baja.category;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;

public final class BCategoryMask extends BSimple
{
  public static final BCategoryMask NULL = new BCategoryMask("");
  private BCategoryMask(String s) { this.s = s; }
  public boolean isNull() { return s.isEmpty(); }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return new BCategoryMask(s); }
  private final String s;
}
