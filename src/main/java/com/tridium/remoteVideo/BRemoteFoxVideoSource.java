/*
 * Streams video from a camera on another station, choosing a route by where the component runs. In
 * a proxy component space, it points the playback parameters at the child Fox video source's slot
 * path and hands the request to that child. Elsewhere, it finds the named station through the
 * Niagara network service and builds a RemoteFoxVideoStream for the camera ORD. The station name
 * and camera ORD come from the parent component, which must be a BRemoteVideoSource.
 */
package com.tridium.remoteVideo;

import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.fox.BFoxVideoSource;

import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRemoteFoxVideoSource
    extends BFoxVideoSource 
{
    public int getNextVideoStreamId()
    {
        return super.getNextVideoStreamId();
    }
     
    /**
     * Slot for the <code>Fox Video Source</code> property.
     * The Fox Video Source on the remote slave station.
     */
    public static final Property foxVideoSourceSlaveStation = newProperty(0, new BFoxVideoSource(), null);
	public BFoxVideoSource getFoxVideoSourceSlaveStation() { return (BFoxVideoSource)get(foxVideoSourceSlaveStation); }
	public void setFoxVideoSourceSlaveStation(BFoxVideoSource v) { set(foxVideoSourceSlaveStation, v, null); }

    
//  Type
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BRemoteFoxVideoSource.class);

    @Override
    public void streamToDestination(BPlaybackParams playbackParams, IVideoDestination destination)
    {
        if (log.isTraceOn()) log.trace("Stream to Destination");

        if (getComponentSpace().isProxyComponentSpace())
        {
            if (log.isTraceOn()) log.trace("Excecuting in a Workbench VM.");
            // The slot path of the child source overwrites the source ORD in the caller's params,
            // so the delegated stream targets that child rather than this component.
            playbackParams.setVideoSourceOrd(getFoxVideoSourceSlaveStation().getSlotPathOrd());
            getFoxVideoSourceSlaveStation().streamToDestination(playbackParams, destination);
        }
        else
        {
            if (log.isTraceOn()) log.trace("Excecuting in a Master station or Supervisor VM.");
            foxStreamFromMasterStationToDestination(playbackParams, destination);
        }
    }

   
////////////////////////////////////////////////////////////////
// Fox Remoteness
////////////////////////////////////////////////////////////////
    
    protected BRemoteVideoSource remoteVideoSource = null;
    
    /**
     * The parent is cached after the first non-null lookup. If there is no parent, null is
     * returned and the lookup repeats on the next call. A parent of any other type throws
     * ClassCastException.
     */
    public BRemoteVideoSource getRemoteVideoSource()
    {
        if (remoteVideoSource != null) return remoteVideoSource;
        remoteVideoSource = (BRemoteVideoSource)this.getParent();
        return remoteVideoSource;
    }
    
    public String getNiagaraStation()
    {
        return getRemoteVideoSource().getNiagaraStation();
    }


    public BOrd getCameraOrd()
    {
        return getRemoteVideoSource().getCameraOrd();
    }

    
    public void foxStreamFromMasterStationToDestination(BPlaybackParams playbackParams, IVideoDestination destination)
    {
        BNiagaraNetwork network = (BNiagaraNetwork)Sys.getService(BNiagaraNetwork.TYPE);
        BNiagaraStation station = (BNiagaraStation)network.getStation(this.getNiagaraStation());
        try
        {

            // This overwrites the caller's source ORD with the remote camera ORD before the stream
            // is built.
            playbackParams.setVideoSourceOrd(this.getCameraOrd());
            new RemoteFoxVideoStream(station, playbackParams, getNextVideoStreamId(), destination);
        }
        catch(Exception e)
        {
               if (e instanceof BajaRuntimeException)// may wrap an InterruptedException at its core
               {
                   Throwable t = e;//aggregate exp will be rooted down to t
                   // Unwraps causes only through nested BajaRuntimeExceptions. For example,
                   // Baja(Baja(InterruptedException)) returns quietly, but
                   // Baja(IOException(InterruptedException)) is rethrown because the walk stops at
                   // the IOException.
                   while (null != t)
                   {
                       if (t instanceof InterruptedException)
                       {
                           return;//All but the InterruptedException exp is rethrown
                       }                    
                       if (t instanceof BajaRuntimeException) t = ((BajaRuntimeException)t).getCause();
                       else  t = null;
                   }                     
               }        
               // Every other failure is wrapped in a new BajaRuntimeException, even when it
               // already is one.
               throw new BajaRuntimeException(e);        

        }
    }


////////////////////////////////////////////////////////////////
// Logging and Debugging
////////////////////////////////////////////////////////////////
    protected static final Log log = Log.getLog("fox.remoteVideoSource");


}
