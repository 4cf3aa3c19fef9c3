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
    m.loadValue(ext, null);
    return m;
  }

  BNiagaraCameraMgr.Learn learn(BNiagaraCameraMgr m) { return (BNiagaraCameraMgr.Learn)m.getLearn(); }

  BNiagaraCameraMgr.LearnNode discover(String camera) throws Exception
  {
    mgr.getController().discover.invoke();
    for (Object n : learn(mgr).getRoots())
      if (((BNiagaraCameraMgr.LearnNode)n).toPointId().equals("slot:/Drivers/CameraNetwork/" + camera)) return (BNiagaraCameraMgr.LearnNode)n;
    return null;
  }

  @Test
  public void discoverListsCamerasAndAddMakesPoint() throws Exception
  {
    Stations.at(Stations.site2, "/Drivers").add("Proxy", new BNiagaraCameraPoint());
    Stations.at(Stations.site2, "/Drivers/CameraNetwork").add("displayNames", BNameMap.make(BNameMap.NULL, "Lobby", BFormat.make("Front lobby")));
    BNiagaraCameraMgr.LearnNode lobby = discover("Lobby");
    assertEquals(2, learn(mgr).getRoots().length);
    assertEquals("stubs:Camera", lobby.cells[2].toString());
    assertNotNull(lobby.cells[1]);

    ((BNiagaraCameraMgr.Controller)mgr.getController()).doAdd(new Object[] { lobby }, null);
    BNiagaraCameraPoint p = (BNiagaraCameraPoint)ext.get("Lobby");
    assertEquals("slot:/Drivers/CameraNetwork/Lobby", ((BNiagaraProxyExt)p.getProxyExt()).getPointId());
    assertEquals("Front lobby", p.getDisplayNameInParent(null));
    assertEquals("remoteVideo:site2//Drivers/CameraNetwork/Lobby", p.getRemoteVideoOrd().toString());
  }

  @Test
  public void existingPointIsFoundByPointId() throws Exception
  {
    BNiagaraCameraPoint p = new BNiagaraCameraPoint();
    BNiagaraProxyExt proxy = new BNiagaraProxyExt();
    proxy.setPointId("slot:/Drivers/CameraNetwork/Dock");
    p.setProxyExt(proxy);
    ext.add("Dock", p);
    assertTrue(learn(mgr).isExisting(discover("Dock"), p));
    assertFalse(learn(mgr).isExisting(discover("Lobby"), p));
    assertFalse(learn(mgr).isExisting(discover("Dock"), ext));
  }

  @Test
  public void tunnelToggleShowsBannerOnTop() throws Exception
  {
    BNiagaraCameraMgr.TunnelDiscoveryMode t = mgr.tunnelDiscovery;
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
    MgrEditRow[] rows = edit.getRows();
    MgrColumn[] cols = mgr.getModel().getColumns();
    int i = 0;
    while (!(cols[i] instanceof BNiagaraCameraMgr.DisplayNameColumn)) i++;
    BNiagaraCameraMgr.DisplayNameColumn col = (BNiagaraCameraMgr.DisplayNameColumn)cols[i];
    BWbFieldEditor editor = (BWbFieldEditor)col.toEditor(rows, i, null);
    editor.loadValue(BFormat.make("Dock gate"), mgr.getCurrentContext());
    col.fromEditor(rows, i, editor);
    edit.commit(null);
    assertEquals("Dock gate", ((BNameMap)ext.get("displayNames")).get("Dock").toString());
  }

  @Test
  public void stateRestoresToggleAndLearnTable() throws Exception
  {
    mgr.tunnelDiscovery.invoke();
    discover("Lobby");
    mgr.saveState();
    BNiagaraCameraMgr again = open();
    assertTrue(again.tunnelDiscovery.isSelected());
    assertSame(again.tunnelDiscovery.tunnelModeIndicator, ((BEdgePane)again.getContent()).getTop());
    assertEquals(2, learn(again).getRoots().length);
  }
}
