// Stand-in for the framework's BStringPoint: a control point whose out is a string.
package javax.baja.control;

import javax.baja.status.BStatusString;
import javax.baja.sys.Property;

public class BStringPoint extends BControlPoint
{
  public static final Property out = newProperty(1, new BStatusString(), null);
}
