// Stand-in for the framework's FoxCircuit: one end of a two-way message stream between stations in this VM.
package com.tridium.fox.session;

import com.tridium.fox.message.FoxMessage;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FoxCircuit
{
  public FoxCircuit(String command) { this.command = command; }

  /** Joins two ends: what one writes, the other reads. */
  public static void pair(FoxCircuit a, FoxCircuit b)
  {
    a.peer = b;
    b.peer = a;
  }

  public void writeMessage(FoxMessage msg) throws IOException
  {
    if (closed) throw new IOException("Circuit closed: " + command);
    peer.inbox.add(msg);
  }

  public void close() { closed = true; }

  public FoxMessage readMessage() throws IOException
  {
    try
    {
      FoxMessage m = inbox.poll(60, TimeUnit.SECONDS);
      if (m == null) throw new IOException("Circuit timed out: " + command);
      return m;
    }
    catch (InterruptedException e)
    {
      throw new IOException(e);
    }
  }

  public final String command;
  private volatile boolean closed;
  private FoxCircuit peer;
  private final LinkedBlockingQueue<FoxMessage> inbox = new LinkedBlockingQueue<FoxMessage>();
}
