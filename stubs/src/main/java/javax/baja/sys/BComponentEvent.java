// Stand-in for the framework's BComponentEvent: what a subscriber is told.
package javax.baja.sys;

public class BComponentEvent
{
  public static final int TOPIC_FIRED = 5;
  public BComponentEvent(int id, BComponent source, Slot slot, BValue value)
  {
    this.id = id;
    this.slot = slot;
    this.value = value;
  }
  public int getId() { return id; }
  public Slot getSlot() { return slot; }
  public BValue getValue() { return value; }

  private final int id;
  private final Slot slot;
  private final BValue value;
}
