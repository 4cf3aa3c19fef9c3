// Stand-in for the framework's BStatusString.
package javax.baja.status;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Lacks the framework's setter and value constructor.
 */
public class BStatusString extends BStatusValue
{
  public static final Property value = newProperty(0, "", null);
  public static final Type TYPE = Sys.loadType(BStatusString.class);
  public String getValue() { return getString(value); }
}
