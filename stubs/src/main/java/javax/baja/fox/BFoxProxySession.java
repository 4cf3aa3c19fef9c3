// Stand-in for the framework's BFoxProxySession: a session of its own to the station at host and port,
// engaged by string interests. One session is kept for each host, port and user.
package javax.baja.fox;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.fox.sys.BFoxSession;
import java.util.HashMap;

public class BFoxProxySession extends BFoxSession
{
  public static synchronized BFoxProxySession make(String host, int port, boolean useFoxs, String user, String password)
  {
    String key = host + ":" + port + ":" + user;
    BFoxProxySession s = sessions.get(key);
    if (s == null)
    {
      BFoxClientConnection c = new BFoxClientConnection();
      c.set(BFoxClientConnection.address, javax.baja.sys.BString.make(host));
      c.setInt(BFoxClientConnection.port, port, null);
      sessions.put(key, s = new BFoxProxySession(c));
    }
    return s;
  }

  private BFoxProxySession(BFoxClientConnection c) { super(c); }

  public void engageNoRetry(String interest) { getConnection().engageNoRetry(new BFoxClientConnection.StringInterest(interest)); }
  public void disengage(String interest) { getConnection().disengage(new BFoxClientConnection.StringInterest(interest)); }
  public boolean isConnected() { return getConnection().isConnected(); }

  private static final HashMap<String, BFoxProxySession> sessions = new HashMap<String, BFoxProxySession>();
}
