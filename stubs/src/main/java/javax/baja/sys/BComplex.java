// Stand-in for the framework's BComplex: a value made of slots. Frozen slots are the static Property,
// Action and Topic fields of the class and its supertypes; each instance gets copies of the defaults lazily.
package javax.baja.sys;

import java.util.ArrayList;

public abstract class BComplex extends BValue
{
  public static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(flags, def, facets); }
  public static Property newProperty(int flags, String def, BFacets facets) { return newProperty(flags, BString.make(def), facets); }
  public static Property newProperty(int flags, boolean def, BFacets facets) { return newProperty(flags, BBoolean.make(def), facets); }
  public static Property newProperty(int flags, int def, BFacets facets) { return newProperty(flags, BInteger.make(def), facets); }
  public static Property newProperty(int flags, double def, BFacets facets) { return newProperty(flags, BDouble.make(def), facets); }
  public static Action newAction(int flags, BValue paramDefault, BFacets facets) { return new Action(flags, paramDefault, facets); }
  public static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets); }
  public static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets); }

  void load()
  {
    if (fv != null) return;
    Type t = getType();
    if (t == null) t = Sys.loadType(getClass());
    Slot[] s = t.getSlots();
    BValue[] v = new BValue[s.length];
    int[] f = new int[s.length];
    for (int i = 0; i < s.length; i++)
    {
      f[i] = s[i].defaultFlags;
      if (s[i].isProperty()) v[i] = link(((Property)s[i]).def.newCopy(), (Property)s[i]);
    }
    type = t;
    ff = f;
    fs = s;
    fv = v;
  }

  private BValue link(BValue v, Property p)
  {
    if (v instanceof BComplex)
    {
      ((BComplex)v).parent = this;
      ((BComplex)v).propInParent = p;
    }
    return v;
  }

  private int index(String name)
  {
    load();
    Integer i = type.indexOf(name);
    return i == null ? -1 : i.intValue();
  }

  Property dynamic(String name)
  {
    for (Property p : dyn) if (p.name.equals(name)) return p;
    return null;
  }

  public Slot getSlot(String name)
  {
    int i = index(name);
    return i >= 0 ? fs[i] : dynamic(name);
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s != null && s.isProperty() ? (Property)s : null;
  }

  public Property[] getPropertiesArray()
  {
    ArrayList acc = new ArrayList();
    for (SlotCursor c = getSlots(); c.next();) if (c.property() != null) acc.add(c.property());
    return (Property[])acc.toArray(new Property[acc.size()]);
  }

  public SlotCursor getSlots()
  {
    load();
    Slot[] all = new Slot[fs.length + dyn.size()];
    System.arraycopy(fs, 0, all, 0, fs.length);
    for (int i = 0; i < dyn.size(); i++) all[fs.length + i] = dyn.get(i);
    return new SlotCursor(this, all);
  }

  public BValue get(Property p)
  {
    load();
    return get(p.getName());
  }

  public BValue get(String name)
  {
    int i = index(name);
    if (i >= 0) return fv[i];
    Property d = dynamic(name);
    return d == null ? null : d.value;
  }

  public String getString(Property p) { return ((BString)get(p)).getString(); }
  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public int getInt(Property p) { return ((BInteger)get(p)).getInt(); }
  public long getLong(Property p) { return ((BLong)get(p)).getLong(); }
  public float getFloat(Property p) { return ((BFloat)get(p)).getFloat(); }
  public double getDouble(Property p) { return ((BDouble)get(p)).getDouble(); }

  public void set(Property p, BValue v) { set(p, v, null); }
  public void set(String name, BValue v) { set(getProperty(name), v, null); }
  /**
   * Only stores the value: no changed callback runs and no subscriber is told, unlike the
   * framework, where setting a property on a component calls changed(Property, Context) and fires
   * an event.
   */
  public void set(Property p, BValue v, Context cx)
  {
    load();
    int i = index(p.getName());
    if (i >= 0) fv[i] = link(v, (Property)fs[i]);
    else
    {
      Property d = dynamic(p.getName());
      if (d == null) throw new BajaRuntimeException("No property " + p.getName() + " on " + getType());
      d.value = link(v, d);
    }
  }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }

  public int getFlags(Slot s)
  {
    load();
    int i = index(s.getName());
    if (i >= 0) return ff[i];
    Property d = dynamic(s.getName());
    return d == null ? 0 : d.flags;
  }

  public void setFlags(Slot s, int flags) { setFlags(s, flags, null); }
  public void setFlags(Slot s, int flags, Context cx)
  {
    load();
    int i = index(s.getName());
    if (i >= 0) ff[i] = flags;
    else dynamic(s.getName()).flags = flags;
  }

  public BFacets getSlotFacets(Slot s) { return s.getFacets(); }

  public String getDisplayName(Slot s, Context cx)
  {
    BValue v = s.isProperty() ? get((Property)s) : null;
    if (v instanceof BComponent) return ((BComponent)v).getDisplayNameInParent(cx);
    return javax.baja.naming.SlotPath.unescape(s.getName());
  }

  public BComplex getParent() { return parent; }
  public Property getPropertyInParent() { return propInParent; }
  public String getName() { return propInParent == null ? null : propInParent.getName(); }

  Property addDynamic(String name, BValue v, int flags, BFacets facets)
  {
    load();
    Property p = new Property(flags, v, facets);
    p.name = name;
    p.dynamic = true;
    p.flags = flags;
    p.value = link(v, p);
    dyn.add(p);
    return p;
  }

  void removeDynamic(Property p)
  {
    dyn.remove(p);
    if (p.value instanceof BComplex) ((BComplex)p.value).parent = null;
  }

  ArrayList<Property> dynamics() { load(); return dyn; }

  public BValue newCopy(boolean exact)
  {
    BComplex c = (BComplex)Type.instantiate(getClass());
    c.copyFrom(this, null);
    return c;
  }

  public void copyFrom(BComplex src, Context cx)
  {
    load();
    for (SlotCursor c = src.getSlots(); c.next();)
    {
      Slot s = c.slot();
      int i = s.isFrozen() ? index(s.getName()) : -1;
      if (i < 0) continue;
      ff[i] = src.getFlags(s);
      if (s.isProperty()) fv[i] = link(c.get().newCopy(), (Property)fs[i]);
    }
    while (!dyn.isEmpty()) removeDynamic(dyn.get(0));
    for (Property p : src.dynamics()) addDynamic(p.name, p.value.newCopy(), p.flags, p.facets);
  }

  public boolean equivalent(Object o)
  {
    if (o == null || o.getClass() != getClass()) return false;
    BComplex x = (BComplex)o;
    Property[] a = getPropertiesArray();
    if (a.length != x.getPropertiesArray().length) return false;
    for (Property p : a)
      if (x.getProperty(p.getName()) == null || !get(p).equivalent(x.get(p.getName()))) return false;
    return true;
  }

  BComplex parent;
  Property propInParent;
  private Type type;
  private Slot[] fs;
  private BValue[] fv;
  private int[] ff;
  private final ArrayList<Property> dyn = new ArrayList<Property>();
}
