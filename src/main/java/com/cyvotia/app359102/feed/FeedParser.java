/*
 * Defines the contract for turning a feed's XML input stream, fetched from the given URL, into a
 * Feed model.
 */
package com.cyvotia.app359102.feed;

import com.cyvotia.app359102.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser
{
  public abstract Feed parseFeed(String url, InputStream input) throws SAXException, ParserConfigurationException;
}
