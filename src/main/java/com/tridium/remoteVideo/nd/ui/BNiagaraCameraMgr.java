/*
 * Workbench point manager that finds video cameras in a remote Niagara station and adds them as
 * BNiagaraCameraPoint proxies whose point id is "slot:" plus the camera's slot path. Discovery
 * opens a fox session to the station found by doLoadValue (tunnelled or not, per the toggle
 * command) and runs a BQL query for videoDriver:IVideoCamera components that are not already
 * camera points. The results become LearnNode rows, which loadNodes resolves to live remote
 * components before rows are built or added. The Model, Controller, Learn and State inner classes
 * share the outer fields: station, tunnelDiscovery, the cached bqlQuery and the columns built in
 * initFields. Per-point display names live in a "displayNames" BNameMap on the parent component,
 * keyed by child slot name; DisplayNameColumn edits single entries and DisplayNamesColumn edits a
 * whole map.
 */
package com.tridium.remoteVideo.nd.ui;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BNiagaraPointDeviceExt;
import com.tridium.nd.point.BNiagaraProxyExt;
import com.tridium.nd.ui.NiagaraLearn;
import com.tridium.remoteVideo.nd.BNiagaraCameraPoint;
import com.tridium.ui.theme.Theme;

import java.util.ArrayList;

import javax.baja.collection.BITable;
import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BIPointFolder;
import javax.baja.driver.ui.point.BPointManager;
import javax.baja.driver.ui.point.PointController;
import javax.baja.driver.ui.point.PointModel;
import javax.baja.driver.ui.point.PointState;
import javax.baja.gx.BBrush;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.Array;
import javax.baja.space.BComponentSpace;
import javax.baja.space.Mark;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLink;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;
import javax.baja.util.BTypeSpec;
import javax.baja.util.BWsAnnotation;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * BNiagaraCameraMgr is the point manager for NiagaraCameraPoints
 *
 **/
public class BNiagaraCameraMgr extends BPointManager
{

  public Type getType() { return TYPE; }

  // MODELS and CONTROLLERS
  protected MgrModel makeModel() { return new Model(this); }
  /**
   * doDiscover and State cast getLearn() back to Learn, so makeLearn must keep returning a Learn
   * instance.
   */
  protected MgrController makeController() { return new Controller(this); }
  protected MgrLearn makeLearn() { return new Learn(this); }
  protected MgrState makeState() { return new State(); }
  
    ///////////////////////////////////////////////////////////////////////
  // Load
  ///////////////////////////////////////////////////////////////////////

  /**
   * Load nodes discovered by Learn interface
   */
  void loadNodes(LearnNode[] nodes)
  {
    // Resolves each unresolved node's handle cell to the remote component through the node's own
    // fox session. It copies any display name from the parent's displayNames map, then fills
    // value, name and path. All components resolved in this call are leased together in one batch
    // at depth 0.
    Array array = new Array(BComponent.class);
    for (int i=0; i<nodes.length; ++i)
    {
      LearnNode node = nodes[i];
      // A node whose value is already set is skipped, so loadNode and doAdd can call this
      // repeatedly without reloading.
      if (node.value != null) continue;

      // handle
      String handle = node.get(dcolHandle).toString();

      // fixup nodes
      BComponent c = (BComponent)BOrd.make("station:|h:" + handle).get(node.session);
      BComplex parent = c.getParent();
      if (parent != null)
      {
        BNameMap m = (BNameMap)parent.get("displayNames");
        if (m != null)
        {
          BFormat f = (BFormat)m.get(c.getName());
          if (f != null) node.displayName = f;
        }
      }
      
      // set the final node value, name and path
      node.value = c;
      node.name  = c.getName();
      // The body drops the "slot:" scheme, so toPointId can add it back, e.g. body "/Drivers/Cam1"
      // gives point id "slot:/Drivers/Cam1".
      node.path  = c.getSlotPath().getBody();
     
      array.add(c);
    }
    BComponent.lease((BComponent[]) array.trim(), 0);
  }
  
