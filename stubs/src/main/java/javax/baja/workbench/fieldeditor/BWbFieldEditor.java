// Stand-in for the framework's BWbFieldEditor: edits one value; here the value loaded is the value saved.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.workbench.BWbEditor;

public class BWbFieldEditor extends BWbEditor
{
  public static BWbFieldEditor makeFor(BObject value) { return new BWbFieldEditor(); }
  public static BWbFieldEditor makeFor(BObject value, Context cx) { return new BWbFieldEditor(); }
  public void loadValue(BObject value, BFacets facets) { loadValue(value, (Context)null); }
  public BObject saveValue() throws Exception { return getCurrentValue(); }
}
