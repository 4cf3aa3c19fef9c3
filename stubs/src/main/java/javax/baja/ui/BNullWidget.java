// Stand-in for the framework's BNullWidget: a widget that shows nothing.
package javax.baja.ui;

public class BNullWidget extends BWidget
{
}
