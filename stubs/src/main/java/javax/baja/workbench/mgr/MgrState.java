// Stand-in for the framework's MgrState: what a manager keeps of itself between two views of one value.
package javax.baja.workbench.mgr;

public class MgrState
{
  protected void saveForOrd(BAbstractManager mgr) { }
  protected void restoreForOrd(BAbstractManager mgr) { }
}
