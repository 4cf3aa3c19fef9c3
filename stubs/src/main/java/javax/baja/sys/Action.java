// Stand-in for the framework's Action slot; invoking it calls do<Name> on the component.
package javax.baja.sys;

public final class Action extends Slot
{
  Action(int flags, BValue paramDefault, BFacets facets)
  {
    super(flags, facets);
    this.paramDefault = paramDefault;
  }
  public boolean isAction() { return true; }
  public BValue getParameterDefault() { return paramDefault; }

  final BValue paramDefault;
}
