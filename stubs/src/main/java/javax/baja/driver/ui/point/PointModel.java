// Stand-in for the framework's PointModel: a new point gets a proxy ext of the type its device ext names.
package javax.baja.driver.ui.point;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.point.BIPointFolder;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

public abstract class PointModel extends MgrModel
{
  public PointModel(BPointManager mgr) { super(mgr); }

  // The facets a point of this value gets: those given, else none.
  public static BFacets mapPointFacets(BFacets facets, BValue value) { return facets == null ? BFacets.NULL : facets; }

  public BComponent newInstance(MgrTypeInfo type)
  {
    BControlPoint point = (BControlPoint)type.newInstance();
    BIPointFolder folder = (BIPointFolder)getManager().getCurrentValue();
    point.setProxyExt((BAbstractProxyExt)folder.getDeviceExt().getProxyExtType().getInstance());
    return point;
  }
}
