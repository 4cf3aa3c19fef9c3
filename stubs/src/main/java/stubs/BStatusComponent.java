// Stand-in helper shared by the framework's device and device network: a status, a fault cause and
// the config fault that sets them.
package stubs;

import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public abstract class BStatusComponent extends BComponent
{
  public static final Property status = newProperty(1, BStatus.DEFAULT, null);
  public static final Property faultCause = newProperty(1, "", null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public boolean isFault() { return getStatus().isFault(); }
  public boolean isFatalFault() { return false; }

  public void configFail(String cause)
  {
    setString(faultCause, cause, null);
    updateStatus();
  }

  public void updateStatus()
  {
    int bits = getStatus().getBits() & ~BStatus.FAULT;
    setStatus(BStatus.make(getFaultCause().isEmpty() ? bits : bits | BStatus.FAULT));
  }
}
