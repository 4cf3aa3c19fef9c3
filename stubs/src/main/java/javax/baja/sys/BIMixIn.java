// Stand-in for the framework's BIMixIn marker interface.
package javax.baja.sys;

public interface BIMixIn
{
}