  /**
   * Subclass hook to perform additional work when value is loaded.
   */
  public void doLoadValue(BObject value, Context cx)
  { 
    // Any failure in the casts below is swallowed, leaving points and station at whatever they
    // held before; super.doLoadValue always runs afterwards.
    folder = (BIPointFolder) value;
    try
    {
    points = (BNiagaraPointDeviceExt) folder.getDeviceExt();
    station = (BNiagaraStation) points.getDevice();
    }
    catch (Exception e)
    {
    }
    super.doLoadValue(value, cx); 
  }

  
  ///////////////////////////////////////////////////////////////////////
  // View
  ///////////////////////////////////////////////////////////////////////

  /**
   * Manager content view
   */
  class Model
    extends PointModel
  {
    protected MgrColumn[] makeColumns() { return cols; }
    public MgrTypeInfo[] getNewTypes()
    {
      // New offers only the camera point type.
      return MgrTypeInfo.makeArray(BNiagaraCameraPoint.TYPE);
    }
  
    public CommandArtifact addInstances(MgrEditRow[] rows, Context cx)
        throws Exception
    {
      String[] names = new String[rows.length];
      BComponent[] comps = new BComponent[rows.length];
      for (int i=0; i<rows.length; ++i)
      {
        names[i] = rows[i].getName();
        comps[i] = (BComponent)rows[i].getTarget();
      }
      // All rows are moved in one Mark into the add container taken from the first row's edit, so
      // every row is assumed to share one target container.
      Mark mark = new Mark(comps, names);
      BComponent c = (BComponent)rows[0].getEdit().getAddContainer();
      mark.moveTo(c, null);
      
      // check the displayName column for manual entry names
      BNameMap m = (BNameMap)c.get("displayNames");
      // m starts as the container's existing map and gains one entry per discovered row with a
      // non-default name. BNameMap.make returns a new map, so the result must be reassigned, and
      // it is written back once after the loop.
      for (int i=0; i<rows.length; ++i)
      {
        // A row added through New has no discovery, so no display name to carry.
        if (rows[i].getDiscovery() == null) continue;
        BFormat displayName = ((LearnNode)rows[i].getDiscovery()).displayName;
        if ((displayName != null) && !displayName.equals(BFormat.DEFAULT))
        {
          if (m == null)
          {
            // A placeholder slot is added when none exists, so the set call after the loop has a
            // slot to replace.
            c.add("displayNames", m=BNameMap.NULL);
          }
          m = BNameMap.make(m, names[i], ((LearnNode)rows[i].getDiscovery()).displayName);
        }
      }
      
      if (m != null)
      {
        c.set("displayNames", m);
      }
      
      // No command artifact is returned for this add.
      return null;
    }
    
    Model(BNiagaraCameraMgr m) { super(m); }
    
  } // end Model

  ///////////////////////////////////////////////////////////////////////
  // Controller
  ///////////////////////////////////////////////////////////////////////

  /**
   * Manager controller
   */
  class Controller
    extends PointController
  {
    
    protected MgrController.IMgrCommand[] makeCommands()
    {
      // Copies the inherited commands and appends the tunnel toggle last; a null inherited array
      // counts as empty.
      IMgrCommand[] acc = super.makeCommands();
      int n = (acc==null) ? 0 : acc.length;
      IMgrCommand[] cmds = new IMgrCommand[n+1];
      for (int i=0; i<n; ++i) cmds[i] = acc[i];
      cmds[n] = tunnelDiscovery;
      return cmds;
    }


    
    /**
     * Runs the inherited discovery first, then connects to the manager's station, tunnelled if the
     * toggle is selected. When no session is returned it returns quietly without querying.
     */
    public CommandArtifact doDiscover(Context cx) throws Exception
    {
      super.doDiscover(cx);
      Learn learn = (Learn)BNiagaraCameraMgr.this.getLearn();
      BFoxSession fox = learn.connect(station,tunnelDiscovery.isSelected());
      if (fox == null) return null;
      learn.bqlDiscover(fox, BTypeSpec.make("videoDriver:IVideoCamera"));
      return null;
    }
    
    protected CommandArtifact doAdd(Object[] items, Context cx) throws Exception
    {
      // Every item must be a LearnNode, or the array copy throws. The nodes are resolved here,
      // before the superclass builds the new points from them.
      LearnNode[] nodes = new LearnNode[items.length];
      System.arraycopy(items, 0, nodes, 0, items.length);
      BNiagaraCameraMgr.this.loadNodes(nodes);
      return super.doAdd(items, cx);
    }
  
    public MgrController.IMgrCommand[] getDropDownCommands(MgrController.IMgrCommand cmd)
    {
      // The tunnel toggle appears as the drop-down under Discover; every other command keeps the
      // inherited drop-down.
      if (cmd == discover)
      {
        return new IMgrCommand[] { tunnelDiscovery };
      }
      else
        return super.getDropDownCommands(cmd);
    }


    
    Controller(BNiagaraCameraMgr m)
    {
      super(m);
      cancel.setFlags(0);
      
      tunnelDiscovery = new TunnelDiscoveryMode(m);
      
      // The toggle's flags are set to 1 only when the manager is learnable.
      if (m.isLearnable())
        tunnelDiscovery.setFlags(1);
    }
        

  }




