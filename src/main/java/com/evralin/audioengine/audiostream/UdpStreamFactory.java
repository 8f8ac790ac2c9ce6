/*
 * Chooses between the plain UdpAudioStream and SecureAudioStream; only the secure path can throw
 * CipherException, which initialize catches.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.security.CipherException;

public class UdpStreamFactory
{
  public static UdpAudioStream createUdpStream(String destination, int port)
  {
    return new UdpAudioStream(destination, port);
  }

  public static UdpAudioStream createSecureUdpStream(String destination, int port, AudioBuffers buffers) throws CipherException
  {
    return new SecureAudioStream(destination, port, buffers);
  }
}
