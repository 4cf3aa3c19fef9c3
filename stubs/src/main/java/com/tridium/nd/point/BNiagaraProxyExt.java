// Stand-in for the framework's NiagaraProxyExt: names the remote point by its pointId.
package com.tridium.nd.point;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraProxyExt extends BAbstractProxyExt
{
  public static final Property pointId = newProperty(0, "", null);
  public static final Property subscriptionStatus = newProperty(1, "", null);
  public static final Type TYPE = Sys.loadType(BNiagaraProxyExt.class);

  public String getPointId() { return getString(pointId); }
  public void setPointId(String v) { setString(pointId, v, null); }
}
