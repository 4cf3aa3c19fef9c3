// Stand-in for the framework's BIVideoSource: what can stream video and says how it prefers to.
package com.tridium.videoDriver.videoStream;

import com.tridium.videoDriver.enums.BFoxVideoStreamEnum;
import com.tridium.videoDriver.enums.BVideoAspectRatioEnum;
import com.tridium.videoDriver.enums.BVideoCompressionEnum;
import com.tridium.videoDriver.enums.BVideoFrameRateEnum;
import com.tridium.videoDriver.enums.BVideoResolutionEnum;
import com.tridium.videoDriver.ui.playback.VideoPlaybackSession;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;
import javax.baja.gx.BColor;
import javax.baja.naming.BOrd;
import javax.baja.sys.BRelTime;

public interface BIVideoSource
{
  BFoxVideoStreamEnum getFoxVideoStreamSetting();
  BRelTime getInterframeTimeout();
  BColor getPreferredBackgroundColor();
  BVideoAspectRatioEnum getPreferredAspectRatio();
  BVideoCompressionEnum getPreferredCompression();
  BVideoFrameRateEnum getPreferredFrameRate();
  BVideoResolutionEnum getPreferredResolution();
  void initPlaybackParams(BPlaybackParams params, IVideoSession session);
  boolean isFoxVideoStreamPreferred();
  boolean isTimestampPreferred();
  IVideoDecoder makeVideoDecoder(BPlaybackParams params);
  VideoPlaybackSession newPlaybackSession(IVideoPlayback view);
  void streamToDestination(BPlaybackParams params, IVideoDestination destination);
  BOrd getSlotPathOrd();
  boolean supportsPlaybackControl();
}
