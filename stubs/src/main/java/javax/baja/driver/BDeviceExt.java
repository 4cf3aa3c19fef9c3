// Stand-in for the framework's BDeviceExt: an extension of the device that holds it.
package javax.baja.driver;

import javax.baja.sys.BComponent;

public abstract class BDeviceExt extends BComponent
{
  public BDevice getDevice() { return (BDevice)getParent(); }
}
