// Stand-in for the framework's Property slot; a dynamic one also holds its value and flags.
package javax.baja.sys;

import java.lang.reflect.Modifier;

public final class Property extends Slot
{
  Property(int flags, BValue def, BFacets facets)
  {
    super(flags, facets);
    this.def = def;
  }
  public boolean isProperty() { return true; }
  public BValue getDefaultValue() { return def; }
  public Type getType() { return def.getType(); }
  public boolean isEquivalentToDefaultValue(BValue v) { return def.equivalent(v); }
  public boolean isTypeFinal() { return def.isSimple() && Modifier.isFinal(def.getClass().getModifiers()); }
  public int getTypeAccess()
  {
    if (dynamic) return 7;
    if (def instanceof BBoolean) return 0;
    if (def instanceof BInteger) return 2;
    if (def instanceof BLong) return 3;
    if (def instanceof BFloat) return 4;
    if (def instanceof BDouble) return 5;
    if (def instanceof BString) return 6;
    return 7;
  }

  final BValue def;
  BValue value;
  int flags;
}
