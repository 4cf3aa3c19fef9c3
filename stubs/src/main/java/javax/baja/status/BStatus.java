// Stand-in for the framework's BStatus: status bits of a point or device.
package javax.baja.status;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;

/**
 * Names only FAULT; the framework's BStatus also names down, stale and more.
 */
public final class BStatus extends BSimple
{
  public static final int FAULT = 2;
  public static final BStatus ok = new BStatus(0);
  public static final BStatus DEFAULT = ok;
  public static BStatus make(int bits) { return new BStatus(bits); }

  private BStatus(int bits) { this.bits = bits; }
  public int getBits() { return bits; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public String encodeToString() { return Integer.toHexString(bits); }
  public BObject decodeFromString(String s) { return make(Integer.parseInt(s, 16)); }
  private final int bits;
}
