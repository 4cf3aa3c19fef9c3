// Stand-in for the framework's BComponent: a complex with dynamic slots, a handle in its station's space,
// actions invoked by reflection on do<Action> and topics fired to subscribers.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.baja.agent.AgentList;
import javax.baja.category.BCategoryMask;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.security.BPermissions;
import javax.baja.space.BComponentSpace;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;

public class BComponent extends BComplex
{
  public boolean isComponent() { return true; }

  public String add(String name, BValue v) { return add(name, v, 0, null); }
  public String add(String name, BValue v, int flags) { return add(name, v, flags, null); }
  /**
   * Calls no added(Property, Context) callback, which the framework calls on the parent after a
   * dynamic property is added.
   */
  public String add(String name, BValue v, int flags, Context cx)
  {
    if (name == null) name = "?";
    if (name.endsWith("?"))
    {
      String base = name.substring(0, name.length() - 1);
      if (base.isEmpty()) base = v.getType().getTypeName();
      name = base;
      for (int i = 1; getSlot(name) != null; i++) name = base + i;
    }
    if (getSlot(name) != null) throw new BajaRuntimeException("Duplicate name: " + name);
    if (v instanceof BComponent && (!isChildLegal((BComponent)v) || !((BComponent)v).isParentLegal(this)))
      throw new BajaRuntimeException("Illegal child " + v.getType() + " for " + getType());
    addDynamic(name, v, flags, null);
    return name;
  }

  public void remove(String name) { remove(getProperty(name)); }
  /**
   * Calls no removed callback either, unlike the framework.
   */
  public void remove(Property p) { removeDynamic(dynamic(p.getName())); }
  public void removeAll()
  {
    while (!dynamics().isEmpty()) removeDynamic(dynamics().get(0));
  }

  public boolean isChildLegal(BComponent child) { return true; }
  public boolean isParentLegal(BComponent parent) { return true; }

  public BComponent[] getChildComponents() { return (BComponent[])getChildren(BComponent.class); }

  public <T> T[] getChildren(Class<T> cls)
  {
    ArrayList acc = new ArrayList();
    for (SlotCursor c = getSlots(); c.next(cls);) acc.add(c.get());
    return (T[])acc.toArray((T[])java.lang.reflect.Array.newInstance(cls, acc.size()));
  }

////////////////////////////////////////////////////////////////
// Space, handles and paths
////////////////////////////////////////////////////////////////

  public BComponentSpace getComponentSpace()
  {
    BComplex c = this;
    while (c.getParent() != null) c = c.getParent();
    return c instanceof BStation ? ((BStation)c).space : null;
  }

  public Object getHandle()
  {
    if (handle == null)
    {
      BComponentSpace space = getComponentSpace();
      if (space != null) handle = space.register(this);
    }
    return handle;
  }

  public BOrd getHandleOrd() { return getHandle() == null ? null : BOrd.make("h:" + handle); }

  public SlotPath getSlotPath()
  {
    if (getComponentSpace() == null) return null;
    String path = "";
    for (BComplex c = this; c.getParent() != null; c = c.getParent()) path = "/" + c.getName() + path;
    return new SlotPath(path.isEmpty() ? "/" : path);
  }

  public BOrd getSlotPathOrd()
  {
    SlotPath p = getSlotPath();
    return p == null ? null : BOrd.make(p.toString());
  }

  public BObject getSession()
  {
    BComponentSpace space = getComponentSpace();
    return space == null ? null : space.getSession();
  }

  /**
   * These are empty here, so nothing is loaded or subscribed; in the framework, lease subscribes a
   * proxy component for a short time so its slots are synced.
   */
  public void lease() { }
  public void lease(int depth) { }
  public static void lease(BComponent[] components, int depth) { }
  public Object fw(int x) { return null; }

////////////////////////////////////////////////////////////////
// Actions and topics
////////////////////////////////////////////////////////////////

  public BValue invoke(Action a, BValue arg, Context cx)
  {
    load();
    String name = "do" + Character.toUpperCase(a.getName().charAt(0)) + a.getName().substring(1);
    int n = a.getParameterDefault() == null ? 0 : 1;
    Method m = null;
    for (Method x : getClass().getMethods())
      if (x.getName().equals(name) && x.getParameterCount() == n
          && (m == null || (arg != null && x.getParameterTypes()[0].isInstance(arg)))) m = x;
    if (m == null) throw new BajaRuntimeException("No method " + name + " on " + getType());
    BComponentSpace space = getComponentSpace();
    BStation prev = Sys.setStation(space == null ? Sys.getStation() : (BStation)space.getRootComponent());
    try
    {
      Object r = n == 0 ? m.invoke(this) : m.invoke(this, arg);
      return r instanceof BValue ? (BValue)r : null;
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getTargetException();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      if (t instanceof Error) throw (Error)t;
      throw new ActionInvokeException(t);
    }
    catch (IllegalAccessException e)
    {
      throw new BajaRuntimeException(e);
    }
    finally
    {
      Sys.setStation(prev);
    }
  }

  public BValue getActionParameterDefault(Action a)
  {
    return a.getParameterDefault() == null ? null : a.getParameterDefault().newCopy();
  }

  public void fire(Topic t, BValue v)
  {
    for (Subscriber s : subscribers) s.event(new BComponentEvent(BComponentEvent.TOPIC_FIRED, this, t, v));
  }

////////////////////////////////////////////////////////////////
// Presentation and security
////////////////////////////////////////////////////////////////

  public AgentList getAgents(Context cx) { return Sys.getRegistry().getAgents(this); }

  public String getDisplayNameInParent(Context cx)
  {
    BValue m = getParent() == null ? null : getParent().get("displayNames");
    BFormat f = m instanceof BNameMap ? (BFormat)((BNameMap)m).get(getName()) : null;
    return f != null ? f.format(this, cx) : SlotPath.unescape(String.valueOf(getName()));
  }

  public BPermissions getPermissions(Context cx)
  {
    return cx == null || cx.user == null || cx.permissions == null ? BPermissions.all : cx.permissions;
  }

  public BCategoryMask getCategoryMask() { return BCategoryMask.NULL; }

  String handle;
  final CopyOnWriteArrayList<Subscriber> subscribers = new CopyOnWriteArrayList<Subscriber>();
}
