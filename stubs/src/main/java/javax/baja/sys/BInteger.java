// Stand-in for the framework's BInteger.
package javax.baja.sys;

public final class BInteger extends BSimple
{
  public static BInteger make(int i) { return new BInteger(i); }
  public static final BInteger DEFAULT = new BInteger(0);
  public static String encode(int i) { return String.valueOf(i); }
  private BInteger(int i) { this.i = i; }
  public int getInt() { return i; }
  public String encodeToString() { return encode(i); }
  public BObject decodeFromString(String s) { return make(Integer.parseInt(s)); }
  private final int i;
}
