// Stand-in for the framework's BPointManager: the manager of a point folder's proxy points.
package javax.baja.driver.ui.point;

import javax.baja.workbench.mgr.BAbstractManager;

public abstract class BPointManager extends BAbstractManager
{
}
