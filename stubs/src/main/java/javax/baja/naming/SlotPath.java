// Stand-in for the framework's SlotPath: a path of slot names from a station's root.
package javax.baja.naming;

public class SlotPath
{
  public SlotPath(String body) { this.body = body; }
  public String getBody() { return body; }
  public String toString() { return "slot:" + body; }

  /** Turns each $xx escape back into its character. */
  public static String unescape(String s)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 2 < s.length())
      {
        b.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else b.append(c);
    }
    return b.toString();
  }

  private final String body;
}
