/*
 * X509TrustManager that looks up the platform default trust manager once, at construction, and
 * hands it client and server checks and the accepted issuer list. When no such manager can be
 * found, every check throws CertificateException. PlatformTrustSocketFactory installs it as the
 * only trust manager of its TLS context.
 */
package com.cyvotia.app359102.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.cyvotia.app359102.error.ExceptionLogger;

/**
 * Passes every check to the platform default X509 trust manager.
 */
final class PlatformTrustManager implements X509TrustManager
{
   private PlatformTrustSocketFactory factory;
   
   /**
    * Null when the lookup failed; fixed for the life of the object.
    */
   private X509TrustManager defaultManager;
   
   PlatformTrustManager(PlatformTrustSocketFactory factory)
   {
      this.factory = factory;
      this.defaultManager = findDefaultManager();
   }
   
   /**
    * Takes the first X509 manager the factory returns and skips managers of other types.
    */
   private static X509TrustManager findDefaultManager()
   {
      try
      {
         TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         
         // A null KeyStore initialises the factory with the system default trust store.
         tmf.init((KeyStore) null);
         
         for (TrustManager tm : tmf.getTrustManagers())
         {
            if (tm instanceof X509TrustManager)
               return (X509TrustManager) tm;
         }
      }
      catch (GeneralSecurityException e)
      {
         // A lookup failure is reported rather than thrown, so construction still succeeds.
         ExceptionLogger.report(e);
      }
      
      // Null makes every later check fail.
      return null;
   }
   
   @Override
   public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
   {
      // Without a default manager no chain is accepted.
      if (defaultManager == null)
         throw new CertificateException("No default trust manager available");
      
      // Exceptions from the default manager propagate unchanged and reject the chain.
      defaultManager.checkClientTrusted(chain, authType);
   }

   @Override
   public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
   {
      if (defaultManager == null)
         throw new CertificateException("No default trust manager available");
      
      defaultManager.checkServerTrusted(chain, authType);
   }

   @Override
   public final X509Certificate[] getAcceptedIssuers()
   {
      // An empty array, not null, when no default manager exists.
      return (defaultManager != null) ? defaultManager.getAcceptedIssuers() : new X509Certificate[0];
   }
}
