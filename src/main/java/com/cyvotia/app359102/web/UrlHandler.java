/*
 * Single-method callback that acts on a URL routed to it by UrlDispatchClient.
 */
package com.cyvotia.app359102.web;

public abstract interface UrlHandler
{
  public abstract void handle(String url);
}
