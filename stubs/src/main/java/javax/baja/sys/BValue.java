// Stand-in for the framework's BValue: an object that can be the value of a property.
package javax.baja.sys;

public abstract class BValue extends BObject
{
  public BValue newCopy() { return newCopy(false); }
  public BValue newCopy(boolean exact) { return this; }
  public BValue newCopy(CopyHints hints) { return newCopy(false); }
}
