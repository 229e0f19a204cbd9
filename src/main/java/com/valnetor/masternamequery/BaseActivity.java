/*
 * Gives an activity an options menu that opens SettingsActivity, shows a logon dialog or finishes
 * the screen. The dialog and getEncryptedUserPass are linked only through the DataPersist instance
 * in dp. A logon click stores the typed name and password there, and the encryption reads whatever
 * is stored at that moment.
 */
package com.valnetor.masternamequery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BaseActivity extends Activity {

	DataPersist dp = DataPersist.getInstance();

	public void performLogon(){
		// Builds a new dialog on each call; setContentView must come before the findViewById calls
		// or the views are not found.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.logon);
		dialog.setTitle(R.string.logon);
		final EditText editLogonUserName = (EditText)dialog.findViewById(R.id.editLogonUserName);
		final EditText editLogonPassword = (EditText)dialog.findViewById(R.id.editLogonPassword);
		Button btnLogon = (Button)dialog.findViewById(R.id.btnLogon);
		btnLogon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dp.username(editLogonUserName.getText().toString());
				dp.password(editLogonPassword.getText().toString());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public String getEncryptedUserPass(){
		MasterNameApplication masternameapp = (MasterNameApplication)getApplication();
		try {
			// Encrypts the user name, a bar, then the password, so officer and secret give
			// officer|secret; on any failure it returns an empty string.
			return new TrippleDes(masternameapp.get24CharDeviceID()).encrypt(dp.username() + "|" + dp.password());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public void copyFile(InputStream in, OutputStream out) throws IOException {
		// Writes only the count actually read, so 2500 bytes go out as 1024, 1024 and 452; neither
		// stream is flushed or closed here.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.itemPrefs:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case R.id.itemLogon:
			performLogon();
			break;
		case R.id.itemExit:
			finish();
			break;
		}
		return true;
	}
}
