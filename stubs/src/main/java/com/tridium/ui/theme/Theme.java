// Stand-in for the framework's Theme: the look of widgets, here only the bold text font.
package com.tridium.ui.theme;

import javax.baja.gx.BFont;

public class Theme
{
  public static Theme widget() { return WIDGET; }
  public BFont getBoldText() { return BOLD; }

  private static final Theme WIDGET = new Theme();
  private static final BFont BOLD = BFont.make("bold 12pt sans-serif");
}
