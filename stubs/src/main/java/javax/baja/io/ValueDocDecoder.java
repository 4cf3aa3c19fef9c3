// Stand-in for the framework's ValueDocDecoder: reads the bog form (p, a and t elements with n, m, t, v
// and f; h, c, x, stub and comments are passed over) back into values.
package javax.baja.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ValueDocDecoder
{
  public ValueDocDecoder(InputStream in) { this.in = in; }

  public static BValue unmarshal(String s) throws Exception
  {
    return new ValueDocDecoder(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))).decodeDocument();
  }

  public BValue decodeDocument() throws Exception
  {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) return decode((Element)n, null);
    throw new BajaRuntimeException("Empty document");
  }

  private BValue decode(Element e, BComplex parent)
  {
    String m = e.getAttribute("m");
    if (!m.isEmpty()) modules.put(m.substring(0, m.indexOf('=')), m.substring(m.indexOf('=') + 1));
    String name = e.getAttribute("n");
    Slot slot = parent == null ? null : parent.getSlot(name);
    int flags = e.hasAttribute("f") ? Flags.decodeFromString(e.getAttribute("f")) : -1;
    if (!e.getTagName().equals("p"))
    {
      if (slot != null && flags >= 0) parent.setFlags(slot, flags);
      return null;
    }
    String t = e.getAttribute("t");
    BValue v;
    if (!t.isEmpty())
    {
      int colon = t.indexOf(':');
      v = (BValue)Sys.getRegistry().getType(modules.get(t.substring(0, colon)) + ":" + t.substring(colon + 1)).getInstance();
    }
    else v = parent.get(name);
    if (v instanceof BSimple && e.hasAttribute("v")) v = (BValue)((BSimple)v).decodeFromString(e.getAttribute("v"));
    else if (v instanceof BComplex)
      for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof Element) decode((Element)n, (BComplex)v);
    if (parent == null) return v;
    if (slot == null) ((BComponent)parent).add(name, v, Math.max(flags, 0), null);
    else
    {
      if (parent.get((Property)slot) != v) parent.set((Property)slot, v, null);
      if (flags >= 0) parent.setFlags(slot, flags);
    }
    return v;
  }

  private final InputStream in;
  private final HashMap<String, String> modules = new HashMap<String, String>();
}
