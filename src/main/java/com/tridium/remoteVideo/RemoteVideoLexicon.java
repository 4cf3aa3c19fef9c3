package com.tridium.remoteVideo;

import javax.baja.util.Lexicon;

/**
 * RemoteVideoLexicon is the entry point to the included
 * language files.
 */
public class RemoteVideoLexicon
{

  static Class cachedClass;    
   
  /**
   * Singleton instance of the lexicon.
   */
  public static final Lexicon LEX;
  static
  {
    Class cls = cachedClass;   
    // The array class name is resolved and then its component type is taken, which gives this
    // class itself to Lexicon.make.
    if (cls == null) { cls = loadClass("[Lcom.tridium.remoteVideo.RemoteVideoLexicon;",false); cachedClass = cls; }   
    LEX = Lexicon.make(cls);
  }
  
  static Class loadClass( String className, boolean array )
  {   
      try 
      { 
        Class cls = Class.forName( className );
       
        if( !array ) cls = cls.getComponentType();        
        return cls;
      }              
      catch( ClassNotFoundException e )
      {
        String msg = e.getMessage();
       
        // A missing class becomes an Error, so static initialization of this class fails.
        throw new NoClassDefFoundError( msg );    
      }          
  }

}
