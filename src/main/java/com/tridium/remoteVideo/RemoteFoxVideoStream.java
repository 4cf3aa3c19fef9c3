/*
 * Opens a video stream to a remote station and keeps the station connection alive while the stream
 * is open. The constructor looks up the video channel on the station's client connection, opens
 * the stream through it and then starts a background thread. That thread re-engages the same
 * connection every ENGAGE_RETRY_INTERVAL milliseconds until closeVideoStream sets the volatile
 * closed flag. The channel lookup must run before the thread starts, because it assigns
 * connectionBetweenStations, which the thread uses.
 */
package com.tridium.remoteVideo;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BNiagaraStation;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.fox.BFoxVideoChannel;
import com.tridium.videoDriver.videoStream.fox.ClientVideoInputStream;
import com.tridium.videoDriver.videoStream.fox.FoxVideoStream;

import java.io.IOException;

import javax.baja.log.Log;
import javax.baja.sys.BajaRuntimeException;

public class RemoteFoxVideoStream
    extends FoxVideoStream 
{

    /**
     * Milliseconds between engage attempts; it is static and non-final, so one assignment changes
     * the interval for every stream.
     */
    public static long ENGAGE_RETRY_INTERVAL = 5000; // 5 seconds.

    /**
     * One shared instance is passed to every engage and disengage call made by all streams.
     */
    public static final RemoteVideoInterest REMOTE_VIDEO_INTEREST = new RemoteVideoInterest();
    public static final Log log = Log.getLog("fox.remote.videoStream");

    protected MaintainRemoteConnection connectionMaintainer;
    protected Thread connectionMaintainerThread;
    /**
     * Volatile so the maintainer thread sees the write made by closeVideoStream on another thread.
     */
    protected volatile boolean closed;
    protected BNiagaraStation niagaraStation;
    protected BFoxClientConnection connectionBetweenStations;

    protected void startConnectionMaintainerThread() {

        String threadName = "remoteVideoStream.keepOpen";

        // If video stream id is available, we can append it to debug.
        if (videoInputStream instanceof ClientVideoInputStream) {
            ClientVideoInputStream clientVideoInputStream = (ClientVideoInputStream)videoInputStream;
            // With stream id 7, for example, the thread is named "remoteVideoStream.keepOpen.7".
            threadName += "." + clientVideoInputStream.getVideoStreamId();
        }

        connectionMaintainer = new MaintainRemoteConnection();
        connectionMaintainerThread = new Thread(connectionMaintainer, threadName);
        connectionMaintainerThread.start();
    }

    protected BFoxVideoChannel getChannelBetweenStations()  {

        // Stored in a field because the maintainer thread later engages and disengages this same
        // connection.
        connectionBetweenStations = niagaraStation.getClientConnection();

        try {
            // The connection is engaged only for the channel lookup; the finally block disengages
            // it even when the lookup fails.
            connectionBetweenStations.engageNoRetry(REMOTE_VIDEO_INTEREST);

            if(connectionBetweenStations.isConnected())
                connectionBetweenStations.getFoxSession();
            else
                throw new BajaRuntimeException("Unable to connect Fox channel between the Web Supervisor and the Niagara Station.");

            return (BFoxVideoChannel)connectionBetweenStations.getChannels().get("FoxVideoChannel", BFoxVideoChannel.TYPE);
        }
        catch(Exception e) {
            // Every failure, including the not-connected case, leaves as a BajaRuntimeException,
            // so the constructor fails and no maintainer thread starts.
            throw new BajaRuntimeException(e);
        }
        finally {
            connectionBetweenStations.disengage(REMOTE_VIDEO_INTEREST);
        }
    }

    public void closeVideoStream()
            throws IOException
    {
        // Set before the superclass closes, so the maintainer loop stops at its next check; the
        // thread may still sleep up to one interval before it disengages.
        closed = true; // remember we closed the stream.
        super.closeVideoStream();
    }

    protected RemoteFoxVideoStream(BNiagaraStation niagaraStation, BPlaybackParams videoPlaybackParams, int videoStreamId, IVideoDestination videoDestination)
            throws Exception
    {
        foxVideoSource = null;
        this.niagaraStation = niagaraStation;
        closed = false;
        videoInputStream = getChannelBetweenStations()
                .openVideoStream(null, niagaraStation.getName(),
                                                 videoPlaybackParams, videoStreamId, videoDestination, this);
        this.videoPlaybackParams = videoPlaybackParams;

        startConnectionMaintainerThread();
    }

    static class RemoteVideoInterest
            implements BFoxClientConnection.Interest
    {
        public String toString()
        {
            return "WsVideoInterest";
        }
    }

    public class MaintainRemoteConnection
            implements Runnable
    {
        public void run() {
            try {
                // Engage failures and interrupts are only logged, so the loop ends only when
                // closed is true.
                while (!closed) {
                    try {
                        if(log.isTraceOn())
                            log.trace("Engaging: " + Thread.currentThread().getName());

                        connectionBetweenStations.engageNoRetry(REMOTE_VIDEO_INTEREST);
                    }
                    catch (Exception exception) {
                        log.error("Exception while maintaining fox connection to remote station ("
                                + Thread.currentThread().getName() + '.', exception);
                    }
                    finally {
                        try {
                            Thread.sleep(ENGAGE_RETRY_INTERVAL);
                        }
                        catch (InterruptedException interruptedException) {
                            log.error("Interrupted while maintaining fox connection to remote station ("
                                    + Thread.currentThread().getName() + '.', interruptedException);
                        }
                    }
                }
            }
            finally  {

                if(log.isTraceOn())
                    log.trace("Disengaging: " + Thread.currentThread().getName());

                // Runs once after the loop ends, and also when a runtime error escapes the loop,
                // so the thread's engagement is always released.
                connectionBetweenStations.disengage(REMOTE_VIDEO_INTEREST);
            }
        }// run
    } // class MaintainRemoteConnection

}
