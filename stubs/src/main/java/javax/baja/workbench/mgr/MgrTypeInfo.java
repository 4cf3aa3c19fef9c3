// Stand-in for the framework's MgrTypeInfo: a type a manager can make new components of.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public class MgrTypeInfo
{
  public static MgrTypeInfo make(BComponent prototype) { return new MgrTypeInfo(prototype); }
  public static MgrTypeInfo[] makeArray(Type type) { return new MgrTypeInfo[] { make((BComponent)type.getInstance()) }; }
  private MgrTypeInfo(BComponent prototype) { this.prototype = prototype; }
  public BComponent newInstance() { return (BComponent)prototype.newCopy(); }

  private final BComponent prototype;
}
