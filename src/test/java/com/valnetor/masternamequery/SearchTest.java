/*
 * Runs MainActivity and NameListActivity against the NameService program. The service is started
 * once per class as a child JVM on a free loopback port and accepts only officer with password
 * secret. setUp points the url preference at it and stores those credentials before building a
 * fresh activity, so every search passes logon unless a test changes them. Searches run off the
 * main thread: awaitAnswer waits for the progress dialog to close, and each test then reads the
 * started intent, the latest alert or the toast.
 */
package com.valnetor.masternamequery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Jobs 5 to 9 against the stand-in name service of stubs/service, started on a free port
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	static Process service;
	static int port;
	MasterNameApplication app;
	MainActivity activity;

	@BeforeClass
	public static void startService() throws Exception {
		// Port 0 lets the system pick a free port, which is released at once so the service can
		// bind it.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		// Runs the source file with the JDK that runs the tests; the path is relative, so tests
		// must run from the project root.
		service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/service/NameService.java",
				String.valueOf(port), "officer", "secret").redirectErrorStream(true).start();
		// Blocks until the service prints its line, which it does only after server.start, so no
		// search is sent before it listens.
		new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopService() {
		service.destroy();
	}

	@Before
	public void setUp() {
		app = (MasterNameApplication) RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		// commit writes synchronously, so the url is stored before the activity is built.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("url", "http://127.0.0.1:" + port + "/Service.asmx").commit();
		DataPersist.getInstance().username("officer");
		DataPersist.getInstance().password("secret");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// Waits for the answer on the task's thread, then runs its onPostExecute on the main looper
	static void awaitAnswer() throws InterruptedException {
		// The latest dialog is taken as the progress dialog, so this must run straight after the
		// search starts.
		Dialog progress = ShadowDialog.getLatestDialog();
		// At most 300 rounds of 50 ms, about 15 seconds; on timeout it returns quietly, and the
		// assertion that follows fails instead.
		for (int i = 0; i < 300 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void search(String surname, String ssn) throws InterruptedException {
		activity.editLastName.setText(surname);
		activity.editSSN.setText(ssn);
		activity.btnSearch.performClick();
		awaitAnswer();
	}

	NameListActivity nameList(String surname) throws InterruptedException {
		search(surname, "");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(NameListActivity.class, intent).setup().get();
	}

	static void assertAlert(String title, String message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(title, shadowOf(alert).getTitle().toString());
		assertEquals(message, shadowOf(alert).getMessage().toString());
	}

	static void assertReport(Intent view, String name) throws Exception {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// the file stays private: the viewer reads it through the content uri that the intent grants it
		assertEquals("content", view.getData().getScheme());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// ISO-8859-1 maps every byte to one char, so the %PDF header and the name are found
		// whatever binary bytes surround them.
		String pdf = new String(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(view.getData()).readAllBytes(),
				StandardCharsets.ISO_8859_1);
		assertTrue(pdf.startsWith("%PDF") && pdf.contains(name));
	}

	// Job 5: a surname prefix with two matches opens the name list with both rows
	@Test
	public void listAnswerOpensNameList() throws Exception {
		// The service matches surname prefixes ignoring case, so and finds Andrews and Anderson.
		ListView list = nameList("and").listNameline;
		assertEquals(2, list.getAdapter().getCount());
		// A null convert view makes the adapter inflate a new row, so rows can be read without
		// laying out the list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("555-55-5555", ((TextView) row.findViewById(R.id.txtSSN)).getText().toString());
		assertEquals("Andrews", ((TextView) row.findViewById(R.id.txtLastname)).getText().toString());
		assertEquals("Alice", ((TextView) row.findViewById(R.id.txtFirstname)).getText().toString());
		assertEquals("31 Elm Court, Springfield", ((TextView) row.findViewById(R.id.txtAddress)).getText().toString());
		assertEquals("Female", ((TextView) row.findViewById(R.id.txtSex)).getText().toString());
		assertEquals("DOB: 5/15/1980", ((TextView) row.findViewById(R.id.txtDOB)).getText().toString());
		row = list.getAdapter().getView(1, null, list);
		assertEquals("Male", ((TextView) row.findViewById(R.id.txtSex)).getText().toString());
	}

	// Job 6: a status answer shows its StatusType and StatusText, for no match and for a refused logon
	@Test
	public void statusAnswersShowAlert() throws Exception {
		search("Zimmer", "");
		assertAlert("No match", "No person matches the search");
		// The wrong password goes into the encrypted credential, which the service checks before
		// the search itself.
		DataPersist.getInstance().password("wrong");
		search("Bonds", "");
		assertAlert("Logon refused", "The user name or password is not valid");
	}

	// Job 7: one person's SSN, sent with Done, gives the report, written to RapSheet.pdf and handed to a viewer
	@Test
	public void reportAnswerOpensPdf() throws Exception {
		activity.editSSN.setText("222-22-2222");
		// Done on the SSN field starts the search without the button. An SSN that matches exactly
		// one person makes the service send the report instead of a list.
		activity.editSSN.onEditorAction(EditorInfo.IME_ACTION_DONE);
		awaitAnswer();
		assertReport(shadowOf(activity).getNextStartedActivity(), "Bonds");
	}

	// Job 8: nothing listens at the url
	@Test
	public void noServiceShowsConnectionAlert() throws Exception {
		// Bound and released at once, so nothing listens on that port and the connection is
		// refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("url", "http://127.0.0.1:" + socket.getLocalPort() + "/").commit();
		search("Bonds", "");
		assertAlert("", "Connection could not be made to the service");
	}

	// Job 5: an answer that is no message shows the parser's error and opens no list
	@Test
	public void unreadableAnswerShowsToast() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// A well-formed SOAP reply whose result is plain text rather than an MDMessage, so the
			// app's parsing of the answer fails.
			byte[] soap = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><SearchResponse xmlns=\"http://tempuri.org/\">"
					+ "<SearchResult>Service unavailable</SearchResult></SearchResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, soap.length);
			exchange.getResponseBody().write(soap);
			exchange.close();
		});
		server.start();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
		search("Bonds", "");
		server.stop(0);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		// No started activity means no name list was opened.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	// Job 9: a tapped row asks for that row's report; with no PDF viewer the install alert shows
	@Test
	public void rowTapOpensReport() throws Exception {
		NameListActivity list = nameList("and");
		shadowOf(list.listNameline).performItemClick(1);
		awaitAnswer();
		assertReport(shadowOf(list).getNextStartedActivity(), "Anderson");

		// From here on, startActivity throws when no activity handles the intent, which is how the
		// PDF intent reaches the no-viewer path.
		shadowOf(app).checkActivities(true);
		shadowOf(list.listNameline).performItemClick(0);
		awaitAnswer();
		assertAlert("", "Please install an application that can view pdf files and try again.");
	}
}
