// Stand-in for the framework's Slot: a named member of a complex (property, action or topic).
package javax.baja.sys;

public abstract class Slot
{
  Slot(int flags, BFacets facets)
  {
    this.defaultFlags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
  }
  public String getName() { return name; }
  public int getDefaultFlags() { return defaultFlags; }
  public BFacets getFacets() { return facets; }
  public Type getDeclaringType() { return declaringType; }
  public boolean isDynamic() { return dynamic; }
  public boolean isFrozen() { return !dynamic; }
  public boolean isProperty() { return false; }
  public boolean isAction() { return false; }
  public boolean isTopic() { return false; }
  public String toString() { return name; }

  String name;
  Type declaringType;
  boolean dynamic;
  int defaultFlags;
  BFacets facets;
}
