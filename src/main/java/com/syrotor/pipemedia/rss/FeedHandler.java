package com.syrotor.pipemedia.rss;

import android.content.Context;
import android.util.Log;

import com.syrotor.pipemedia.items.NewsItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fetches an RSS document over HTTP and reads it with the JDK's SAX parser: each item's title,
 * link, description (as its content), pubDate and enclosures; an image enclosure is also the
 * item's picture link. Elements outside an item (the channel's own title, link...) are skipped.
 */
public class FeedHandler extends DefaultHandler {

	private static final String TAG = FeedHandler.class.getSimpleName();
	private Feed feed;
	private NewsItem item;
	private final StringBuilder text = new StringBuilder();

	public FeedHandler(Context context) {
	}

	public Feed handleFeed(URL url) throws IOException, SAXException, ParserConfigurationException {
		Log.i(TAG, "Reading feed " + url);
		feed = new Feed();
		item = null;
		InputStream in = url.openStream();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, this);
		} finally {
			in.close();
		}
		return feed;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (qName.equals("item")) {
			item = new NewsItem();
		} else if (item != null && qName.equals("enclosure")) {
			String type = attributes.getValue("type");
			item.addEnclosure(new Enclosure(attributes.getValue("url"), type));
			if (type != null && type.startsWith("image/")) {
				item.setImageLink(attributes.getValue("url"));
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (item == null) {
			return;
		}
		String value = text.toString().trim();
		if (qName.equals("item")) {
			feed.addItem(item);
			item = null;
		} else if (qName.equals("title")) {
			item.setTitle(value);
		} else if (qName.equals("link")) {
			item.setLink(value);
		} else if (qName.equals("description")) {
			item.setContent(value);
		} else if (qName.equals("pubDate")) {
			item.setDate(value);
		}
	}
}
