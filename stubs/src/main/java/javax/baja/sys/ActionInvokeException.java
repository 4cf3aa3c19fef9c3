// Stand-in for the framework's ActionInvokeException: a checked failure of an action, as its cause.
package javax.baja.sys;

public class ActionInvokeException extends BajaRuntimeException
{
  public ActionInvokeException(Throwable cause) { super(cause); }
}
