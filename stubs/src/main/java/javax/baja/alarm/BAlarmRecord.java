// Stand-in for the framework's BAlarmRecord: an alarm, stamped with its time; it may carry more dynamic slots.
package javax.baja.alarm;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public class BAlarmRecord extends BComponent
{
  public static final Property timestamp = newProperty(0, BAbsTime.DEFAULT, null);
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
}
