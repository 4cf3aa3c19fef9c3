// Stand-in for the framework's BComponentSpace: a station's components by handle, and its mixins.
package javax.baja.space;

import java.util.HashMap;
import java.util.HashSet;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.sys.Type;

public class BComponentSpace extends BObject
{
  public BComponentSpace(BStation root) { this.root = root; }
  public BComponent getRootComponent() { return root; }
  /**
   * Always false in this stub, even where the framework gives true for a space that mirrors a
   * station in a fox client.
   */
  public boolean isProxyComponentSpace() { return false; }
  public BObject getSession() { return null; }
  public void sync() { }

  public synchronized void enableMixIn(Type t) { mixIns.add(t); }
  public synchronized void disableMixIn(Type t) { mixIns.remove(t); }
  public synchronized boolean isMixInEnabled(Type t) { return mixIns.contains(t); }

  public synchronized String register(BComponent c)
  {
    String h = Integer.toHexString(++next);
    handles.put(h, c);
    return h;
  }

  public BComponent findByHandle(String h)
  {
    BComponent c;
    synchronized (this) { c = handles.get(h); }
    if (c == null) c = walk(root, h);
    return c != null && c.getComponentSpace() == this ? c : null;
  }

  private BComponent walk(BComponent c, String h)
  {
    if (h.equals(c.getHandle())) return c;
    for (BComponent k : c.getChildComponents())
    {
      BComponent r = walk(k, h);
      if (r != null) return r;
    }
    return null;
  }

  private final BStation root;
  private final HashSet<Type> mixIns = new HashSet<Type>();
  private final HashMap<String, BComponent> handles = new HashMap<String, BComponent>();
  private int next;
}
