// Stand-in for the framework's Clock.
package javax.baja.sys;

public final class Clock
{
  public static long ticks() { return System.nanoTime() / 1000000L; }
}
