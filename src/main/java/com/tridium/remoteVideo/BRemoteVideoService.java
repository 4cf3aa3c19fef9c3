/*
 * Turns "<stationName>//<camera path>" strings into ords usable on this station. A local camera
 * only gets a "station:|" prefix; a remote one has its video source fetched over the station's fox
 * connection and merged into a hidden, transient BRemoteVideoSource child matched by station name
 * and camera ord. Starting the service enables the camera extension mixin and releases threads
 * blocked in waitForServiceStarted. A static block adds the remoteVideo and FoxVideoChannel
 * channels to the fox registry prototype when they are absent there.
 */
package com.tridium.remoteVideo;

import com.tridium.fox.session.ServerException;
import com.tridium.fox.sys.BFoxChannelRegistry;
import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.fox.sys.data.BDataChannel;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.remoteVideo.nd.BNiagaraCameraExt;
import com.tridium.videoDriver.videoStream.fox.BFoxVideoChannel;

import javax.baja.agent.AgentList;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.CopyHints;
import javax.baja.sys.Flags;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

public final class BRemoteVideoService extends BAbstractService
{
	// BAction
	public void addCameraExtToNiagaraStations()
	{
		invoke(addCameraExtToNiagaraStations, null, null);
	}
	/**
	 * Hidden action with no argument; by the framework's action convention, invoking it runs
	 * doAddCameraExtToNiagaraStations.
	 */
	public static final Action addCameraExtToNiagaraStations = newAction(Flags.HIDDEN, null);
	public BOrd resolveRemoteVideoSource(BString remoteSource)
	{
		return (BOrd)invoke(resolveRemoteVideoSource, remoteSource, null);
	}
	/**
	 * Hidden action taking a BString that defaults to BString.DEFAULT; it returns the BOrd
	 * produced by doResolveRemoteVideoSource(BString).
	 */
	public static final Action resolveRemoteVideoSource = newAction(Flags.HIDDEN, BString.DEFAULT, null);
			

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRemoteVideoService.class);

////////////////////////////////////////////////////////////////
// Component Lifecycle
////////////////////////////////////////////////////////////////

  public void serviceStarted() throws Exception
  {
  	// The mixin is enabled before the started flag is set, so a thread woken in
  	// waitForServiceStarted finds it already enabled.
  	getComponentSpace().enableMixIn(BNiagaraCameraExt.TYPE);
  	
  	// The flag is set and notifyAll is called under the same monitor the waiter holds, so a waiter
  	// cannot miss the wake-up between testing the flag and calling wait.
  	synchronized (serviceStartedMonitor)
  	{
  		serviceStarted = true;
  		serviceStartedMonitor.notifyAll();
  	}
  		
    super.serviceStarted();
  }

  public void serviceStopped() throws Exception
  {
  	getComponentSpace().disableMixIn(BNiagaraCameraExt.TYPE);
  	
    super.serviceStopped();
  }

  
