// Stand-in for the framework's bql ord scheme, just "select <projection> from <type> where type!='<type>'":
// a table of the components under the base of the first type and not of the second.
package stubs;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.baja.collection.BITable;
import javax.baja.naming.BOrdScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.SyntaxException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBqlScheme extends BOrdScheme
{
  public static final BBqlScheme INSTANCE = new BBqlScheme();
  private BBqlScheme() { super("bql"); }

  public OrdTarget resolve(OrdTarget base, OrdQuery query)
  {
    // Only the exact form "select <cols> from <type> where type!='<type>'" is accepted, and any
    // other body throws SyntaxException, whereas the framework's bql scheme parses general
    // queries.
    Matcher m = Pattern.compile("select (.+) from (\\S+) where type!='(.+)'").matcher(query.getBody());
    if (!m.matches()) throw new SyntaxException(query.toString());
    Table t = new Table();
    t.find(base.getComponent(), m.group(1).split(",\\s*"), Sys.getRegistry().getType(m.group(2)), Sys.getRegistry().getType(m.group(3)));
    return new OrdTarget(base, t);
  }

  static class Table extends BObject implements BITable
  {
    public BObject[][] getRows() { return rows.toArray(new BObject[rows.size()][]); }

    void find(BComponent c, String[] cols, Type from, Type not)
    {
      if (c.getType().is(from) && c.getType() != not)
      {
        BObject[] row = new BObject[cols.length];
        for (int i = 0; i < cols.length; i++) row[i] = cell(c, cols[i]);
        rows.add(row);
      }
      for (BComponent k : c.getChildComponents()) find(k, cols, from, not);
    }

    BObject cell(BComponent c, String col)
    {
      switch (col)
      {
        case "toPathString": return BString.make(c.getSlotPath().getBody());
        case "handle": return BString.make(c.getHandle().toString());
        case "type": return c.getType().getTypeSpec();
        default: return c.get(col);
      }
    }

    private final ArrayList<BObject[]> rows = new ArrayList<BObject[]>();
  }
}
