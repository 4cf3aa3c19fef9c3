/*
 * Writes an XML object graph with one device network wrapped in a Container element of type
 * rv:RemoteVideoSource, followed by the chain of components from that network down to one video
 * source. encodeVideoSource sets the shared fields from an ancestry stack and starts the encoding.
 * encodingComponent pops and writes the next ancestor each time the last one written is reached.
 * shouldSkip keeps dynamic slots and still-stacked ancestors from being written as ordinary
 * properties.
 */
package com.tridium.remoteVideo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Stack;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

public class RemoteVideoSourceBogEncoder extends BogEncoderCopy
{
  /**
   * used during encoding by shouldSkip() method
   */
  protected Stack ancestryStack;
  
  /**
   * Set by encodeVideoSource. It is written only after every stacked ancestor has been popped.
   */
  protected BComponent videoSrcComponent;
  protected boolean encodedVideoSrcComponent;
  
  /**
   * Writes a fixed marker comment and records comp as the latest ancestor, so that
   * encodingComponent recognises comp when it is reached. It then encodes comp with no depth
   * limit.
   */
  protected void encodeVideoSrcNavAncestor(String name, BComponent comp) throws IOException
  {
    this.w("<!-- foo -->\n");
    this.mostRecentVideoSrcNavAncestor = comp;
    indent(indent);
    encode(name, comp, Integer.MAX_VALUE);
  }
  
  protected void encodingComponent(BComponent comp) throws IOException
  {
    if (ancestryStack != null)
    {
      if (mostRecentVideoSrcNavAncestor == comp)
      {
        if (ancestryStack.size() > 0)
        {
          BComponent ancestor = (BComponent)ancestryStack.pop();
          encodeVideoSrcNavAncestor(ancestor.getName(), ancestor);
        }
        else if (!encodedVideoSrcComponent)
        {
          encodedVideoSrcComponent = true;
          encodeVideoSrcNavAncestor(videoSrcComponent.getName(), videoSrcComponent);
        }
        else if (mostRecentVideoSrcNavAncestor == videoSrcComponent)
        {
          // The suffix is a random number from 0 to 999, giving for example videoSourceToken417.
          String videoSourceToken = "videoSourceToken" + (int)(Math.random() * 1000);
          indent(indent).w("<p n=\"" + videoSourceToken + "\" t=\"rv:RemoteVideoSourceToken\" />\n");
        }
      }
    }
  }
  
  /**
   * Reads ancestryStack without a null check, so encodeVideoSource must set it first. Each stacked
   * ancestor is compared by identity, so a value still waiting on the stack is skipped.
   */
  protected boolean shouldSkip(BComplex complex, Property prop, int flags)
    throws IOException
  {
    if (prop.isDynamic())
      return true;
    
    BValue propValue = complex.get(prop);
    
    Enumeration enumeration = ancestryStack.elements();
    while (enumeration.hasMoreElements())
    {
      Object element = enumeration.nextElement();
      if (element == propValue)
        return true;
    }
    
    return false;
  }
  
  protected BComponent mostRecentVideoSrcNavAncestor;
  
  public void encodeVideoSource(Stack ancestry, BComponent videoSourceComp) throws IOException
  {
    this.ancestryStack = ancestry;
    this.videoSrcComponent = videoSourceComp;
    this.encodedVideoSrcComponent = false;
    
    // The top entry must be a BDeviceNetwork. The entries below it are popped in order, so the
    // next one must be the network's child on the path to the video source.
    BDeviceNetwork videoSourceNetwork = (BDeviceNetwork)ancestry.pop();
    this.mostRecentVideoSrcNavAncestor = videoSourceNetwork;
    
    setEncodeTransients(true);
    w("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    w("<bajaObjectGraph version=\"1.0\">\n");
    indent++;
    indent(indent).w("<p n=\"Container\" m=\"rv=remoteVideo\" t=\"rv:RemoteVideoSource\">\n");
    indent++;
    indent(indent);
    // Reaching the network here starts the chain that encodingComponent continues.
    encode(videoSourceNetwork.getName(), videoSourceNetwork, Integer.MAX_VALUE);
    indent--;
    indent(indent).w("</p>\n");
    w("</bajaObjectGraph>\n");
    flush();
  }
  public RemoteVideoSourceBogEncoder(File outputFile, Context context) throws IOException
  {
    super(outputFile, context);
  }

  public RemoteVideoSourceBogEncoder(File outputFile) throws IOException
  {
    super(outputFile);
  }

  public RemoteVideoSourceBogEncoder(OutputStream out, Context context) throws IOException
  {
    super(out, context);
  }

  public RemoteVideoSourceBogEncoder(OutputStream out) throws IOException
  {
    super(out);
  }
}
