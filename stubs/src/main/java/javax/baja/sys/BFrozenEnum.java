// Stand-in for the framework's BFrozenEnum: an enum whose ranges are the public static fields of its class.
package javax.baja.sys;

public abstract class BFrozenEnum extends BSimple
{
  protected BFrozenEnum(String tag) { this.tag = tag; }
  public String encodeToString() { return tag; }
  public BObject decodeFromString(String s)
  {
    try { return (BObject)getClass().getField(s).get(null); }
    catch (Exception e) { throw new BajaRuntimeException("Invalid tag " + s + " for " + getType(), e); }
  }
  private final String tag;
}
