// Stand-in for the framework's VideoPlaybackSession (a player's session; not rendered here).
package com.tridium.videoDriver.ui.playback;

public class VideoPlaybackSession
{
}
