// Stand-in camera's event recall (not part of the framework): after the action returns, on its own thread,
// fires retrieveOk with copies of the alarms its camera recorded in the range, or retrieveFailed on a bad range.
package stubs;

import com.tridium.videoDriver.event.BRetrieveActionParam;
import com.tridium.videoDriver.event.BVideoEventRecall;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;

public class BCameraEventRecall extends BVideoEventRecall
{
  public void doRetrieveEvents(BRetrieveActionParam p)
  {
    final long start = p.getStartTime().getMillis();
    final long end = p.getEndTime().getMillis();
    final BComponent camera = (BComponent)getParent();
    new Thread(() ->
    {
      try { Thread.sleep(100); } catch (InterruptedException e) { }
      if (end < start)
      {
        fire(retrieveFailed, BString.make("Invalid range: the end is before the start"));
        return;
      }
      BComponent events = new BComponent();
      for (BAlarmRecord a : camera.getChildren(BAlarmRecord.class))
      {
        long t = a.getTimestamp().getMillis();
        if (t >= start && t <= end) events.add("event?", a.newCopy());
      }
      fire(retrieveOk, events);
    }, "camera.recall").start();
  }
}
