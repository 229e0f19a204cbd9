/*
 * Immutable status reply: a type, shown as the alert title, and the text shown as its message.
 */
package com.valnetor.masternamequery;

public class StatusMessage {
	public final String statustype;
	public final String statustext;
		
	public StatusMessage(String statustype, String statustext) {
		this.statustype = statustype;
		this.statustext = statustext;
	}
	
}
