// Stand-in for the framework's BPointDeviceExt: the device extension holding a device's proxy points.
package javax.baja.driver.point;

import javax.baja.driver.BDeviceExt;
import javax.baja.sys.Type;

public abstract class BPointDeviceExt extends BDeviceExt implements BIPointFolder
{
  public BPointDeviceExt getDeviceExt() { return this; }
  /** The type of proxy extension the points of this device get. */
  public abstract Type getProxyExtType();
}
