// Stand-in for the framework's BBorder: a border style, named.
package javax.baja.ui;

import javax.baja.sys.BObject;

public final class BBorder extends BObject
{
  public static final BBorder solid = new BBorder("solid");
  public static final BBorder inset = new BBorder("inset");
  private BBorder(String style) { this.style = style; }
  public String toString() { return style; }
  private final String style;
}
