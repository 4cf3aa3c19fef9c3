// Stand-in for the framework's BFont: a font, kept as its name.
package javax.baja.gx;

import javax.baja.sys.BObject;

public final class BFont extends BObject
{
  public static BFont make(String name) { return new BFont(name); }
  private BFont(String name) { this.name = name; }
  public String toString() { return name; }
  private final String name;
}
