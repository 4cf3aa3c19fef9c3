// Stand-in for the framework's AgentList: the ordered agents offered on an object.
package javax.baja.agent;

import java.util.ArrayList;

/**
 * Unlike the framework's AgentList, this stub has no size or positional access.
 */
public class AgentList
{
  public void add(AgentInfo a) { if (!list.contains(a)) list.add(a); }
  public void remove(String id)
  {
    AgentInfo a = get(id);
    if (a != null) list.remove(a);
  }
  public void toTop(AgentInfo a)
  {
    list.remove(a);
    list.add(0, a);
  }
  public AgentInfo get(String id)
  {
    for (AgentInfo a : list) if (a.getAgentId().equals(id)) return a;
    return null;
  }
  public String toString() { return list.toString(); }

  private final ArrayList<AgentInfo> list = new ArrayList<AgentInfo>();
}
