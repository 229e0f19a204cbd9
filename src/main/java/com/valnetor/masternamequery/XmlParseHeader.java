/*
 * Pulls the Header element out of a reply XML string and returns its fields as a Header, or null
 * when there is no Header. parse wraps the string in a namespace-aware pull parser. readFeed then
 * walks the events: it passes into the MDMessage root, skips any other element along with its
 * whole subtree and stops at the first Header. readHeader reads each known child through its
 * matching read method, and each of these leaves the parser on the child's end tag, which the
 * caller's loop then steps past.
 */
package com.valnetor.masternamequery;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

// Assumes a standard response has been sent.  The body of the request depends on the type of request generated

public class XmlParseHeader {
	/**
	 * A null namespace makes require skip the namespace check, so these tags match in any
	 * namespace.
	 */
	private static final String ns = null;

	public Header parse(String in) throws XmlPullParserException, IOException {
	    XmlPullParserFactory factory;
	    factory = XmlPullParserFactory.newInstance();
	    factory.setNamespaceAware(true);
	    XmlPullParser xpp = factory.newPullParser();
	    xpp.setInput(new StringReader(in));
	    return readFeed(xpp);
	}

	private Header readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
		Header header = null;
		int eventType = parser.getEventType();
		while( eventType != XmlPullParser.END_DOCUMENT){
			if(eventType == XmlPullParser.START_TAG){
				String name = parser.getName();
				if(name.equals("MDMessage")){
				// root element: keep going into its children
				}else{
					if (name.equals("Header")) {
						header = readHeader(parser);
						// Stops after the first Header, so the body is never walked; a document
						// with no Header runs to its end and returns null.
						break;
					} else {
						skip(parser);
					}
				}
				
			}
			eventType = parser.next();
		}
		return header;
	}

	private Header readHeader(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		String messagetype = null;
		String credential = null;
		String deviceid = null;
		String version = null;
		String latitude = null;
		String longitude = null;
	
		// Each child is consumed through its own end tag, so the first END_TAG this loop meets is
		// the closing Header tag. Children that are absent stay null in the result, and unknown
		// ones are skipped along with their subtrees.
		while (parser.next() != XmlPullParser.END_TAG) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					String name = parser.getName();
					
					if (name.equals("Credential")) {
						credential = readCredential(parser);
					} else if (name.equals("MessageType")) {
						messagetype = readMessageType(parser);
					} else if (name.equals("Version")) {
						version = readVersion(parser);
					} else if (name.equals("DeviceID")) {
						deviceid = readDeviceID(parser);
					} else if (name.equals("LatitudeCoordinate")) {
						latitude = readLatitudeCoordinate(parser);
					} else if (name.equals("LongitudeCoordinate")) {
						longitude = readLongitudeCoordinate(parser);
					} else {
						skip(parser);
					}
				}
		}

		return new Header(messagetype, credential,deviceid, version, latitude, longitude);
	}

	private String readCredential(XmlPullParser parser) throws IOException, XmlPullParserException {
		// require throws XmlPullParserException unless the parser is on a start tag of this name;
		// the matching check on the end tag after readText confirms the element held only text.
		parser.require(XmlPullParser.START_TAG, ns, "Credential");
		String credential = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Credential");
		return credential;
	}

	private String readMessageType(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ns, "MessageType");
		String messagetype = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "MessageType");
		return messagetype;
	}

	private String readVersion(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ns, "Version");
		String version = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Version");
		return version;
	}

	private String readDeviceID(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ns, "DeviceID");
		String deviceid = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "DeviceID");
		return deviceid;
	}
	
	private String readLatitudeCoordinate(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ns, "LatitudeCoordinate");
		String latitudecoordinate = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "LatitudeCoordinate");
		return latitudecoordinate;
	}
	
	private String readLongitudeCoordinate(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ns, "LongitudeCoordinate");
		String longitudecoordinate = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "LongitudeCoordinate");
		return longitudecoordinate;
	}
	
	/**
	 * For <Version>1.0</Version> the next event is TEXT, so this returns 1.0 and nextTag moves
	 * onto the end tag. For an empty element the next event is already the END_TAG, so it returns
	 * the empty string and leaves the parser there, which still passes the caller's require.
	 */
	static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		String result = "";
	
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
	
		return result;
	}

	// Skips tags the parser isn't interested in. Use depth to handle nested
	// tags.
	static void skip(XmlPullParser parser) throws XmlPullParserException,
			IOException {
			// The parser must start on a start tag, because the depth count begins at one for that
			// element.
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				throw new IllegalStateException();
			}
			// Example: on <a><b/>x</a>, the start of b raises depth to 2, its end lowers it to 1,
			// the text is ignored, and the end of a brings depth to 0, leaving the parser on that
			// end tag.
			int depth = 1;
			while (depth != 0) {
				switch (parser.next()) {
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.START_TAG:
					depth++;
					break;
				}
			}
	}

}
