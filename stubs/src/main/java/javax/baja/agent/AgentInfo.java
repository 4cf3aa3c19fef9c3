// Stand-in for the framework's AgentInfo: a view or other agent, named by its type.
package javax.baja.agent;

import javax.baja.sys.Type;

public class AgentInfo
{
  public AgentInfo(Type type) { this.type = type; }
  public String getAgentId() { return type.toString(); }
  public String toString() { return getAgentId(); }

  private final Type type;
}