////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////

    public void waitForServiceStarted() throws InterruptedException
    {
    	// Returns at once if the service has already started; otherwise it waits for at most 10000
    	// ms, and a timeout without the flag set throws ServiceNotFoundException.
    	synchronized (serviceStartedMonitor)
    	{
    		if (!serviceStarted)
    		{
    			serviceStartedMonitor.wait(10000);
    			
    			if (!serviceStarted)
    				throw new ServiceNotFoundException("BRemoteVideoService did not start even after 10 seconds.");
    		}
    	}
    }
    private boolean serviceStarted = false;
    private Object  serviceStartedMonitor = new Object();
    
    public void doAddCameraExtToNiagaraStations() 
    {
    	// Each device of the Niagara network is cast to BNiagaraStation and gets a camera
    	// extension only if it lacks one, so running the action again adds no duplicates.
    	BNiagaraNetwork niagaraNetwork = (BNiagaraNetwork) Sys.getService(BNiagaraNetwork.TYPE);
    	
    	BDevice [] devices = niagaraNetwork.getDevices();
    	
    	for (int i = 0; i < devices.length; i++)
    		addCameraToNiagaraStationIfNecessary((BNiagaraStation)devices[i]);
    }
    
    public void  addCameraToNiagaraStationIfNecessary(BNiagaraStation station)
    {
    	// The extension is added under the fixed slot name "Cameras" only when scanForCameraExt
    	// finds no BNiagaraCameraExt among the station's device extensions.
    	if (scanForCameraExt(station))
    		;  // The camera ext already exists.
    	else
    		station.add("Cameras", new BNiagaraCameraExt());  // Add the BNiagaraCameraExt on the BNiagaraStation.
    }
    
    public boolean scanForCameraExt(BNiagaraStation station)
    {
    	// A linear scan that stops at the first BNiagaraCameraExt; an empty extension array gives
    	// false.
    	BDeviceExt[] exts = station.getDeviceExts();
    	
    	int i = 0;
    	    	    	
    	boolean found = false;
    	
    	while ((i < exts.length) && !found)
    	{
    		if (exts[i] instanceof BNiagaraCameraExt)
    			found = true;
    	
    		i++;
    	}
    	
    	return found;
    }


