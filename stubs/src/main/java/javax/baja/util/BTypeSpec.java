// Stand-in for the framework's BTypeSpec: a type named as module:TypeName.
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;

public final class BTypeSpec extends BSimple
{
  public static final BTypeSpec DEFAULT = new BTypeSpec("baja:Object");
  public static BTypeSpec make(String spec) { return new BTypeSpec(spec); }
  private BTypeSpec(String spec) { this.spec = spec; }
  public String encodeToString() { return spec; }
  public BObject decodeFromString(String s) { return make(s); }
  private final String spec;
}
