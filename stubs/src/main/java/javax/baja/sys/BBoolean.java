// Stand-in for the framework's BBoolean.
package javax.baja.sys;

public final class BBoolean extends BSimple
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;
  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }
  public static String encode(boolean b) { return String.valueOf(b); }
  private BBoolean(boolean b) { this.b = b; }
  public boolean getBoolean() { return b; }
  public String encodeToString() { return encode(b); }
  public BObject decodeFromString(String s) { return make(Boolean.parseBoolean(s)); }
  private final boolean b;
}
