// Stand-in for the framework's MgrController: a manager's commands; discover runs doDiscover, adding
// discovered items commits an edit of them.
package javax.baja.workbench.mgr;

import javax.baja.gx.BImage;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.Lexicon;

public class MgrController
{
  public interface IMgrCommand
  {
    void setFlags(int flags);
    CommandArtifact invoke() throws Exception;
  }

  public static class MgrCommand implements IMgrCommand
  {
    public void setFlags(int flags) { this.flags = flags; }
    public CommandArtifact invoke() throws Exception { return null; }
    int flags;
  }

  public static class MgrToggleCommand extends MgrCommand
  {
    public MgrToggleCommand(BWidget owner, Lexicon lex, String key)
    {
      // Only the icon text is read and owner is ignored; the framework's command also reads the
      // label, description and accelerator keys.
      icon = BImage.make(BIcon.make(lex.getText(key + ".icon")));
    }
    public BImage getIcon() { return icon; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public CommandArtifact invoke() throws Exception
    {
      selected = !selected;
      return doInvoke();
    }
    public CommandArtifact doInvoke() throws Exception { return null; }

    private final BImage icon;
    private boolean selected;
  }

  public MgrController(BAbstractManager mgr) { this.mgr = mgr; }

  /**
   * Only discover and cancel; the framework's controller also makes new and edit.
   */
  protected IMgrCommand[] makeCommands() { return new IMgrCommand[] { discover, cancel }; }
  public IMgrCommand[] getDropDownCommands(IMgrCommand cmd) { return null; }
  public CommandArtifact doDiscover(Context cx) throws Exception { return null; }
  protected CommandArtifact doAdd(Object[] items, Context cx) throws Exception { return new MgrEdit(mgr, items).commit(cx); }

  public final IMgrCommand discover = new MgrCommand()
  {
    public CommandArtifact invoke() throws Exception { return doDiscover(mgr.getCurrentContext()); }
  };
  public final IMgrCommand cancel = new MgrCommand();
  final BAbstractManager mgr;
}
