// Stand-in for the framework's Subscriber: receives the events of the components it subscribes to.
package javax.baja.sys;

import java.util.concurrent.CopyOnWriteArrayList;

public class Subscriber
{
  public void subscribe(BComponent c)
  {
    c.subscribers.add(this);
    subscribed.add(c);
  }
  public void unsubscribeAll()
  {
    for (BComponent c : subscribed) c.subscribers.remove(this);
    subscribed.clear();
  }
  public void event(BComponentEvent e) { }

  private final CopyOnWriteArrayList<BComponent> subscribed = new CopyOnWriteArrayList<BComponent>();
}
