/*
 * Forwards an event-retrieval request to an event recall component on a remote Niagara station and
 * relays the remote result topics back as topics fired on this component. doRetrieveEvents works
 * in two stages. First it briefly engages a string interest on the station's existing client
 * connection and asks the "remoteVideo" channel for the remote recaller's ord, keyed by the camera
 * ord. It then opens a separate proxy session with the same host, port and credentials, resolves
 * that ord, calls retrieveEvents on it and hands the session to a RemoteVideoEventSubscriber. The
 * subscriber re-fires retrieveOk or retrieveFailed locally, and it unsubscribes and disengages the
 * proxy interest when the first result arrives or after a ten-minute watchdog sleep. The parent
 * component is expected to be a BRemoteVideoSource.
 */
package com.tridium.remoteVideo;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.videoDriver.event.BRetrieveActionParam;
import com.tridium.videoDriver.event.BVideoEventRecall;

import javax.baja.fox.BFoxProxySession;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BRemoteVideoEventRecall
 *
 * Proxies a BVideoEventRecall on a remote Niagara station.
 *
 */
public class BRemoteVideoEventRecall
        extends BVideoEventRecall
{
    //region Name, type, icon
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BRemoteVideoEventRecall.class);
    //endregion Name, type, icon

    public static final String VIDEO_EVENT_RECALL_INTEREST = "VideoEventRecall";
    /**
     * Cached parent source, filled lazily by getRemoteVideoSource; the cast there means a parent
     * of any other type throws ClassCastException.
     */
    protected BRemoteVideoSource remoteVideoSource;
    /**
     * Engaged on the station's client connection only while the recaller ord is fetched; the
     * finally block of doRetrieveEvents releases it.
     */
    public static final BFoxClientConnection.StringInterest GET_VIDEO_EVENT_RECALL_ORD_INTEREST = new BFoxClientConnection.StringInterest("GetVideoEventRecallerOrd");
    public static Log log = Log.getLog("remoteVideo.eventRecall");


    /**
     * Get remoteVideoSource slot.
     *
     * @return The remote video source component
     */
    public BRemoteVideoSource getRemoteVideoSource()
    {
        // Nothing in this class resets the cache, so once set it keeps the first parent even if
        // the component is later moved.
        if(remoteVideoSource == null)
        {
            remoteVideoSource = (BRemoteVideoSource)getParent();
        }
        return remoteVideoSource;
    }


    /**
     * Asks remote station to retrieve events.  Uses 'Interest' paradigm to establish ONE way
     * communication from remote station to local station
     *
     * @param retrieveActionParam Object used to specify the event type and range
     * @throws BajaRuntimeException General error trying to retrieve events from remote station
     */
    public void doRetrieveEvents(BRetrieveActionParam retrieveActionParam)
    {
        if(log.isTraceOn())
        {
            log.trace("RetrieveEvents slotpath = " + getSlotPathOrd());
        }

        // The station is found through the NiagaraNetwork service by the station name held on the
        // parent video source; its client connection and name are used for both stages below.
        BNiagaraStation niagaraStation = (BNiagaraStation)((BNiagaraNetwork)Sys.getService(BNiagaraNetwork.TYPE)).getStation(getRemoteVideoSource().getNiagaraStation());
        BFoxClientConnection foxClientConnection = niagaraStation.getClientConnection();
        String stationName = niagaraStation.getStationName();
        // Stays null when the channel call returns null, in which case the second stage is skipped
        // and the method returns without firing any topic.
        BOrd remoteRecallerOrd = null;

        try
        {
            if(log.isTraceOn())
            {
                log.trace("Engaging interest to remote station: " + stationName + " Interest = GET_VIDEO_EVENT_RECALL_ORD_INTEREST");
            }

            /*
             * Engage receiving interest to remote station.
             */
            foxClientConnection.engageNoRetry(GET_VIDEO_EVENT_RECALL_ORD_INTEREST);

            // engageNoRetry does not retry the connection, so a failed connect is detected here
            // and turned into an exception.
            if(foxClientConnection.isConnected())
            {
                if(log.isTraceOn())
                {
                    log.trace("Connected to remote station: " + stationName + " Interest = GET_VIDEO_EVENT_RECALL_ORD_INTEREST");
                }

                // The channel is looked up by the name "remoteVideo" and must be a
                // BRemoteVideoChannel.
                BRemoteVideoChannel remoteVideoChannel = (BRemoteVideoChannel)foxClientConnection.getChannels().get("remoteVideo", BRemoteVideoChannel.TYPE);

                if(log.isTraceOn())
                {
                    log.trace("Getting event recaller ord in remote station: " + stationName + " Interest = GET_VIDEO_EVENT_RECALL_ORD_INTEREST");
                }

                /*
                 * Request video event recall ord from remote station
                 */
                remoteRecallerOrd = remoteVideoChannel.doGetEventRecaller(getRemoteVideoSource().getCameraOrd());

                if(log.isTraceOn())
                {
                    log.trace("Remote recaller ord = " + remoteRecallerOrd);
                }
            }
            else
            {
                String msg = "Unable to connect to remote station [" + niagaraStation.getStationName() + "]. Interest = GET_VIDEO_EVENT_RECALL_ORD_INTEREST";
                log.error(msg);
                // Thrown inside the try so the first catch rethrows it unwrapped, while the
                // finally still disengages the lookup interest.
                throw new BajaRuntimeException(msg);
            }
        }
        catch(BajaRuntimeException bajaEx)
        {
            throw bajaEx;
        }
        catch(Exception ex)
        {
            // Any other exception is wrapped so callers only see BajaRuntimeException.
            throw new BajaRuntimeException(ex);
        }
        finally
        {
            if(log.isTraceOn())
            {
                log.trace("Disengaging interest to remote station: " + stationName + " Interest = GET_VIDEO_EVENT_RECALL_ORD_INTEREST");
            }
            // Runs on success and on failure, so the lookup interest never outlives this first
            // stage.
            foxClientConnection.disengage(GET_VIDEO_EVENT_RECALL_ORD_INTEREST);
        }

        if(remoteRecallerOrd != null)
        {
            /**
             * Create BFoxProxySession which will be used to connect to remote station and
             * subscribe to the event recaller topics
             */
            if(log.isTraceOn())
            {
                log.trace("Creating BFoxProxySession to remote station: " + stationName);
            }
            // A second, separate proxy session reuses the client connection's host, port, foxs
            // flag, username and plain-text password; the remote recaller is resolved and
            // subscribed through this session.
            BFoxProxySession fps = BFoxProxySession.make(foxClientConnection.getRemoteHost(),
                    foxClientConnection.getPort(),
                    foxClientConnection.getUseFoxs(),
                    foxClientConnection.getUsername(),
                    foxClientConnection.getPassword().getString());

            try
            {
                if(log.isTraceOn())
                {
                    log.trace("Engaging interest to remote station: " + stationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                }
                /*
                * Engage video event recall interest with proxy station
                */
                fps.engageNoRetry(VIDEO_EVENT_RECALL_INTEREST);

                // As in the first stage, connection failure after engageNoRetry is reported as an
                // exception, which the catch below turns into a disengage and rethrow.
                if(fps.isConnected())
                {
                    if(log.isTraceOn())
                    {
                        log.trace("Connected to remote station: " + stationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                        log.trace("Resolving video event recaller in remote station: " + stationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                    }

                    /*
                     * Resolve the video event recall ord
                     */
                    BObject remoteObject = remoteRecallerOrd.get(fps);

                    // A null resolution also fails this instanceof test, so it raises the same
                    // exception.
                    if(!(remoteObject instanceof BVideoEventRecall))
                    {
                        throw new BajaRuntimeException("The remote video event recall component does not implement BVideoEventRecall.");
                    }

                    if(log.isTraceOn())
                    {
                        log.trace("Resolved video event recaller! Good! Remote station: " + stationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                    }

                    BVideoEventRecall remoteRecall = (BVideoEventRecall)remoteObject;

                    if(log.isTraceOn())
                    {
                        log.trace("Requesting a list of events from the remote video event recaller. Remote station: " + stationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                    }

                    /*
                     * Request the video event recall to retrieve events with the specified parameters.
                     */
                    remoteRecall.retrieveEvents(retrieveActionParam);

                    if(log.isTraceOn())
                    {
                        log.trace("Successfully requested a list of events from the remote video event recaller. Remote station: " + stationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                        log.trace("Listening for list on events to be retrieved from video device. Remote station: " + stationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                    }

                    /*
                     * Subscribe to receive the list of events from the remote station
                     */
                    RemoteVideoEventSubscriber subscriber = new RemoteVideoEventSubscriber(fps, remoteRecall, stationName);
                    // On this success path the proxy interest is left engaged; releasing it
                    // becomes the subscriber's job, either through its watchdog or when a result
                    // topic arrives.
                    subscriber.listenForVideoEventTopics();
                }
                else
                {
                    throw new BajaRuntimeException("Unable to connect to remote station [" + niagaraStation.getStationName() + "]. Interest = VIDEO_EVENT_RECALL_INTEREST");
                }
            }
            catch(BajaRuntimeException bajaEx)
            {
                // Released here as in the catch below, which this one comes before.
                fps.disengage(BRemoteVideoEventRecall.VIDEO_EVENT_RECALL_INTEREST);
                throw bajaEx;
            }
            catch(Exception e)
            {
                if(log.isTraceOn())
                {
                    log.trace("Caught exception during VIDEO_EVENT_RECALL_INTEREST interest. Disengaging interest.", e);
                }
                // Releases the proxy interest on any non-Baja failure before the exception is
                // rethrown.
                fps.disengage(BRemoteVideoEventRecall.VIDEO_EVENT_RECALL_INTEREST);

                if(e instanceof BajaRuntimeException)
                {
                    throw (BajaRuntimeException)e;
                }
                else
                {
                    throw new BajaRuntimeException(e);
                }
            }
        }
    }


    /**
     * Non-static inner class so that it can fire topics on the enclosing BRemoteVideoEventRecall
     * instance.
     */
    public class RemoteVideoEventSubscriber
            extends Subscriber
            implements Runnable
    {
        BFoxProxySession foxProxySession;
        BVideoEventRecall remoteProxyVideoEventRecall;
        String remoteStationName;
        /**
         * Stays null until launchWatchdog assigns it; event() checks it to choose between
         * interrupting the thread and cleaning up directly.
         */
        Thread watchDogThread;

        public RemoteVideoEventSubscriber(BFoxProxySession fps, BVideoEventRecall remoteProxyVideoEventRecall, String stationName)
        {
            foxProxySession = fps;
            this.remoteProxyVideoEventRecall = remoteProxyVideoEventRecall;
            remoteStationName = stationName;
        }


        public void listenForVideoEventTopics()
        {
            // The watchdog is started before the subscription, so the ten-minute limit covers the
            // whole wait for a result.
            launchWatchdog();
            subscribe(remoteProxyVideoEventRecall);
        }


        /**
         * Fire up a watchdog thread for this interest.  When the watchdog finishes, either by
         * timing out or by being interrupted, the interest is disengaged and the subscription dropped.
         */
        public void launchWatchdog()
        {
            try
            {
                if(log.isTraceOn())
                {
                    log.trace("Spawning watchdog thread. Remote station: " + remoteStationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                }
                // The thread name carries the enclosing component's handle so that concurrent
                // retrievals can be told apart in thread dumps.
                watchDogThread = new Thread(this, "RemoteVideoEventRecall:Watchdog:" + BRemoteVideoEventRecall.this.getHandle());
                watchDogThread.start();
            }
            catch(Throwable e)
            {
                if(log.isTraceOn())
                {
                    log.trace("Error spawning watchdog thread. Remote station: " + remoteStationName + " Interest = VIDEO_EVENT_RECALL_INTEREST. Unsubscribing and disengaging interest.");
                }

                // Unsubscribe from any existing subscription.
                unsubscribeAll();

                // Disengage the interest.
                foxProxySession.disengage(VIDEO_EVENT_RECALL_INTEREST);
            }
        }


        public void run()
        {
            try
            {
                if(log.isTraceOn())
                {
                    log.trace("Watchdog thread running. Remote station: " + remoteStationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                }
                // 600000 ms is 10 minutes, the longest the interest is kept if no result topic
                // arrives.
                Thread.sleep(600000);
            }
            catch(InterruptedException e)
            {
                if(log.isTraceOn())
                {
                    log.trace("Watchdog thread interrupted. Remote station: " + remoteStationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                }
            }
            finally
            {
                if(log.isTraceOn())
                {
                    log.trace("Watchdog disengaging interest and unsubscribing. Remote station: " + remoteStationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                }
                // Cleanup runs after both a full timeout and an interrupt.
                disengageAndUnsubscribe();
            }
        }


        /**
         * Shared cleanup for the watchdog and for event() when no watchdog thread exists.
         */
        public void disengageAndUnsubscribe()
        {
            // Unsubscribe from any existing subscription.
            unsubscribeAll();

            // Disengage the interest.
            foxProxySession.disengage(VIDEO_EVENT_RECALL_INTEREST);
        }


        /**
         * All API slot events are received here.  This component listens
         * retrieveOk and retrieveFailed events
         *
         * @param e
         */
        public void event(BComponentEvent e)
        {
            // Only topic fires are handled; property changes and other component events are
            // ignored.
            if(e.getId() == BComponentEvent.TOPIC_FIRED)
            {
                // retrieveOk and retrieveFailed here are the topic slots inherited from
                // BVideoEventRecall, compared against the slot that fired remotely.
                if(e.getSlot().equals(retrieveOk))
                {
                    if(log.isTraceOn())
                    {
                        log.trace("Remote 'retrieveOk' topic detected. Remote station: " + remoteStationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                    }

                    /*
                     * Remote retrieveOk has fired, so fire back to all
                     * listening local drivers
                     */
                    BRemoteVideoEventRecall.this.fire(BVideoEventRecall.retrieveOk, e.getValue());

                    if(watchDogThread == null)
                    {
                        // No watchdog was started, so clean up directly.
                        disengageAndUnsubscribe();
                    }
                    else
                    {
                        // Wake the watchdog so that it cleans up.
                        watchDogThread.interrupt();
                    }
                }
                else if(e.getSlot().equals(retrieveFailed))
                {
                    if(log.isTraceOn())
                    {
                        log.trace("Remote 'retrieveFailed' topic detected. Remote station: " + remoteStationName + " Interest = VIDEO_EVENT_RECALL_INTEREST");
                    }

                    /*
                     * Remote retrieveFailed has fired, so fire back to all
                     * listening local drivers
                     */
                    BRemoteVideoEventRecall.this.fire(BVideoEventRecall.retrieveFailed, e.getValue());

                    if(watchDogThread == null)
                    {
                        // No watchdog was started, so clean up directly.
                        disengageAndUnsubscribe();
                    }
                    else
                    {
                        // Wake the watchdog so that it cleans up.
                        watchDogThread.interrupt();
                    }
                }
            }
        }
    }
}
