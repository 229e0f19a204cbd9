/*
 * Checks message building and reading without any activity. CreateXMLMessage output is compared as
 * an exact string, and sample answers go through the header, list, status and report parsers.
 */
package com.valnetor.masternamequery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The message rules that the jobs rest on: the query the app sends and the answers it reads
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Test
	public void queryWritesHeaderBodyAndEmptyTags() {
		CreateXMLMessage cXML = new CreateXMLMessage();
		cXML.addHeaderNode("MessageType", "SPDQ");
		cXML.addHeaderNode("LatitudeCoordinate", "");
		cXML.addBodyNode("UniqueID", "111-11-1111");
		// The exact text fixes the layout: header nodes, then body nodes, each in call order, with
		// no declaration or whitespace, and an empty value written as a self-closing tag.
		assertEquals("<MDMessage><Header><MessageType>SPDQ</MessageType><LatitudeCoordinate/></Header>"
				+ "<Body><UniqueID>111-11-1111</UniqueID></Body></MDMessage>", cXML.getXMLQuery());
	}

	@Test
	public void listAnswerGivesOnePersonEachWithMissingAndEmptyFields() throws Exception {
		// The second person has no surname element, an empty Address and a self-closing
		// PersonBirthDate.
		String answer = "<MDMessage><Header><MessageType>SPLR</MessageType></Header><Body>"
				+ "<Persons><IdentificationID>111-11-1111</IdentificationID><PersonSurName>Anderson</PersonSurName>"
				+ "<Gender>M</Gender><PersonBirthDate>1/1/1971</PersonBirthDate></Persons>"
				+ "<Persons><IdentificationID>555-55-5555</IdentificationID><Address></Address><PersonBirthDate/></Persons>"
				+ "</Body></MDMessage>";
		assertEquals("SPLR", new XmlParseHeader().parse(answer).messagetype);
		List<Person> persons = new XmlParseList().parse(answer);
		assertEquals(2, persons.size());
		assertEquals("Anderson", persons.get(0).lastname);
		// A birth date gets the DOB: prefix but an empty one stays empty; a missing Address is
		// null, while an empty one is an empty string.
		assertEquals("DOB: 1/1/1971", persons.get(0).dob);
		assertNull(persons.get(0).address);
		assertEquals("555-55-5555", persons.get(1).ssn);
		assertEquals("", persons.get(1).address);
		assertEquals("", persons.get(1).dob);
	}

	@Test
	public void statusAndReportAnswers() throws Exception {
		StatusMessage status = new XmlParseStatus().parse("<MDMessage><Header><MessageType>MDSM</MessageType></Header>"
				+ "<Body><StatusType>No match</StatusType><StatusText>Nothing found</StatusText></Body></MDMessage>");
		assertEquals("No match", status.statustype);
		assertEquals("Nothing found", status.statustext);
		ReportMessage report = new XmlParseDetail().parse("<MDMessage><Header><MessageType>SPDR</MessageType></Header>"
				+ "<Body><UniqueID>222-22-2222</UniqueID><Report>JVBERi0=</Report></Body></MDMessage>");
		// The Report text comes back exactly as sent; XmlParseDetail does not decode it.
		assertEquals("JVBERi0=", report.report);
		assertEquals("222-22-2222", report.uniqueid);
	}
}
