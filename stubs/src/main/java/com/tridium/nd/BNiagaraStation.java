// Stand-in for the framework's NiagaraStation: a remote station reached through its client connection.
package com.tridium.nd;

import com.tridium.fox.sys.BFoxClientConnection;
import javax.baja.driver.BDevice;
import javax.baja.sys.Property;

public class BNiagaraStation extends BDevice
{
  public static final Property stationName = newProperty(0, "", null);
  public static final Property clientConnection = newProperty(0, new BFoxClientConnection(), null);

  public String getStationName() { return getString(stationName); }
  public BFoxClientConnection getClientConnection() { return (BFoxClientConnection)get(clientConnection); }
}
