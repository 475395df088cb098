/*
 * Apache SSLSocketFactory subclass for the https scheme. The superclass is built with the given
 * trust store, but both createSocket overrides make sockets from a private TLS SSLContext whose
 * only trust manager is PlatformTrustManager. Layered sockets are checked against the host with
 * the superclass's hostname verifier before they are returned.
 */
package com.cyvotia.app359102.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Builds sockets from its own TLS context while the superclass supplies the hostname verifier.
 */
public final class PlatformTrustSocketFactory extends SSLSocketFactory
{
   /**
    * Set once in the constructor; every socket this class creates comes from it.
    */
   private SSLContext sslContext = null;
   
   public PlatformTrustSocketFactory(KeyStore truststore) throws KeyManagementException,
                                                            KeyStoreException, 
                                                            NoSuchAlgorithmException, 
                                                            UnrecoverableKeyException 
   {
      // Can throw any of the declared exceptions, which HttpHelper.createHttpClient catches.
      super(truststore);

      // Certificate checks go to PlatformTrustManager, which hands them to the platform default trust
      // manager.
      PlatformTrustManager manager = new PlatformTrustManager(this);

      // Throws NoSuchAlgorithmException if TLS is unavailable.
      sslContext = SSLContext.getInstance("TLS");
      
      // Null key managers mean no client certificate is offered.
      sslContext.init(null, new TrustManager[] { manager }, null);
   }

   @Override
   public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException 
   { 
      // Layers TLS over a socket that is already connected, such as one tunnelled through a proxy.
      SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
      
      // Throws if the certificate does not match host, so a mismatched socket is never returned;
      // it is closed first, with the wrapped socket when autoClose is set.
      try
      {
         // Verification failures are SSLException, a subclass of IOException, so this catch covers
         // them.
         getHostnameVerifier().verify(host, sslSocket);
      }
      catch (IOException e)
      {
         sslSocket.close();
         throw e;
      }
      
      return sslSocket; 
   }

   @Override
   public final Socket createSocket() throws IOException 
   { 
      // An unconnected socket; no hostname check is made here.
      return sslContext.getSocketFactory().createSocket(); 
   }
}
