// Stand-in for the framework's BAbstractProxyExt: how a control point reaches its device.
package javax.baja.control.ext;

import javax.baja.sys.BComponent;

public abstract class BAbstractProxyExt extends BComponent
{
}
