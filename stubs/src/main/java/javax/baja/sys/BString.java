// Stand-in for the framework's BString.
package javax.baja.sys;

public final class BString extends BSimple
{
  public static BString make(String s) { return new BString(s); }
  public static final BString DEFAULT = new BString("");
  private BString(String s) { this.s = s; }
  public String getString() { return s; }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }
  private final String s;
}
