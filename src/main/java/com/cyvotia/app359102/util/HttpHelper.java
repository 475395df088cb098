/*
 * Static network helpers: connectivity and airplane-mode checks against system services and
 * settings, a test for 2xx status codes, and a factory for Apache HttpClient instances. Clients
 * from createHttpClient route https through PlatformTrustSocketFactory and use a connection
 * manager that can be shared across threads.
 */
package com.cyvotia.app359102.util;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public final class HttpHelper
{
   public final static boolean isOnline(Context context)
   {
      // Only a connected active network counts as online.
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // getSystemService may return null, and then the device counts as offline.
      NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
      
      return ((info != null) && info.isConnected());
   }
   
   public final static boolean isAirplaneMode(Context context)
   {
      // Since SDK 17 the platform keeps AIRPLANE_MODE_ON in Settings.Global.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
         return (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
      
      // Older releases keep the flag in Settings.System; 0 is the default when the setting is
      // missing.
      return (Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0);
   }
   
   public final static boolean isSuccessStatus(int statusCode)
   {
      // Any 2xx status code is a success.
      return ((statusCode >= 200) && (statusCode < 300));
   }
   
   public final static HttpClient createHttpClient()
   {
      // The https scheme uses PlatformTrustSocketFactory; a plain client is returned if it cannot be built.
      try
      {
         KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
         // Loading with null arguments gives an empty store, which is what
         // PlatformTrustSocketFactory receives.
         trustStore.load(null, null);
         
         SchemeRegistry registry = new SchemeRegistry();
         // The default ports 80 and 443 apply when a url names none.
         registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
         registry.register(new Scheme("https", new PlatformTrustSocketFactory(trustStore), 443));
         
         HttpParams params = new BasicHttpParams();
         
         // ThreadSafeClientConnManager lets one client serve requests from several threads at
         // once.
         return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
      }
      catch (Exception e)
      {
         // Any construction failure, such as TLS being unavailable, yields a default client with
         // the library's own socket factories.
         return new DefaultHttpClient();
      }
   }
}
