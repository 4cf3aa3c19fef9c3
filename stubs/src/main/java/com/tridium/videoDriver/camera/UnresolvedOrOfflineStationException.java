// Stand-in for the framework's UnresolvedOrOfflineStationException.
package com.tridium.videoDriver.camera;

import javax.baja.naming.UnresolvedException;

public class UnresolvedOrOfflineStationException extends UnresolvedException
{
  public UnresolvedOrOfflineStationException(String msg, Throwable cause) { super(msg, cause); }
}
