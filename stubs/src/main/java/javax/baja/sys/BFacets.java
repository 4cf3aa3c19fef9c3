// Stand-in for the framework's BFacets: named simple values attached to a slot.
package javax.baja.sys;

import java.util.Map;
import java.util.TreeMap;

public final class BFacets extends BSimple
{
  public static final BFacets NULL = new BFacets(new TreeMap());
  public static BFacets make(String name, BObject value)
  {
    TreeMap m = new TreeMap();
    m.put(name, value);
    return new BFacets(m);
  }
  private BFacets(TreeMap map) { this.map = map; }
  public boolean isNull() { return map.isEmpty(); }
  public BObject get(String name) { return (BObject)map.get(name); }
  /**
   * Writes name=type=value; the framework's form uses short type codes, as in trueText=s:On.
   */
  public String encodeToString()
  {
    StringBuilder s = new StringBuilder();
    for (Object o : map.entrySet())
    {
      Map.Entry e = (Map.Entry)o;
      BSimple v = (BSimple)e.getValue();
      if (s.length() > 0) s.append('|');
      s.append(e.getKey()).append('=').append(v.getType()).append('=').append(v.encodeToString());
    }
    return s.toString();
  }
  public BObject decodeFromString(String s)
  {
    TreeMap m = new TreeMap();
    for (String part : s.split("\\|"))
    {
      if (part.isEmpty()) continue;
      String[] kv = part.split("=", 3);
      BSimple proto = (BSimple)Sys.getRegistry().getType(kv[1]).getInstance();
      m.put(kv[0], proto.decodeFromString(kv[2]));
    }
    return new BFacets(m);
  }
  private final TreeMap map;
}
