// Stand-in for the framework's BNameMap: slot names mapped to display name formats.
package javax.baja.util;

import java.util.TreeMap;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;

public final class BNameMap extends BSimple
{
  public static final BNameMap NULL = new BNameMap(new TreeMap());
  public static final BNameMap DEFAULT = NULL;

  public static BNameMap make(BNameMap base, String name, BFormat format)
  {
    TreeMap m = new TreeMap(base.map);
    m.put(name, format);
    return new BNameMap(m);
  }

  public static BNameMap remove(BNameMap base, String name)
  {
    TreeMap m = new TreeMap(base.map);
    m.remove(name);
    return new BNameMap(m);
  }

  private BNameMap(TreeMap map) { this.map = map; }
  public BObject get(String name) { return (BObject)map.get(name); }
  public String[] list() { return (String[])map.keySet().toArray(new String[map.size()]); }

  public String encodeToString()
  {
    StringBuilder s = new StringBuilder();
    for (Object k : map.keySet()) s.append(k).append('=').append(map.get(k)).append('\n');
    return s.toString();
  }

  public BObject decodeFromString(String s)
  {
    TreeMap m = new TreeMap();
    for (String line : s.split("\n"))
    {
      int eq = line.indexOf('=');
      if (eq > 0) m.put(line.substring(0, eq), BFormat.make(line.substring(eq + 1)));
    }
    return new BNameMap(m);
  }

  private final TreeMap map;
}
