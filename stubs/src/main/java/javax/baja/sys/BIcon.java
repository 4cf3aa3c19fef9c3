// Stand-in for the framework's BIcon: an icon named by its ord.
package javax.baja.sys;

public final class BIcon extends BSimple
{
  public static BIcon make(String ord) { return new BIcon(ord); }
  private BIcon(String ord) { this.ord = ord; }
  public String encodeToString() { return ord; }
  public BObject decodeFromString(String s) { return make(s); }
  private final String ord;
}
