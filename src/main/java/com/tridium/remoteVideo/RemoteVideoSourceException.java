/*
 * Unchecked wrapper that carries a fox ServerException and the service that got it, and shows the
 * server's text in place of its own.
 */
package com.tridium.remoteVideo;

import com.tridium.fox.session.ServerException;

final class RemoteVideoSourceException extends RuntimeException
{
	public String toString()
	{
		// A message starting with the remote BajaRuntimeException "RemoteVideo" prefix is shown
		// bare; any other message uses the server exception's full toString.
		if (serverException.getMessage().startsWith("javax.baja.sys.BajaRuntimeException: RemoteVideo"))
			return serverException.getMessage();
		else return serverException.toString();
	}
	
	RemoteVideoSourceException(BRemoteVideoService service, ServerException serverException)
	{
		this.service = service;
		this.serverException = serverException;
	}
	
	final BRemoteVideoService service;
	final ServerException serverException;
	
	private static final long serialVersionUID = -5967474529806763526L;
	
}
