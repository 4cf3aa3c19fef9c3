// Stand-in for the framework's BFoxChannel. In this VM a request is served by a fresh copy of the
// same-named prototype channel, run for the station at the connection's port.
package com.tridium.fox.sys;

import com.tridium.fox.session.FoxCircuit;
import com.tridium.fox.session.FoxRequest;
import com.tridium.fox.session.FoxResponse;
import com.tridium.fox.session.InvalidCommandException;
import com.tridium.fox.session.ServerException;
import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

public class BFoxChannel extends BComponent
{
  public BFoxChannel(String name) { this.channelName = name; }

  public FoxRequest makeRequest(String command) { return new FoxRequest(command); }
  public boolean isTraceOn() { return log.isTraceOn(); }
  public void trace(String msg) { log.trace(msg); }

  public FoxResponse process(FoxRequest req) throws Throwable { throw new InvalidCommandException(req.command); }
  public void circuitOpened(FoxCircuit circuit) throws Throwable { }

  public BFoxClientConnection getConnection() { return (BFoxClientConnection)((BComponent)getParent()).getParent(); }

  /**
   * Calls the server copy's process directly on the caller's thread, with no network round trip,
   * unlike the framework, where the request travels over the fox connection's TCP socket and the
   * reply is read back from the remote station.
   */
  public FoxResponse sendSync(FoxRequest req) throws ServerException
  {
    BStation remote = remoteStation();
    BFoxChannel server = serverChannel();
    BStation prev = Sys.setStation(remote);
    try
    {
      return server.process(req);
    }
    catch (Throwable t)
    {
      throw new ServerException(t.toString());
    }
    finally
    {
      Sys.setStation(prev);
    }
  }

  public void sendAsync(final FoxRequest req)
  {
    new Thread(() -> { try { sendSync(req); } catch (Exception e) { log.error("async " + req.command, e); } }, "fox.async").start();
  }

  public FoxCircuit openCircuit(String command) throws ServerException
  {
    final BStation remote = remoteStation();
    final BFoxChannel server = serverChannel();
    final FoxCircuit local = new FoxCircuit(command);
    final FoxCircuit far = new FoxCircuit(command);
    FoxCircuit.pair(local, far);
    new Thread(() ->
    {
      Sys.setStation(remote);
      try { server.circuitOpened(far); } catch (Throwable t) { log.error("circuit " + far.command, t); }
    }, "fox.circuit").start();
    return local;
  }

  private BStation remoteStation() throws ServerException
  {
    BStation remote = getConnection().remoteStation();
    if (remote == null) throw new ServerException("java.io.IOException: Not connected");
    return remote;
  }

  private BFoxChannel serverChannel() throws ServerException
  {
    BFoxChannel proto = (BFoxChannel)BFoxChannelRegistry.getPrototype().get(channelName);
    if (proto == null) throw new ServerException("com.tridium.fox.session.InvalidChannelException: " + channelName);
    return (BFoxChannel)proto.newCopy();
  }

  final String channelName;
  protected static final Log log = Log.getLog("fox");
}
