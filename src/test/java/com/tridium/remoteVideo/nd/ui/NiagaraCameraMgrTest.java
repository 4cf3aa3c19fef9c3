/*
 * Drives BNiagaraCameraMgr on site2's Cameras ext as the workbench would: it discovers site2's
 * cameras into a learn table, adds points from it, matches existing points by point id, toggles
 * tunnel discovery, and edits display names through columns. load reboots the stations, adds a
 * fresh ext and opens a manager on it; open is called again after saveState to build a second
 * manager on the same ext. Point names end up in a displayNames BNameMap on the ext, and a point's
 * slot names in a map on the point.
 */
package com.tridium.remoteVideo.nd.ui;

import static org.junit.Assert.*;

import com.tridium.nd.point.BNiagaraProxyExt;
import com.tridium.remoteVideo.Stations;
import com.tridium.remoteVideo.nd.BNiagaraCameraExt;
import com.tridium.remoteVideo.nd.BNiagaraCameraPoint;
import javax.baja.sys.BComponent;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 12: the camera manager on site2's Cameras ext, driven as the workbench drives it.
 */
public class NiagaraCameraMgrTest
{
  BComponent ext;
  BNiagaraCameraMgr mgr;

  @Before
  public void load() throws Exception
  {
    Stations.boot();
    Stations.at(Stations.supervisor, "/Drivers/NiagaraNetwork/site2").add("Cameras", new BNiagaraCameraExt());
    ext = Stations.at(Stations.supervisor, "/Drivers/NiagaraNetwork/site2/Cameras");
    mgr = open();
  }

  BNiagaraCameraMgr open()
  {
    BNiagaraCameraMgr m = new BNiagaraCameraMgr();
    // A null context is enough here; loading the ext binds the manager to it.
    m.loadValue(ext, null);
    return m;
  }

  BNiagaraCameraMgr.Learn learn(BNiagaraCameraMgr m) { return (BNiagaraCameraMgr.Learn)m.getLearn(); }

  BNiagaraCameraMgr.LearnNode discover(String camera) throws Exception
  {
    // Each call runs discovery again and searches the fresh roots by point id, returning null when
    // no camera has that name.
    mgr.getController().discover.invoke();
    for (Object n : learn(mgr).getRoots())
      if (((BNiagaraCameraMgr.LearnNode)n).toPointId().equals("slot:/Drivers/CameraNetwork/" + camera)) return (BNiagaraCameraMgr.LearnNode)n;
    return null;
  }

  /** An existing camera point under the ext, proxying site2's camera of the same name. */
  BNiagaraCameraPoint point(String camera)
  {
    BNiagaraCameraPoint p = new BNiagaraCameraPoint();
    BNiagaraProxyExt proxy = new BNiagaraProxyExt();
    proxy.setPointId("slot:/Drivers/CameraNetwork/" + camera);
    p.setProxyExt(proxy);
    ext.add(camera, p);
    return p;
  }

  int column(Class<?> type)
  {
    MgrColumn[] cols = mgr.getModel().getColumns();
    int i = 0;
    while (!type.isInstance(cols[i])) i++;
    return i;
  }

  /** Edits the Display Name cell of an edit's rows as its field editor does. */
  void editDisplayName(MgrEdit edit, String name) throws Exception
  {
    MgrEditRow[] rows = edit.getRows();
    int i = column(BNiagaraCameraMgr.DisplayNameColumn.class);
    BNiagaraCameraMgr.DisplayNameColumn col = (BNiagaraCameraMgr.DisplayNameColumn)mgr.getModel().getColumns()[i];
    // The editor is built from the column for these rows, loaded with the new name, and read back
    // through fromEditor, which writes the cells.
    BWbFieldEditor editor = (BWbFieldEditor)col.toEditor(rows, i, null);
    editor.loadValue(BFormat.make(name), mgr.getCurrentContext());
    col.fromEditor(rows, i, editor);
  }

