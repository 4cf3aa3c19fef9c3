// Stand-in for the framework's TypeInfo: what the registry knows of a type.
package javax.baja.registry;

import javax.baja.agent.AgentInfo;

public abstract class TypeInfo
{
  public abstract AgentInfo getAgentInfo();
}
