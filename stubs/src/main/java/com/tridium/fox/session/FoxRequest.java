// Stand-in for the framework's FoxRequest: a message naming the command a channel is asked to run.
package com.tridium.fox.session;

import com.tridium.fox.message.FoxMessage;

public class FoxRequest extends FoxMessage
{
  public FoxRequest(String command) { this.command = command; }
  public final String command;
}
