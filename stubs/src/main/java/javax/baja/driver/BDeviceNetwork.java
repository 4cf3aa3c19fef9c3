// Stand-in for the framework's BDeviceNetwork: a network with a status, holding devices.
package javax.baja.driver;

import stubs.BStatusComponent;

public abstract class BDeviceNetwork extends BStatusComponent
{
  public BDevice[] getDevices() { return getChildren(BDevice.class); }
}
