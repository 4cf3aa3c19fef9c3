// Stand-in for the framework's BStation: the root of a component space. Starting it starts its services
// and lets it answer fox at its port in this VM.
package javax.baja.sys;

import java.util.concurrent.ConcurrentHashMap;
import javax.baja.space.BComponentSpace;

public class BStation extends BComponent
{
  public static final Property stationName = newProperty(0, "", null);
  public static final Property foxPort = newProperty(0, 1911, null);

  public String getStationName() { return getString(stationName); }
  public int getFoxPort() { return getInt(foxPort); }

  public void start() throws Exception
  {
    if (first == null) first = this;
    ports.put(Integer.valueOf(getFoxPort()), this);
    services(this, true);
  }

  public void stop() throws Exception
  {
    ports.remove(Integer.valueOf(getFoxPort()), this);
    services(this, false);
    if (first == this) first = null;
  }

  private static void services(BComponent c, boolean start) throws Exception
  {
    if (c instanceof BAbstractService)
    {
      if (start) ((BAbstractService)c).serviceStarted();
      else ((BAbstractService)c).serviceStopped();
    }
    for (BComponent k : c.getChildComponents()) services(k, start);
  }

  /** The started station that answers fox at this port, or null. */
  public static BStation atPort(int port) { return ports.get(Integer.valueOf(port)); }

  static BStation first() { return first; }

  final BComponentSpace space = new BComponentSpace(this);
  private static volatile BStation first;
  private static final ConcurrentHashMap<Integer, BStation> ports = new ConcurrentHashMap<Integer, BStation>();
}
