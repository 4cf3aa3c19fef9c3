// Stand-in for the framework's MgrLearn: a manager's discovery, its columns and how a discovered item becomes
// a new component's type and row.
package javax.baja.workbench.mgr;

public abstract class MgrLearn
{
  public MgrLearn(BAbstractManager mgr) { }
  protected abstract MgrColumn[] makeColumns();
  public MgrColumn[] getColumns() { return cols == null ? cols = makeColumns() : cols; }
  public abstract MgrTypeInfo[] toTypes(Object discovery);
  public abstract void toRow(Object discovery, MgrEditRow row) throws Exception;

  private MgrColumn[] cols;
}
