/*
 * Carries the parsed fields of a message header as immutable strings set once in the constructor.
 * MainActivity uses its messagetype to choose how a reply is parsed.
 */
package com.valnetor.masternamequery;

public class Header {
	public final String messagetype;
	public final String credential;
	public final String deviceid;
	public final String version;
	public final String latitude;
	public final String longitude;
	
	public Header(String messagetype, String credential, String deviceid, String version, String latitude, String longitude){
		this.messagetype = messagetype;
		this.credential = credential;
		this.deviceid = deviceid;
		this.version = version;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
