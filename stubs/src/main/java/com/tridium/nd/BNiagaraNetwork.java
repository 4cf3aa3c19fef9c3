// Stand-in for the framework's Niagara network: the stations this station talks to over fox.
package com.tridium.nd;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraNetwork extends BDeviceNetwork
{
  public static final Type TYPE = Sys.loadType(BNiagaraNetwork.class);

  /** The NiagaraStation of that name, or null. */
  public BNiagaraStation getStation(String name)
  {
    BValue v = get(name);
    return v instanceof BNiagaraStation ? (BNiagaraStation)v : null;
  }
}
