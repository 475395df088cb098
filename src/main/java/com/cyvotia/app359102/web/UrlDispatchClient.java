/*
 * WebView client that sends every link to one of four handlers according to its scheme prefix. It
 * always returns true, so the WebView itself never navigates.
 */
package com.cyvotia.app359102.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlDispatchClient
  extends WebViewClient
{
  private UrlHandler audioHandler;
  private UrlHandler videoHandler;
  private UrlHandler mapHandler;
  private UrlHandler defaultHandler;
  
  public UrlDispatchClient(UrlHandler audioHandler, UrlHandler videoHandler, UrlHandler mapHandler, UrlHandler defaultHandler)
  {
    this.audioHandler = audioHandler;
    
    this.videoHandler = videoHandler;
    
    this.mapHandler = mapHandler;
    
    this.defaultHandler = defaultHandler;
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView webview, String url)
  {
    String lowerUrl = url.toLowerCase().trim();
    if (lowerUrl.startsWith("playaudio://")) {
      this.audioHandler.handle(url);
    } else if (lowerUrl.startsWith("playvideo://")) {
      this.videoHandler.handle(url);
    } else if (lowerUrl.startsWith("showmap://")) {
      this.mapHandler.handle(url);
    } else {
      this.defaultHandler.handle(url);
    }
    return true;
  }
}
