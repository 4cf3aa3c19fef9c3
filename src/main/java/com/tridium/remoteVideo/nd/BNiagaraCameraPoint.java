/*
 * String point standing for a camera on a remote Niagara station. Nearly all of its camera, PTZ,
 * preset, playback, status and alarm methods look up the remote BRemoteVideoSource through
 * getRemoteVideoSource and forward the call to it. That lookup builds a remoteVideo ord from the
 * parent station's name and the proxy's point id. It resolves the ord against this point and
 * caches the result for 15000 ticks under a lock. getAgents adds live video and playback views,
 * plus an access view when that type resolves, with protected hooks that subclasses can override.
 */
package com.tridium.remoteVideo.nd;

import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BNiagaraProxyExt;
import com.tridium.remoteVideo.BRemoteVideoSource;
import com.tridium.videoDriver.camera.BIRemoteVideoCamera;
import com.tridium.videoDriver.dvr.BIVideoDvr;
import com.tridium.videoDriver.enums.BFoxVideoStreamEnum;
import com.tridium.videoDriver.enums.BVideoAspectRatioEnum;
import com.tridium.videoDriver.enums.BVideoCompressionEnum;
import com.tridium.videoDriver.enums.BVideoFocusEnum;
import com.tridium.videoDriver.enums.BVideoFrameRateEnum;
import com.tridium.videoDriver.enums.BVideoIrisEnum;
import com.tridium.videoDriver.enums.BVideoPanTiltEnum;
import com.tridium.videoDriver.enums.BVideoResolutionEnum;
import com.tridium.videoDriver.enums.BVideoZoomEnum;
import com.tridium.videoDriver.event.BVideoEventRecall;
import com.tridium.videoDriver.ui.playback.VideoPlaybackSession;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.IVideoPlayback;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.control.BStringPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.gx.BColor;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * <i>BNiagaraCameraPoint</i> is the device point that represents a camera object.
 */
public class BNiagaraCameraPoint
  extends BStringPoint
  implements BIRemoteVideoCamera
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.tridium.remoteVideo.nd.BNiagaraCameraPoint(1174024017)1.0$ @*/

////////////////////////////////////////////////////////////////
// Property "proxyExt"
////////////////////////////////////////////////////////////////

/**
 * Slot for the <code>proxyExt</code> property.
 * @see com.tridium.remoteVideo.nd.BNiagaraCameraPoint#getProxyExt
 * @see com.tridium.remoteVideo.nd.BNiagaraCameraPoint#setProxyExt
 */
public static final Property proxyExt = newProperty(
  /* flags    */  Flags.HIDDEN,
  new BNullProxyExt(),
  /* facets   */  null
);

/**
 * Get the <code>proxyExt</code> property.
 * @see com.tridium.remoteVideo.nd.BNiagaraCameraPoint#proxyExt
 */
public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }

/**
 * Set the <code>proxyExt</code> property.
 * @see com.tridium.remoteVideo.nd.BNiagaraCameraPoint#proxyExt
 */
public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

////////////////////////////////////////////////////////////////
// Action "printRemoteOrd"
////////////////////////////////////////////////////////////////

/**
 * Slot for the <code>printRemoteOrd</code> action.
 * @see com.tridium.remoteVideo.nd.BNiagaraCameraPoint#printRemoteOrd()
 */
public static final Action printRemoteOrd = newAction(0/*flags*/, null);

/**
 * Invoke the <code>printRemoteOrd</code> action.
 * @see com.tridium.remoteVideo.nd.BNiagaraCameraPoint#printRemoteOrd
 */
