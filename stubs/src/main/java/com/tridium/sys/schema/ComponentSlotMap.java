// Stand-in for the framework's ComponentSlotMap: a virtual component's slots.
package com.tridium.sys.schema;

public class ComponentSlotMap
{
  public boolean isBrokerPropsLoaded() { return true; }
}