  ///////////////////////////////////////////////////////////////////////
  // Learn
  ///////////////////////////////////////////////////////////////////////

  class Learn
    extends NiagaraLearn
  {

    protected MgrColumn[] makeColumns() { return dcols; }

    /**
     * Every depth is reported as expandable.
     */
    public boolean isDepthExpandable(int depth) { return true; }
    public MgrTypeInfo[] toTypes(Object discovery)
    {
      // Every discovered item maps to the single camera point type.
      return new MgrTypeInfo[] { CAMERA_POINT };
    }


    public void bqlDiscover(BFoxSession fox, BTypeSpec type) throws Exception
    {
      // Resolves the session's "station" nav child to its component space and runs the query
      // against its root, so the results come from the remote station, not the local one.
      BComponentSpace ns = (BComponentSpace) fox.getNavChild("station");
      BStation station = (BStation) ns.getRootComponent();

      if (bqlQuery == null)
      {
        
        String proj = getBqlProjection();
        // The query is built once and cached in bqlQuery, so later calls reuse it whatever type
        // they pass; it is relative, so each call queries the station of its own session. With
        // type videoDriver:IVideoCamera it reads "bql:select <projection> from
        // videoDriver:IVideoCamera where type!='remoteVideo:NiagaraCameraPoint'", which keeps
        // existing camera points out of the results.
        bqlQuery = BOrd.make("bql:select " + proj + " from " + type
            +" where type!='remoteVideo:NiagaraCameraPoint'");
      }
      BITable table = (BITable) bqlQuery.get(station);
      updateTable(fox, table);
    }

    /**
     * loadNode is a no-op for nodes doAdd has already resolved. The point id cell gets the same
     * "slot:" id that isExisting compares against.
     */
    public void toRow(Object discovery, MgrEditRow row)
      throws Exception
    {
      LearnNode node = (LearnNode)discovery;
      BValue value = node.loadNode();

      // if inherit facets, map point facets
      if (node.facets == null) PointModel.mapPointFacets(null, value);

      // default name
      row.setDefaultName(node.name);

      // default pointId
      row.setCell(colPointId, BString.make(node.toPointId()));
    }

    protected Node makeNode(BFoxSession fox) { return new LearnNode(fox); }

    /**
     * A discovery counts as existing only when the target is a control point whose proxy point id
     * equals the node's "slot:<path>"; the proxy is assumed to be a BNiagaraProxyExt.
     */
    public boolean isExisting(Object discovery, BComponent target)
    {
      LearnNode node = (LearnNode)discovery;
      if (target instanceof BControlPoint)
      {
        BControlPoint p = (BControlPoint)target;
        BNiagaraProxyExt proxy = (BNiagaraProxyExt)p.getProxyExt();
        if (proxy.getPointId().equals(node.toPointId())) return true;
      }
      return false;
    }


    Learn(BNiagaraCameraMgr m) { super(m); }
  }

  ///////////////////////////////////////////////////////////////////////
  // State
  ///////////////////////////////////////////////////////////////////////

