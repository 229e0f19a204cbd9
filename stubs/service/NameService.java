// Stand-in for the master name web service that the app's SOAP Search call reaches: the JDK's HTTP
// server answering Search with the persons of persons.txt beside it.
// Start it from the project's root: java stubs/service/NameService.java PORT USER PASSWORD
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Runs a loopback-only HTTP server that reads each request body as XML, takes the text of its
 * first msg element as a second XML message, and answers it inside a SOAP envelope. The inner
 * message's credential is decrypted with a key built from its device id and must equal
 * USER|PASSWORD from the command line. SPLQ then filters the persons loaded from persons.txt by
 * case-insensitive name prefixes, exact SSN, birth date and sexes, while SPDQ looks one up by SSN
 * and returns a generated PDF. Any exception while parsing or answering gives HTTP 500 with a SOAP
 * fault, and the list is filled before the server starts.
 */
public class NameService {
	static final List<String[]> persons = new ArrayList<>();
	static String user, password;

	public static void main(String[] args) throws Exception {
		user = args[1];
		password = args[2];
		// SSN|surname|given name|middle name|address|gender|birth date (M/D/YYYY)
		for (String line : Files.readAllLines(Path.of("stubs/service/persons.txt"))) {
			if (!line.isBlank()) {
				persons.add(line.split("\\|", -1));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String soap;
			int code = 200;
			try {
				String result = answer(text(parse(exchange.getRequestBody()), "msg"));
				soap = "<SearchResponse xmlns=\"http://tempuri.org/\"><SearchResult>" + escape(result) + "</SearchResult></SearchResponse>";
			} catch (Exception e) {
				code = 500;
				soap = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e)) + "</faultstring></soap:Fault>";
			}
			byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ soap + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(code, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		System.out.println("NameService listening on port " + server.getAddress().getPort());
	}

	static String answer(String msg) throws Exception {
		Document request = parse(new ByteArrayInputStream(msg.getBytes(StandardCharsets.UTF_8)));
		String type = text(request, "MessageType");
		if (!(user + "|" + password).equals(credential(text(request, "Credential"), text(request, "DeviceID")))) {
			return status("Logon refused", "The user name or password is not valid");
		}
		if (type.equals("SPLQ")) {
			String ssn = text(request, "IdentificationID");
			String dob = text(request, "PersonBirthDate");
			String sexes = (text(request, "SearchMales").equals("T") ? "M" : "") + (text(request, "SearchFemales").equals("T") ? "F" : "")
					+ (text(request, "SearchUnknowns").equals("T") ? "U" : "");
			StringBuilder body = new StringBuilder();
			String[] found = null;
			int count = 0;
			for (String[] person : persons) {
				String[] date = person[6].split("/");
				if (startsWith(person[1], text(request, "PersonSurName")) && startsWith(person[2], text(request, "PersonGivenName"))
						&& startsWith(person[3], text(request, "PersonMiddleName")) && (ssn.isEmpty() || ssn.equals(person[0]))
						&& (dob.isEmpty() || dob.equals(String.format("%s%02d%02d", date[2], Integer.parseInt(date[0]), Integer.parseInt(date[1]))))
						&& (sexes.isEmpty() || sexes.contains(person[5]))) {
					found = person;
					count++;
					body.append("<Persons>").append(tag("IdentificationID", person[0])).append(tag("PersonSurName", person[1]))
							.append(tag("PersonGivenName", person[2])).append(tag("PersonMiddleName", person[3])).append(tag("Address", person[4]))
							.append(tag("Gender", person[5])).append(tag("PersonBirthDate", person[6])).append("</Persons>");
				}
			}
			if (count == 0) {
				return status("No match", "No person matches the search");
			}
			return count == 1 && !ssn.isEmpty() ? report(found) : message("SPLR", body.toString());
		}
		if (type.equals("SPDQ")) {
			for (String[] person : persons) {
				if (person[0].equals(text(request, "UniqueID"))) {
					return report(person);
				}
			}
			return status("Not found", "No person has the id " + text(request, "UniqueID"));
		}
		return status("Bad request", "Unknown message type " + type);
	}

	// The app's rule: DESede/CBC/PKCS5Padding, key the device id padded with x to 24 characters, IV "CHANGEME"
	static String credential(String credential, String deviceId) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec((deviceId + "xxxxxxxxxxxxxxxxxxxxxxxxx").substring(0, 24).getBytes(), "DESede"),
					new IvParameterSpec("CHANGEME".getBytes()));
			return new String(cipher.doFinal(Base64.getDecoder().decode(credential)));
		} catch (Exception e) {
			return null;
		}
	}

	static String report(String[] person) {
		return message("SPDR", tag("UniqueID", person[0]) + tag("Report", Base64.getEncoder().encodeToString(pdf(person))));
	}

	// A one-page PDF of the person's record, Helvetica text, no compression
	static byte[] pdf(String[] person) {
		String[] lines = { "Name: " + person[1] + ", " + person[2] + " " + person[3], "SSN: " + person[0], "Sex: " + person[5],
				"Date of birth: " + person[6], "Address: " + person[4] };
		StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 740 Td 20 TL");
		for (String line : lines) {
			text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
		}
		text.append(" ET");
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start)
				.append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	static String message(String type, String body) {
		return "<MDMessage><Header>" + tag("MessageType", type) + "</Header><Body>" + body + "</Body></MDMessage>";
	}

	static String status(String type, String text) {
		return message("MDSM", tag("StatusType", type) + tag("StatusText", text));
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + escape(value) + "</" + name + ">";
	}

	static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static boolean startsWith(String value, String prefix) {
		return value.toLowerCase().startsWith(prefix.toLowerCase());
	}

	static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(in);
	}

	// The text of the first element of that name, "" when there is none
	static String text(Document document, String name) {
		NodeList nodes = document.getElementsByTagNameNS("*", name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}
}
