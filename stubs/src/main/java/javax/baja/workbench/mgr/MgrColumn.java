// Stand-in for the framework's MgrColumn: a column of a manager's tables; editable columns are loaded into
// and saved from the rows of an edit.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComplex;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

public class MgrColumn
{
  public static final int EDITABLE = 1;

  public MgrColumn(String display, int flags)
  {
    this.display = display;
    this.flags = flags;
  }
  public int getFlags() { return flags; }
  public Object get(Object row) { return null; }
  public BValue load(MgrEditRow row) { return null; }
  public void save(MgrEditRow row, BValue value, Context cx) { }

  /**
   * Its get returns null, where the framework's Name column shows the row component's name.
   */
  public static class Name extends MgrColumn
  {
    public Name() { super("Name", 0); }
  }

  /**
   * Its get gives null here, not the row's toString.
   */
  public static class ToString extends MgrColumn
  {
    public ToString(String display, int flags) { super(display, flags); }
  }

  public static class PropPath extends MgrColumn
  {
    public PropPath(Property[] path, int flags)
    {
      super(path[path.length - 1].getName(), flags);
      this.path = path;
    }

    public Object get(Object row)
    {
      BValue v = (BValue)row;
      for (Property p : path) v = ((BComplex)v).get(p);
      return v;
    }

    public BValue load(MgrEditRow row) { return (BValue)get(row.getTarget()); }

    public void save(MgrEditRow row, BValue value, Context cx)
    {
      BComplex c = row.getTarget();
      for (int i = 0; i < path.length - 1; i++) c = (BComplex)c.get(path[i]);
      c.set(path[path.length - 1], value, cx);
    }

    private final Property[] path;
  }

  final String display;
  final int flags;
}