  class State
    extends PointState
  {
    /**
     * Discovery table captured by saveForOrd so results survive navigating away and back.
     */
    BITable lastLearn;
    
    boolean lastTunnelDiscovery;
    
    /**
     * Saves the toggle state and current discovery table alongside the inherited state.
     */
    protected void saveForOrd(BAbstractManager mgr)
    {
      super.saveForOrd(mgr);
      
      lastTunnelDiscovery = tunnelDiscovery.isSelected();
      lastLearn = ((Learn)getLearn()).getTable();
    }

    /**
     * Restores the toggle first and refreshes the banner. The saved table is reinstalled only if a
     * session to the station can be opened in the restored tunnel mode; otherwise the discovery
     * pane stays as the superclass left it.
     */
    protected void restoreForOrd(BAbstractManager mgr)
    {
      super.restoreForOrd(mgr);
      
      BNiagaraCameraMgr m = (BNiagaraCameraMgr)mgr;

      m.tunnelDiscovery.setSelected(lastTunnelDiscovery);
      m.tunnelDiscovery.updateIndicator();
      
      Learn learn = (Learn) m.getLearn();
      if (lastLearn != null)
      {
        BFoxSession fox = learn.connect(m.station,m.tunnelDiscovery.isSelected());
        if (fox != null) { learn.updateTable(fox, lastLearn); }
      }


    }

  } // end State

  ///////////////////////////////////////////////////////////////////////
  // LearnNode
  ///////////////////////////////////////////////////////////////////////

  class LearnNode
    extends NiagaraLearn.Node
  {
    public LearnNode(BFoxSession fox) { super(fox); }

    /**
     * Builds a child node for property p of owner. The path extends the parent's path with '/',
     * the handle cell stays empty for non-component values, and the cells hold display name,
     * handle and type spec in that order.
     */
    public LearnNode(LearnNode parent,
                     BComponent owner, Property p, BValue v,
                     BFacets f)
    {
      super(parent.session);
      this.parent = parent;

      name = p.getName();
      path = parent.path + '/' + name;
      value = v;
      facets = f;

      String handle = "";

      if (v.isComponent())
        handle=v.asComponent().getHandle()+"";

      icon = BImage.make(v.getIcon());
      cells = new BObject[] { 
          BString.make(owner.getDisplayName(p, null)),
          BString.make(handle),
          v.getType().getTypeSpec() };
    }
    
    public boolean hasChildren() { return false; }
    /**
     * Resolves this node, leases its component, and returns one child per property that is not
     * hidden and is neither a link nor a Workbench annotation. A non-component value yields an
     * empty array.
     */
    public NiagaraLearn.Node[] getChildren()
    {
      loadNode();

      // if not a component, we're at the end
      if (!value.isComponent())
        return new LearnNode[0];

      BComponent c = (BComponent)value;
      c.lease();
      Property[] props = c.getPropertiesArray();
      ArrayList acc = new ArrayList(props.length);
      for (int i=0; i<props.length; ++i)
      {
        Property p = props[i];
        BValue v = c.get(p);
        if (!Flags.isHidden(c, p) && !(v instanceof BLink) && !(v instanceof BWsAnnotation))
          acc.add(new LearnNode(this, c, p, v, c.getSlotFacets(p)));
      }
      return (LearnNode[]) acc.toArray(new LearnNode[acc.size()]);
    }

    /**
     * Resolves only this node through the outer loadNodes and returns its value, which may already
     * have been set.
     */
    BValue loadNode()
    {
      loadNodes(new LearnNode[] { this });
      return value;
    }

    /**
     * Falls back to the first cell, the display name, when no path was set, e.g. path
     * "/Drivers/Cam1" gives "slot:/Drivers/Cam1".
     */
    public String toPointId()
    {
      if (path == null) path = cells[0].toString();
      return "slot:" + path;
    }

    LearnNode parent;

    String name;

    /**
     * BFormat.DEFAULT means no display name: addInstances and DisplayNameColumn.save both skip
     * writing it.
     */
    BFormat displayName = BFormat.DEFAULT;

    String path;

    /**
     * Null until loadNodes resolves the node; loadNodes uses that null to pick which nodes still
     * need work.
     */
    BValue value;

    BFacets facets;
  }
  
  
  static class PointIdColumn
    extends MgrColumn.PropPath
  {
    PointIdColumn(Property[] slots, int flags)
    {
      super(slots, flags);
    }
    
    /**
     * Point ids are stored with slot-path escapes; they are unescaped only for display, and the
     * stored value is unchanged.
     */
    public String toDisplayString(Object row, Object cell, Context cx)
    {
      return SlotPath.unescape(cell.toString());
    }
    
  }
  
