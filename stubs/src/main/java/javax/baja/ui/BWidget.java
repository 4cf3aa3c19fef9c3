// Stand-in for the framework's BWidget: a user interface component, here a plain object that draws nothing.
package javax.baja.ui;

import javax.baja.sys.BComponent;

public class BWidget extends BComponent
{
}
