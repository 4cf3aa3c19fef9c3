// Stand-in for the framework's BFoxClientConnection: connects, in this VM, to the started station at
// its port while at least one interest is engaged, and releases it when the last one is disengaged.
// Channels reach the station at the port whenever it is started.
package com.tridium.fox.sys;

import java.util.HashSet;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.Property;

public class BFoxClientConnection extends BComponent
{
  public static final Property address = newProperty(0, "localhost", null);
  public static final Property port = newProperty(0, 1911, null);
  public static final Property channels = newProperty(2, new BFoxChannelRegistry(), null);

  public interface Interest { }

  public static class StringInterest implements Interest
  {
    public StringInterest(String name) { this.name = name; }
    public boolean equals(Object o) { return o instanceof StringInterest && ((StringInterest)o).name.equals(name); }
    public int hashCode() { return name.hashCode(); }
    public String toString() { return name; }
    private final String name;
  }

  public String getRemoteHost() { return getString(address); }
  public int getPort() { return getInt(port); }
  public boolean getUseFoxs() { return false; }
  public String getUsername() { return ""; }
  public BString getPassword() { return BString.DEFAULT; }
  public BFoxChannelRegistry getChannels() { return (BFoxChannelRegistry)get(channels); }

  public synchronized void engageNoRetry(Interest interest)
  {
    interests.add(interest);
    if (remote == null) remote = BStation.atPort(getPort());
  }

  public synchronized void disengage(Interest interest)
  {
    interests.remove(interest);
    if (interests.isEmpty()) remote = null;
  }

  public synchronized boolean isConnected() { return remote != null && remote == BStation.atPort(getPort()); }

  public BFoxSession getFoxSession() { return new BFoxSession(this); }

  /** The station answering at the port; a channel reaches it whether or not an interest is engaged. */
  BStation remoteStation() { return BStation.atPort(getPort()); }

  BComponentSpace remoteSpace()
  {
    BStation s = remoteStation();
    return s == null ? null : s.getComponentSpace();
  }

  private final HashSet<Interest> interests = new HashSet<Interest>();
  private BStation remote;
}
