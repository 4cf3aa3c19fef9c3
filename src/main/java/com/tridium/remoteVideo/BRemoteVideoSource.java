/*
 * Presents a camera on another Niagara station as a local video source and camera. Stream settings
 * and playback calls are delegated to a local video source, which getVideoSource finds on every
 * call by searching this component's subtree for the component holding a BRemoteVideoSourceToken.
 * Control actions (move, zoom, focus, iris, presets, alarm recording) go through Niagara action
 * dispatch to the do* methods. Those methods call invokeRemoteMethod, which engages the fox
 * connection of the station named by niagaraStation and sends the method name, argument and camera
 * ord over its "remoteVideo" channel. The is*Enabled checks ask the local source and report false
 * when it lacks the matching interface.
 */
package com.tridium.remoteVideo;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.videoDriver.alarm.BIVideoAlarmRecorder;
import com.tridium.videoDriver.camera.BIRemoteVideoSource;
import com.tridium.videoDriver.camera.BIVideoCamera;
import com.tridium.videoDriver.camera.control.BIVideoFocusControl;
import com.tridium.videoDriver.camera.control.BIVideoIrisControl;
import com.tridium.videoDriver.camera.control.BIVideoMoveToPresetControl;
import com.tridium.videoDriver.camera.control.BIVideoPanTiltControl;
import com.tridium.videoDriver.camera.control.BIVideoStorePresetControl;
import com.tridium.videoDriver.camera.control.BIVideoZoomControl;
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
import com.tridium.videoDriver.event.BIVideoEventProvider;
import com.tridium.videoDriver.event.BVideoEventRecall;
import com.tridium.videoDriver.ui.playback.VideoPlaybackSession;
import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.IVideoPlayback;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;

import java.lang.reflect.Method;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.driver.BDevice;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.gx.BColor;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Presents a camera of a remote Niagara station as a local video source.
 * Camera control requests are forwarded to the remote station over fox.
 */
