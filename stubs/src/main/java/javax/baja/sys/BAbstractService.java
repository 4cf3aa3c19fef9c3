// Stand-in for the framework's BAbstractService: a component its station starts and stops.
package javax.baja.sys;

public abstract class BAbstractService extends BComponent
{
  public abstract Type[] getServiceTypes();
  public void serviceStarted() throws Exception { }
  public void serviceStopped() throws Exception { }
}
