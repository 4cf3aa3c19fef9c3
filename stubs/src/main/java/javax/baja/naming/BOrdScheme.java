// Stand-in for the framework's BOrdScheme: resolves the queries of one scheme.
package javax.baja.naming;

import javax.baja.sys.BObject;

public abstract class BOrdScheme extends BObject
{
  protected BOrdScheme(String id) { this.id = id; }
  public String getId() { return id; }
  public abstract OrdTarget resolve(OrdTarget base, OrdQuery query) throws SyntaxException, UnresolvedException;

  private final String id;
}
