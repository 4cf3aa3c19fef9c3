// Stand-in for the framework's BFolder: a plain container.
package javax.baja.util;

import javax.baja.sys.BComponent;

public class BFolder extends BComponent
{
}
