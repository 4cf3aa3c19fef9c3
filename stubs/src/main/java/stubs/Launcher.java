// Stand-in for the host's station launcher: decodes each station file given, starts the stations in this
// VM, then reads lines from standard input: "[@station] <ord> [<action> [arg]]".
package stubs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import javax.baja.io.ValueDocDecoder;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Slot;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;

public class Launcher
{
  public static void main(String[] args) throws Exception
  {
    LinkedHashMap<String, BStation> stations = new LinkedHashMap<String, BStation>();
    for (String file : args)
    {
      BStation s = load(new FileInputStream(file));
      s.start();
      stations.put(s.getStationName(), s);
      System.out.println("Started station " + s.getStationName() + " (fox port " + s.getFoxPort() + ")");
    }
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null;)
    {
      line = line.trim();
      if (line.isEmpty()) continue;
      try
      {
        if (line.startsWith("@"))
        {
          int sp = line.indexOf(' ');
          Sys.setStation(stations.get(line.substring(1, sp)));
          line = line.substring(sp + 1).trim();
        }
        else Sys.setStation(null);
        System.out.println(run(line));
      }
      catch (Exception e)
      {
        System.out.println("Error: " + e);
      }
    }
  }

  /** Decodes a station file. */
  public static BStation load(InputStream in) throws Exception
  {
    return (BStation)new ValueDocDecoder(in).decodeDocument();
  }

  static String run(String line) throws Exception
  {
    String[] parts = line.split(" ", 3);
    BObject target = BOrd.make(parts[0]).get();
    if (parts.length == 1) return describe(target);
    BComponent c = (BComponent)target;
    Action a = (Action)c.getSlot(parts[1]);
    BValue arg = c.getActionParameterDefault(a);
    if (arg instanceof BSimple && parts.length > 2) arg = (BValue)((BSimple)arg).decodeFromString(parts[2]);
    BValue r = c.invoke(a, arg, null);
    return "-> " + (r == null ? "null" : describe(r));
  }

  static String describe(BObject o)
  {
    if (!(o instanceof BComplex)) return o.getType() + " " + o;
    BComplex c = (BComplex)o;
    StringBuilder s = new StringBuilder(o.getType().toString());
    if (o instanceof BComponent) s.append(" ").append(((BComponent)o).getSlotPathOrd());
    for (SlotCursor i = c.getSlots(); i.next();)
    {
      Slot slot = i.slot();
      s.append("\n  ").append(slot.getName());
      if (c.getFlags(slot) != 0) s.append(" [").append(javax.baja.sys.Flags.encodeToString(c.getFlags(slot))).append("]");
      if (slot.isAction()) s.append(" (action)");
      else if (slot.isTopic()) s.append(" (topic)");
      else if (i.get().isSimple()) s.append(" = ").append(i.get());
      else s.append(" : ").append(i.get().getType());
    }
    return s.toString();
  }
}
