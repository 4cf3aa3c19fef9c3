// Stand-in for the framework's BFoxChannelRegistry: the prototype holds every channel type by name;
// a connection's registry makes its own copy of a prototype channel when first asked for it.
package com.tridium.fox.sys;

import com.tridium.fox.sys.data.BDataChannel;
import javax.baja.sys.BValue;
import javax.baja.sys.Type;

public class BFoxChannelRegistry extends javax.baja.sys.BComponent
{
  public static BFoxChannelRegistry getPrototype() { return PROTOTYPE; }

  public synchronized BValue get(String name)
  {
    BValue v = super.get(name);
    if (v == null && this != PROTOTYPE && PROTOTYPE.get(name) != null)
    {
      add(name, PROTOTYPE.get(name).newCopy());
      v = super.get(name);
    }
    return v;
  }

  public BFoxChannel get(String name, Type type) { return (BFoxChannel)get(name); }

  private static final BFoxChannelRegistry PROTOTYPE = new BFoxChannelRegistry();
  static
  {
    PROTOTYPE.add("data", new BDataChannel());
  }
}
