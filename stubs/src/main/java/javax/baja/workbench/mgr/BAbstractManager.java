// Stand-in for the framework's BAbstractManager: a view of a container with a model, a controller, a
// discovery (learn) and a state kept per value; these are made on first use, after the subclass is built.
package javax.baja.workbench.mgr;

import java.util.HashMap;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.workbench.BWbEditor;

public abstract class BAbstractManager extends BWbEditor
{
  protected abstract MgrModel makeModel();
  protected abstract MgrController makeController();
  protected abstract MgrLearn makeLearn();
  protected abstract MgrState makeState();

  public MgrModel getModel() { return model == null ? model = makeModel() : model; }
  public MgrController getController() { return controller == null ? controller = makeController() : controller; }
  public MgrLearn getLearn() { return learn == null ? learn = makeLearn() : learn; }
  public MgrState getState() { return state == null ? state = makeState() : state; }
  public boolean isLearnable() { return getLearn() != null; }
  public BWidget getContent() { return content; }

  public void doLoadValue(BObject value, Context cx)
  {
    // The controller makes the subclass's commands, which a saved state sets.
    getController();
    MgrState saved = states.get(value);
    if (saved != null) saved.restoreForOrd(this);
  }

  // What the workbench does when it leaves the view: keeps its state for the next view of the value.
  public void saveState()
  {
    getState().saveForOrd(this);
    states.put(getCurrentValue(), getState());
  }

  private static final HashMap<BObject, MgrState> states = new HashMap<BObject, MgrState>();
  private final BEdgePane content = new BEdgePane();
  private MgrModel model;
  private MgrController controller;
  private MgrLearn learn;
  private MgrState state;
}
