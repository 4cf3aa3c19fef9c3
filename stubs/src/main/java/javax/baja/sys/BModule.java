// Stand-in for the framework's BModule: a module named in a manifest.
package javax.baja.sys;

public final class BModule
{
  public BModule(String name, String symbol)
  {
    this.name = name;
    this.symbol = symbol;
  }
  public String getModuleName() { return name; }
  public String getPreferredSymbol() { return symbol; }

  private final String name;
  private final String symbol;
}
