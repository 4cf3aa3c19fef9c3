// Stand-in for the framework's SlotCursor: walks the slots of a complex in order.
package javax.baja.sys;

public class SlotCursor
{
  SlotCursor(BComplex c, Slot[] slots)
  {
    this.c = c;
    this.slots = slots;
  }
  public boolean next()
  {
    return ++i < slots.length;
  }
  public boolean next(Class cls)
  {
    while (next()) if (cls.isInstance(get())) return true;
    return false;
  }
  public boolean nextComponent() { return next(BComponent.class); }
  public boolean nextObject() { return next(BObject.class); }
  public Slot slot() { return slots[i]; }
  public Property property() { return slots[i].isProperty() ? (Property)slots[i] : null; }
  public BValue get() { return slots[i].isProperty() ? c.get((Property)slots[i]) : null; }

  private final BComplex c;
  private final Slot[] slots;
  private int i = -1;
}
