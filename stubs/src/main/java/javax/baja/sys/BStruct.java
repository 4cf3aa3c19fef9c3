// Stand-in for the framework's BStruct: a complex with frozen properties only.
package javax.baja.sys;

public abstract class BStruct extends BComplex
{
}
