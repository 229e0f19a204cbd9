/*
 * Robolectric tests of MainActivity, started the way the launcher starts it, covering the logon
 * dialog, the settings link, the date-of-birth checkbox, Exit and DBHelper's inserts. setUp fixes
 * ANDROID_ID and empties the stored user name and password. Each test therefore starts logged out
 * with the same device id, whatever ran before.
 */
package com.valnetor.masternamequery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.EditTextPreference;
import android.os.Looper;
import android.preference.ListPreference;
import android.provider.Settings;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MasterNameApplication app;

	@Before
	public void setUp() {
		app = (MasterNameApplication) RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		DataPersist.getInstance().username("");
		DataPersist.getInstance().password("");
	}

	// The manifest's launcher, as the device starts it
	ActivityController<MainActivity> start() {
		// Uses the package's launch intent rather than a bare class intent, so the manifest's
		// launcher entry is what gets tested; setup() runs create, start and resume.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup();
	}

	// Jobs 1 and 2: the launcher starts the search form and the logon dialog, which stores what is typed
	// and shows again on resume while the user name or password is empty
	@Test
	public void startShowsFormAndLogonStoresUser() {
		ActivityController<MainActivity> controller = start();
		MainActivity activity = controller.get();
		assertNotNull(activity.findViewById(R.id.btnSearch));
		// Logging on with both fields empty stores empty strings, which is why the dialog is
		// expected back after pause and resume.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLogon).performClick();
		controller.pause().resume();
		Dialog logon = ShadowDialog.getLatestDialog();
		assertTrue(logon.isShowing());
		((EditText) logon.findViewById(R.id.editLogonUserName)).setText("officer");
		((EditText) logon.findViewById(R.id.editLogonPassword)).setText("secret");
		logon.findViewById(R.id.btnLogon).performClick();
		assertFalse(logon.isShowing());
		assertEquals("officer", DataPersist.getInstance().username());
		assertEquals("secret", DataPersist.getInstance().password());

		// Each menu Logon builds a fresh dialog, so the latest dialog must be a different object
		// from the one dismissed.
		shadowOf(activity).clickMenuItem(R.id.itemLogon);
		assertTrue(ShadowDialog.getLatestDialog() != logon && ShadowDialog.getLatestDialog().isShowing());
	}

	// Job 3: Settings from the menu sets the url and timeout that the app reads
	@Test
	@SuppressWarnings("deprecation")
	public void settingsSetUrlAndTimeout() {
		MainActivity activity = start().get();
		shadowOf(activity).clickMenuItem(R.id.itemPrefs);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		((EditTextPreference) settings.findPreference("url")).setText("http://localhost:8080/Service.asmx");
		ListPreference timeout = (ListPreference) settings.findPreference("timeout");
		// setValue does not check its value against the entries, so 30000 is stored either way;
		// only 60000 is required among them.
		assertTrue(Arrays.asList(timeout.getEntryValues()).contains("60000"));
		timeout.setValue("30000");
		assertEquals("http://localhost:8080/Service.asmx", app.getUrl());
		assertEquals(Integer.valueOf(30000), app.getConnTimeOut());
	}

	// Job 4: a set date shows as M/D/YYYY and goes into the query as YYYYMMDD; cancel with no date unticks
	@Test
	public void dateOfBirthPickedAndCancelled() {
		MainActivity activity = start().get();
		activity.chkDOB.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here, so month 1 is February: the text reads 2/2/1971 and the
		// query value 19710202.
		picker.updateDate(1971, 1, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the callbacks posted by the button click before the assertions read the field.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/2/1971", activity.txtDOB.getText().toString());
		assertEquals("19710202", activity.getDOB());

		// Clicking the ticked box clears the date rather than opening the picker; the next click
		// opens the picker again.
		activity.chkDOB.performClick();
		assertEquals("", activity.txtDOB.getText().toString());
		assertEquals("", activity.getDOB());
		activity.chkDOB.performClick();
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.chkDOB.isChecked());
	}

	// Job 10: Exit closes the screen
	@Test
	public void exitFinishes() {
		MainActivity activity = start().get();
		shadowOf(activity).clickMenuItem(R.id.itemExit);
		assertTrue(activity.isFinishing());
	}

	// Job 11: the insert helpers write their rows into namelist
	@Test
	public void insertHelpersWriteRows() {
		DBHelper dbHelper = new DBHelper(app);
		dbHelper.InsertPeople();
		dbHelper.InsertPersons(Arrays.asList(new Person("555-55-5555", "Andrews", "Alice", "May", "31 Elm Court", "F", "5/15/1980")));
		// Sorted by ssn so that the added 555-55-5555 row comes last, assuming it sorts after
		// InsertPeople's rows; a count of five means InsertPeople added four rows to a fresh
		// table.
		Cursor cursor = dbHelper.getReadableDatabase().query(DBHelper.TABLE, null, null, null, null, null, "ssn");
		assertEquals(5, cursor.getCount());
		cursor.moveToLast();
		assertEquals("Andrews", cursor.getString(cursor.getColumnIndex(DBHelper.C_LASTNAME)));
	}
}