public void printRemoteOrd() { invoke(printRemoteOrd, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BNiagaraCameraPoint.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  /**
   * Return the ord of the remote <code>BRemoteVideoSource</code>.
   */
  public BOrd getRemoteVideoOrd()
  {
    BNiagaraStation remoteStation = getNiagaraStation();
    // The cast requires proxyExt to hold a BNiagaraProxyExt. The default BNullProxyExt throws
    // ClassCastException here.
    BNiagaraProxyExt proxy = (BNiagaraProxyExt)getProxyExt();
    proxy.lease();
    // The proxy is leased and its component space synced before the point id is read. A sync
    // exception is printed, and the method goes on with whatever id the proxy has.
    try { proxy.getComponentSpace().sync(); } catch (Exception e) { e.printStackTrace(); }
    String pointId = proxy.getPointId();
    // Strips a leading slot:/ so that the id becomes a plain path. For example, slot:/Video/Cam1
    // on station S gives remoteVideo:S//Video/Cam1.
    if (pointId.startsWith("slot:/")) pointId = pointId.substring(6);
    return BOrd.make("remoteVideo:" + remoteStation.getStationName() + "//" + pointId);
  }
  
  /**
   * Return the ord of the remote camera handle.
   */
  public BOrd getRemoteVideoHandleOrd()
  {
    BNiagaraStation remoteStation = getNiagaraStation();
    BRemoteVideoSource source = getRemoteVideoSource();
    // Uses the same station prefix as getRemoteVideoOrd, but the path is the camera handle ord
    // reported by the remote source, which is read through the cache.
    return BOrd.make("remoteVideo:" + remoteStation.getStationName() + "//" + source.getCameraHandleOrd());
  }

  /**
   * Print the <code>remoteVideoOrd</code>.
   */
  public void doPrintRemoteOrd()
  {
    System.out.println(getRemoteVideoOrd());
    // The resolved source is discarded; the call only refreshes the cache when it is stale.
    getRemoteVideoSource();
  }

  /**
   * Lock guarding cachedRemoteVideoSource and cacheTime together, so a reader never sees one
   * updated without the other.
   */
  protected Object cachingRemoteVideoSource = new Object();
  protected BRemoteVideoSource cachedRemoteVideoSource;
  /**
   * Tick count of the last resolve. Starting at 0 means the first call resolves as soon as
   * Clock.ticks() exceeds 15000.
   */
  protected long cacheTime = 0L;
  
  /**
   * Return the RemoteVideoSource
   */
  public BRemoteVideoSource getRemoteVideoSource()
  {
    synchronized(cachingRemoteVideoSource)
    {
      long currentTime = Clock.ticks();
      // Re-resolves only when more than 15000 ticks have passed. For example, after a resolve at
      // 100000, a call at 110000 reuses the cached source and a call at 115001 resolves again.
      if (currentTime - cacheTime > 15000L)
      {
        // The ord is resolved inside the lock, so concurrent callers wait for one lookup instead
        // of each resolving it. The result is stored as returned.
        cachedRemoteVideoSource = (BRemoteVideoSource)getRemoteVideoOrd().get(this);
        cacheTime = currentTime;
      }
      return cachedRemoteVideoSource;
    }
  }

  /**
   * Kept once a station is found. When the walk finds none, null is stored and the walk runs again
   * on the next call.
   */
  protected BNiagaraStation niagaraStation;

  /**
   * Return the parent Niagara station.
   */
  public BNiagaraStation getNiagaraStation()
  {
    if (niagaraStation == null)
    {
      BComplex c = getParent();
      // Climbs parents until a BNiagaraStation or the root is reached.
      while (c != null && !(c instanceof BNiagaraStation))
        c = c.getParent();
      niagaraStation = (BNiagaraStation) c;
    }
    return niagaraStation;
  }

  public BFoxVideoStreamEnum getFoxVideoStreamSetting()
  {
    // Like every forwarding method below, this may trigger a fresh ord resolve when the 15000-tick
    // cache has expired.
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getFoxVideoStreamSetting();
  }

  public BRelTime getInterframeTimeout()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getInterframeTimeout();
  }

////////////////////////////////////////////////////////////////
// BIVideoReceiver
//////////////////////////////////////////////////////////////// 

  public BColor getPreferredBackgroundColor()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getPreferredBackgroundColor();
  }

  public BVideoAspectRatioEnum getPreferredAspectRatio()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getPreferredAspectRatio();
  }

  public BVideoCompressionEnum getPreferredCompression()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getPreferredCompression();
  }
  
  public BVideoFrameRateEnum getPreferredFrameRate()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getPreferredFrameRate();
  }
  
  public BVideoResolutionEnum getPreferredResolution()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getPreferredResolution();
  }
  
  public void initPlaybackParams(BPlaybackParams params, IVideoSession session)
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    ref.initPlaybackParams(params, session);
  }

  public boolean isFoxVideoStreamPreferred()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.isFoxVideoStreamPreferred();
  }

  public boolean isTimestampPreferred()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.isTimestampPreferred();
  }

  public IVideoDecoder makeVideoDecoder(BPlaybackParams params)
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.makeVideoDecoder(params);
  }

  public VideoPlaybackSession newPlaybackSession(IVideoPlayback videoPlayback)
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.newPlaybackSession(videoPlayback);
  }

  public void streamToDestination(BPlaybackParams playbackParams, IVideoDestination dest)
  {
    // In a proxy component space, the remote source streams to the destination itself. Otherwise,
    // the request goes to the source's fox video source master station.
    if (getComponentSpace().isProxyComponentSpace()) {
      BRemoteVideoSource ref = getRemoteVideoSource();
      ref.streamToDestination(playbackParams, dest);
    }
    else {
      BRemoteVideoSource ref = getRemoteVideoSource();
      ref.getFoxVideoSourceMasterStation().streamToDestination(playbackParams, dest);
    }
  }

  public boolean supportsPlaybackControl()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.supportsPlaybackControl();
  }
  
////////////////////////////////////////////////////////////////
// BIPtz
///////////////////////////////////////////////////////////////

  public boolean isPanTiltEnabled()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.isPanTiltEnabled();
  }

  public void move(BVideoPanTiltEnum speed)
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    ref.move(speed);
  }

  public boolean isZoomEnabled()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.isZoomEnabled();
  }

  public void zoom(BVideoZoomEnum speed)
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    ref.zoom(speed);
  }

  public void focusControl(BVideoFocusEnum speed)
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    ref.focusControl(speed);
  }

  public boolean isFocusEnabled()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.isFocusEnabled();
  }

  public void irisControl(BVideoIrisEnum speed)
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    ref.irisControl(speed);
  }

  public boolean isIrisEnabled()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.isIrisEnabled();
  }

