// Stand-in for the framework's BBrush: a brush, kept as its spec.
package javax.baja.gx;

import javax.baja.sys.BObject;

public final class BBrush extends BObject
{
  public static BBrush make(String spec) { return new BBrush(spec); }
  private BBrush(String spec) { this.spec = spec; }
  public String toString() { return spec; }
  private final String spec;
}
