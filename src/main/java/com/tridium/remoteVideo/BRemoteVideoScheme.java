/*
 * Resolves "remoteVideo:" ords into remote video source components. The base must be a component
 * or component space whose root is a station with a services container. The station's
 * BRemoteVideoService is found in that container, or created there if it is missing. The service
 * turns the query body into an ord for the remote source; the call goes over the "remoteVideo"
 * channel when the service lives behind a Fox session, and directly otherwise. That ord is then
 * resolved repeatedly for roughly 20 seconds, because the remote component may not be synced yet.
 * Resolution failures surface as UnresolvedException or UnresolvedOrOfflineStationException.
 */
package com.tridium.remoteVideo;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.videoDriver.camera.UnresolvedOrOfflineStationException;

import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.SyntaxException;
import javax.baja.naming.UnresolvedException;
import javax.baja.space.BComponentSpace;
import javax.baja.space.Mark;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BServiceContainer;

/**
 * BRemoteVideoScheme resolves remote video sources on networked Niagara stations.
 */
public class BRemoteVideoScheme
        extends BOrdScheme
{
    /**
     * Single shared instance; the constructor is private.
     */
    public static final BRemoteVideoScheme INSTANCE = new BRemoteVideoScheme();

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BRemoteVideoScheme.class);

    public static Log log = Log.getLog("remoteVideo.remoteVideoScheme");


    private BRemoteVideoScheme()
    {
        // Registers the scheme id "remoteVideo", the prefix this scheme resolves.
        super("remoteVideo");
    }


    /**
     * Resolves remote video component from "remoteVideo:" ord encoded with station and
     * slot path needed to resolve remote video on a Niagara Network
     *
     * @param base
     * @param query
     * @return OrdTarget containing the resolved remote video source
     * @exception SyntaxException Ord syntax
     * @exception UnresolvedException error resolving local ORD to remote object
     */
    public OrdTarget resolve(OrdTarget base, OrdQuery query)
            throws SyntaxException, UnresolvedException
    {
        if(log.isTraceOn())
        {
            log.trace("resolve base=" + base + " query=" + query);
        }

        BObject baseObject = base.get();

        BComponentSpace cs = null;
        if(log.isTraceOn())
        {
            log.trace("baseObject=" + baseObject);
        }

        // A component base contributes its component space, and a space base is used directly; any
        // other base leaves cs null and reaches the final throw.
        if(baseObject instanceof BComponent)
        {
            if(log.isTraceOn())
            {
                log.trace("baseObject instanceof BComponent");
            }

            cs = ((BComponent)baseObject).getComponentSpace();

            if(log.isTraceOn())
            {
                log.trace("cs=" + cs);
            }
        }

        if(baseObject instanceof BComponentSpace)
        {
            if(log.isTraceOn())
            {
                log.trace("baseObject instanceof BComponentSpace");
            }
            cs = (BComponentSpace)baseObject;

            if(log.isTraceOn())
            {
                log.trace("cs=" + cs);
            }
        }

        if(cs != null)
        {
            if(log.isTraceOn())
            {
                log.trace("cs is not null");
            }

            BComponent root = cs.getRootComponent();

            if(log.isTraceOn())
            {
                log.trace("root=" + root);
            }

            if(root instanceof BStation)
            {
                if(log.isTraceOn())
                {
                    log.trace("root is instance of BStation");
                }

                BStation station = (BStation)root;

                SlotCursor cursor = station.getSlots();
                // Only the first slot holding a BServiceContainer is searched for the service.
                if(cursor.next(BServiceContainer.class))
                {
                    BServiceContainer serviceContainer = (BServiceContainer)cursor.get();

                    cursor = serviceContainer.getSlots();

                    BRemoteVideoService remoteVideoService = null;
                    if(cursor.next(BRemoteVideoService.class))
                    {
                        remoteVideoService = (BRemoteVideoService)cursor.get();
                    }
                    else
                    {
                        // The services container has no "RemoteVideoService" component,
                        // so create one in a mark.
                        BRemoteVideoService rvs = new BRemoteVideoService();
                        // The new service is added under the name "RemoteVideoService" by copying
                        // a mark of it into the container.
                        Mark registerVideo = new Mark(rvs, "RemoteVideoService");

                        // Lets add this component to the BServiceContainer
                        try
                        {
                            registerVideo.copyTo(serviceContainer, null);
                        }
                        catch(Exception e)
                        {
                            throw new BajaRuntimeException("Unable to add RemoteVideoService to station services.", e);
                        }

                        // Now lets get our "RemoteVideoService" component from
                        // the BServiceContainer for use.
                        cursor = serviceContainer.getSlots();
                        if(cursor.next(BRemoteVideoService.class))
                        {
                            remoteVideoService = (BRemoteVideoService)cursor.get();
                        }
                        else
                        {
                            // the service we just added can't be found, so give up
                            throw new BajaRuntimeException("Unable to add new RemoteVideoService to station");
                        }
                    }


                    /*
                     * Resolve the remote video source over the given station slot path
                     */
                    BOrd remoteVideoSourceOrd = null;
                    try
                    {
                        if(log.isTraceOn())
                        {
                            log.trace("Resolving remote video source");
                        }

                        // The session type decides whether the ord lookup runs remotely through
                        // the Fox channel or as a local method call.
                        if (remoteVideoService.getSession() instanceof BFoxSession) {
                          BRemoteVideoChannel channel =
                            (BRemoteVideoChannel)
                            ((BFoxSession)remoteVideoService.getSession()).
                              getConnection().getChannels().
                                get("remoteVideo", BRemoteVideoChannel.TYPE);

                          // The method target is the service's own slot path, prefixed with
                          // "station:|", and the query body is passed wrapped in a BString.
                          remoteVideoSourceOrd = (BOrd)
                              channel.remoteMethodViaCircuit(
                                "station:|" + remoteVideoService.getSlotPathOrd(),
                                "resolveRemoteVideoSource",
                                BString.make(query.getBody()),
                                false);
                        } else {
                          remoteVideoSourceOrd =
                            remoteVideoService.resolveRemoteVideoSource(
                              BString.make(query.getBody()));
                        }
                    }
                    catch(Exception ex)
                    {
                        if(log.isTraceOn())
                        {
                            log.trace("Exception resolving remote video source", ex);
                        }

                        // A non-null message from the service selects the offline-station
                        // exception; otherwise a generic unresolved error carries the original
                        // exception text.
                        String localResolveMessage = BRemoteVideoService.getLocalResolveMessage(ex);

                        if(localResolveMessage == null)
                        {
                            throw new UnresolvedException("Remote video service reported the following exception: " + ex, ex);
                        }
                        else
                        {
                            throw new UnresolvedOrOfflineStationException(localResolveMessage, ex);
                        }
                    }


                    if(log.isTraceOn())
                    {
                        log.trace("remoteVideoSourceOrd=" + remoteVideoSourceOrd);
                    }

                    /*
                     * Now resolve the ord through the remote station connection
                     */
                    //We will try up to 400 times, once every 50 ms to resolve the ord,
                    //since the remote video source may not be in sync yet.
                    BObject remoteComponent = null;
                    // At most 400 attempts with a 50 ms sleep between them but none after the
                    // last, so 399 sleeps give up to about 19,950 ms of waiting plus resolve time.
                    // For example, a source that appears on attempt 3 costs 2 sleeps, or 100 ms.
                    for(int i = 0; (i < 400) && (remoteComponent == null); i++)
                    {
                        //try to resolve remote video source ord.
                        try
                        {
                            if(log.isTraceOn())
                            {
                                log.trace("Resolving remoteVideoSourceOrd");
                            }

                            // The ord is resolved relative to the root of the service's component
                            // space, not relative to the original base.
                            remoteComponent = remoteVideoSourceOrd.get(remoteVideoService.getComponentSpace().getRootComponent());
                        }
                        catch(Exception e)
                        {
                            // Exceptions are only traced so that the loop retries; a null result
                            // also leads to another attempt.
                            if(log.isTraceOn())
                            {
                                log.trace("Exception resolving remote video source ord", e);
                            }
                        }

                        try
                        {
                            if(remoteComponent == null)
                            {
                                if((i + 1) < 400)
                                {
                                    Thread.sleep(50);
                                }
                            }
                        }
                        catch(InterruptedException ex)
                        {
                            // An interrupt ends the retries at once rather than continuing the
                            // loop.
                            throw new UnresolvedException("Interrupted while trying to resolve remote video source", ex);
                        }
                    }
                    if(remoteComponent == null)
                    {
                        if(log.isTraceOn())
                        {
                            log.trace("Unable to resolve remoteVideoSource despite our best effort." + remoteVideoSourceOrd);
                        }
                        // Reached only when all 400 attempts produced null or threw.
                        throw new UnresolvedException("Unable to resolve remote video source due to potential Client-server sync issue");
                    }

                    if(log.isTraceOn())
                    {
                        log.trace("remoteVideoSource=" + remoteComponent);
                    }
                    // The target is chained to the original base and wraps the resolved remote
                    // component.
                    return new OrdTarget(base, remoteComponent);
                }
                else
                {
                    if(log.isTraceOn())
                    {
                        log.trace("Station does not have a Services container.");
                    }
                    // A station root whose slots hold no BServiceContainer cannot host the
                    // service, so resolution fails here.
                    throw new UnresolvedException("Station does not have a Services container.");
                }
            }
            else
            {
                if(log.isTraceOn())
                {
                    log.trace("Component space root not a BStation");
                }
                // Non-station roots, for example a component space not rooted at a station, are
                // rejected.
                throw new UnresolvedException("Component space root not a BStation");
            }
        }

        if(log.isTraceOn())
        {
            log.trace("Base neither a BComponent nor a BComponentSpace but needs to be one or the other.");
        }
        // Reached when cs stayed null, meaning the base was neither kind of object.
        throw new UnresolvedException("Base neither a BComponent nor a BComponentSpace but needs to be one or the other.");
    }
}
