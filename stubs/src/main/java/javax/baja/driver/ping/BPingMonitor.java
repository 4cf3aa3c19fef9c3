// Stand-in for the framework's BPingMonitor.
package javax.baja.driver.ping;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;

/**
 * Unlike the framework's monitor, this stub has no pingFrequency.
 */
public class BPingMonitor extends BStruct
{
  public static final Property pingEnabled = newProperty(0, true, null);
  public void setPingEnabled(boolean v) { setBoolean(pingEnabled, v, null); }
}
