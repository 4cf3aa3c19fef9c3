// Stand-in for the framework's BFormat: a display text pattern.
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;

public final class BFormat extends BSimple
{
  public static final BFormat DEFAULT = new BFormat("");
  public static BFormat make(String pattern) { return new BFormat(pattern); }
  private BFormat(String pattern) { this.pattern = pattern; }
  /**
   * Returns the pattern untouched, ignoring target and context; the framework's BFormat resolves
   * its %script% parts.
   */
  public String format(Object target, Context cx) { return pattern; }
  public String encodeToString() { return pattern; }
  public BObject decodeFromString(String s) { return make(s); }
  private final String pattern;
}