  static class DisplayNameColumn
    extends MgrColumn
  {
    DisplayNameColumn(String display, int flags)
    {
      super(display, flags);
    }
    
    /**
     * Discovery rows answer from their LearnNode. Component rows look up their own name in the
     * parent's displayNames map, and DEFAULT is returned when there is no parent, no map or no
     * entry.
     */
    public Object get(Object row)
    {
      if (row instanceof LearnNode)
      {
        return ((LearnNode)row).displayName;
      }
      
      // get the name from the navName in the NameMap in the parent comp
      BComplex c = (BComplex)row;
      BComplex parent = c.getParent();
      if (parent != null)
      {
        BNameMap m = (BNameMap)parent.get("displayNames");
        if (m != null)
        {
          BFormat f = (BFormat)m.get(c.getName());
          if (f != null) return f;
        }
      }
      return BFormat.DEFAULT;
    }
    
    /**
     * Same lookup as get but for edit rows: a discovery row's node wins, otherwise the target's
     * parent map is read.
     */
    public BValue load(MgrEditRow row)
    {
      LearnNode n = (LearnNode)row.getDiscovery();
      if (n != null)
      {
        return n.displayName; 
      }

      // get the name from the navName in the NameMap in the parent comp
      BComplex c = row.getTarget();
      BComplex parent = c.getParent();
      if (parent != null)
      {
        BNameMap m = (BNameMap)parent.get("displayNames");
        if (m != null)
        {
          BFormat f = (BFormat)m.get(c.getName());
          if (f != null) return f;
        }
      }
      return BFormat.DEFAULT;
    }
    
    /**
     * Null is ignored. For a discovery row only the node changes, and addInstances writes it on
     * add. For an existing point the parent map is created, updated or pruned. For example, naming
     * Cam1 "Lobby" with no map adds displayNames {Cam1: Lobby}, and a later DEFAULT removes that
     * entry but keeps the map slot.
     */
    public void save(MgrEditRow row, BValue newValue, Context cx)
    {
      if (newValue == null) return;
      
      LearnNode n = (LearnNode)row.getDiscovery();
      if (n != null)
      {
        n.displayName = (BFormat)newValue;
      }
      else
      {
        BComplex c = row.getTarget();
        BComponent parent = ((BComponent)c.getParent());
        if (parent != null)
        {
          BNameMap m = (BNameMap)parent.get("displayNames");
          if (m == null)
          {
            if (!newValue.equals(BFormat.DEFAULT))
              parent.add("displayNames", BNameMap.make(BNameMap.DEFAULT, c.getName(), (BFormat)newValue));
          }
          else
          {
            BNameMap newm;
            if (!newValue.equals(BFormat.DEFAULT))
              newm = BNameMap.make(m, c.getName(), (BFormat)newValue);
            else
              newm = BNameMap.remove(m, c.getName());
            
            parent.set("displayNames", newm);
          }
        }
      }
  
    }
    
    public BWbEditor toEditor(MgrEditRow[] rows, int column, BWbEditor editor)
    {
      // Editing is offered for one row at a time; the passed editor is reused when present and is
      // loaded with a field width of 30.
      if (rows.length != 1) return null;

      BFormat value = (BFormat)rows[0].getCell(column);
      BWbFieldEditor fieldEditor = (BWbFieldEditor)editor;
      if (fieldEditor == null)
        fieldEditor = BWbFieldEditor.makeFor(value);

      // set the value into the editor
      fieldEditor.loadValue(value, BFacets.make("fieldWidth", BInteger.make(30)));
      return fieldEditor;
    }

    public void fromEditor(MgrEditRow[] rows, int column, BWbEditor editor)
      throws Exception
    {
      // get the value from the editor
      BWbFieldEditor fieldEditor = (BWbFieldEditor)editor;
      // The edited text is rewrapped as a BFormat and written to the cell and, where the row has
      // one, its discovery node.
      BFormat value = BFormat.make(fieldEditor.saveValue().toString());

      // set the value in each row
      for (int i = 0; i < rows.length; ++i)
      {
        rows[i].setCell(column, value);
        if (rows[i].getDiscovery() != null)
          ((LearnNode)rows[i].getDiscovery()).displayName = value;
      }
    }


  }
  
  
  static class DisplayNamesColumn extends MgrColumn
  {
    DisplayNamesColumn(String display, int flags)
    {
      super(display, flags);
    }
    
