// Stand-in for the framework's ServerException: a failure on the remote station, carrying its toString().
package com.tridium.fox.session;

public class ServerException extends Exception
{
  public ServerException(String msg) { super(msg); }
}
