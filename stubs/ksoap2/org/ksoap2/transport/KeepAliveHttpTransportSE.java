// Stand-in for ksoap2-android's KeepAliveHttpTransportSE (served by no registry here): posts a SOAP 1.1
// call with HttpURLConnection and reads the answer with XmlPullParser.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class KeepAliveHttpTransportSE {
	private final String url;
	private final int timeout;

	public KeepAliveHttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SoapObject request = (SoapObject) envelope.bodyOut;
		String ns = ((SoapSerializationEnvelope) envelope).dotNet ? request.namespace : "";
		StringWriter writer = new StringWriter();
		XmlSerializer xml = factory.newSerializer();
		xml.setOutput(writer);
		xml.setPrefix("soap", SoapEnvelope.ENV);
		xml.startTag(SoapEnvelope.ENV, "Envelope").startTag(SoapEnvelope.ENV, "Body");
		xml.setPrefix("", request.namespace);
		xml.startTag(request.namespace, request.name);
		for (String[] property : request.properties) {
			xml.startTag(ns, property[0]).text(property[1]).endTag(ns, property[0]);
		}
		xml.endTag(request.namespace, request.name).endTag(SoapEnvelope.ENV, "Body").endTag(SoapEnvelope.ENV, "Envelope");
		xml.endDocument();

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = connection.getOutputStream();
		out.write(writer.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();

		// Envelope, Body, the method's response, then its result at depth 4
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		envelope.bodyIn = null;
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (parser.getName().equals("faultstring")) {
					// A fault becomes a plain IOException with the faultstring text, where ksoap2
					// reports it as a SoapFault.
					throw new IOException(parser.nextText());
				}
				if (parser.getDepth() == 4 && envelope.bodyIn == null) {
					// Only the text of the first depth-4 element is kept, and nextText throws if
					// that element has child elements; ksoap2 parses the whole body into objects.
					envelope.bodyIn = parser.nextText();
				}
			}
		}
		in.close();
	}
}
