// Stand-in for the framework's BUuid.
package javax.baja.util;

import java.util.UUID;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;

public final class BUuid extends BSimple
{
  public static BUuid make() { return new BUuid(UUID.randomUUID().toString()); }
  private BUuid(String s) { this.s = s; }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return new BUuid(s); }
  private final String s;
}
