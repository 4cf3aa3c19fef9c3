package com.tridium.remoteVideo;

import java.io.FileInputStream;
import javax.baja.sys.BComponent;
import javax.baja.naming.BOrd;
import javax.baja.sys.BStation;
import stubs.Launcher;

/**
 * Boots the launcher's station files, fresh for each test.
 */
public class Stations
{
  public static BStation supervisor;
  public static BStation site2;

  public static void boot() throws Exception
  {
    if (supervisor != null) supervisor.stop();
    if (site2 != null) site2.stop();
    supervisor = Launcher.load(new FileInputStream("stubs/stations/supervisor.bog"));
    site2 = Launcher.load(new FileInputStream("stubs/stations/site2.bog"));
    supervisor.start();
    site2.start();
  }

  /** The component at a slot path of a station. */
  public static BComponent at(BStation station, String path)
  {
    return (BComponent)BOrd.make("slot:" + path).get(station);
  }

  /** Waits up to five seconds for a condition that another thread makes true. */
  public static boolean eventually(java.util.function.BooleanSupplier condition) throws InterruptedException
  {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    return condition.getAsBoolean();
  }
}
