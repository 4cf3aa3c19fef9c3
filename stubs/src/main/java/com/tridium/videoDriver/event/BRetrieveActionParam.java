// Stand-in for the framework's BRetrieveActionParam: the time range of the events asked for.
package com.tridium.videoDriver.event;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;

public class BRetrieveActionParam extends BStruct
{
  public static final Property startTime = newProperty(0, BAbsTime.DEFAULT, null);
  public static final Property endTime = newProperty(0, BAbsTime.DEFAULT, null);

  public static BRetrieveActionParam make(BAbsTime start, BAbsTime end)
  {
    BRetrieveActionParam p = new BRetrieveActionParam();
    p.set(startTime, start);
    p.set(endTime, end);
    return p;
  }
  public BAbsTime getStartTime() { return (BAbsTime)get(startTime); }
  public BAbsTime getEndTime() { return (BAbsTime)get(endTime); }
}
