// Stand-in for the framework's registry: reads every META-INF/module.xml on the class path (modules,
// their types and classes, agents and ord schemes) and answers lookups by class and by type spec.
package javax.baja.registry;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import javax.baja.agent.AgentList;
import javax.baja.naming.BOrdScheme;
import javax.baja.sys.BModule;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Type;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The framework's Registry is an interface backed by the installed modules, with more lookups such
 * as concrete subtypes and modules by name; this stub is one class, filled once from the class
 * path, and answers only the lookups shown.
 */
public final class Registry
{
  public static synchronized Registry get()
  {
    if (instance == null)
    {
      instance = new Registry();
      instance.load();
    }
    return instance;
  }

  private void load()
  {
    try
    {
      Enumeration<URL> e = Registry.class.getClassLoader().getResources("META-INF/module.xml");
      while (e.hasMoreElements())
      {
        NodeList mods = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(e.nextElement().openStream()).getElementsByTagName("module");
        for (int i = 0; i < mods.getLength(); i++)
        {
          Element m = (Element)mods.item(i);
          BModule module = new BModule(m.getAttribute("name"), m.getAttribute("symbol"));
          NodeList types = m.getElementsByTagName("type");
          for (int j = 0; j < types.getLength(); j++)
          {
            Element t = (Element)types.item(j);
            String cls = t.getAttribute("class");
            Type type = new Type(module, t.getAttribute("name"), cls.isEmpty() ? null : Class.forName(cls, false, Registry.class.getClassLoader()));
            bySpec.put(type.toString(), type);
            if (!cls.isEmpty()) byClass.put(cls, type);
            if (!t.getAttribute("agentOn").isEmpty()) agents.add(new String[] { t.getAttribute("agentOn"), type.toString() });
            if (!t.getAttribute("scheme").isEmpty()) schemes.put(t.getAttribute("scheme"), type);
          }
        }
      }
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Unable to read module manifests", e);
    }
  }

  public Type getType(Class cls)
  {
    for (Class c = cls; c != null; c = c.getSuperclass())
    {
      Type t = byClass.get(c.getName());
      if (t != null) return t;
    }
    throw new BajaRuntimeException("No type for " + cls.getName());
  }

  public Type getType(String spec)
  {
    Type t = bySpec.get(spec);
    if (t == null) throw new BajaRuntimeException("Unknown type " + spec);
    return t;
  }

  /** The module whose types share this class's package. */
  public BModule getModuleFor(Class cls)
  {
    for (Type t : byClass.values())
      if (t.getTypeClass().getPackage() == cls.getPackage()) return t.getModule();
    throw new BajaRuntimeException("No module for " + cls.getName());
  }

  public BOrdScheme getOrdScheme(String id)
  {
    Type t = schemes.get(id);
    if (t == null) return null;
    try { return (BOrdScheme)t.getTypeClass().getField("INSTANCE").get(null); }
    catch (Exception e) { return (BOrdScheme)t.getInstance(); }
  }

  /** The agents registered on the object's types and supertypes. */
  public AgentList getAgents(BObject obj)
  {
    AgentList list = new AgentList();
    for (String[] a : agents)
    {
      Type on = bySpec.get(a[0]);
      if (on != null && on.getTypeClass().isInstance(obj)) list.add(bySpec.get(a[1]).getAgentInfo());
    }
    return list;
  }

  private static Registry instance;
  private final HashMap<String, Type> bySpec = new HashMap<String, Type>();
  private final HashMap<String, Type> byClass = new HashMap<String, Type>();
  private final HashMap<String, Type> schemes = new HashMap<String, Type>();
  private final ArrayList<String[]> agents = new ArrayList<String[]>();
}
