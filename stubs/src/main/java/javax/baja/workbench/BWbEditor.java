// Stand-in for the framework's BWbEditor: a workbench widget that loads a value in a context.
package javax.baja.workbench;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;

public class BWbEditor extends BWidget
{
  public void loadValue(BObject value, Context cx)
  {
    this.value = value;
    this.cx = cx;
    doLoadValue(value, cx);
  }
  public void doLoadValue(BObject value, Context cx) { }
  public BObject getCurrentValue() { return value; }
  public Context getCurrentContext() { return cx; }

  private BObject value;
  private Context cx;
}
