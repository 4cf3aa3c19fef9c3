// Stand-in for the framework's BBorderPane: a widget holding one content widget inside a border.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane extends BWidget
{
  public BBorderPane(BWidget content, BBorder border, BInsets padding)
  {
    this.content = content;
    this.border = border;
    this.padding = padding;
  }
  public void setFill(BBrush fill) { this.fill = fill; }

  BWidget content;
  BBorder border;
  BInsets padding;
  BBrush fill;
}
