// Stand-in for the framework's ValueDocEncoder: writes a value in bog form, every property of a
// complex with its type, and a component's dynamic slot flags.
package javax.baja.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import javax.baja.sys.BComplex;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Type;
import javax.baja.xml.XWriter;

public class ValueDocEncoder extends XWriter
{
  public ValueDocEncoder(OutputStream out) { super(out); }

  public static String marshal(BValue v) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ValueDocEncoder enc = new ValueDocEncoder(out);
    enc.encode(v);
    enc.close();
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  public void encode(BValue v) throws IOException
  {
    w("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<bajaObjectGraph version=\"1.0\">\n");
    encode(null, 0, v);
    w("</bajaObjectGraph>\n");
    flush();
  }

  private void encode(String name, int flags, BValue v) throws IOException
  {
    w("<p");
    if (name != null) w(" n=\"").safe(name).w('"');
    if (flags != 0) w(" f=\"").w(Flags.encodeToString(flags)).w('"');
    Type t = v.getType();
    String key = t.getModule().getPreferredSymbol();
    if (keys.add(key)) w(" m=\"").w(key).w('=').w(t.getModule().getModuleName()).w('"');
    w(" t=\"").w(key).w(':').w(t.getTypeName()).w('"');
    if (v.isSimple())
    {
      w(" v=\"").safe(((BSimple)v).encodeToString()).w("\"/>\n");
      return;
    }
    w(">\n");
    BComplex c = (BComplex)v;
    for (SlotCursor i = c.getSlots(); i.next();)
    {
      Property p = i.property();
      // Writes every property, whether or not it still holds its default, where the framework's
      // encoder leaves out properties at their default values.
      if (p != null) encode(p.getName(), p.isDynamic() ? c.getFlags(p) : 0, i.get());
    }
    w("</p>\n");
  }

  private final HashSet<String> keys = new HashSet<String>();
}
