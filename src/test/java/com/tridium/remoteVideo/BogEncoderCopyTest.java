/*
 * Checks that BogEncoderCopy writes a component tree that ValueDocDecoder reads back as an
 * equivalent value, both through an output stream and through the static marshal and unmarshal
 * pair, and how a Context changes what is written. Each test encodes site2's CameraNetwork on
 * freshly booted stations.
 */
package com.tridium.remoteVideo;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.baja.io.ValueDocDecoder;
import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import stubs.BCamera;
import org.junit.Before;
import org.junit.Test;

public class BogEncoderCopyTest
{
  /**
   * Reloads both stations before each test so the flag set in one test is gone in the next.
   */
  @Before public void boot() throws Exception { Stations.boot(); }

  @Test public void writesATreeThatDecodesBackEqual() throws Exception
  {
    BComponent network = Stations.at(Stations.site2, "/Drivers/CameraNetwork");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    BogEncoderCopy encoder = new BogEncoderCopy(out);
    encoder.encodeDocument(network);
    encoder.close();
    BValue decoded = new ValueDocDecoder(new ByteArrayInputStream(out.toByteArray())).decodeDocument();
    assertTrue(network.equivalent(decoded));
    // The same round trip without streams: marshal's result must unmarshal to a tree equivalent to
    // the original.
    assertTrue(network.equivalent(ValueDocDecoder.unmarshal(BogEncoderCopy.marshal(network))));
  }

  @Test public void writesOnlyTheFlagsOfATransientFrozenPropertyUnderAContext() throws Exception
  {
    BComponent network = Stations.at(Stations.site2, "/Drivers/CameraNetwork");
    BComponent lobby = (BComponent)network.get("Lobby");
    // With cameraDescription marked TRANSIENT and an admin context, the decoded copy must keep the
    // slot and that flag but not the value, so its description reads as an empty string.
    lobby.setFlags(BCamera.cameraDescription, Flags.TRANSIENT);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    BogEncoderCopy encoder = new BogEncoderCopy(out, new Context("admin", BPermissions.all));
    encoder.encodeDocument(network);
    encoder.close();
    BComponent decoded = (BComponent)((BComponent)new ValueDocDecoder(new ByteArrayInputStream(out.toByteArray())).decodeDocument()).get("Lobby");
    assertEquals(Flags.TRANSIENT, decoded.getFlags(BCamera.cameraDescription));
    assertEquals("", decoded.get(BCamera.cameraDescription).toString());
  }

  /**
   * A context granting only adminRead must make encodeDocument throw SecurityException.
   */
  @Test(expected = SecurityException.class) public void refusesWithoutOperatorRead() throws Exception
  {
    Context cx = new Context("guest", BPermissions.adminRead);
    new BogEncoderCopy(new ByteArrayOutputStream(), cx).encodeDocument(Stations.at(Stations.site2, "/Drivers/CameraNetwork"));
  }
}
