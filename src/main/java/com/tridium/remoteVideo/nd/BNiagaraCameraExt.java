/*
 * Camera extension that keeps the Niagara point device extension's behaviour, but drops the
 * Niagara point manager view. It shows a fixed display name taken from the lexicon and a
 * camera-extension icon.
 */
package com.tridium.remoteVideo.nd;

import com.tridium.nd.point.BNiagaraPointDeviceExt;
import com.tridium.remoteVideo.RemoteVideoLexicon;

import javax.baja.agent.AgentList;
import javax.baja.sys.BIMixIn;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraCameraExt
   extends BNiagaraPointDeviceExt
   implements BIMixIn
{

////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

   /*-
   class BNiagaraCameraExt
   {
   }
   -*/

   /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
   /*@ $com.tridium.remoteVideo.nd.BNiagaraCameraExt(3623519924)1.0$ @*/

   //////////////////////////////////////////////////////////////
   // Type
   //////////////////////////////////////////////////////////////

   public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraCameraExt.class);

   /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
   static
   {
     // Built once, when the class loads, and returned by getIcon for every instance.
     icon = BIcon.make("module://videoDriver/icons/cameraExt.png");
   }

////////////////////////////////////////////////////////////////
// Component
/////////////////////////////////////////////////////////////// 

   public AgentList getAgents(Context cx)
   {
     AgentList agentList = super.getAgents(cx);
     // Removes this view by its type spec from the list the parent extension builds, so it is not
     // offered on this extension. The rest of the inherited agents stay in their order.
     agentList.remove("niagaraDriver:NiagaraPointManager");
     return agentList;
   }

////////////////////////////////////////////////////////////////
// NavNode
////////////////////////////////////////////////////////////////
   /**
    * Return the display name of this instance
    * in its parent container
    */
   public String getDisplayNameInParent(Context cx)
   {
     // The name comes from this lexicon key whatever slot name the extension has in its parent,
     // and the context is not used.
     return RemoteVideoLexicon.LEX.getTextAsName("BNiagaraCameraExt.displayName");
   }

////////////////////////////////////////////////////////////////
// BIcon
////////////////////////////////////////////////////////////////
   
   /**
    * Get the icon for this component.
    */
  public BIcon getIcon() 
  { 
    return icon; 
  }
  
////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
  
   // Private Elements
   private static final BIcon icon;
}
