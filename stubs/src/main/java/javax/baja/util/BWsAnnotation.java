// Stand-in for the framework's BWsAnnotation: where a component sits on a wire sheet.
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;

public final class BWsAnnotation extends BSimple
{
  public static final BWsAnnotation DEFAULT = new BWsAnnotation("0,0,8");
  private BWsAnnotation(String s) { this.s = s; }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return new BWsAnnotation(s); }
  private final String s;
}