  @Test
  public void discoverListsCamerasAndAddMakesPoint() throws Exception
  {
    // Neither the extra camera point on site2 nor the name map adds a root: only two cameras are
    // discovered. The map gives Lobby the name Front lobby, which the added point must take.
    Stations.at(Stations.site2, "/Drivers").add("Proxy", new BNiagaraCameraPoint());
    Stations.at(Stations.site2, "/Drivers/CameraNetwork").add("displayNames", BNameMap.make(BNameMap.NULL, "Lobby", BFormat.make("Front lobby")));
    BNiagaraCameraMgr.LearnNode lobby = discover("Lobby");
    assertEquals(2, learn(mgr).getRoots().length);
    // The third cell holds the camera's type spec.
    assertEquals("stubs:Camera", lobby.cells[2].toString());
    assertNotNull(lobby.cells[1]);

    ((BNiagaraCameraMgr.Controller)mgr.getController()).doAdd(new Object[] { lobby }, null);
    BNiagaraCameraPoint p = (BNiagaraCameraPoint)ext.get("Lobby");
    assertEquals("slot:/Drivers/CameraNetwork/Lobby", ((BNiagaraProxyExt)p.getProxyExt()).getPointId());
    assertEquals("Front lobby", p.getDisplayNameInParent(null));
    assertEquals("remoteVideo:site2//Drivers/CameraNetwork/Lobby", p.getRemoteVideoOrd().toString());
  }

  @Test
  public void pointMadeWithNewIsAddedWithoutADiscovery() throws Exception
  {
    BNiagaraCameraPoint gate = new BNiagaraCameraPoint();
    // The row's default name becomes the slot name. No name was edited, so no displayNames map is
    // created.
    MgrEditRow[] rows = new MgrEdit(mgr, new BComponent[] { gate }).getRows();
    rows[0].setDefaultName("Gate");
    mgr.getModel().addInstances(rows, null);
    assertSame(gate, ext.get("Gate"));
    assertNull(ext.get("displayNames"));
  }

  @Test
  public void existingPointIsFoundByPointId() throws Exception
  {
    BNiagaraCameraPoint p = point("Dock");
    // isExisting matches a discovered camera to a point with the same point id, and answers false
    // for another camera or for an object that is not a camera point.
    assertTrue(learn(mgr).isExisting(discover("Dock"), p));
    assertFalse(learn(mgr).isExisting(discover("Lobby"), p));
    assertFalse(learn(mgr).isExisting(discover("Dock"), ext));
  }

  @Test
  public void tunnelToggleShowsBannerOnTop() throws Exception
  {
    BNiagaraCameraMgr.TunnelDiscoveryMode t = mgr.tunnelDiscovery;
    // The toggle is the first drop-down command of discover. Each invoke flips whether its
    // indicator sits on top of the edge pane.
    assertSame(t, mgr.getController().getDropDownCommands(mgr.getController().discover)[0]);
    t.invoke();
    assertSame(t.tunnelModeIndicator, ((BEdgePane)mgr.getContent()).getTop());
    t.invoke();
    assertTrue(((BEdgePane)mgr.getContent()).getTop() instanceof BNullWidget);
  }

  @Test
  public void displayNameEditedThroughColumnIsSaved() throws Exception
  {
    MgrEdit edit = new MgrEdit(mgr, new Object[] { discover("Dock") });
    editDisplayName(edit, "Dock gate");
    // Committing stores the edited name in the ext's displayNames under the camera's name, Dock,
    // although no point exists for it.
    edit.commit(null);
    assertEquals("Dock gate", ((BNameMap)ext.get("displayNames")).get("Dock").toString());
  }

  @Test
  public void existingPointEditedThroughDisplayNameColumns() throws Exception
  {
    BNiagaraCameraPoint gate = point("Gate");
    MgrEdit edit = new MgrEdit(mgr, new BComponent[] { gate });
    editDisplayName(edit, "Main gate");
    BNameMap names = BNameMap.make(BNameMap.NULL, "proxyExt", BFormat.make("Proxy"));
    // The slot names include noSuchSlot, which the point lacks. commit returns null and keeps only
    // proxyExt.
    edit.getRows()[0].setCell(column(BNiagaraCameraMgr.DisplayNamesColumn.class), BNameMap.make(names, "noSuchSlot", BFormat.make("Gone")));
    assertNull(edit.commit(null));
    assertEquals("Main gate", ((BNameMap)ext.get("displayNames")).get("Gate").toString());
    assertArrayEquals(new String[] { "proxyExt" }, ((BNameMap)gate.get("displayNames")).list());
    // Gate is still the only child component, so the edit added nothing under the ext.
    assertEquals(1, ext.getChildComponents().length);
  }

  @Test
  public void stateRestoresToggleAndLearnTable() throws Exception
  {
    mgr.tunnelDiscovery.invoke();
    discover("Lobby");
    // The saved state must bring back the toggle, its indicator and the two discovered roots in a
    // new manager.
    mgr.saveState();
    BNiagaraCameraMgr again = open();
    assertTrue(again.tunnelDiscovery.isSelected());
    assertSame(again.tunnelDiscovery.tunnelModeIndicator, ((BEdgePane)again.getContent()).getTop());
    assertEquals(2, learn(again).getRoots().length);
  }
}
