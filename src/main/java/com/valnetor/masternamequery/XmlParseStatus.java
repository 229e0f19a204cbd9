/*
 * Turns a status answer string into a StatusMessage by the same pull walk as the report parser. It
 * passes MDMessage, skips other elements such as Header whole, then reads StatusType and
 * StatusText from Body. No Body gives null, and a missing child leaves its field null.
 */
package com.valnetor.masternamequery;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

// Parses the body of an MDSM (status) answer: StatusType and StatusText

public class XmlParseStatus {
	/**
	 * Null means require does not check the namespace.
	 */
	private static final String ns = null;

	public StatusMessage parse(String in) throws XmlPullParserException, IOException {
	    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	    factory.setNamespaceAware(true);
	    XmlPullParser xpp = factory.newPullParser();
	    xpp.setInput(new StringReader(in));
	    return readFeed(xpp);
	}

	private StatusMessage readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
		StatusMessage statusmessage = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("Body")) {
					statusmessage = readBody(parser);
					// Only the first Body is read.
					break;
				} else if (!name.equals("MDMessage")) {
					XmlParseHeader.skip(parser);
				}
			}
			eventType = parser.next();
		}
		return statusmessage;
	}

	private StatusMessage readBody(XmlPullParser parser) throws XmlPullParserException, IOException {
		String statustype = null;
		String statustext = null;
		// Ends at Body's end tag, since each child is read or skipped through its own end tag; an
		// unknown child, say Code, is skipped.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("StatusType")) {
					statustype = readStatusType(parser);
				} else if (name.equals("StatusText")) {
					statustext = readStatusText(parser);
				} else {
					XmlParseHeader.skip(parser);
				}
			}
		}
		return new StatusMessage(statustype, statustext);
	}

	private String readStatusType(XmlPullParser parser) throws IOException, XmlPullParserException {
		// Fails unless the parser sits on StatusType; the closing require checks that readText
		// stopped on its end tag.
		parser.require(XmlPullParser.START_TAG, ns, "StatusType");
		String statustype = XmlParseHeader.readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "StatusType");
		return statustype;
	}

	private String readStatusText(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ns, "StatusText");
		String statustext = XmlParseHeader.readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "StatusText");
		return statustext;
	}
}
