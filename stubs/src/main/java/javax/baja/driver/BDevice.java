// Stand-in for the framework's BDevice: a device with a status and device extensions.
package javax.baja.driver;

import stubs.BStatusComponent;

public abstract class BDevice extends BStatusComponent
{
  public BDeviceExt[] getDeviceExts() { return getChildren(BDeviceExt.class); }
}
