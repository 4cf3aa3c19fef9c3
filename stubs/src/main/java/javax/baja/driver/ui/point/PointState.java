// Stand-in for the framework's PointState: the state a point manager keeps between views.
package javax.baja.driver.ui.point;

import javax.baja.workbench.mgr.MgrState;

public class PointState extends MgrState
{
}
