package com.tridium.remoteVideo;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.baja.io.ValueDocDecoder;
import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import org.junit.Before;
import org.junit.Test;

public class BogEncoderCopyTest
{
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
    assertTrue(network.equivalent(ValueDocDecoder.unmarshal(BogEncoderCopy.marshal(network))));
  }

  @Test(expected = SecurityException.class) public void refusesWithoutOperatorRead() throws Exception
  {
    Context cx = new Context("guest", BPermissions.adminRead);
    new BogEncoderCopy(new ByteArrayOutputStream(), cx).encodeDocument(Stations.at(Stations.site2, "/Drivers/CameraNetwork"));
  }
}
