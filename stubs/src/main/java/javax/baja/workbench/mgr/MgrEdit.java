// Stand-in for the framework's add and edit dialog: rows of new components made from discovered items, or of
// existing components; their cells loaded by the model's columns (and the learn); commit saves the editable
// cells and adds the new components.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;

public class MgrEdit
{
  public MgrEdit(BAbstractManager mgr, Object[] discoveries) throws Exception
  {
    this.mgr = mgr;
    adding = true;
    MgrColumn[] cols = mgr.getModel().getColumns();
    rows = new MgrEditRow[discoveries.length];
    for (int i = 0; i < rows.length; i++)
    {
      Object d = discoveries[i];
      rows[i] = new MgrEditRow(this, mgr.getModel().newInstance(mgr.getLearn().toTypes(d)[0]), d);
      for (int j = 0; j < cols.length; j++) rows[i].setCell(j, cols[j].load(rows[i]));
      mgr.getLearn().toRow(d, rows[i]);
    }
  }

  public MgrEdit(BAbstractManager mgr, BComponent[] targets)
  {
    this.mgr = mgr;
    adding = false;
    MgrColumn[] cols = mgr.getModel().getColumns();
    rows = new MgrEditRow[targets.length];
    for (int i = 0; i < rows.length; i++)
    {
      rows[i] = new MgrEditRow(this, targets[i], null);
      for (int j = 0; j < cols.length; j++) rows[i].setCell(j, cols[j].load(rows[i]));
    }
  }

  public MgrEditRow[] getRows() { return rows; }
  public BComponent getAddContainer() { return (BComponent)mgr.getCurrentValue(); }

  public CommandArtifact commit(Context cx) throws Exception
  {
    MgrColumn[] cols = mgr.getModel().getColumns();
    for (MgrEditRow row : rows)
      for (int j = 0; j < cols.length; j++)
        if ((cols[j].getFlags() & MgrColumn.EDITABLE) != 0) cols[j].save(row, row.getCell(j), cx);
    return adding ? mgr.getModel().addInstances(rows, cx) : null;
  }

  final BAbstractManager mgr;
  private final MgrEditRow[] rows;
  private final boolean adding;
}