    /**
     * Returns the row component's own displayNames map, which names its children; anything else,
     * including a missing or non-map slot, gives null.
     */
    public Object get(Object row)
    {
      if(row instanceof BComplex)
      {
        BComplex c = (BComplex) row;
        BValue displayNames = c.get("displayNames");
        if (displayNames instanceof BNameMap)
        {
          return displayNames;
        }
      }
      return null;
    }
    
    /**
     * Returns a copy so edits do not touch the live map until save writes it.
     */
    public BValue load(MgrEditRow row)
    {
      BComplex c = row.getTarget();
      BValue cMap = c.get("displayNames");
      if(cMap != null)
        cMap = cMap.newCopy();
      return cMap;
    }

    public void save(MgrEditRow row, BValue newValue, Context cx)
    {
      if (newValue == null) return;

      BComponent c = (BComponent)row.getTarget();
      BNameMap map = (BNameMap)newValue;
      
      // drop entries for slots that no longer exist on the target
      String[] list = map.list();
      
      if(list != null)
      {
        for(int i = 0; i < list.length; i++)
        {
          if(c.get(list[i]) == null)
            map = BNameMap.remove(map, list[i]);
        }
      }
      
      // Writes only on change: a missing slot is added, and an existing one is replaced only if
      // not equivalent, so saving an unchanged map leaves the component untouched.
      BValue value = c.get("displayNames");

      if(value == null)
      {
        c.add("displayNames", map, 261, cx);
      }
      else if(!value.equivalent(map))
      {
        c.set(c.getProperty("displayNames"), map, cx);
      }
    }
    
    public BWbEditor toEditor(MgrEditRow[] rows, int column, BWbEditor editor)
    {
      // Single-row only; a row without a map gets no editor. The passed editor is reused only when
      // it is the same class as the one makeFor would build.
      if (rows.length != 1) return null;
      
      BValue value = rows[0].getCell(column);
      
      if(value != null)
      {
        Context cx = rows[0].getManager().getCurrentContext();
        BWbFieldEditor fieldEditor = BWbFieldEditor.makeFor(value, cx);
        if (editor != null && editor.getClass() == fieldEditor.getClass())
          fieldEditor = (BWbFieldEditor)editor;
        
        // set the value into the editor
        fieldEditor.loadValue(value, cx);
        return fieldEditor;
      }
      else
        return null;
    }
    
    public void fromEditor(MgrEditRow[] rows, int column, BWbEditor editor)
      throws Exception
    {
      // get the value from the editor
      BWbFieldEditor fieldEditor = (BWbFieldEditor)editor;
      // The one edited map is set into every selected row's cell.
      BValue value = (BValue)fieldEditor.saveValue();

      // set the value in each row
      for (int i = 0; i < rows.length; ++i)
        rows[i].setCell(column, value);
    }
    
  }
  
  /**
   * Toggle command choosing tunnelled discovery. Its constructor builds a bold, filled banner that
   * updateIndicator puts at the top of the manager while the toggle is selected.
   */
  class TunnelDiscoveryMode
      extends MgrController.MgrToggleCommand
  {
    TunnelDiscoveryMode(BWidget self)
    {
      super(self, niagaraDriverLex, "tunnelDiscovery");
  
      BLabel label = new BLabel(getIcon(), niagaraDriverLex.getText("tunnelDiscovery.label"),
          Theme.widget().getBoldText());
      label.setHalign(BHalign.left);
      BBorderPane box = new BBorderPane(label, BBorder.solid, BInsets.make(3, 3, 3, 3));
      box.setFill(BBrush.make("#fefec0"));
      tunnelModeIndicator = new BBorderPane(box, BBorder.inset, BInsets.DEFAULT);
    }
  
  
    public CommandArtifact doInvoke() throws Exception
    {
  
      updateIndicator();
      return super.doInvoke();
    }
  
    /**
     * Acts only when the manager's content is a BEdgePane; the top slot holds the banner when the
     * toggle is selected, otherwise the shared empty widget.
     */
    void updateIndicator()
    {
  
      BWidget content = BNiagaraCameraMgr.this.getContent();
  
      if (content instanceof BEdgePane)
      {
        BEdgePane edgePane = (BEdgePane) content;
        if (isSelected())
          edgePane.setTop(tunnelModeIndicator);
        else
  
          edgePane.setTop(nullWidget);
      }
    }
    BWidget tunnelModeIndicator;
    BNullWidget nullWidget = new BNullWidget();
  }


  
  Lexicon niagaraDriverLex;
  Lexicon lex;
  Lexicon driverLex;

