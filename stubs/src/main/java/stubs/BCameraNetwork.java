// Stand-in camera network (not part of the framework): a device network holding stand-in cameras.
package stubs;

import javax.baja.driver.BDeviceNetwork;

public class BCameraNetwork extends BDeviceNetwork
{
}
