// Stand-in for the framework's BObject: the root of every typed object.
package javax.baja.sys;

public abstract class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }
  public boolean isComponent() { return false; }
  public boolean isSimple() { return false; }
  public BComponent asComponent() { return (BComponent)this; }
  public BIcon getIcon() { return BIcon.make("module://icons/x16/object.png"); }
  public boolean equivalent(Object o) { return equals(o); }
}
