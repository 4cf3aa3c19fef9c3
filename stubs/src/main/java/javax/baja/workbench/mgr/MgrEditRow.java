// Stand-in for the framework's MgrEditRow: one row of an edit, a target component with a cell per column.
package javax.baja.workbench.mgr;

import java.util.Arrays;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;

public class MgrEditRow
{
  MgrEditRow(MgrEdit edit, BComponent target, Object discovery)
  {
    this.edit = edit;
    this.target = target;
    this.discovery = discovery;
    cells = new BValue[getManager().getModel().getColumns().length];
  }
  public MgrEdit getEdit() { return edit; }
  public BAbstractManager getManager() { return edit.mgr; }
  public BComponent getTarget() { return target; }
  public Object getDiscovery() { return discovery; }
  public String getName() { return name; }
  public void setDefaultName(String name) { this.name = name; }
  public BValue getCell(int column) { return cells[column]; }
  public void setCell(int column, BValue value) { cells[column] = value; }
  public void setCell(MgrColumn column, BValue value)
  {
    setCell(Arrays.asList(getManager().getModel().getColumns()).indexOf(column), value);
  }

  private final MgrEdit edit;
  private final BComponent target;
  private final Object discovery;
  private final BValue[] cells;
  private String name;
}
