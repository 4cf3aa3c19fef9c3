// Stand-in for the framework's BIVideoAlarmRecorder: records video for an alarm.
package com.tridium.videoDriver.alarm;

import javax.baja.alarm.BAlarmRecord;

public interface BIVideoAlarmRecorder
{
  void startRecordingAlarm(BAlarmRecord alarm);
}
