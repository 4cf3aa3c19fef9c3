// Stand-in for the framework's slot Flags.
package javax.baja.sys;

public final class Flags
{
  public static final int READONLY = 1;
  public static final int TRANSIENT = 2;
  public static final int HIDDEN = 4;
  public static final int OPERATOR = 64;

  public static boolean isHidden(BComplex c, Slot s) { return (c.getFlags(s) & HIDDEN) != 0; }

  public static String encodeToString(int flags)
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < LETTERS.length(); i++)
      if ((flags & (1 << i)) != 0) s.append(LETTERS.charAt(i));
    return s.toString();
  }

  public static int decodeFromString(String s)
  {
    int flags = 0;
    for (int i = 0; i < s.length(); i++) flags |= 1 << LETTERS.indexOf(s.charAt(i));
    return flags;
  }

  private static final String LETTERS = "rthsdcoxfnabegijklmpquvwyzABCDE";
}
