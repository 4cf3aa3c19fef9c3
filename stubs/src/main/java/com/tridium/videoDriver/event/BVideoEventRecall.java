// Stand-in for the framework's BVideoEventRecall: retrieves a camera's events; the result comes later
// as the retrieveOk or retrieveFailed topic.
package com.tridium.videoDriver.event;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Topic;

public abstract class BVideoEventRecall extends BComponent
{
  public static final Action retrieveEvents = newAction(0, new BRetrieveActionParam(), null);
  public static final Topic retrieveOk = newTopic(0, null);
  public static final Topic retrieveFailed = newTopic(0, null);

  public void retrieveEvents(BRetrieveActionParam p) { invoke(retrieveEvents, p, null); }
  public abstract void doRetrieveEvents(BRetrieveActionParam p);
}
