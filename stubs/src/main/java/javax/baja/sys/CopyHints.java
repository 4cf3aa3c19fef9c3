// Stand-in for the framework's CopyHints: options of a copy.
package javax.baja.sys;

public class CopyHints
{
  public boolean swizzleHandles;
  public boolean defaultOnClone = true;
}
