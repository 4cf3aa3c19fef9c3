// Stand-in for the framework's UiLexicon: the bajaui module's texts.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

public class UiLexicon
{
  public static final Lexicon bajaui = Lexicon.make("bajaui");
}
