// Stand-in for the framework's BStatusBoolean.
package javax.baja.status;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Lacks the framework's setter and value constructor.
 */
public class BStatusBoolean extends BStatusValue
{
  public static final Property value = newProperty(0, false, null);
  public static final Type TYPE = Sys.loadType(BStatusBoolean.class);
  public boolean getValue() { return getBoolean(value); }
}
