/*
 * Immutable pair: a Base64 report body and the unique id it answers.
 */
package com.valnetor.masternamequery;

public class ReportMessage {
	public final String report;
	public final String uniqueid;
	
	public ReportMessage(String report, String uniqueid) {
		this.report = report;
		this.uniqueid = uniqueid;
	}
}
