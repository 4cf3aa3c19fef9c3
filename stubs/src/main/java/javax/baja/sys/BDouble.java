// Stand-in for the framework's BDouble.
package javax.baja.sys;

public final class BDouble extends BSimple
{
  public static BDouble make(double d) { return new BDouble(d); }
  public static final BDouble DEFAULT = new BDouble(0);
  /**
   * NaN and the infinities encode here as NaN and Infinity, unlike the framework's nan, +inf and
   * -inf, which decodeFromString cannot parse.
   */
  public static String encode(double d) { return String.valueOf(d); }
  private BDouble(double d) { this.d = d; }
  public double getDouble() { return d; }
  public String encodeToString() { return encode(d); }
  public BObject decodeFromString(String s) { return make(Double.parseDouble(s)); }
  private final double d;
}
