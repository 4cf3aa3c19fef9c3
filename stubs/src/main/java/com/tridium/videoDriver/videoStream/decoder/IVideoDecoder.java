// Stand-in for the framework's IVideoDecoder (decoding is a renderer's work; not done here).
package com.tridium.videoDriver.videoStream.decoder;

public interface IVideoDecoder
{
}
