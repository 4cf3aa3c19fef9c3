// Stand-in for the framework's BStatusValue: a value with a status.
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;

public abstract class BStatusValue extends BStruct
{
  public static final Property status = newProperty(0, BStatus.DEFAULT, null);
  public BStatus getStatus() { return (BStatus)get(status); }
}
