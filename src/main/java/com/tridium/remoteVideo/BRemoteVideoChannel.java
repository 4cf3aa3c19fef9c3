package com.tridium.remoteVideo;

import com.tridium.fox.message.FoxMessage;
import com.tridium.fox.session.Fox;
import com.tridium.fox.session.FoxCircuit;
import com.tridium.fox.session.FoxRequest;
import com.tridium.fox.session.FoxResponse;
import com.tridium.fox.session.InvalidCommandException;
import com.tridium.fox.sys.BFoxChannel;
import com.tridium.fox.sys.LocalizableExceptionTranslator;
import com.tridium.videoDriver.event.BIVideoEventProvider;
import com.tridium.videoDriver.event.BVideoEventRecall;
import com.tridium.videoDriver.videoStream.BIVideoSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.driver.util.BAbstractPollService;
import javax.baja.io.ValueDocDecoder;
import javax.baja.io.ValueDocEncoder;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.ActionInvokeException;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRemoteVideoChannel extends BFoxChannel
{
////////////////////////////////////////////////////////////////
// Fox constants
////////////////////////////////////////////////////////////////
  public static final String CHANNEL_NAME                       = "remoteVideo";
  public static final String CMD_GET_NETWORK_FOR_VIDEO_SOURCE   = "cmdNet";
  public static final String CMD_EVENT_RECALLER_ORD             = "cmdEventRecallerOrd";
  public static final String CMD_REMOTE_METHOD                  = "cmdRemoteMethod";
  public static final String CMD_CHECK_CONNECTIVITY             = "cmdCheckConnectivity";
  public static final String CMD_REMOTE_HANDLE_ORD              = "cmdRemoteHandleOrd";
  
  // remoteVideo channel parameters for _GetNetworkForVideoSource_
  public static final String    PARAM_DRIVER_VIDEO_SOURCE_SLOT_PATH_ORD    = "spOrd";
  public static final String   PARAM_DRIVER_VIDEO_SOURCE_HANDLE_ORD      = "hOrd";
  public static final String   PARAM_DRIVER_VIDEO_SOURCE_ORD             = "pOrd";
  public static final String PARAM_RETRIEVE_ACTION_PARAM   = "pRetreiveActionParam";


  public static final String   PARAM_DRIVER_VIDEO_SOURCE_NET      = "pNet";
  public static final String   PARAM_NIAGARA_STATION_NAME         = "pNiagaraStationName";
  public static final String   PARAM_REMOTE_STATION_NAME          = "pRemoteStationName";
  // error response handling for _GetNetworkForVideoSource_
  public static final String ERROR = "e";
  public static final int    ERROR_ORD_NOT_VIDEO_SOURCE                      = 1;
  public static final int    ERROR_ORD_NOT_COMPONENT                         = 2;
  public static final int    ERROR_VIDEO_SOURCE_NOT_UNDER_DRIVER_NETWORK     = 2;
  public static final int    ERROR_VIDEO_SOURCE_NOT_BI_EVENT_PROVIDER        = 3;
  public static final int    ERROR_NO_EVENT_RECALL_SUPPORT                   = 4;
  public static final int    ERROR_UNABLE_TO_FIND_REMOTE_VIDEO_SOURCE        = 5;
  public static final int    ERROR_VIDEO_SOURCE_HAS_NO_HANDLE_ORD_IMPOSSIBLE = 6;
  
////////////////////////////////////////////////////////////////
// Componentization
////////////////////////////////////////////////////////////////

  public BRemoteVideoChannel() 
  { 
    super(CHANNEL_NAME);
    initialize();
  }
  private final void initialize()
  {
      foxMethodViaCircuitMonitor = new Object();
  }
   
  /** 
   * Returns the <code>Type</code> declared by this class.
   */
  public Type getType() { return TYPE; }

  /**
   * The <code>Type</code> declared by this class.
   */
  public static final Type TYPE = Sys.loadType( BRemoteVideoChannel.class );

////////////////////////////////////////////////////////////////
// Fox requests
////////////////////////////////////////////////////////////////
  public BOrd doGetEventRecaller(BOrd videoSourceOrd)
    throws Exception
  {
      //// Execute the command to retrieve the event recaller associated with a 
      // driver video source ORD
    if (log.isTraceOn())  log.trace("doGetEventRecaller - driverVideoSourceOrdInItsStation = " + videoSourceOrd);

    FoxRequest   req = makeRequest(CMD_EVENT_RECALLER_ORD);
    req.add(PARAM_DRIVER_VIDEO_SOURCE_ORD, videoSourceOrd.toString());

    if (isTraceOn()) { trace("r:" + PARAM_DRIVER_VIDEO_SOURCE_ORD); req.dump(); }
    FoxResponse resp = sendSync(req);
    
    int   errorCode  = resp.getInt(ERROR, -1);
    if (errorCode != -1)  return null;
    
    String ordStr = resp.getString(PARAM_DRIVER_VIDEO_SOURCE_ORD, null);
    if (ordStr == null)   return null;
    if (ordStr.startsWith("station:|") == true)  return BOrd.make(ordStr);

    ordStr = "station:|"+ ordStr;
    return BOrd.make(ordStr);
  }

  // Does the work
  public FoxResponse doGetEventRecaller(FoxRequest req)
    throws Exception
  {
    if (log.isTraceOn()) log.trace("doGetEventRecaller");

    FoxResponse  resp       = new FoxResponse(req);
    
      //// Extract input parameter information
    String  delegateVideoSourceOrdStr = req.getString(PARAM_DRIVER_VIDEO_SOURCE_ORD);
    BOrd         delegateVideoSourceOrd = BOrd.make(delegateVideoSourceOrdStr);
    if (log.isTraceOn())  log.trace("doGetEventRecaller - resolving ord = " + delegateVideoSourceOrd);
    
      //// Resolve the Ord into an actual video source in the delegate station
    BObject videoSourceObj = delegateVideoSourceOrd.get(Sys.getStation());
    BIVideoEventProvider eventProvider = null ;
    if (videoSourceObj instanceof BIVideoEventProvider) 
    { 
        //// Good - the Ord resolved to a legal remoteVideo type 
      if (log.isTraceOn())  log.trace("doGetEventRecaller - ord resolves to a BIVideoEventProvider - good");
      eventProvider = (BIVideoEventProvider)videoSourceObj;
    } else 
    { 
        //// Bad - the Ord resolved to a weird type 
      if (log.isTraceOn())  log.trace("doGetEventRecaller - error - the resolved object does not implement BIVideoEventProvider");
      return foxErrorRsp(resp, ERROR_VIDEO_SOURCE_NOT_BI_EVENT_PROVIDER);
    }

    BVideoEventRecall eventRecaller = eventProvider.getEventRecaller();
    if (eventRecaller != null)
    {
          //// This getEventRecaller() should succeed in returning a non-null value
        resp.add(PARAM_DRIVER_VIDEO_SOURCE_ORD, eventRecaller.getSlotPathOrd().toString());
    }
    else
    {
        // No event recaller: respond with an error
        if (log.isTraceOn())  log.trace("doGetEventRecaller - error - the resolved BIVideoEventProvider's getEventRecaller() method returns null");
        return foxErrorRsp(resp, ERROR_NO_EVENT_RECALL_SUPPORT);
    }
    return resp;
  }

  public BOrd doGetCameraHandleOrd(BOrd videoSourceOrd)
    throws Exception
  {
      //// Execute the command to retrieve the handle ORD associated with a 
      // driver video source ORD
    if (log.isTraceOn())  log.trace("doGetCameraHandleOrd - driverVideoSourceOrdInItsStation = " + videoSourceOrd);

    FoxRequest   req = makeRequest(CMD_REMOTE_HANDLE_ORD);
    req.add(PARAM_DRIVER_VIDEO_SOURCE_ORD, videoSourceOrd.toString());

    if (isTraceOn()) { trace("r:" + PARAM_DRIVER_VIDEO_SOURCE_ORD); req.dump(); }
    FoxResponse resp = sendSync(req);
    
    int   errorCode  = resp.getInt(ERROR, -1);
    if (errorCode != -1)  return null;
    
    String ordStr = resp.getString(PARAM_DRIVER_VIDEO_SOURCE_ORD, null);
    if (ordStr == null)   return null;
    return BOrd.make(ordStr);
  }

  // Does the work
  public FoxResponse doGetCameraHandleOrd(FoxRequest req)
    throws Exception
  {
    if (log.isTraceOn()) log.trace("doGetCameraHandleOrd");

    FoxResponse  resp       = new FoxResponse(req);
    
      //// Extract input parameter information
    String  delegateVideoSourceOrdStr = req.getString(PARAM_DRIVER_VIDEO_SOURCE_ORD);
    BOrd         delegateVideoSourceOrd = BOrd.make(delegateVideoSourceOrdStr);
    if (log.isTraceOn())  log.trace("doGetCameraHandleOrd - resolving ord = " + delegateVideoSourceOrd);
    
      //// Resolve the Ord into an actual video source in the delegate station
    BObject videoSourceObj = delegateVideoSourceOrd.get(Sys.getStation());
    if (videoSourceObj instanceof BComponent) 
    { 
        //// Good - the Ord resolved to a legal remoteVideo type 
      if (log.isTraceOn())  log.trace("doGetCameraHandleOrd - ord resolves to a BComponent - good");
    } else 
    { 
        //// Bad - the Ord resolved to a weird type 
      if (log.isTraceOn())  log.trace("doGetCameraHandleOrd - error - the resolved object is not a BComponent");
      return foxErrorRsp(resp, ERROR_ORD_NOT_COMPONENT);
    }

    BOrd videoSourceHandleOrd = ((BComponent)videoSourceObj).getHandleOrd();
    if (videoSourceHandleOrd != null)
    {
          //// This getHandleOrd() should succeed in returning a non-null value
        resp.add(PARAM_DRIVER_VIDEO_SOURCE_ORD, videoSourceHandleOrd.toString());
    }
    else
    {
        // No handle ORD: respond with an error
        if (log.isTraceOn())  log.trace("doGetCameraHandleOrd - error - the resolved video source's getHandleOrd() method returns null");
        return foxErrorRsp(resp, ERROR_VIDEO_SOURCE_HAS_NO_HANDLE_ORD_IMPOSSIBLE);
    }
    return resp;
  }


////////////////////////////////////////////////////////////////
// Fox: Relating Driver Video Source to Driver Network (Fox)
////////////////////////////////////////////////////////////////
  
  public BRemoteVideoSource getNetworkForDriverVideoSource(BOrd videoSourceOrd)
    throws Exception
  {
    FoxRequest   req = makeRequest(CMD_GET_NETWORK_FOR_VIDEO_SOURCE);
    req.add(PARAM_DRIVER_VIDEO_SOURCE_ORD, videoSourceOrd.toString());

    if (isTraceOn()) { trace("c:" + PARAM_DRIVER_VIDEO_SOURCE_ORD); req.dump(); }
    FoxResponse resp = sendSync(req);
    
    int errorCode  = resp.getInt(ERROR, 0);
    if (errorCode == 0) 
    {
      byte[] bogBytes = resp.getBlob(PARAM_DRIVER_VIDEO_SOURCE_NET);
      // Read the network from the byte array using a decoder
      ByteArrayInputStream bis = new ByteArrayInputStream(bogBytes);
      ValueDocDecoder dec = new ValueDocDecoder(bis);
      BRemoteVideoSource remoteNetworkForVideoSource = (BRemoteVideoSource)dec.decodeDocument();
      
      String cameraOrdStr = resp.getString(PARAM_DRIVER_VIDEO_SOURCE_SLOT_PATH_ORD);
      BOrd cameraOrd = BOrd.make(cameraOrdStr);
      remoteNetworkForVideoSource.setCameraOrd(cameraOrd);
      
      String videoSourceHandleOrdStr = resp.getString(PARAM_DRIVER_VIDEO_SOURCE_HANDLE_ORD);
      BOrd videoSourceHandleOrd = BOrd.make(videoSourceHandleOrdStr);
      remoteNetworkForVideoSource.setCameraHandleOrd(videoSourceHandleOrd);
      
      return remoteNetworkForVideoSource;
    } else 
    { 
        //// Bad - the remote station responded with an error
      return null;
    }
  }

  /**
   * Iterate this component and all its children and 
   * disable any pollers or pingers.
   *
   * @param component 
   */
  protected void disablePingingAndPolling(BComponent component)
  {   
    SlotCursor cursor = component.getSlots();
    while(cursor.nextObject())
    {
      BObject obj = (BObject)cursor.get();
      
      if (obj instanceof BPingMonitor)
        ((BPingMonitor)obj).setPingEnabled(false);
      
      if(obj instanceof BAbstractPollService)
        ((BAbstractPollService)obj).setPollEnabled(false);
      
      if(obj instanceof BComponent)
        disablePingingAndPolling((BComponent)obj);
    }
  }

  public FoxResponse getNetworkForDriverVideoSource(FoxRequest req)
    throws Exception  
  {
    FoxResponse  resp       = new FoxResponse(req);
    
      //// Extract input parameter information
    String  videoSourceOrdStr = req.getString(PARAM_DRIVER_VIDEO_SOURCE_ORD);
    if((videoSourceOrdStr.startsWith("station:|") == false))
    {
        videoSourceOrdStr = "station:|" +videoSourceOrdStr;
    }
    BOrd  videoSourceOrd = BOrd.make(videoSourceOrdStr);
    
      //// Resolve the Ord into an actual video source in the delegate station
    BObject videoSourceObj; 
    try
    {
      videoSourceObj = videoSourceOrd.get(Sys.getStation());
    }
    catch(UnresolvedException e)
    {
        throw new LocalizableRuntimeException("videoDriver", "RemoteVideo.RemoteStation.Camera.Unresolved", new Object[] {videoSourceOrd, Sys.getStation().getStationName()});
    }
    if (log.isTraceOn())  log.trace("getNetworkForDriverVideoSource");
    if (videoSourceObj instanceof BIVideoSource) 
    { 
        //// Good - the Ord resolved to a legal remoteVideo type 
  	  if (log.isTraceOn())  log.trace("Calling foxNetForVideoSource. ord=" + videoSourceOrd);
      return foxNetForVideoSource(resp, (BIVideoSource)videoSourceObj);
    } else 
    { 
        //// Bad - the Ord resolved to a weird type 
  	  if (log.isTraceOn())  log.trace("getNetworkForDriverVideoSource - Error - " +
  	      "Ord did not resolve to a BIVideoSource. ord="+videoSourceOrd);
      return foxErrorRsp(resp,ERROR_ORD_NOT_VIDEO_SOURCE);
    }
  }

  protected FoxResponse foxNetForVideoSource(FoxResponse resp, BIVideoSource videoSourceObj)
    throws Exception
  {
    if (videoSourceObj instanceof BComponent) 
    { 
        //// Good - the BIVideoSource blows up into a component
  	  if (log.isTraceOn())  log.trace("foxNetForVideoSource - Calling foxNetForVideoSourceComponent");
      return foxNetForVideoSourceComponent(resp, (BComponent)videoSourceObj);
    } else
    {
        //// Bad - the BIVideoSource does not blow up into a component
  	  if (log.isTraceOn())  log.trace("foxNetForVideoSource - Error - Resolved BIVideoSource object does not resolve to a BComponent");
      return foxErrorRsp(resp, ERROR_ORD_NOT_COMPONENT);
    }
  }

  protected FoxResponse foxNetForVideoSourceComponent(FoxResponse resp, BComponent videoSourceObj)
    throws Exception
  {
      //// Try to determine if this video source resides under a driver network
      // If it does, return the encoded video source and its ancestry, otherwise return an error
	  if (log.isTraceOn())  log.trace("foxNetForVideoSourceComponent - Calling getAncestryStack");
    Stack ancestorStack = getAncestryStack(videoSourceObj);
    if (ancestorStack.size() > 0 )
    {
      BObject currObj = (BObject)ancestorStack.peek();
      if (currObj instanceof BDeviceNetwork)  
      {
    	  if (log.isTraceOn())  log.trace("foxNetForVideoSourceComponent - Calling getBogOfVideoSourceAndAncestry");
        return getBogOfVideoSourceAndAncestry(resp, ancestorStack, videoSourceObj);
      }
    }
    
    // If we're here, we didnt' find a good network parent
	  if (log.isTraceOn())  log.trace("foxNetForVideoSourceComponent - Error - Resolved BIVideoSource object is not located " +
	  																	  "under a driver network");
    return foxErrorRsp(resp, ERROR_VIDEO_SOURCE_NOT_UNDER_DRIVER_NETWORK);
  }

  protected FoxResponse getBogOfVideoSourceAndAncestry(FoxResponse resp, Stack ancestorStack, BComponent videoSourceObj)
    throws Exception
  {
      //// Bundle up the drive video source, its ancestry hierarchy (to the network), respond to caller with serialized form
    ByteArrayOutputStream bos      = new ByteArrayOutputStream();
    
	  if (log.isTraceOn())  log.trace("getBogOfVideoSourceAndAncestry - Allocating new RemoteVideoSourceBogEncoder");
    RemoteVideoSourceBogEncoder        encoder  = new RemoteVideoSourceBogEncoder(bos);
	  if (log.isTraceOn())  log.trace("getBogOfVideoSourceAndAncestry - Calling encodeVideoSource");
    encoder.encodeVideoSource(ancestorStack, videoSourceObj);
    encoder.close();
    
    resp.add(PARAM_DRIVER_VIDEO_SOURCE_NET, bos.toByteArray());
    resp.add(PARAM_DRIVER_VIDEO_SOURCE_SLOT_PATH_ORD, videoSourceObj.getSlotPathOrd().toString());
    resp.add(PARAM_DRIVER_VIDEO_SOURCE_HANDLE_ORD, videoSourceObj.getHandleOrd().toString());
	  if (log.isTraceOn())  log.trace("getBogOfVideoSourceAndAncestry - success - returning resp to client");
    return resp;
  }
  
////////////////////////////////////////////////////////////////
// Ancestry Manipulation
////////////////////////////////////////////////////////////////
  protected void removeAllDynamicSlots(BComponent component)
  {
    // Remove all dynamic slots
    component.removeAll();

    // Repeat for all children
    BComponent[] children = component.getChildComponents();
    for (int i = 0; i < children.length; i++)  
      removeAllDynamicSlots(children[i]);
  }
  
  /**
   * Get any parent components of the supplied component.  Any
   * components in the hierarchy placed in a Stack in the order  
   * parents are accessed.
   * 
   * @param component 
   * @return Stack object containing component's ancestors
   */
  protected Stack getSanitizedAncestryStack(BComponent component)
  {
      //// Create a stack representing the ancestry of this video source; 
      // sanitize the ancestor nodes of all surrounding stuff.
    Stack ancestorStack = new Stack();
    BComplex parent = component.getParent();
    while (parent != null && !(parent instanceof BDeviceNetwork)) 
    {
      if (parent instanceof BComponent)
      {
        BComponent sanitizedCopy = (BComponent)((BComponent)parent).newCopy(true);
        removeAllDynamicSlots(sanitizedCopy);
        ancestorStack.push(sanitizedCopy);
      }
      parent = parent.getParent();
    }
    if (parent != null && parent instanceof BDeviceNetwork)
    {
      BDeviceNetwork sanitizedCopy = (BDeviceNetwork)((BDeviceNetwork)parent).newCopy(true);
      removeAllDynamicSlots(sanitizedCopy);
      ancestorStack.push(sanitizedCopy);
    }
    return ancestorStack;
 }

 protected Stack getAncestryStack(BComponent component)
  {
      //// Create a stack representing the ancestry of this video source
    Stack ancestorStack = new Stack();
    BComplex parent = component.getParent();
    while (parent != null && !(parent instanceof BDeviceNetwork)) 
    {
      if (parent instanceof BComponent)
        ancestorStack.push(parent);
      parent = parent.getParent();
    }
    if (parent != null && parent instanceof BDeviceNetwork)
      ancestorStack.push(parent);
    return ancestorStack;
  }

////////////////////////////////////////////////////////////////
// Error
////////////////////////////////////////////////////////////////
    
    /**
     * Simple utility method to add an ERROR parameter
     * to the response.
     */
    protected FoxResponse foxErrorRsp(FoxResponse resp, int errorCode)
    {
        resp.add(ERROR, errorCode);
        return resp;     
    }

  
////////////////////////////////////////////////////////////////
// Fox: Sending a remote method (Fox)
////////////////////////////////////////////////////////////////
    
    public BValue remoteMethod(String ord, String methodName, BValue arg, boolean async)
    	throws Exception
    {
        FoxRequest req = makeRequest(CMD_REMOTE_METHOD);
        req.add("ord", ord);
        req.add("method", methodName);
        if (arg != null) req.add("arg", ValueDocEncoder.marshal(arg));
        if (isTraceOn()) { trace("c:remoteMethod"); req.dump(); }

        if (async == true)
        {
            sendAsync(req);
            return null;
        }
        FoxResponse resp = sendSync(req);
        BValue retVal = null;
        String retStr = resp.getString("return", null);
        if (retStr != null) retVal = ValueDocDecoder.unmarshal(retStr);
        
        return retVal;
    }         
    
    private final FoxResponse remoteMethod(FoxMessage msg) throws Exception
    {
        String ord = msg.getString("ord");
        String methodName = msg.getString("method");
        String argStr = msg.getString("arg", null);
        // Only the methods that this module's own callers send may be invoked for a remote peer.
        if (!REMOTE_METHODS.contains(methodName)) throw new SecurityException("Remote method not allowed: " + methodName);

        BComponent com = BOrd.make(ord).resolve(Sys.getStation()).getComponent();
        if (com == null) throw new UnresolvedException(ord);

        Class type = com.getClass();
        Method method = null;
        BValue arg = null;
        Object result = null;
        	
        if (argStr != null)
        {
        	arg = ValueDocDecoder.unmarshal(argStr);
        	
        	for (Class clazz = arg.getClass(); clazz != null; clazz = clazz.getSuperclass())
        	{
        		try 
                {
        			method = type.getMethod(methodName, clazz);
                }
        		catch (Exception e)
        		{}
        	}
        	if (method == null) throw new UnresolvedException("No public method " + methodName + 
                '(' + arg.getClass().getName() + ')');  
        	
            // invoke the method
            result = method.invoke(com, arg);
        }
        else
        {
            // Find the method
            method = type.getMethod(methodName, null);
            if (method == null) throw new UnresolvedException("No public method " + methodName);  
            
            // invoke the method
            result = method.invoke(com, null);
        }
        
        // supply a return value
        FoxResponse resp = (msg instanceof FoxRequest) ? new FoxResponse((FoxRequest)msg) : new FoxResponse();
        if (result != null && result instanceof BValue)
        {
            BValue retVal = (BValue)result;
            resp.add("return", ValueDocEncoder.marshal(retVal));
        }
        if (isTraceOn()) { trace("s:remoteMethod"); resp.dump(); }
        
        return resp;
    }         
    
////////////////////////////////////////////////////////////////
// Fox Callbacks
////////////////////////////////////////////////////////////////
    /**
     * Process the specified fox command.
     *
     * @param req request with command to process.
     * @return the response message to reply with.
     */
    public FoxResponse process(FoxRequest req)  throws Throwable
    {
        String cmd = req.command;

        if (cmd == CMD_GET_NETWORK_FOR_VIDEO_SOURCE)     
            return getNetworkForDriverVideoSource(req);
        else if (cmd == CMD_EVENT_RECALLER_ORD)     
            return doGetEventRecaller(req);   
        else if (cmd == CMD_REMOTE_HANDLE_ORD)
        	return doGetCameraHandleOrd(req); 
        else if (cmd == CMD_REMOTE_METHOD)
        	return remoteMethod(req); 
        else  
            throw new InvalidCommandException(cmd);
    }

    // The camera commands, camera time and alarm recording of BRemoteVideoSource, and the
    // resolve of BRemoteVideoScheme.
    static final List REMOTE_METHODS = Arrays.asList(new String[] { "move", "zoom", "focusControl", "irisControl",
        "moveToPreset", "storePreset", "getCameraTime", "startRecordingAlarm", "resolveRemoteVideoSource" });

    // Remote Method over Circuit
    protected Object foxMethodViaCircuitMonitor;
    
    public void circuitOpened (FoxCircuit circuit)
    	throws Throwable 
    {
        if (circuit.command == CMD_REMOTE_METHOD)
        {
            Throwable err = null;
            try
            {
                circuit.writeMessage(remoteMethod(circuit.readMessage()));
            }          
            catch(InvocationTargetException ite)
            {
            	Throwable t = ite.getTargetException();
            	if(t == null)
            	{
            		err = ite;
            	}
            	else if (t instanceof ActionInvokeException)
            	{
                	err = ((ActionInvokeException)t).getCause();
                	if (err == null) err = t;
                }
                else 
                {
				err = t;
                }
            }
            catch(Exception e)
            {
				err = e;
            }
            finally
            {
				if(null != err) 
				{
					if (log.isTraceOn()) log.trace("Unable to invoke remote method via circuit.", err);
					circuit.writeMessage(Fox.exceptionTranslator.exceptionToMessage(err));
				}
            }
        }
        else
        {
			super.circuitOpened( circuit );
        }    
    }     
    
    public BValue remoteMethodViaCircuit(
    	final String ord, 
		final String methodName, 
		final BValue arg, 
		final boolean async)
    	throws Exception
    {
		FoxRequest request = makeRequest(CMD_REMOTE_METHOD);
		request.add("ord", ord);
		request.add("method", methodName);		
		if (null != arg) request.add("arg", ValueDocEncoder.marshal(arg));
		if (isTraceOn()) { trace("c:remoteMethodViaCircuit"); request.dump(); }

		if (async == true)
		{
			FoxCircuit asyncCircuit = openCircuit(CMD_REMOTE_METHOD);
			asyncCircuit.writeMessage(request);
			asyncCircuit.close();
			return null;
		}
		
		FoxCircuit circuit = openCircuit(CMD_REMOTE_METHOD);
		circuit.writeMessage(request);

		FoxMessage response = circuit.readMessage();
		circuit.close();
		
		String exceptionStr = response.getString("exception", null);
        if ( null != exceptionStr)
        {
        	throw exceptionTranslator.messageToException(response);
        }

        BValue retVal = null;

        final String retStr = response.getString("return", null);
        
        if (null != retStr) {
            retVal = ValueDocDecoder.unmarshal(retStr);        	
        }

        return retVal;
    }

    public static LocalizableExceptionTranslator exceptionTranslator = new LocalizableExceptionTranslator();
}
