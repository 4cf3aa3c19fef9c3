// Stand-in for the framework's BFloat.
package javax.baja.sys;

public final class BFloat extends BSimple
{
  public static BFloat make(float f) { return new BFloat(f); }
  public static final BFloat DEFAULT = new BFloat(0);
  /**
   * NaN and the infinities encode here as NaN and Infinity, unlike the framework's nan, +inf and
   * -inf, which decodeFromString cannot parse.
   */
  public static String encode(float f) { return String.valueOf(f); }
  private BFloat(float f) { this.f = f; }
  public float getFloat() { return f; }
  public String encodeToString() { return encode(f); }
  public BObject decodeFromString(String s) { return make(Float.parseFloat(s)); }
  private final float f;
}
