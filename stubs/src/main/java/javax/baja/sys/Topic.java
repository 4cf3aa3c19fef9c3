// Stand-in for the framework's Topic slot: an event a component fires to its subscribers.
package javax.baja.sys;

public final class Topic extends Slot
{
  Topic(int flags, BFacets facets) { super(flags, facets); }
  public boolean isTopic() { return true; }
}
