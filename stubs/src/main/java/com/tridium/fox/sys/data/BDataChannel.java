// Stand-in for the framework's data channel: resolves an ord on the remote station.
package com.tridium.fox.sys.data;

import com.tridium.fox.session.FoxRequest;
import com.tridium.fox.session.FoxResponse;
import com.tridium.fox.sys.BFoxChannel;
import javax.baja.io.ValueDocDecoder;
import javax.baja.io.ValueDocEncoder;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDataChannel extends BFoxChannel
{
  public static final Type TYPE = Sys.loadType(BDataChannel.class);

  public BDataChannel() { super("data"); }

  public BObject resolve(BOrd ord) throws Exception
  {
    FoxRequest req = makeRequest("resolve");
    req.add("ord", ord.toString());
    return ValueDocDecoder.unmarshal(sendSync(req).getString("value"));
  }

  public FoxResponse process(FoxRequest req) throws Throwable
  {
    if (!req.command.equals("resolve")) return super.process(req);
    FoxResponse resp = new FoxResponse(req);
    resp.add("value", ValueDocEncoder.marshal((BValue)BOrd.make(req.getString("ord")).get(Sys.getStation())));
    return resp;
  }
}
