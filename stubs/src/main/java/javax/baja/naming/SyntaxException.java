// Stand-in for the framework's SyntaxException.
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

public class SyntaxException extends BajaRuntimeException
{
  public SyntaxException(String msg) { super(msg); }
}
