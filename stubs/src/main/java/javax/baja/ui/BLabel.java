// Stand-in for the framework's BLabel: a widget holding an image and a text in a font.
package javax.baja.ui;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.ui.enums.BHalign;

public class BLabel extends BWidget
{
  public BLabel(BImage image, String text, BFont font)
  {
    this.image = image;
    this.text = text;
    this.font = font;
  }
  public void setHalign(BHalign halign) { this.halign = halign; }

  BImage image;
  String text;
  BFont font;
  BHalign halign;
}