  String lexOut;
  String lexSlotPath;
  String lexHandle;
  String lexType;
  String lexDisplayNames;
  String lexDisplayName;
  
  MgrColumn colName;
  MgrColumn colPointId;
  MgrColumn colString;
  MgrColumn colSubStatus;
  MgrColumn[] cols;

  MgrColumn dcolPath;
  MgrColumn dcolHandle;
  MgrColumn dcolType;
  MgrColumn[] dcols;

  /**
   * Set by doLoadValue from the loaded folder; doDiscover and State read station to open the fox
   * session.
   */
  BIPointFolder folder;
  BNiagaraStation station;
  BNiagaraPointDeviceExt points;
  
  TunnelDiscoveryMode tunnelDiscovery;
  
  /**
   * Built once by the first bqlDiscover and then reused for every later discovery by this manager.
   */
  BOrd bqlQuery;
  
  // TYPE

  public static final Type TYPE = Sys.loadType(BNiagaraCameraMgr.class);

  public static final MgrTypeInfo CAMERA_POINT = MgrTypeInfo.make(new BNiagaraCameraPoint());

  { initFields(); }
  /**
   * Runs from the instance initializer, after the superclass constructor, and builds the lexicon
   * texts and both column sets the inner classes use.
   */
  private final void initFields()
  {
    
    niagaraDriverLex = Lexicon.make(BNiagaraNetwork.class);
    lex = Lexicon.make(BNiagaraCameraMgr.class);
    driverLex = Lexicon.make("driver");
    
    lexOut      = (driverLex.getText("out"));
    lexSlotPath = (UiLexicon.bajaui.getText("slotPath"));
    lexHandle   = (UiLexicon.bajaui.getText("handle"));
    lexType     = (UiLexicon.bajaui.getText("type"));
    lexDisplayNames = (UiLexicon.bajaui.getText("displayNames"));
    lexDisplayName = (UiLexicon.bajaui.getText("displayName"));

    colName        = new MgrColumn.Name();
    colPointId     = new PointIdColumn(new Property[] {BControlPoint.proxyExt, BNiagaraProxyExt.pointId}, MgrColumn.EDITABLE);
    colString      = new MgrColumn.ToString(lexOut, 0);
    colSubStatus   = new MgrColumn.PropPath(new Property[]{BControlPoint.proxyExt, BNiagaraProxyExt.subscriptionStatus}, 0);
    // Manager table columns: name, editable display name, editable point id, out value,
    // subscription status, and the editable displayNames map.
    cols = new MgrColumn[]
        {
            this.colName, new DisplayNameColumn(lexDisplayName, MgrColumn.EDITABLE),
            colPointId, colString, colSubStatus, new DisplayNamesColumn(lexDisplayNames, MgrColumn.EDITABLE),
        };
    
    
    dcolPath        = new NiagaraLearn.Column(lexSlotPath,   "toPathString", 0, 1);
    dcolHandle      = new NiagaraLearn.Column(lexHandle,     "handle",       2);
    dcolType        = new NiagaraLearn.Column(lexType,       "type");    
    // Discovery columns; loadNodes reads each node's handle through dcolHandle, and the
    // display-name column here is created without MgrColumn.EDITABLE.
    dcols = new MgrColumn[]   { dcolPath, new DisplayNameColumn(lexDisplayName, 0), dcolHandle, dcolType };
  }

}
