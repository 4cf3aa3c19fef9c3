// Stand-in for the framework's BRelTime: a duration in milliseconds.
package javax.baja.sys;

public final class BRelTime extends BSimple
{
  public static BRelTime make(long millis) { return new BRelTime(millis); }
  public static final BRelTime DEFAULT = new BRelTime(0);
  private BRelTime(long millis) { this.millis = millis; }
  public long getMillis() { return millis; }
  public String encodeToString() { return String.valueOf(millis); }
  public BObject decodeFromString(String s) { return make(Long.parseLong(s)); }
  private final long millis;
}
