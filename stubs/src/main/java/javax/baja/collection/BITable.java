// Stand-in for the framework's BITable: a table of rows of cells, as a bql query answers it.
package javax.baja.collection;

import javax.baja.sys.BObject;

public interface BITable
{
  BObject[][] getRows();
}
