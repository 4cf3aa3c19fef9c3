// Stand-in for the framework's BNullProxyExt: the proxy extension of a point with no device.
package javax.baja.control.ext;

public class BNullProxyExt extends BAbstractProxyExt
{
}
