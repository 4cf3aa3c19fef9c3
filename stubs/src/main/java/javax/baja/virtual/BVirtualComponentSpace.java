// Stand-in for the framework's BVirtualComponentSpace: a space of components made on demand (none here).
package javax.baja.virtual;

import javax.baja.space.BComponentSpace;

public class BVirtualComponentSpace extends BComponentSpace
{
  public BVirtualComponentSpace() { super(null); }
}
