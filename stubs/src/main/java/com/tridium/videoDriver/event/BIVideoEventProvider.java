// Stand-in for the framework's BIVideoEventProvider: has an event recaller.
package com.tridium.videoDriver.event;

public interface BIVideoEventProvider
{
  BVideoEventRecall getEventRecaller();
}
