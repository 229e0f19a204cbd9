// Stand-in for ksoap2-android's SoapSerializationEnvelope (served by no registry here): only what the app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	// true: the request's parameters are written in the method's namespace, as .NET services read them
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	// The text of the answer's result element, as KeepAliveHttpTransportSE.call read it
	public Object getResponse() {
		// Returns bodyIn as it is; ksoap2 returns the parsed body's first property and throws any
		// SoapFault held there.
		return bodyIn;
	}
}
