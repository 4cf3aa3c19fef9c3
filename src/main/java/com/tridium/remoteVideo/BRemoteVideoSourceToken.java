package com.tridium.remoteVideo;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Marker component; the component that contains it is used as the
 * video source of a BRemoteVideoSource.
 */
public class BRemoteVideoSourceToken extends BComponent
{
////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

  public BRemoteVideoSourceToken()
  {
  }
  /**
   * Only its presence matters; findVideoSource returns the component that directly holds the
   * token.
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE;
  
  static
  {
    TYPE = Sys.loadType(BRemoteVideoSourceToken.class);
  }
}
