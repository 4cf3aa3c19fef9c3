// Stand-in for the framework's BLong.
package javax.baja.sys;

public final class BLong extends BSimple
{
  public static BLong make(long l) { return new BLong(l); }
  public static final BLong DEFAULT = new BLong(0);
  public static String encode(long l) { return String.valueOf(l); }
  private BLong(long l) { this.l = l; }
  public long getLong() { return l; }
  public String encodeToString() { return encode(l); }
  public BObject decodeFromString(String s) { return make(Long.parseLong(s)); }
  private final long l;
}
