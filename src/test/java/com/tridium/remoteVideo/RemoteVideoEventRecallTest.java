/*
 * Checks that the supervisor's copy of site2's Lobby camera relays event retrieval: retrieveEvents
 * on its event recaller ends in a retrieveOk or retrieveFailed event. Boot resolves the source
 * through the RemoteVideoService and subscribes to its event recaller, queueing every event it
 * fires. retrieve first drops the remote video interest, waits up to five seconds for one event,
 * and checks that the connection and proxy session are down again afterwards.
 */
package com.tridium.remoteVideo;

import static org.junit.Assert.*;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BNiagaraStation;
import com.tridium.videoDriver.event.BRetrieveActionParam;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.fox.BFoxProxySession;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BString;
import javax.baja.sys.Subscriber;
import org.junit.Before;
import org.junit.Test;

public class RemoteVideoEventRecallTest
{
  BRemoteVideoSource source;
  BFoxClientConnection connection;
  /**
   * Capacity 4: add throws IllegalStateException if more than four events arrive before they are
   * polled.
   */
  final ArrayBlockingQueue<BComponentEvent> events = new ArrayBlockingQueue<BComponentEvent>(4);

  @Before public void boot() throws Exception
  {
    Stations.boot();
    BRemoteVideoService service = (BRemoteVideoService)Stations.at(Stations.supervisor, "/Services/RemoteVideoService");
    source = (BRemoteVideoSource)service.resolveRemoteVideoSource(BString.make("site2//Drivers/CameraNetwork/Lobby")).get(Stations.supervisor);
    connection = ((BNiagaraStation)Stations.at(Stations.supervisor, "/Drivers/NiagaraNetwork/site2")).getClientConnection();
    new Subscriber() { public void event(BComponentEvent e) { events.add(e); } }.subscribe(source.getEventRecaller());
  }

  BComponentEvent retrieve(long start, long end) throws Exception
  {
    // With the interest dropped first, retrieval has to connect on its own, and the asserts below
    // expect it to disconnect again.
    connection.disengage(RemoteFoxVideoStream.REMOTE_VIDEO_INTEREST);
    source.getEventRecaller().retrieveEvents(BRetrieveActionParam.make(BAbsTime.make(start), BAbsTime.make(end)));
    // poll gives null after five seconds without an event, and the callers then fail on getSlot or
    // getValue.
    BComponentEvent e = events.poll(5, TimeUnit.SECONDS);
    assertFalse(connection.isConnected());
    assertTrue(Stations.eventually(() -> !BFoxProxySession.make("localhost", 19112, false, "", "").isConnected()));
    return e;
  }

  @Test public void relaysTheEventsTheRemoteCameraRecorded() throws Exception
  {
    BAlarmRecord alarm = new BAlarmRecord();
    alarm.set(BAlarmRecord.timestamp, BAbsTime.make(5000));
    // An alarm stamped 5000 is recorded on site2 first. The test waits for the camera's alarm
    // slot, then retrieves the window 1000 to 9000, which contains 5000, so exactly that one
    // record comes back.
    source.startRecordingAlarm(alarm);
    assertTrue(Stations.eventually(() -> Stations.at(Stations.site2, "/Drivers/CameraNetwork/Lobby").get("alarm") != null));
    BComponentEvent e = retrieve(1000, 9000);
    assertEquals("retrieveOk", e.getSlot().getName());
    BAlarmRecord[] got = ((BComponent)e.getValue()).getChildren(BAlarmRecord.class);
    assertEquals(1, got.length);
    assertEquals(5000, got[0].getTimestamp().getMillis());
  }

  @Test public void relaysAFailedRetrieval() throws Exception
  {
    // A start of 9000 after an end of 1000 must be relayed as retrieveFailed.
    assertEquals("retrieveFailed", retrieve(9000, 1000).getSlot().getName());
  }
}
