// Stand-in for the framework's Niagara point device extension: its points get a NiagaraProxyExt.
package com.tridium.nd.point;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.Type;

public class BNiagaraPointDeviceExt extends BPointDeviceExt
{
  public Type getProxyExtType() { return BNiagaraProxyExt.TYPE; }
}
