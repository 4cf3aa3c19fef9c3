// Stand-in for the framework's BStatusNumeric.
package javax.baja.status;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Lacks the framework's setter and value constructor.
 */
public class BStatusNumeric extends BStatusValue
{
  public static final Property value = newProperty(0, 0, null);
  public static final Type TYPE = Sys.loadType(BStatusNumeric.class);
  public double getValue() { return getDouble(value); }
}
