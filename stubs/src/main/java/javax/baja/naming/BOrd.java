// Stand-in for the framework's BOrd: an object resolution descriptor, queries joined by '|'. The schemes
// station, slot and h are resolved here; any other is looked up in the registry.
package javax.baja.naming;

import com.tridium.fox.sys.BFoxSession;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;

/**
 * Splits on '|' and walks each query itself; the framework's BOrd can also parse an ord into its
 * queries, normalize it and join a base ord to a child ord, none of which this stub offers.
 */
public final class BOrd extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static BOrd make(String s) { return new BOrd(s); }
  private BOrd(String s) { this.s = s; }
  public boolean isNull() { return s.equals("null"); }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public BObject get() { return resolve(null).get(); }
  public BObject get(BObject base) { return resolve(base).get(); }

  public OrdTarget resolve(BObject base)
  {
    OrdTarget t = new OrdTarget(null, base == null ? Sys.getStation() : base);
    for (String q : s.split("\\|"))
    {
      int colon = q.indexOf(':');
      if (colon < 0) throw new SyntaxException(s);
      String scheme = q.substring(0, colon);
      String body = q.substring(colon + 1);
      BObject o = t.get();
      if (scheme.equals("station")) o = space(o).getRootComponent();
      else if (scheme.equals("slot")) o = slot(body.startsWith("/") ? space(o).getRootComponent() : o, body);
      else if (scheme.equals("h")) o = space(o).findByHandle(body);
      else
      {
        BOrdScheme handler = Sys.getRegistry().getOrdScheme(scheme);
        if (handler == null) throw new UnresolvedException("Unknown ord scheme " + scheme + " in " + s);
        t = handler.resolve(t, new OrdQuery(scheme, body));
        continue;
      }
      if (o == null) throw new UnresolvedException(s);
      t = new OrdTarget(t, o);
    }
    return t;
  }

  private BComponentSpace space(BObject o)
  {
    if (o instanceof BFoxSession) return ((BFoxSession)o).getNavChild("station");
    if (o instanceof BComponentSpace) return (BComponentSpace)o;
    BComponentSpace space = o instanceof BComponent ? ((BComponent)o).getComponentSpace() : null;
    if (space == null) throw new UnresolvedException("No station for " + s);
    return space;
  }

  private BObject slot(BObject o, String body)
  {
    for (String name : body.split("/"))
    {
      if (name.isEmpty()) continue;
      BValue v = o instanceof BComplex ? ((BComplex)o).get(SlotPath.unescape(name)) : null;
      if (v == null) throw new UnresolvedException(s);
      o = v;
    }
    return o;
  }

  private final String s;
}
