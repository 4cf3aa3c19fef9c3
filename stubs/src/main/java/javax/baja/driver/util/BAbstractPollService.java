// Stand-in for the framework's BAbstractPollService.
package javax.baja.driver.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

/**
 * Does no polling, unlike the framework's poll service.
 */
public abstract class BAbstractPollService extends BComponent
{
  public static final Property pollEnabled = newProperty(0, true, null);
  public void setPollEnabled(boolean v) { setBoolean(pollEnabled, v, null); }
}