////////////////////////////////////////////////////////////////
// BIPresetPoint
//////////////////////////////////////////////////////////////// 
  public Action getMoveToPresetAction()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getMoveToPresetAction();
  }

  public boolean isMoveToPresetEnabled()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.isMoveToPresetEnabled();
  }

  public void moveToPreset(BValue value)
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    ref.moveToPreset(value);
  }

  public BValue getActionParameterDefault(Action action)
  {
    // Actions declared by this object's own type, such as printRemoteOrd here, take the inherited
    // defaults. Every other action, for example the preset actions returned below, gets its
    // default from the remote source.
    if (action.getDeclaringType().equals(getType()))
    {
      return super.getActionParameterDefault(action);
    }
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getActionParameterDefault(action);
  }

  public Action getStorePresetAction()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getStorePresetAction();
  }

  public boolean isStorePresetEnabled()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.isStorePresetEnabled();
  }

  public void storePreset(BValue str)
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    ref.storePreset(str);
  }

////////////////////////////////////////////////////////////////
// BIRemoteVideoCamera
////////////////////////////////////////////////////////////////
  public String getCameraDescription()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getCameraDescription();
  }

  public BAbsTime getCameraTime()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getCameraTime();
  }

  public BIVideoDvr getDvr()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getDvr();
  }

  public BVideoEventRecall getEventRecaller()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getEventRecaller();
  }

  public BPointDeviceExt getEvents()
  {
    // Returns the remote source's events extension, not an extension of this point.
    BRemoteVideoSource ref = getRemoteVideoSource();
    return ref.getEvents();
  }

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////
  public AgentList getAgents(Context cx)
  {
    // Starts from the string point's agents, and the camera views are added on top of them.
    AgentList agents = super.getAgents(cx);

    if (addLiveVideoView())
    {
      String type = this.getCameraViewTypeSpec();
      // The type spec is resolved in the registry, and its agent info is added to the list.
      AgentInfo ai = Sys.getRegistry().getType(type).getAgentInfo();
      agents.add(ai);
      // Each toTop call moves its view to the top. The playback view is moved last, so it ends
      // above the live view.
      if (areCameraViewsTopMost())
        agents.toTop(ai);
    }

    if (addPlaybackView())
    {
      String type = this.getPlaybackViewTypeSpec();
      AgentInfo ai = Sys.getRegistry().getType(type).getAgentInfo();
      agents.add(ai);
      if (areCameraViewsTopMost())
        agents.toTop(ai);
    }
    try
    {
      // Any exception while resolving or adding this type is ignored, and the list is returned
      // without it.
      agents.add(Sys.getRegistry().getType("accessControl:HxWbAccessView").getAgentInfo());
    }
    catch (Exception e)
    {
    }
    return agents;
  }

  protected boolean addLiveVideoView()
  {
    // Subclass hook: returning false leaves the live view out. getCameraViewTypeSpec picks its
    // type.
    return true;
  }

  protected boolean addPlaybackView()
  {
    // Subclass hook: returning false leaves the playback view out. getPlaybackViewTypeSpec picks
    // its type.
    return true;
  }

  protected String getCameraViewTypeSpec()
  {
    return "videoDriver:LiveVideo"; // return the live video type spec
  }

  protected String getPlaybackViewTypeSpec()
  {
    return "videoDriver:VideoPlayback";
  }

  protected boolean areCameraViewsTopMost()
  {
    // When false, both camera views stay where add placed them instead of being moved to the top.
    return true;
  }
 
////////////////////////////////////////////////////////////////
// BICameraStatus
////////////////////////////////////////////////////////////////
    
  public boolean isCameraFault()
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    // Fault state and its cause are both read from the remote source, each through its own cache
    // check.
    return ref.isCameraFault();
  }
  
  public String getCameraFaultCause()
  {
      BRemoteVideoSource ref = getRemoteVideoSource();
      return ref.getCameraFaultCause();
  }

////////////////////////////////////////////////////////////////
// BIAlarmSource
////////////////////////////////////////////////////////////////

  public void startRecordingAlarm(BAlarmRecord alarm)
  {
    BRemoteVideoSource ref = getRemoteVideoSource();
    // The alarm record is passed unchanged to the remote source, which does the recording.
    ref.startRecordingAlarm(alarm);
  }
  
////////////////////////////////////////////////////////////////
// BIcon
////////////////////////////////////////////////////////////////
   
   /**
    * Method to return the icon for the component.
    */
   public BIcon getIcon()
   {
      // The same static icon is returned for every camera point.
      return icon;
   }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
  
  protected static final BIcon icon;
     
  static
  { 
    // Built once, when the class loads, before any instance can call getIcon.
    icon = BIcon.make("module://videoDriver/icons/camera.png");
  }
}
