// Stand-in for the framework's BAbsTime: a point in time, in milliseconds.
package javax.baja.sys;

import java.time.Instant;

public final class BAbsTime extends BSimple
{
  public static BAbsTime make(long millis) { return new BAbsTime(millis); }
  public static BAbsTime now() { return make(System.currentTimeMillis()); }
  public static final BAbsTime DEFAULT = new BAbsTime(0);
  private BAbsTime(long millis) { this.millis = millis; }
  public long getMillis() { return millis; }
  /**
   * Holds no time zone, unlike the framework's BAbsTime, and encodes as UTC.
   */
  public String encodeToString() { return Instant.ofEpochMilli(millis).toString(); }
  public BObject decodeFromString(String s) { return make(Instant.parse(s).toEpochMilli()); }
  private final long millis;
}
