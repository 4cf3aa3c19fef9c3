// Stand-in for the framework's BFoxSession: reaches the remote station's space over a client connection.
package com.tridium.fox.sys;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.BObject;

public class BFoxSession extends BObject
{
  public BFoxSession(BFoxClientConnection connection) { this.connection = connection; }
  public BFoxClientConnection getConnection() { return connection; }
  public BComponentSpace getNavChild(String name) { return connection.remoteSpace(); }

  private final BFoxClientConnection connection;
}
