package com.tridium.remoteVideo;

import javax.baja.util.Lexicon;

/**
 * RemoteVideoLexicon is the entry point to the included
 * language files.
 */
public class RemoteVideoLexicon
{

  /**
   * Singleton instance of the lexicon.
   */
  public static final Lexicon LEX;
  static
  {
    LEX = Lexicon.make(RemoteVideoLexicon.class);
  }

}
