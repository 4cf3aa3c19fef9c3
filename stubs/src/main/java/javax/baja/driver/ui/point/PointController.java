// Stand-in for the framework's PointController: the controller of a point manager.
package javax.baja.driver.ui.point;

import javax.baja.workbench.mgr.MgrController;

public class PointController extends MgrController
{
  public PointController(BPointManager mgr) { super(mgr); }
}
