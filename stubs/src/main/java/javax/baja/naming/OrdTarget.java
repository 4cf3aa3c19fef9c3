// Stand-in for the framework's OrdTarget: what an ord resolved to, and from where.
package javax.baja.naming;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public class OrdTarget
{
  public OrdTarget(OrdTarget base, BObject obj) { this.obj = obj; }
  public BObject get() { return obj; }
  public BComponent getComponent()
  {
    BObject o = obj;
    while (o instanceof BComplex && !(o instanceof BComponent)) o = ((BComplex)o).getParent();
    return (BComponent)o;
  }
  public String toString() { return String.valueOf(obj); }

  private final BObject obj;
}
