/*
 * Turns an answer string into a ReportMessage. readFeed steps past MDMessage and skips every other
 * element whole with XmlParseHeader.skip until it reaches Body; readBody then gathers the UniqueID
 * and Report texts. No Body gives null, and a missing child leaves that field null.
 */
package com.valnetor.masternamequery;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

// Parses the body of an SPDR (report) answer: UniqueID and Report

public class XmlParseDetail {
	/**
	 * A null namespace makes require match the name in any namespace.
	 */
	private static final String ns = null;

	public ReportMessage parse(String in) throws XmlPullParserException, IOException {
	    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	    factory.setNamespaceAware(true);
	    XmlPullParser xpp = factory.newPullParser();
	    xpp.setInput(new StringReader(in));
	    return readFeed(xpp);
	}

	private ReportMessage readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
		ReportMessage reportmessage = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("Body")) {
					reportmessage = readBody(parser);
					// Stops at the first Body; anything after it is never read.
					break;
				} else if (!name.equals("MDMessage")) {
					XmlParseHeader.skip(parser);
				}
			}
			eventType = parser.next();
		}
		return reportmessage;
	}

	private ReportMessage readBody(XmlPullParser parser) throws XmlPullParserException, IOException {
		String uniqueid = null;
		String report = null;
		// Every child is consumed through its own end tag, so the next END_TAG met is Body's, and
		// that ends the loop.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("UniqueID")) {
					uniqueid = readUniqueID(parser);
				} else if (name.equals("Report")) {
					report = readReport(parser);
				} else {
					XmlParseHeader.skip(parser);
				}
			}
		}
		return new ReportMessage(report, uniqueid);
	}

	private String readUniqueID(XmlPullParser parser) throws IOException, XmlPullParserException {
		// Throws unless the parser is on this start tag; the second require fails unless readText
		// left the parser on the closing tag.
		parser.require(XmlPullParser.START_TAG, ns, "UniqueID");
		String uniqueid = XmlParseHeader.readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "UniqueID");
		return uniqueid;
	}

	private String readReport(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ns, "Report");
		String report = XmlParseHeader.readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Report");
		return report;
	}
}
