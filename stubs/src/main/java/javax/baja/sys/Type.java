// Stand-in for the framework's Type: a class named in a module manifest, with its frozen slots.
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import javax.baja.agent.AgentInfo;
import javax.baja.registry.TypeInfo;
import javax.baja.util.BTypeSpec;

public final class Type extends TypeInfo
{
  public Type(BModule module, String name, Class cls)
  {
    this.module = module;
    this.name = name;
    this.cls = cls;
    this.agentInfo = new AgentInfo(this);
  }
  public BModule getModule() { return module; }
  public String getTypeName() { return name; }
  public BTypeSpec getTypeSpec() { return BTypeSpec.make(toString()); }
  public Class getTypeClass() { return cls; }
  public TypeInfo getTypeInfo() { return this; }
  public AgentInfo getAgentInfo() { return agentInfo; }
  public String toString() { return module.getModuleName() + ":" + name; }
  public boolean is(Type t) { return cls != null && t.cls != null && t.cls.isAssignableFrom(cls); }
  public BObject getInstance() { return (BObject)instantiate(cls); }

  public static Object instantiate(Class cls)
  {
    try
    {
      Constructor c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return c.newInstance();
    }
    catch (NoSuchMethodException e)
    {
      // Without a no-argument constructor, this returns the first public static field of the
      // class's own type, and getFields gives no fixed order; the framework's getInstance gives a
      // simple type's DEFAULT instance.
      for (Field f : cls.getFields())
        if (Modifier.isStatic(f.getModifiers()) && f.getType() == cls)
          try { return f.get(null); } catch (Exception x) { }
      throw new BajaRuntimeException("Cannot make " + cls.getName());
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot make " + cls.getName(), e);
    }
  }

  Integer indexOf(String slotName)
  {
    getSlots();
    return index.get(slotName);
  }

  synchronized Slot[] getSlots()
  {
    if (slots != null) return slots;
    ArrayList<Class> chain = new ArrayList<Class>();
    for (Class c = cls; c != null && BComplex.class.isAssignableFrom(c); c = c.getSuperclass()) chain.add(0, c);
    ArrayList<Slot> acc = new ArrayList<Slot>();
    HashMap<String, Integer> map = new HashMap<String, Integer>();
    boolean complete = true;
    for (Class c : chain)
      for (Field f : c.getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
        Slot s;
        try { f.setAccessible(true); s = (Slot)f.get(null); } catch (Exception e) { s = null; }
        if (s == null) { complete = false; continue; }
        if (s.name == null)
        {
          s.name = f.getName();
          s.declaringType = Sys.loadType(c);
        }
        Integer i = map.get(s.name);
        if (i != null) acc.set(i.intValue(), s);
        else
        {
          map.put(s.name, Integer.valueOf(acc.size()));
          acc.add(s);
        }
      }
    Slot[] result = acc.toArray(new Slot[acc.size()]);
    index = map;
    if (complete) slots = result;
    return result;
  }

  private final BModule module;
  private final String name;
  private final Class cls;
  private final AgentInfo agentInfo;
  private Slot[] slots;
  private HashMap<String, Integer> index;
}
