// Stand-in for the framework's Mark: a set of named components to copy or move under a parent.
package javax.baja.space;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;

public class Mark
{
  public Mark(BComponent c, String name) { this(new BComponent[] { c }, new String[] { name }); }
  public Mark(BComponent[] comps, String[] names)
  {
    this.comps = comps;
    this.names = names;
  }

  public void copyTo(BComponent parent, Context cx)
  {
    for (int i = 0; i < comps.length; i++) parent.add(names[i], comps[i].newCopy(), 0, cx);
  }

  public void moveTo(BComponent parent, Context cx)
  {
    for (int i = 0; i < comps.length; i++)
    {
      BComponent c = comps[i];
      if (c.getParent() != null) ((BComponent)c.getParent()).remove(c.getPropertyInParent());
      names[i] = parent.add(names[i], c, 0, cx);
    }
  }

  private final BComponent[] comps;
  private final String[] names;
}
