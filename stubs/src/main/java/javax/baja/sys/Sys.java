// Stand-in for the framework's Sys: the type registry, the station the current thread works for,
// service lookup and the licence manager.
package javax.baja.sys;

import javax.baja.license.LicenseManager;
import javax.baja.registry.Registry;

public final class Sys
{
  public static Type loadType(Class cls) { return Registry.get().getType(cls); }
  public static Registry getRegistry() { return Registry.get(); }
  public static LicenseManager getLicenseManager() { return LICENSE; }

  public static BStation getStation()
  {
    BStation s = current.get();
    return s != null ? s : BStation.first();
  }

  /** Sets the station the current thread works for and returns the one it had. */
  public static BStation setStation(BStation s)
  {
    BStation prev = current.get();
    current.set(s);
    return prev;
  }

  public static BComponent getService(Type type)
  {
    BStation s = getStation();
    return s == null ? null : find(s, type);
  }

  private static BComponent find(BComponent c, Type type)
  {
    if (c.getType().is(type)) return c;
    for (BComponent k : c.getChildComponents())
    {
      BComponent r = find(k, type);
      if (r != null) return r;
    }
    return null;
  }

  private static final ThreadLocal<BStation> current = new ThreadLocal<BStation>();
  private static final LicenseManager LICENSE = new LicenseManager();
}
