// Stand-in for the framework's NiagaraLearn: discovery in a remote station reached over its client
// connection; a bql table's rows become nodes whose cells the learn's Columns show, in projection order.
package com.tridium.nd.ui;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.fox.sys.BFoxSession;
import com.tridium.nd.BNiagaraStation;
import javax.baja.collection.BITable;
import javax.baja.gx.BImage;
import javax.baja.sys.BObject;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrLearn;

public abstract class NiagaraLearn extends MgrLearn
{
  public static class Node
  {
    public Node(BFoxSession session) { this.session = session; }
    public Object get(MgrColumn column) { return column.get(this); }

    public BFoxSession session;
    public BObject[] cells;
    public BImage icon;
  }

  public static class Column extends MgrColumn
  {
    public Column(String display, String projection) { this(display, projection, 0); }
    public Column(String display, String projection, int flags) { super(display, flags); this.projection = projection; }
    public Column(String display, String projection, int flags, int style) { this(display, projection, flags); }
    public Object get(Object row) { return ((Node)row).cells[cell]; }

    final String projection;
    int cell;
  }

  public NiagaraLearn(BAbstractManager mgr) { super(mgr); }
  protected abstract Node makeNode(BFoxSession fox);

  // The station's session; tunnel or not, a station in this VM is reached through its client connection.
  public BFoxSession connect(BNiagaraStation station, boolean tunnel)
  {
    BFoxClientConnection c = station.getClientConnection();
    c.engageNoRetry(INTEREST);
    return c.isConnected() ? c.getFoxSession() : null;
  }

  public MgrColumn[] getColumns()
  {
    MgrColumn[] cols = super.getColumns();
    int n = 0;
    for (MgrColumn c : cols) if (c instanceof Column) ((Column)c).cell = n++;
    return cols;
  }

  public String getBqlProjection()
  {
    String s = "";
    for (MgrColumn c : getColumns()) if (c instanceof Column) s += (s.isEmpty() ? "" : ", ") + ((Column)c).projection;
    return s;
  }

  public void updateTable(BFoxSession fox, BITable table)
  {
    this.table = table;
    BObject[][] rows = table.getRows();
    roots = new Node[rows.length];
    for (int i = 0; i < rows.length; i++)
    {
      roots[i] = makeNode(fox);
      roots[i].cells = rows[i];
    }
  }

  public BITable getTable() { return table; }
  public Node[] getRoots() { return roots; }

  private static final BFoxClientConnection.Interest INTEREST = new BFoxClientConnection.StringInterest("NiagaraLearn");
  private BITable table;
  private Node[] roots;
}
