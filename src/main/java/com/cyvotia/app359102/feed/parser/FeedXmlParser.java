/*
 * Parses a downloaded RSS or Atom document into a Feed holding one Entity per item or entry,
 * reading the whole stream into a DOM tree first. The first channel element, if any, selects the
 * RSS path; without one the document is read as Atom. Both paths fill title, URL and link, dates,
 * content, summary, thumbnail and image URLs, each from the first matching descendant tag, while
 * only RSS reads enclosures, author and geo coordinates. The getText helper supplies element text
 * throughout, and any failure leaves parseFeed through sneakyThrow unwrapped.
 */
package com.cyvotia.app359102.feed.parser;

import android.text.Html;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.feed.FeedParser;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.util.Codec;
import com.cyvotia.app359102.util.DateFormats;
import com.cyvotia.app359102.util.StringUtils;

import java.io.InputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class FeedXmlParser extends FeedParser
{

    private static final Pattern BASE_URL_PATTERN = Pattern.compile(".*?[a-zA-Z](\\/|$)");
    /**
     * Captures the src value of an img tag, which must sit between spaces or quotes after "src=".
     * Example: <img class="x" src="pics/a.png"> captures "pics/a.png"; an unquoted src with no
     * leading space does not match.
     */
    private static final Pattern IMAGE_PATTERN = Pattern.compile("\\<img.*?src=[ \"'](.*?)[ \"'].*?\\>");

    public FeedXmlParser()
    {
    }

    /**
     * Joins the data of direct CharacterData children only: text, CDATA and comments. Text inside
     * nested elements is left out, and an element with no such children gives "", as does a
     * missing (null) element.
     */
    private static String getText(Element element)
    {
        NodeList childNodes = element != null ? element.getChildNodes() : null;
        StringBuilder builder = new StringBuilder();
        if(childNodes != null)
        {
            for(int i = 0; i < childNodes.getLength(); i++)
            {
                Node node = childNodes.item(i);
                if(node != null && (node instanceof CharacterData))
                {
                    builder.append(((CharacterData)node).getData());
                }
            }

        }
        return builder.toString();
    }

    @Override
    public final Feed parseFeed(String url, InputStream inputstream)
    {
        try
        {
            // A default factory is not namespace aware, so prefixed names such as "dc:creator" or
            // "media:thumbnail" below are matched literally against each tag's qualified name, and
            // a feed using another prefix for the same namespace finds nothing.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try
            {
                // keep external entities of downloaded feeds from being resolved
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch(Exception e)
            {
                // not every parser supports these features
            }
            // The whole stream is parsed into memory before any field is read; malformed XML or a
            // read error throws here and leaves through the outer catch.
            Document document = factory.newDocumentBuilder().parse(inputstream);
            Feed feed = new Feed();
            feed.setUrl(url);
            NodeList channels = document.getElementsByTagName("channel");
            if(channels != null)
            {
                // Only the first channel is read; when no channel exists item(0) gives null and
                // the document is taken as Atom.
                Element channel = (Element)channels.item(0);
                if(channel != null)
                {
                    // RSS feed
                    String channelLink = getText((Element)channel.getElementsByTagName("link").item(0));
                    // The channel link, cut to the prefix BASE_URL_PATTERN finds, becomes the base
                    // URL later put in front of relative image sources; with no link the empty
                    // text cannot match and the base URL stays unset.
                    Matcher matcher = BASE_URL_PATTERN.matcher(channelLink);
                    if(matcher.find())
                    {
                        feed.setBaseUrl(matcher.group(0));
                    }
                    feed.setTitle(getText((Element)channel.getElementsByTagName("title").item(0)));
                    NodeList items = channel.getElementsByTagName("item");
                    // Items are looked up inside the channel first and, when it holds none,
                    // anywhere in the document, which covers RSS 1.0 where items sit beside the
                    // channel.
                    if(items.getLength() == 0)
                    {
                        items = document.getElementsByTagName("item");
                    }
                    for(int i = 0; i < items.getLength(); i++)
                    {
                        Entity entity = new Entity();
                        Element item = (Element)items.item(i);
                        String title = getText((Element)item.getElementsByTagName("title").item(0));
                        if(title != null)
                        {
                            // Html.fromHtml turns markup and entities in the title into plain
                            // text, e.g. "Tom &amp; Jerry" becomes "Tom & Jerry".
                            title = Html.fromHtml(title).toString();
                        }
                        entity.setTitle(title);
                        NodeList pubDates = item.getElementsByTagName("pubDate");
                        if(pubDates != null)
                        {
                            Element pubDateElement = (Element)pubDates.item(0);
                            if(pubDateElement != null)
                            {
                                String pubDateText = getText(pubDateElement);
                                Date date = null;
                                try
                                {
                                    date = DateFormats.httpDateFormat.parse(pubDateText);
                                    DateFormats.dateTimeFormat.format(date);
                                }
                                catch(Exception e)
                                {
                                    // An unparsable date is logged with its raw text, and
                                    // setPubdate below then receives null.
                                    ExceptionLogger.log(pubDateText, e);
                                }
                                entity.setPubdate(date);
                            }
                        }
                        String description = "";
                        NodeList descriptions = item.getElementsByTagName("description");
                        if(descriptions != null)
                        {
                            Element descriptionElement = (Element)descriptions.item(0);
                            if(descriptionElement != null)
                            {
                                description = getText(descriptionElement).trim();
                                // The trimmed description becomes the content for now; a longer
                                // content:encoded or content element can replace it below.
                                entity.setContent(description);
                                if(description != null)
                                {
                                    // Removes everything from "<" to ">" and from "&" to ";".
                                    // Example: "<p>Tom &amp; Jerry</p>" becomes "Tom  Jerry", with
                                    // two spaces. The RSS summary is not cut to a length.
                                    entity.setSummary(description.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim());
                                }
                            }
                        }
                        NodeList creators = item.getElementsByTagName("dc:creator");
                        if(creators != null)
                        {
                            Element creator = (Element)creators.item(0);
                            if(creator != null)
                            {
                                entity.setAuthorName(getText(creator).trim());
                            }
                        }
                        NodeList contents = item.getElementsByTagName("content:encoded");
                        // content:encoded is preferred, and a plain content element is read only
                        // when no content:encoded exists in the item.
                        if(contents.getLength() == 0)
                        {
                            contents = item.getElementsByTagName("content");
                        }
                        if(contents != null)
                        {
                            Element contentElement = (Element)contents.item(0);
                            if(contentElement != null)
                            {
                                String content = getText(contentElement).trim();
                                // The new text replaces the description-based content when no
                                // content was set or when it has more characters, so the longer of
                                // the two is kept.
                                if(entity.getContent() == null || entity.getContent() == ""
                                        || content.length() > entity.getContent().length())
                                {
                                    entity.setContent(content);
                                }
                            }
                        }
                        NodeList enclosures = item.getElementsByTagName("enclosure");
                        String imageUrl = null;
                        // Each enclosure overwrites the media type with its lowercased type
                        // attribute, which is empty when absent. The loop stops at the first audio
                        // or video type and stores that URL; an image type earlier in the list
                        // only sets imageUrl, once. Example: image/jpeg then audio/mpeg give
                        // imageUrl from the first, the audio URL from the second and media type
                        // "audio/mpeg".
                        for(int j = 0; j < enclosures.getLength(); j++)
                        {
                            Element enclosure = (Element)enclosures.item(j);
                            if(enclosure != null)
                            {
                                String type = enclosure.getAttribute("type").toLowerCase();
                                entity.setPlayableMediaType(type);
                                // The pattern matches any type containing "audio", such as
                                // "audio/mpeg"; the video check below works the same way.
                                if(type.matches(".*?(audio).*?"))
                                {
                                    entity.setPlayableAudioUrl(enclosure.getAttribute("url"));
                                    break;
                                }
                                if(type.matches(".*?(video).*?"))
                                {
                                    entity.setPlayableVideoUrl(enclosure.getAttribute("url"));
                                    break;
                                }
                                if(imageUrl == null && type.startsWith("image"))
                                {
                                    imageUrl = enclosure.getAttribute("url");
                                }
                            }
                        }
                        String mediaImageUrl = null;
                        NodeList thumbnails = item.getElementsByTagName("media:thumbnail");
                        String thumbnailUrl;
                        // The thumbnail comes from the first media:thumbnail url, else from the
                        // first img src in the description, else stays null.
                        if(thumbnails.getLength() > 0)
                        {
                            thumbnailUrl = ((Element)thumbnails.item(0)).getAttribute("url");
                        } else
                        if(description != "")
                        {
                            // fall back to the first image in the description
                            Matcher imageMatcher = IMAGE_PATTERN.matcher(description);
                            if(imageMatcher.find())
                            {
                                thumbnailUrl = imageMatcher.group(1);
                                if(thumbnailUrl.toLowerCase().indexOf("http") != 0)
                                {
                                    thumbnailUrl = feed.getBaseUrl() + thumbnailUrl;
                                }
                            } else
                            {
                                thumbnailUrl = null;
                            }
                        } else
                        {
                            thumbnailUrl = null;
                        }
                        if(imageUrl == null)
                        {
                            // Without an image enclosure, media:content elements are scanned in
                            // order until one has a type starting with "image", and its url
                            // becomes the image URL; if none qualifies it stays null. The length
                            // check keeps the do-while, which runs its body at least once, from
                            // reading a missing first element.
                            NodeList mediaContents = item.getElementsByTagName("media:content");
                            int length = mediaContents.getLength();
                            if(length > 0)
                            {
                                int j = 0;
                                do
                                {
                                    Element mediaContent = (Element)mediaContents.item(j);
                                    if(mediaContent.getAttribute("type").toLowerCase().startsWith("image"))
                                    {
                                        mediaImageUrl = mediaContent.getAttribute("url");
                                    }
                                    j++;
                                } while(mediaImageUrl == null && j < length);
                                imageUrl = mediaImageUrl;
                            } else
                            {
                                imageUrl = null;
                            }
                        }
                        if(thumbnailUrl != null)
                        {
                            // Thumbnail and image are set only when found, so a missing one leaves
                            // the Entity's value untouched.
                            entity.setThumbnailUrl(thumbnailUrl);
                        }
                        if(imageUrl != null)
                        {
                            entity.setImageUrl(imageUrl);
                        }
                        NodeList geoPoints = item.getElementsByTagName("geo:point");
                        NodeList geoLats = item.getElementsByTagName("geo:lat");
                        NodeList geoLongs = item.getElementsByTagName("geo:long");
                        NodeList geoRssPoints = item.getElementsByTagName("georss:point");
                        // A point element outranks separate geo:lat/geo:long, and georss:point
                        // outranks geo:point. Point text is "lat long" split on whitespace: "45.25
                        // -75.5" gives lat "45.25" and long "-75.5". Coordinates stay strings.
                        if(geoPoints.getLength() <= 0 && geoRssPoints.getLength() <= 0)
                        {
                            if(geoLats.getLength() > 0)
                            {
                                Element latElement = (Element)geoLats.item(0);
                                Element longElement = (Element)geoLongs.item(0);
                                String lat = getText(latElement).trim();
                                String lon = getText(longElement).trim();
                                entity.setGeoPointLat(lat);
                                entity.setGeoPointLong(lon);
                            }
                        } else
                        {
                            if(geoRssPoints.getLength() > 0)
                            {
                                geoPoints = geoRssPoints;
                            }
                            // Splitting the trimmed text on \s+ treats any run of spaces, tabs or
                            // newlines between the two numbers as one separator.
                            String[] coordinates = getText((Element)geoPoints.item(0)).trim().split("\\s+");
                            entity.setGeoPointLat(coordinates[0]);
                            entity.setGeoPointLong(coordinates[1]);
                        }
                        NodeList links = item.getElementsByTagName("link");
                        NodeList guids = item.getElementsByTagName("guid");
                        // The link's href attribute is tried first, then its text, so both <link
                        // href="..."/> and <link>url</link> work; a non-empty result sets both URL
                        // and link.
                        if(links.getLength() > 0)
                        {
                            Element link = (Element)links.item(0);
                            String href = link.getAttribute("href");
                            if(href == null || href.length() == 0)
                            {
                                href = getText(link);
                            }
                            if(href != null && href.length() > 0)
                            {
                                entity.setUrl(href);
                                entity.setLink(href);
                            }
                        }
                        if(guids.getLength() > 0)
                        {
                            // A non-empty guid then replaces the URL but not the link, so the two
                            // can differ.
                            String guid = getText((Element)guids.item(0));
                            if(guid != null && guid.length() > 0)
                            {
                                entity.setUrl(guid);
                            }
                        }
                        feed.addItem(entity);
                    }
                } else
                {
                    // Atom feed
                    Element idElement = (Element)document.getElementsByTagName("id").item(0);
                    if(idElement != null)
                    {
                        String id = getText(idElement);
                        Matcher matcher = BASE_URL_PATTERN.matcher(id);
                        if(matcher.find())
                        {
                            feed.setFeedId(matcher.group(0));
                        }
                    }
                    document.getElementsByTagName("author").item(0);
                    if(document.getElementsByTagName("uri").item(0) != null)
                    {
                        String id = getText(idElement);
                        Matcher matcher = BASE_URL_PATTERN.matcher(id);
                        if(matcher.find())
                        {
                            feed.setBaseUrl(matcher.group(0));
                        }
                    }
                    // The first title in document order is taken as the feed title.
                    Element titleElement = (Element)document.getElementsByTagName("title").item(0);
                    if(titleElement != null)
                    {
                        feed.setTitle(getText(titleElement));
                    }
                    NodeList entries = document.getElementsByTagName("entry");
                    // Made at the first dated entry and shared by the rest of this feed.
                    DatatypeFactory datatypes = null;
                    for(int i = 0; i < entries.getLength(); i++)
                    {
                        Entity entity = new Entity();
                        // Title, summary and published start empty, so a missing element leaves an
                        // empty string rather than null in the Entity.
                        String title = "";
                        String summary = "";
                        String published = "";
                        Element entry = (Element)entries.item(i);
                        Element entryTitle = (Element)entry.getElementsByTagName("title").item(0);
                        if(entryTitle != null)
                        {
                            title = getText(entryTitle);
                        }
                        Element entrySummary = (Element)entry.getElementsByTagName("summary").item(0);
                        if(entrySummary != null)
                        {
                            summary = getText(entrySummary);
                        }
                        Element entryPublished = (Element)entry.getElementsByTagName("published").item(0);
                        if(entryPublished != null)
                        {
                            published = getText(entryPublished);
                        }
                        String imageUrl = null;
                        NodeList links = entry.getElementsByTagName("link");
                        NodeList ids = entry.getElementsByTagName("id");
                        if(links.getLength() > 0)
                        {
                            imageUrl = null;
                            String alternateUrl = null;
                            // rel is compared in lower case, so "Alternate" counts; a link without
                            // rel gives an empty string and matches neither case. The last
                            // alternate or enclosure link in the entry wins.
                            for(int j = 0; j < links.getLength(); j++)
                            {
                                Element link = (Element)links.item(j);
                                String rel = link.getAttribute("rel");
                                if(rel.toLowerCase().equals("alternate"))
                                {
                                    alternateUrl = link.getAttribute("href");
                                } else
                                if(rel.toLowerCase().equals("enclosure"))
                                {
                                    imageUrl = link.getAttribute("href");
                                }
                            }

                            if(alternateUrl != null && alternateUrl.length() > 0)
                            {
                                entity.setUrl(alternateUrl);
                                entity.setLink(alternateUrl);
                            } else
                            if(title != null)
                            {
                                entity.setUrl(feed.getUrl() + "_" + Codec.encodeToString(title.getBytes()));
                            } else
                            {
                                entity.setUrl(feed.getUrl() + "_" + Codec.encodeToString(String.valueOf(Math.random()).getBytes()));
                            }
                        }
                        if(ids.getLength() > 0)
                        {
                            // A non-empty id replaces whatever URL was set above but leaves the
                            // link alone.
                            String id = getText((Element)ids.item(0));
                            if(id != null && id.length() > 0)
                            {
                                entity.setUrl(id);
                            }
                        }
                        NodeList contents = entry.getElementsByTagName("content");
                        // Atom prefers content here, the reverse of the RSS order, and falls back
                        // to content:encoded.
                        if(contents.getLength() == 0)
                        {
                            contents = entry.getElementsByTagName("content:encoded");
                        }
                        Element contentElement;
                        String content;
                        if(contents != null && (contentElement = (Element)contents.item(0)) != null)
                        {
                            content = getText(contentElement).trim();
                            // A present content element rebuilds the summary from it, replacing
                            // any summary element text: tags and entities are stripped, then the
                            // text is cut to the "feed.entry.summary.length" setting, with 200
                            // passed as the default. Example: 250 stripped characters and the
                            // default keep the first 200.
                            summary = content.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
                            int summaryLength = SystemManager.getInstance().getConfig().getSettings().getInt("feed.entry.summary.length", 200);
                            if(summary.length() > summaryLength)
                            {
                                summary = summary.substring(0, summaryLength);
                            }
                        } else
                        {
                            content = "";
                        }
                        String thumbnailUrl = null;
                        String mediaImageUrl = null;
                        NodeList thumbnails = entry.getElementsByTagName("media:thumbnail");
                        if(thumbnails.getLength() > 0)
                        {
                            // Thumbnail order matches RSS: media:thumbnail first, then the first
                            // img src in the content, prefixed with the base URL when it does not
                            // start with "http".
                            thumbnailUrl = ((Element)thumbnails.item(0)).getAttribute("url");
                        } else
                        if(content != "")
                        {
                            // fall back to the first image in the content
                            Matcher matcher = IMAGE_PATTERN.matcher(content);
                            if(matcher.find())
                            {
                                thumbnailUrl = matcher.group(1);
                                if(thumbnailUrl.toLowerCase().indexOf("http") != 0)
                                {
                                    thumbnailUrl = feed.getBaseUrl() + thumbnailUrl;
                                }
                            }
                        }
                        if(imageUrl == null)
                        {
                            // Same media:content scan as RSS, entered only when no enclosure link
                            // gave an image.
                            NodeList mediaContents = entry.getElementsByTagName("media:content");
                            int length = mediaContents.getLength();
                            if(length > 0)
                            {
                                int j = 0;
                                do
                                {
                                    Element mediaContent = (Element)mediaContents.item(j);
                                    if(mediaContent.getAttribute("type").toLowerCase().startsWith("image"))
                                    {
                                        mediaImageUrl = mediaContent.getAttribute("url");
                                    }
                                    j++;
                                } while(mediaImageUrl == null && j < length);
                                imageUrl = mediaImageUrl;
                            } else
                            {
                                imageUrl = null;
                            }
                        }
                        if(thumbnailUrl != null)
                        {
                            entity.setThumbnailUrl(thumbnailUrl);
                        }
                        if(imageUrl != null)
                        {
                            entity.setImageUrl(imageUrl);
                        }
                        entity.setTitle(title);
                        entity.setSummary(summary);
                        // Atom dates are ISO 8601, e.g. "2024-06-04T10:00:00Z". An unparsable date
                        // leaves pubdate unset instead of setting null.
                        if(!StringUtils.isNullOrEmpty(published))
                        {
                            try
                            {
                                if(datatypes == null)
                                {
                                    datatypes = DatatypeFactory.newInstance();
                                }
                                // The trimmed text is read as an XML Schema date-time and
                                // converted through GregorianCalendar into a Date.
                                entity.setPubdate(datatypes.newXMLGregorianCalendar(published.trim()).toGregorianCalendar().getTime());
                            }
                            catch(Exception e)
                            {
                                // an unparsable date leaves the entry undated
                            }
                        }
                        // Content is an empty string when the entry had no content element.
                        entity.setContent(content);
                        feed.addItem(entity);
                    }
                }
            }
            // A document matching neither layout still yields a Feed, carrying its URL and any id
            // or title found but no items.
            return feed;
        }
        catch(Throwable throwable)
        {
            // Any Throwable, checked parser and I/O exceptions included, is rethrown as is rather
            // than wrapped; no partial Feed is returned.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked parser exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        // T is erased at run time, so the cast never fails and the original throwable is thrown
        // unchanged; since T is inferred as unchecked at the call, no throws clause is needed, and
        // the RuntimeException return type only lets callers write throw.
        throw (T)throwable;
    }
}
