// Stand-in for the framework's BStatusEnum.
package javax.baja.status;

import javax.baja.sys.BSimple;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BStatusEnum extends BStatusValue
{
  /**
   * The framework's default is a BDynamicEnum, not a BTypeSpec.
   */
  public static final Property value = newProperty(0, BTypeSpec.DEFAULT, null);
  public static final Type TYPE = Sys.loadType(BStatusEnum.class);
  public BSimple getValue() { return (BSimple)get(value); }
}