////////////////////////////////////////////////////////////
// Resolving
////////////////////////////////////////////////////////////

    public BOrd doResolveRemoteVideoSource(BString remoteSource)
    {
    	String totalOrd = remoteSource.toString();
    	
    	// Only the first "//" splits the string. For example, "sup//Drivers/Cam1" gives station
    	// "sup" and "slot:/Drivers/Cam1", while "sup//h:2a" keeps "h:2a" unchanged. A leading "//"
    	// gives an empty station name.
    	int offset = totalOrd.indexOf("//");
    	
    	BOrd ord = null;
    	if (offset >= 0)
		{
			String stationName = totalOrd.substring(0, offset);
			String remoteCameraOrdStr = totalOrd.substring(offset + 2);
    		
			if (!remoteCameraOrdStr.startsWith("h:")) remoteCameraOrdStr = "slot:/" + remoteCameraOrdStr;
			
			BOrd remoteCameraOrd = BOrd.make(remoteCameraOrdStr);
		
			if (log.isTraceOn()) log.trace("Resolving remote video source. Niagara Station Name = " + stationName + " remoteCameraOrd=" + remoteCameraOrd);
			
			ord = doResolveRemoteVideoSource(stationName, remoteCameraOrd);
		}
		else
			throw new BajaRuntimeException("remoteVideo: missing \"//\"\nHINT: The remoteVideo ord needs to be of the format \"<stationName>//<remote " +
												"camera slot path>\"");
		
		return ord;
    }

    /**
     * Make a connection to the remote station and copy the remote video source and the
     * camera video source device configuration from that station to this station.
     * 
     * @param remoteStation
     * @param remoteCameraOrd
     * @return An ord that locates the remote video source on this station.
     */
    protected BOrd doCopyRemoteVideoSourceToThisStation(BNiagaraStation remoteStation, BOrd remoteCameraOrd)
    {
    	// The local station name is used only in the connection error messages.
    	String localStationName = Sys.getStation().getStationName();
    	
    	BFoxClientConnection niagaraClientConnection = remoteStation.getClientConnection();
    	
    	BOrd ord = null;
    	// Each copy engages an interest of its own, so a copy that finishes first cannot release
    	// the connection that another copy, or a stream, still uses.
    	BFoxClientConnection.Interest interest = new RemoteFoxVideoStream.RemoteVideoInterest();
    	
    	try
    	{
    		try
    		{
    			// Any failure to engage is reported as the localized UnableToConnect error. The
    			// connection is still tested afterwards, because a successful engage alone does
    			// not end the method.
    			niagaraClientConnection.engageNoRetry(interest);
    		}
    		catch (Exception e)
    		{
    			throw new LocalizableRuntimeException("videoDriver", "RemoteVideo.NiagaraStation.UnableToConnect", 
    					new Object [] {localStationName, remoteStation.getStationName()});
    		}
    		
    		if (!niagaraClientConnection.isConnected())
    			throw new LocalizableRuntimeException("videoDriver", "RemoteVideo.NiagaraStation.UnableToConnect", 
								new Object [] {localStationName, remoteStation.getStationName()});

    		try
    		{
				// The channel is looked up by the name "remoteVideo". When the remote station
				// lacks it, the server error is recognised by its exact message text and turned
				// into the RemoteVideoService.NotFound message.
				BRemoteVideoChannel remoteVideoChannel = 
							(BRemoteVideoChannel) niagaraClientConnection.getChannels().get("remoteVideo", BRemoteVideoChannel.TYPE);

				if (log.isTraceOn()) log.trace("Copying remote video source to this station. Niagara Station Name = " + 
													remoteStation.getName() + " remoteCameraOrd=" + remoteCameraOrd);
				
				// Copy the remote video source and its video source device configuration to this station
				// through the remoteVideoChannel which was just obtained.
				ord = doCopyRemoteVideoSourceToThisStation(remoteVideoChannel, remoteStation.getName(), remoteCameraOrd);
    		}
    		catch (ServerException e)
    		{
    			if (e.getMessage().equals("com.tridium.fox.session.InvalidChannelException: remoteVideo"))
    				throw new LocalizableRuntimeException("videoDriver", "RemoteVideo.RemoteStation.RemoteVideoService.NotFound", new Object [] {remoteStation.getStationName()});
    			else throw e;
    		}
    	}
    	catch (BajaRuntimeException e)
    	{
    		// BajaRuntimeExceptions pass through unchanged, other ServerExceptions become
    		// RemoteVideoSourceException, and any other exception is wrapped in a
    		// BajaRuntimeException.
    		throw e;
    	}
    	catch (ServerException e)
    	{
			throw new RemoteVideoSourceException(this, e);
    	}
    	catch (Exception e)
    	{
    		throw new BajaRuntimeException(e);
    	}
    	finally
    	{
    		// Runs on success and on every failure, including a failed engage, and releases only
    		// this call's interest.
    		niagaraClientConnection.disengage(interest);
    	}
    	
    	return ord;
    }
    
    public static String getLocalResolveMessage(Exception e)
    {
    	// Returns text only for LocalizableRuntimeExceptions from the videoDriver lexicon whose
    	// key starts with "RemoteVideo."; any other exception, or null, gives null.
    	if (e instanceof LocalizableRuntimeException)
    	{
    		LocalizableRuntimeException lre = (LocalizableRuntimeException) e;
    		
    		if (lre.getLexiconModule().equals("videoDriver") && lre.getLexiconKey().startsWith("RemoteVideo."))
    			return lre.toString();
    		else return null;
    	}
    	else return null;
    }
    
    protected String getLocalStationName()
    {
    	try
    	{
			// The local station is reached by resolving its root slot; an unresolvable ord, a null
			// station or an empty name each become IllegalStateException.
			BOrd stationOrd = BOrd.make("station:|slot:/");
			
			BStation station = (BStation) stationOrd.get();
			
			if (station == null)
			{
				log.error("Unable to find local station.");
				throw new IllegalStateException("Unable to find local station. ");
			}
			
			String localStationName = station.getStationName();
			
			if (localStationName == null || localStationName.length() == 0)
				throw new IllegalStateException("Unable to determine local station name.");
			
			return localStationName;
    	}
    	catch (UnresolvedException ex)
    	{
    		throw new IllegalStateException("Unable to resolve local station"); 
    	}
    }
    
    /**
     * Resolve the camera on the given station. For the local station the camera ord is returned
     * directly; otherwise the remote video source is copied from the remote station to this station.
     * 
     * @param remoteStationName
     * @param remoteCameraOrd
     * @return An ord that locates the video source on this station.
     */
    protected BOrd doResolveRemoteVideoSource(String remoteStationName, BOrd remoteCameraOrd)
    {
    	BOrd ord = null;
    	
    	String localStationName = getLocalStationName();
    	
    	// If the remote station name is the same as the local station name then just return an ord for the local camera.
    	if (remoteStationName.equals(localStationName))
    	{
    		// The local case creates no BRemoteVideoSource. For example, "slot:/Drivers/Cam1"
    		// becomes "station:|slot:/Drivers/Cam1", while an ord that already starts with
    		// "station:|" is returned as is.
    		if (!remoteCameraOrd.toString().startsWith("station:|")) ord = BOrd.make("station:|" + remoteCameraOrd.toString());
    		else ord = remoteCameraOrd;
    	}
    	else
    	{
    		// The remote station is different from the local station. Find the local BNiagaraStation that represents 
    		// the remote station.
    		BNiagaraNetwork niagaraNetwork = (BNiagaraNetwork) Sys.getService(BNiagaraNetwork.TYPE);
    		
    		if (niagaraNetwork == null)
    			throw new LocalizableRuntimeException("videoDriver", "RemoteVideo.NiagaraNetwork.NotFound");
    		
    		// The station is looked up by the name given before "//"; a missing network or station
    		// ends in a localized NotFound error rather than a null ord.
    		BNiagaraStation niagaraStation = (BNiagaraStation) niagaraNetwork.getStation(remoteStationName);
    		
    		if (niagaraStation == null)
    			throw new LocalizableRuntimeException("videoDriver", "RemoteVideo.NiagaraStation.NotFound", new Object [] {remoteStationName});
    		
    		ord = doCopyRemoteVideoSourceToThisStation(niagaraStation, remoteCameraOrd);
    	}
    	
    	return ord;
    }
    
    protected  BOrd doCopyRemoteVideoSourceToThisStation(BRemoteVideoChannel remoteVideoChannel, String remoteStationName, BOrd remoteCameraOrd) throws Exception
    {
    	BOrd remoteVideoSourceOrd = null;

    	if (log.isTraceOn()) log.trace("Copying remote video source to this station -- 2 --. Niagara Station Name = " + 
				remoteStationName + " remoteCameraOrd=" + remoteCameraOrd);
    	
		// The remote fetch happens before videoSourceAccess is taken, so a slow station does not
		// hold up other threads while the network call runs.
		BRemoteVideoSource remoteVideoSource = remoteVideoChannel.getNetworkForDriverVideoSource(remoteCameraOrd);
		
    	// Serializes finding or creating the local source and merging into it, so two resolves of
    	// the same camera cannot interleave their updates. Lock order is videoSourceAccess and
    	// then remoteVideoSourceAdditionMonitor inside getRemoteVideoSource.
    	synchronized (videoSourceAccess)
    	{
    		if (log.isTraceOn()) log.trace("Copying remote video source to this station -- 3 --. Niagara Station Name = " + 
					remoteStationName + " remoteCameraOrd=" + remoteCameraOrd);
    		
			BRemoteVideoSource localVideoSource = getRemoteVideoSource(remoteStationName, remoteCameraOrd);
			// The local source takes both the remote camera ord and handle ord, so later lookups
			// by either form match it.
			localVideoSource.setCameraOrd(remoteVideoSource.getCameraOrd());
			localVideoSource.setCameraHandleOrd(remoteVideoSource.getCameraHandleOrd());
			
			// copy the video source device configuration to this station
			BDeviceNetwork deviceNetwork = (BDeviceNetwork) remoteVideoSource.getChildren(BDeviceNetwork.class)[0];
			
			// The remote slot name is reused to find the counterpart network on the local source.
			String deviceNetworkName = deviceNetwork.getPropertyInParent().getName();

			// Copy the device network, keeping its handles.
			CopyHints copyHints = new CopyHints();
			copyHints.swizzleHandles = true;
			copyHints.defaultOnClone = false;
			
			deviceNetwork = (BDeviceNetwork) deviceNetwork.newCopy(copyHints);
			
			// The whole copied tree is hidden before it is mounted or merged.
			hideDynamicComponents(deviceNetwork);
			
			BDeviceNetwork localDeviceNetwork = (BDeviceNetwork) localVideoSource.get(deviceNetworkName);
			
			if (localDeviceNetwork == null)
			{
				// Mount the copied device network under the local video source.
				deviceNetworkName = localVideoSource.add(deviceNetworkName + '?', deviceNetwork);
				
				localDeviceNetwork = (BDeviceNetwork) localVideoSource.get(deviceNetworkName);
				
				// A network that is not in fatal fault is put in config fault when the local
				// source is unlicensed.
				if (!localDeviceNetwork.isFatalFault())
				{
					if (!localVideoSource.isLicensed())
						localDeviceNetwork.configFail("Unlicensed: javax.baja.license.FeatureNotLicensedException: tridium:remotevideo");
									
				}
			}				
			else
			{
				try
				{
					// Merging into the existing network keeps the local component. The finally
					// block makes the licence check and updateStatus run even when the copy
					// throws.
					deepCopy(deviceNetwork, localDeviceNetwork);
				}
				finally
				{
					deviceNetwork = localDeviceNetwork;
					deviceNetwork.fw(11);
					if (!deviceNetwork.isFatalFault())
					{
						if (!localVideoSource.isLicensed())
							localDeviceNetwork.configFail("Unlicensed: javax.baja.license.FeatureNotLicensedException: tridium:remotevideo");
					}
					localDeviceNetwork.updateStatus();
				}				
			
			}
			
			// The caller gets the slot path of the local BRemoteVideoSource, not of the camera
			// itself.
			remoteVideoSourceOrd = localVideoSource.getSlotPathOrd();
    	}
		
		return remoteVideoSourceOrd;
    }
    
    /**
     * Walks only component-valued slots, depth first, and ORs HIDDEN into each one's existing
     * flags. A failure on one slot is logged and the walk continues with its siblings.
     */
    protected void hideDynamicComponents(BComponent component)
    {
    	// hide all the component slots of the dynamically mounted tree
    	for (SlotCursor i = component.getSlots(); i.nextComponent();)
    	{
    		Property prop = i.property();
    		
    		if (prop != null)
    		{
	    		try
	    		{
	    			component.setFlags(prop, component.getFlags(prop) | Flags.HIDDEN);
	    			hideDynamicComponents(i.get().asComponent());
	    		}
	    		catch (Exception e)
	    		{
	    			log.error("Unable to hide video driver property under temporarily mounted driver", e);
	    		}
    		}
    	}
    	
    }
    
    /**
     * For devices and device networks, both statuses are read before copyFrom overwrites them and
     * then ORed. For example, a destination that is down merged with a source in fault ends both
     * down and in fault. The recursion only follows source slots whose name also exists on the
     * destination as a component.
     */
    protected void deepCopy(BComponent src, BComponent dest)
    {
    	// Copy src into dest. For devices and device networks,
    	// the statuses of both are OR'ed together.
    	if (dest instanceof BDevice && src instanceof BDevice)
    	{
    		BDevice destDevice = (BDevice)dest;
    		BDevice srcDevice = (BDevice)src;
    		
       		BStatus d, s;
			d = destDevice.getStatus();
			s = srcDevice.getStatus();
    		dest.copyFrom(src, Context.decoding);
    		destDevice.setStatus(BStatus.make(d.getBits() | s.getBits()));
    		destDevice.fw(11);
    	}
    	else if (dest instanceof BDeviceNetwork && src instanceof BDeviceNetwork)
    	{
			BDeviceNetwork destNetwork = (BDeviceNetwork)dest;
			BDeviceNetwork srcNetwork = (BDeviceNetwork)src;
    		
    		BStatus d, s;
    		d = destNetwork.getStatus();
			s = srcNetwork.getStatus();
    		dest.copyFrom(src, Context.decoding);
    		destNetwork .setStatus(BStatus.make(d.getBits() | s.getBits()));
    		destNetwork.fw(11);
    	}
    	else
    		dest.copyFrom(src, Context.decoding);
    	
		for (SlotCursor i = src.getSlots(); i.nextComponent();)
		{
			Property p = dest.getProperty(i.property().getName());
			
			if (p != null)
			{
				BValue v = dest.get(p);
				
				if (v instanceof BComponent)
					deepCopy((BComponent) i.get(), (BComponent) v);
			}
		}
    }
    
    protected BRemoteVideoSource getRemoteVideoSource(String remoteStationName, BOrd remoteCameraOrd)  
    {
    	BRemoteVideoSource remoteVideoSource = null;
    	
    	if (log.isTraceOn()) log.trace("getRemoteVideoSource(Niagara Station Name = " + remoteStationName + " remoteCameraOrd=" + remoteCameraOrd);
    	
    	synchronized (remoteVideoSourceAdditionMonitor)
    	{
			boolean isRemoteCameraHandleOrd = false;
			
			// Handle ords are recognised as "h:2a" or "station:|h:2a", where "|h:" appears after
			// position 0. They are matched against each source's handle ord, and other ords
			// against its camera ord.
			if (remoteCameraOrd.toString().startsWith("h:") || remoteCameraOrd.toString().indexOf("|h:") > 0)
				isRemoteCameraHandleOrd = true;
			
			// In a proxy component space the children are leased first, so the slot scan below
			// sees them.
			if (getComponentSpace().isProxyComponentSpace())
				lease(1);
			
    		// A match needs the same station name and the same camera ord or handle ord; the first
    		// match is returned.
    		for (SlotCursor i = getSlots(); i.next(BRemoteVideoSource.class);)
    		{
    			remoteVideoSource = (BRemoteVideoSource) i.get();
    			
    			if (remoteVideoSource.getNiagaraStation().equals(remoteStationName))
    			{
    				if (!isRemoteCameraHandleOrd)
    				{
    					if (remoteVideoSource.getCameraOrd().equals(remoteCameraOrd))
    						return remoteVideoSource;
    				}
    				else
    				{
		    			System.out.println("Remote video source handle ord = " + remoteVideoSource.getCameraHandleOrd());
		    			System.out.println("remoteCameraOrd = " + remoteCameraOrd);
		    			
    					if (remoteVideoSource.getCameraHandleOrd().equals(remoteCameraOrd))
    						return remoteVideoSource;
    				}
    			}
    		}
    		
    		// With no match, a new source carries only the station name; the caller fills in its
    		// ords. It is hidden and transient, and the "?" suffix makes add pick a unique name.
    		remoteVideoSource = new BRemoteVideoSource();
    		remoteVideoSource.setNiagaraStation(remoteStationName);
    		
    		add("RemoteVideoSource?", remoteVideoSource, Flags.HIDDEN | Flags.TRANSIENT);
    	}
    	
    	return remoteVideoSource;
    }
    
    /**
     * Reads cameraOrd and stationName from the alarm record and finds the station by slot name. It
     * then resolves "station:|<cameraOrd>/proxyExt/pointId" over the remote data channel and turns
     * the returned string into the ord. For example, cameraOrd "slot:/Cam1" is resolved as
     * "station:|slot:/Cam1/proxyExt/pointId".
     */
    public  BOrd getLocalCameraOrdFromAlarmRPC(Object arg, Context cx) throws Exception
    {
    	BComponent alarmRecord = (BComponent)arg;
    	BOrd cameraOrd = (BOrd) alarmRecord.get("cameraOrd");
    	String stationName = alarmRecord.get("stationName").toString();
    	
    	BNiagaraNetwork niagaraNetwork = (BNiagaraNetwork) Sys.getService(BNiagaraNetwork.TYPE);
    	
        BNiagaraStation niagaraStation = (BNiagaraStation) niagaraNetwork.get(stationName);
        
        niagaraStation.getClientConnection();

        // A UUID in the interest name gives each call its own interest, and the finally block
        // releases only that one.
        String interestName = BRemoteVideoService.TYPE + ".getLocalCameraOrdFromAlarm." + BUuid.make().toString();
        
		BFoxClientConnection.StringInterest interest = 
					new BFoxClientConnection.StringInterest(interestName);

		try
		{
			niagaraStation.getClientConnection().engageNoRetry(interest);
			
			BDataChannel dataChannel = (BDataChannel) niagaraStation.getClientConnection().getChannels().get("data", BDataChannel.TYPE);

			String resolveOrdStr = "station:|" + cameraOrd + "/proxyExt/pointId";
			
			BOrd resolveOrd = BOrd.make(resolveOrdStr);

			BString result = (BString) dataChannel.resolve(resolveOrd);
			
			cameraOrd = BOrd.make(result.toString());
		}
		finally
		{
			niagaraStation.getClientConnection().disengage(interest);
		}
		    	
    	return cameraOrd;
    }
    
	public AgentList getAgents(Context cx)  
	{
		try
		{
			// Five editor views are removed from the inherited list. A failure is printed, then
			// rethrown, and a checked exception is wrapped in a BajaRuntimeException.
			AgentList agents = super.getAgents(cx);
			
			// Remove the following agents
			agents.remove("workbench:PropertySheet");
			agents.remove("workbench:SlotSheet");
			agents.remove("workbench:LinkSheet");
			agents.remove("wiresheet:WireSheet");
			agents.remove("pxEditor:PxEditor");
			
			return agents;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			if (e instanceof RuntimeException)
				throw (RuntimeException) e;
			else throw new BajaRuntimeException(e);
		}
	}

    /**
     * Only BRemoteVideoSource children may be added under the service.
     */
    public boolean isChildLegal(BComponent kid) { return kid instanceof BRemoteVideoSource; }

  public Type[] getServiceTypes() { return serviceTypes; }
  /**
   * The service registers under its own type only.
   */
  private static Type[] serviceTypes = { BRemoteVideoService.TYPE };

	/**
	 * Guards the scan-and-add in getRemoteVideoSource, so two threads cannot each add a source for
	 * the same camera.
	 */
	protected Object remoteVideoSourceAdditionMonitor = new Object();
	/**
	 * Guards the whole copy and merge of a remote source's device network.
	 */
	protected Object videoSourceAccess = new Object();

