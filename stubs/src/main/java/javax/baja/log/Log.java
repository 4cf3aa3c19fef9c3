// Stand-in for the framework's Log: named logs; trace is on when the system property <name>.trace is set.
package javax.baja.log;

public class Log
{
  public static Log getLog(String name) { return new Log(name); }
  private Log(String name) { this.name = name; }
  public boolean isTraceOn() { return Boolean.getBoolean(name + ".trace"); }
  public void trace(String msg) { trace(msg, null); }
  public void trace(String msg, Throwable t) { if (isTraceOn()) print("TRACE", msg, t); }
  public void error(String msg) { error(msg, null); }
  public void error(String msg, Throwable t) { print("ERROR", msg, t); }

  private void print(String level, String msg, Throwable t)
  {
    System.err.println(level + " [" + name + "] " + msg);
    if (t != null) t.printStackTrace();
  }

  private final String name;
}
