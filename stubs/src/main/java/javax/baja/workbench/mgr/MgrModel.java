// Stand-in for the framework's MgrModel: a manager's columns and how its new components are made and added.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;

public abstract class MgrModel
{
  public MgrModel(BAbstractManager mgr) { this.mgr = mgr; }
  public BAbstractManager getManager() { return mgr; }
  protected abstract MgrColumn[] makeColumns();
  public MgrColumn[] getColumns() { return cols == null ? cols = makeColumns() : cols; }
  public BComponent newInstance(MgrTypeInfo type) { return type.newInstance(); }
  public abstract CommandArtifact addInstances(MgrEditRow[] rows, Context cx) throws Exception;

  private final BAbstractManager mgr;
  private MgrColumn[] cols;
}