public final class BRemoteVideoSource
    extends BComponent
    implements BIVideoSource,
               BIVideoPanTiltControl,
               BIVideoZoomControl,
               BIVideoFocusControl,
               BIVideoIrisControl,
               BIVideoMoveToPresetControl,
               BIVideoStorePresetControl,
               BIVideoCamera,
               BIVideoEventProvider,
               BIVideoAlarmRecorder,
               BIRemoteVideoSource
{
  public final BOrd getCameraHandleOrd()   { return (BOrd)get(cameraHandleOrd); }
  public final void setCameraHandleOrd(BOrd v) { set(cameraHandleOrd, v, null); }
  public static final Property cameraHandleOrd = newProperty(0, BOrd.NULL, null);

  public final BOrd getCameraOrd()   { return (BOrd)get(cameraOrd); }
  public final void setCameraOrd(BOrd v) { set(cameraOrd, v, null); }
  /**
   * The string form of this ord is sent to the remote station on every remote call to identify the
   * camera there, and it also appears in getCameraTime's error messages.
   */
  public static final Property cameraOrd = newProperty(0, BOrd.NULL, null);

  public final String getNiagaraStation()   { return getString(niagaraStation); }
  public final void setNiagaraStation(String v) { setString(niagaraStation, v, null); }
  /**
   * Name used in invokeRemoteMethod to look up the station in the Niagara network service.
   */
  public static final Property niagaraStation = newProperty(0, "", null);

  public final BVideoEventRecall getEventRecaller()   { return (BVideoEventRecall)get(eventRecaller); }
  public final void setEventRecaller(BVideoEventRecall v) { set(eventRecaller, v, null); }
  /**
   * Defaults to a BRemoteVideoEventRecall instance. getEvents returns null, so event recall for
   * this source is exposed only through this slot.
   */
  public static final Property eventRecaller = newProperty(0, new BRemoteVideoEventRecall(), null);

  public final BRemoteFoxVideoSource getFoxVideoSourceMasterStation()   { return (BRemoteFoxVideoSource)get(foxVideoSourceMasterStation); }
  public final void setFoxVideoSourceMasterStation(BRemoteFoxVideoSource v) { set(foxVideoSourceMasterStation, v, null); }
  public static final Property foxVideoSourceMasterStation = newProperty(0, new BRemoteFoxVideoSource(), null);

  /**
   * This and the following stream getters up to supportsPlaybackControl delegate to
   * getVideoSource(). Each call repeats the subtree search, and each needs a token-holding
   * component in the subtree, because a null source makes these calls throw NullPointerException.
   */
  public final BFoxVideoStreamEnum getFoxVideoStreamSetting()
  {
    return getVideoSource().getFoxVideoStreamSetting();
  }

  public final BRelTime getInterframeTimeout()
  {
    return getVideoSource().getInterframeTimeout();
  }

  public final BColor getPreferredBackgroundColor()
  {
    return getVideoSource().getPreferredBackgroundColor();
  }

  public final BVideoAspectRatioEnum getPreferredAspectRatio()
  {
    return getVideoSource().getPreferredAspectRatio();
  }

  public final BVideoCompressionEnum getPreferredCompression()
  {
    return getVideoSource().getPreferredCompression();
  }

  public final BVideoFrameRateEnum getPreferredFrameRate()
  {
    return getVideoSource().getPreferredFrameRate();
  }

  public final BVideoResolutionEnum getPreferredResolution()
  {
    return getVideoSource().getPreferredResolution();
  }

  public final void initPlaybackParams(BPlaybackParams params, IVideoSession session)
  {
    getVideoSource().initPlaybackParams(params, session);
  }

  public final boolean isFoxVideoStreamPreferred()
  {
    return getVideoSource().isFoxVideoStreamPreferred();
  }

  public final boolean isTimestampPreferred()
  {
    return getVideoSource().isTimestampPreferred();
  }

  public final IVideoDecoder makeVideoDecoder(BPlaybackParams params)
  {
    return getVideoSource().makeVideoDecoder(params);
  }

  public final VideoPlaybackSession newPlaybackSession(IVideoPlayback view)
  {
    return getVideoSource().newPlaybackSession(view);
  }

  public final void streamToDestination(BPlaybackParams params, IVideoDestination destination)
  {
    getVideoSource().streamToDestination(params, destination);
  }

  /**
   * Calls BComponent's own implementation, so the ord is this component's slot path, not the
   * delegated video source's.
   */
  public final BOrd getSlotPathOrd()
  {
    return super.getSlotPathOrd();
  }

  public final boolean supportsPlaybackControl()
  {
    return getVideoSource().supportsPlaybackControl();
  }

  /**
   * Each action's default argument is the "none" value of its enum, or an empty string for the two
   * preset actions. Invoking an action reaches the matching do* method below.
   */
  public final static Action move             = newAction(0, BVideoPanTiltEnum.none,  null);
  
  public final static Action zoom             = newAction(0, BVideoZoomEnum.none,  null);
  
  public final static Action focusControl     = newAction(0, BVideoFocusEnum.none, null);

  public final static Action irisControl      = newAction(0, BVideoIrisEnum.none, null);

  public final static Action moveToPreset     = newAction(0, BString.DEFAULT, null);

  public final static Action storePreset      = newAction(0, BString.DEFAULT, null);

  /**
   * These wrappers go through invoke rather than calling the do* methods directly, so each request
   * passes through the component's action dispatch.
   */
  public final void move(BVideoPanTiltEnum value)       { invoke(move, value ,null); }

  public final void zoom(BVideoZoomEnum value)          { invoke(zoom, value ,null); }

  public final void focusControl(BVideoFocusEnum value) { invoke(focusControl, value ,null); }

  public final void irisControl(BVideoIrisEnum value)   { invoke(irisControl, value ,null); }

  public final void moveToPreset(BValue value)          { invoke(moveToPreset, value ,null); }

  public final void storePreset(BValue value)           { invoke(storePreset, value ,null); }

  /**
   * Passed as the async flag of the remote channel call. All control commands send ASYNC and
   * ignore the result. getCameraTime sends SYNC because it needs the returned value.
   */
  public static final boolean ASYNC = true;
  public static final boolean SYNC = false;

  /**
   * Invokes the named method on the camera at the remote station through
   * the remote video fox channel. Returns null when the station is not connected.
   */
  public final BValue invokeRemoteMethod(String methodName, BValue arg, boolean async) throws Exception
  {
    BNiagaraNetwork nwk = (BNiagaraNetwork)Sys.getService(BNiagaraNetwork.TYPE);
    // The station is found by name each time, so a change to niagaraStation takes effect on the
    // next remote call.
    BNiagaraStation station = (BNiagaraStation)nwk.getStation(getNiagaraStation());

    final BFoxClientConnection conn = station.getClientConnection();
    // The connection is engaged before isConnected is tested. If it is still not connected, the
    // method returns null and nothing is sent.
    conn.engageNoRetry(RemoteFoxVideoStream.REMOTE_VIDEO_INTEREST);

    if (conn.isConnected())
    {
      // The channel is looked up by the fixed name "remoteVideo" and cast to BRemoteVideoChannel.
      // The remote side receives the camera ord as a string, not as a BOrd.
      final BRemoteVideoChannel chan = (BRemoteVideoChannel)conn.getChannels().get("remoteVideo");
      return chan.remoteMethod(getCameraOrd().toString(), methodName, arg, async);
    }

    return null;
  }
  
  /**
   * checkFeature signals a missing license by throwing. Every exception here is swallowed and
   * reported as false.
   */
  public final boolean isLicensed()
  {
    try
    {
      Sys.getLicenseManager().checkFeature("tridium", "remoteVideo");
      return true;
    }
    catch (Exception e)
    {}
    return false;
  }
  /**
   * Reflection looks up a public no-argument isFault method on the source's runtime class. A
   * missing method, a non-Boolean result or a null source each end in false, because the
   * NullPointerException from vs.getClass() is caught too.
   */
  public final boolean isCameraFault()
  {
    BIVideoSource vs = getVideoSource();
    try
    {
      Method m = vs.getClass().getMethod("isFault", null);
      Object o = m.invoke(vs, null);
      if (o instanceof Boolean)
      {
        return ((Boolean)o).booleanValue();
      }
      else
      {
        return false;
      }
    }
    catch (Exception e)
    {
      return false;
    }
  }
  /**
   * The fault flag doubles as checkParent, so ancestors are searched only when the camera reports
   * a fault. Example: a faulted source with an empty cause, under a parent whose getFaultCause
   * returns "offline", yields "offline".
   */
  public final String getCameraFaultCause()
  {
    boolean checkParent = isCameraFault();
    return getCameraFaultCause((BObject)getVideoSource(), checkParent);
  }

  /**
   * Reads the fault cause of the given object; when checkParent is set and
   * no cause is found, the parents are searched.
   */
  protected final String getCameraFaultCause(BObject obj, boolean checkParent)
  {
    // Ends the recursion, including when the upward walk passes the root and getParent yields
    // null.
    if (obj == null)
    {
      return "";
    }
    try
    {
      // The lookup is reflective, so any class with a public no-argument getFaultCause returning a
      // String takes part, whatever its type.
      Method m = obj.getClass().getMethod("getFaultCause", null);
      Object faultCause = m.invoke(obj, null);
      if (faultCause instanceof String)
      {
        String fc = (String)faultCause;
        // An empty cause counts as no cause. With checkParent set the search climbs one level per
        // call and stops at the first non-empty String. Without checkParent the empty string is
        // returned as is.
        if (checkParent && (fc.length() == 0))
        {
          if (obj instanceof BComplex)
          {
            BComplex parent = ((BComplex)obj).getParent();
            return getCameraFaultCause(parent, checkParent);
          }
          else { return "";}
        }
        else
        {
          return fc;
        }
      }
      else if (checkParent && obj instanceof BComplex)
      {
        BComplex parent = ((BComplex)obj).getParent();
        return getCameraFaultCause(parent, checkParent);
      }
      else
      {
        return "";
      }
    }
    catch (Exception e)
    {
      // A reflection failure, such as an ancestor without getFaultCause, is treated like a missing
      // cause: the walk keeps climbing instead of stopping.
      if (checkParent && (obj instanceof BComplex))
      {
        BComplex parent = ((BComplex)obj).getParent();
        return getCameraFaultCause(parent, checkParent);
      }
      else
      {
        return "";
      }
    }
  }

  /**
   * This and the other is*Enabled checks ask the local source only. They return false when the
   * source lacks the interface, including a null source, since instanceof is false for null.
   */
  public final boolean isStorePresetEnabled()
  {
    BIVideoSource vs = getVideoSource();
    boolean isStorePresetEnabled = false;

    if (vs instanceof BIVideoStorePresetControl)
    {
      isStorePresetEnabled = ((BIVideoStorePresetControl)vs).isStorePresetEnabled();

    }
    return isStorePresetEnabled;

  }

  /**
   * Gets the action to use for storePreset.
   */
  public final Action getStorePresetAction()
  {
    // Returns the source's own action, not this component's storePreset action. Returns null when
    // the source cannot store presets.
    BIVideoSource vs = getVideoSource();

    if (vs instanceof BIVideoStorePresetControl)
    {
      return ((BIVideoStorePresetControl)vs).getStorePresetAction();
    }

    return null;

  }

  /**
   * Allows store preset to occur.
   */
  public final void doStorePreset(BValue presetIndex) throws Exception
  {
    // The result is discarded. Lookup or channel exceptions propagate to whoever invoked the
    // action, and a disconnected station silently does nothing.
    invokeRemoteMethod("storePreset", presetIndex,ASYNC);
    
  }

  public final boolean isMoveToPresetEnabled()
  {
    BIVideoSource vs = getVideoSource();
    boolean enabled = false;

    if (vs instanceof BIVideoMoveToPresetControl)
    {
      enabled = ((BIVideoMoveToPresetControl)vs).isMoveToPresetEnabled();

    }
    return enabled;
  }

  /**
   * Gets the action to use for MoveToPreset.
   */
  public final Action getMoveToPresetAction()
  {
    BIVideoSource vs = getVideoSource();
    if (vs instanceof BIVideoMoveToPresetControl)
    {
      return ((BIVideoMoveToPresetControl)vs).getMoveToPresetAction();
    }

    return null;
  }

  /**
   * Allows moveToPreset to occur.
   */
  public final void doMoveToPreset(BValue presetIndex) throws Exception
  {
    // The preset argument is forwarded unchanged. It is typed as BValue, so its content is not
    // checked here.
    invokeRemoteMethod("moveToPreset", presetIndex,ASYNC);
  }

  public final boolean isIrisEnabled()
  {
    BIVideoSource vs = getVideoSource();
    boolean enabled = false;

    if (vs instanceof BIVideoIrisControl)
    {
      enabled = ((BIVideoIrisControl)vs).isIrisEnabled();

    }
    return enabled;


  }

  /**
   * User asks for iris command.
   */
  public final void doIrisControl(BVideoIrisEnum irisOp) throws Exception
  {
    // Sends the enum value itself, so the remote camera gets the same operation the user picked,
    // "none" included.
    invokeRemoteMethod("irisControl", irisOp,ASYNC);
  }

  public final boolean isFocusEnabled()
  {
    BIVideoSource vs = getVideoSource();
    boolean enabled = false;

    if (vs instanceof BIVideoFocusControl)
    {
      enabled = ((BIVideoFocusControl)vs).isFocusEnabled();
    }

    return enabled;
  }

  /**
   * User asks for focus command.
   */
  public final void doFocusControl(BVideoFocusEnum focusOp) throws Exception
  {
    invokeRemoteMethod("focusControl", focusOp,ASYNC);
  }

  public final boolean isZoomEnabled()
  {
    BIVideoSource vs = getVideoSource();
    boolean enabled = false;

    if (vs instanceof BIVideoZoomControl)
    {
      enabled = ((BIVideoZoomControl)vs).isZoomEnabled();
    }

    return enabled;
  }

  public final void doZoom(BVideoZoomEnum zoomOp) throws Exception
  {
    invokeRemoteMethod("zoom", zoomOp,ASYNC);
  }

  public final boolean isPanTiltEnabled()
  {
    BIVideoSource vs = getVideoSource();
    boolean enabled = false;

    if (vs instanceof BIVideoPanTiltControl)
    {
      enabled = ((BIVideoPanTiltControl)vs).isPanTiltEnabled();
    }
    return enabled;
  }

  public final void doMove(BVideoPanTiltEnum ptOp) throws Exception
  {
    invokeRemoteMethod("move", ptOp,ASYNC);
  }
  
  /**
   * Falls back to the fixed text "RemoteVideoSource" when the local source is not a BIVideoCamera.
   */
  public final String getCameraDescription()
  {
    BIVideoSource vs = getVideoSource();
    if (vs instanceof BIVideoCamera)
    {
      return ((BIVideoCamera)vs).getCameraDescription();
    }
    return "RemoteVideoSource";
  }
  /**
   * A null result here means the local source is not a camera. It does not imply anything about
   * the remote station.
   */
  public final BIVideoDvr getDvr()
  {
    BIVideoSource vs = getVideoSource();
    if (vs instanceof BIVideoCamera)
    {
      return ((BIVideoCamera)vs).getDvr();
    }
    else
    {
      return null;
    }
  }
  /**
   * Returns null when the station is not connected. The BajaRuntimeException for a wrong return
   * type is thrown inside the try, so the catch rewraps it as the "Error invoking" exception with
   * the type error as its cause.
   */
  public final BAbsTime getCameraTime()
  { 
    try
    {
      Object rtn = invokeRemoteMethod("getCameraTime", null,SYNC);
      if (rtn == null)
      {
        return null;
      }
      else if (rtn instanceof BAbsTime)
      {
        return (BAbsTime)rtn;
      }
      else
      {
        throw(new BajaRuntimeException("Expected "
                                       + "'getCameraTime()"
                                       + "' to return BAbsTime not "
                                       + (((BValue)rtn).getType()).getTypeSpec()
                                       + ". "
                                       + "Remote camera: "
                                       + getCameraOrd()
                                       + " at remote station "
                                       + getNiagaraStation()));
      }
    }
    catch (Exception e)
    {
      throw(new BajaRuntimeException("Error invoking '"
                                     + "getCameraTime()"
                                     + "' on remote camera: "
                                     + getCameraOrd()
                                     + " at remote station "
                                     + getNiagaraStation(),e));
    }
  }
  public final BPointDeviceExt getEvents()
  {
    // events are recalled through the event recaller, so no
    // events extension is exposed here
    return null;
  }
  
  
  /////////////////////////////////////////////////////////////////
  // BIVideoAlarmRecorder
  /////////////////////////////////////////////////////////////////
  public final static Action startRecordingAlarm      = newAction(0, new BAlarmRecord(), null);
  
  /**
   * startRecordingAlarm is forwarded only when the local source is itself a BIVideoAlarmRecorder.
   * Otherwise the alarm record is dropped without error.
   */
  public final void startRecordingAlarm(BAlarmRecord ar) { invoke(startRecordingAlarm, ar, null); }
  public final void doStartRecordingAlarm(BAlarmRecord ar) throws Exception
  { 
    BIVideoSource vs = getVideoSource();
    if (vs instanceof BIVideoAlarmRecorder)
    {
      invokeRemoteMethod("startRecordingAlarm", ar,ASYNC);
    }
  }
  /////////////////////////////////////////////////////////////////
  // Component
  /////////////////////////////////////////////////////////////////

  /**
   * Searches the subtree for the component holding a
   * BRemoteVideoSourceToken; that component is the video source.
   */
  protected final BIVideoSource findVideoSource(BComponent parent)
  {
    // Every component visited is leased before its slots are read, so a search through a deep
    // subtree leases each component it passes.
    parent.lease();
    SlotCursor sc = parent.getSlots();
    // This is a depth-first search that checks a component's own slots before descending, and
    // returns the first match. Example: if this holds child A with a token and child B whose child
    // C has a token, A is returned. The token holder must implement BIVideoSource, or the cast
    // throws ClassCastException.
    while(sc.nextObject())
    {
      if (sc.get() instanceof BRemoteVideoSourceToken)
      {
        return (BIVideoSource)parent;
      }
    }
    sc = parent.getSlots();
    while(sc.nextComponent())
    {
      if (sc.get() instanceof BComponent)
      {
        // A null from a subtree means no token was found there, and the search moves on to the
        // next sibling.
        BIVideoSource rtn = findVideoSource((BComponent)sc.get());
        if (rtn != null)
        {
          return rtn;
        }
      }
    }
      
    return null;
  }

  public final BIVideoSource getVideoSource()
  {
    // Nothing is cached: the search runs again on every call, so every delegating getter pays for
    // a full subtree walk.
    BIVideoSource vs = findVideoSource(this);
    if (vs instanceof BDevice)
    {
      ((BDevice)vs).fw(11);
    }
    return vs;
  }
  
  /**
   * Adds the live and playback views on top of the inherited agents. Each one is moved to the top
   * right after it is added, so the last view moved ends up first.
   */
  public final AgentList getAgents(Context cx)
  {
    AgentList al = super.getAgents(cx);
    
    if (addLiveVideoView())
    {
      String viewType = getCameraViewTypeSpec();
      // getType is given the fixed type spec from the hook method, and its agent info is added on
      // every call.
      AgentInfo agentInfo = Sys.getRegistry().getType(viewType).getAgentInfo();
      al.add(agentInfo);
      if (areCameraViewsTopMost())
      {
        al.toTop(agentInfo);
      }
    }
    if (addPlaybackView())
    {
      String viewType = getPlaybackViewTypeSpec();
      AgentInfo agentInfo = Sys.getRegistry().getType(viewType).getAgentInfo();
      al.add(agentInfo);
      if (areCameraViewsTopMost())
      {
        al.toTop(agentInfo);
      }
    }
    
    try
    {
      // The access control view is added only when its type resolves. A lookup failure is ignored,
      // so the other agents are still returned.
      al.add(Sys.getRegistry().getType("accessControl:HxWbAccessView").getAgentInfo());
    }
    catch (Exception e) {}
    
    return al;
  }

  /**
   * These hooks are final and return constants, so both views are always added and always moved to
   * the top.
   */
  protected final boolean addLiveVideoView()           {return true;}

  protected final boolean addPlaybackView()            {return true;}

  protected final String getCameraViewTypeSpec()       {return "videoDriver:LiveVideo";}
  
  protected final String getPlaybackViewTypeSpec()     {return "videoDriver:VideoPlayback";}
  
  protected final boolean areCameraViewsTopMost()      {return true;}
  
  /**
   * This component may only be placed directly under a BRemoteVideoService.
   */
  public final boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BRemoteVideoService;
  }

////////////////////////////////////////////////////////////////
// Class
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public static final Type TYPE;
 
  static
  {
    // The Type is loaded once, when the class initializes, and getType returns it.
    TYPE = Sys.loadType(BRemoteVideoSource.class);
  }
}