////////////////////////////////////////////////////////////////
// Icon
////////////////////////////////////////////////////////////////

	public BIcon getIcon()
	{
		return icon;
	}
	private static final BIcon icon = BIcon.make("module://remoteVideo/icons/remoteVideoService.png");

	public static Log log = Log.getLog("remoteVideo.remoteVideoService");
	
	/**
	 * Runs when the class loads and adds each channel only when the registry prototype has none
	 * under that name, so existing registrations are kept.
	 */
	static
	{
	  	BFoxChannelRegistry registry = BFoxChannelRegistry.getPrototype();
	  	
	  	if (registry.get("remoteVideo") == null)
	  	{
	  		if (log.isTraceOn()) log.trace("Registering fox channel: remoteVideo");
	  		registry.add("remoteVideo", new BRemoteVideoChannel());
	  	}
	  	else if (log.isTraceOn())
	  		log.trace("Not registering fox channel: remoteVideo");
	  	
	  	if (registry.get("FoxVideoChannel") == null)
	  	{
	  		if (log.isTraceOn()) log.trace("Registering fox channel: FoxVideoChannel");
	  		registry.add("FoxVideoChannel", new BFoxVideoChannel());
	  	}
	  	else if (log.isTraceOn())
	  		log.trace("Not registering fox channel: FoxVideoChannel");
	  	
	}
}
