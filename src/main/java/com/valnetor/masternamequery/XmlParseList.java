/*
 * Turns an XML string into a list of Person objects, one for each Persons element reached through
 * the MDMessage and Body wrappers. parse sets up a namespace-aware pull parser and hands it to
 * readFeed, which walks the events and passes each Persons element to readPersons. readPersons
 * collects the text of known child elements through the per-field readers. Every reader and skip
 * is entered on a START_TAG and leaves the shared parser on the matching END_TAG, so the caller's
 * next call to next() moves past that element.
 */
package com.valnetor.masternamequery;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class parses the message XML. It only parses the Persons element.
 */
public class XmlParseList {
    /**
     * A null namespace makes each require call match the element name in any namespace.
     */
    private static final String ns = null;

    public List<Person> parse(String in) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(in));
        return readFeed(parser);
    }

    // Works its way through the XML document, looking specifically for the Persons element. If it
    // isn't found, it won't call the read methods to process the information.
    private List<Person> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<Person> persons = new ArrayList<>();
        // The parser starts on START_DOCUMENT, so the first START_TAG is met only after the first
        // next().
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                // MDMessage and Body are wrappers; descend into them
                if (!tag.equals("MDMessage") && !tag.equals("Body")) {
                    if (tag.equals("Persons")) {
                        // readPersons returns with the parser on Persons' END_TAG, so the next()
                        // below continues with the following sibling.
                        persons.add(readPersons(parser));
                    } else {
                        skip(parser);
                    }
                }
            }
            event = parser.next();
        }
        return persons;
    }

    private Person readPersons(XmlPullParser parser) throws XmlPullParserException, IOException {
        String ssn = null, lastname = null, firstname = null, middlename = null, address = null,
            sex = null, dob = null;
        // Each child reader stops on that child's END_TAG, and this next() steps past it. The loop
        // therefore ends only on Persons' own END_TAG. Text and other events between children are
        // passed over by the continue.
        while(parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if (tag.equals("IdentificationID")) {
                ssn = readIdentificationID(parser);
            } else if (tag.equals("PersonSurName")) {
                lastname = readPersonSurName(parser);
            } else if (tag.equals("PersonGivenName")) {
                firstname = readPersonGivenName(parser);
            } else if (tag.equals("PersonMiddleName")) {
                middlename = readPersonMiddlename(parser);
            } else if (tag.equals("Address")) {
                address = readAddress(parser);
            } else if (tag.equals("Gender")) {
                sex = readGender(parser);
            } else if (tag.equals("PersonBirthDate")) {
                dob = readPersonBirthDate(parser);
            } else {
                skip(parser);
            }
        }
        // A field whose element is absent stays null, while an empty element gives "".
        return new Person(ssn, lastname, firstname, middlename, address, sex, dob);
    }

    private String readIdentificationID(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "IdentificationID");
        String ssn = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "IdentificationID");
        return ssn;
    }

    private String readPersonSurName(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "PersonSurName");
        String lastname = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "PersonSurName");
        return lastname;
    }

    private String readPersonGivenName(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "PersonGivenName");
        String firstname = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "PersonGivenName");
        return firstname;
    }

    private String readPersonMiddlename(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "PersonMiddleName");
        String middlename = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "PersonMiddleName");
        return middlename;
    }

    private String readAddress(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "Address");
        String address = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "Address");
        return address;
    }

    private String readGender(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "Gender");
        String sex = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "Gender");
        return sex;
    }

    private String readPersonBirthDate(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "PersonBirthDate");
        String dob = readText(parser);
        // The prefix is added only to non-empty text, so the text "abc" becomes "DOB: abc" and an
        // empty element stays "".
        if (!dob.isEmpty()) {
            dob = "DOB: " + dob;
        }
        parser.require(XmlPullParser.END_TAG, ns, "PersonBirthDate");
        return dob;
    }

    // Extracts text values.
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    // Skips tags processing has no interest in.
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Calling it anywhere but a START_TAG would throw the depth count off, so it is refused
        // with IllegalStateException.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }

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
