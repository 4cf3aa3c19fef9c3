// Stand-in for the framework's Array: a growing list of one component type, trimmed to a typed array.
package javax.baja.nre.util;

import java.util.ArrayList;

public class Array
{
  public Array(Class cls) { this.cls = cls; }
  public void add(Object o) { list.add(o); }
  public Object trim() { return list.toArray((Object[])java.lang.reflect.Array.newInstance(cls, list.size())); }

  private final Class cls;
  private final ArrayList list = new ArrayList();
}
