// Stand-in for the framework's BPermissions: read, write and invoke rights at operator and admin level.
package javax.baja.security;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;

public final class BPermissions extends BSimple
{
  public static final BPermissions operatorRead = new BPermissions(1);
  public static final BPermissions operatorWrite = new BPermissions(2);
  public static final BPermissions operatorInvoke = new BPermissions(4);
  public static final BPermissions adminRead = new BPermissions(8);
  public static final BPermissions adminWrite = new BPermissions(16);
  public static final BPermissions adminInvoke = new BPermissions(32);
  public static final BPermissions all = new BPermissions(63);
  public static BPermissions make(int bits) { return new BPermissions(bits); }

  private BPermissions(int bits) { this.bits = bits; }
  public boolean has(BPermissions p) { return (bits & p.bits) == p.bits; }
  public boolean hasOperatorRead() { return has(operatorRead); }
  /**
   * Writes the bit mask as a decimal number (63 for all), where the framework's BPermissions
   * writes letters such as rwiRWI.
   */
  public String encodeToString() { return Integer.toString(bits); }
  public BObject decodeFromString(String s) { return make(Integer.parseInt(s)); }
  private final int bits;
}
