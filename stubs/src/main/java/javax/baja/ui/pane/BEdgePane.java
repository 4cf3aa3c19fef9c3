// Stand-in for the framework's BEdgePane: a widget holding a widget on its top edge.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BEdgePane extends BWidget
{
  public BWidget getTop() { return top; }
  public void setTop(BWidget top) { this.top = top; }

  private BWidget top;
}
