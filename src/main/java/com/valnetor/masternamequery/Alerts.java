/*
 * Shows a simple alert with a title, message and one OK button in the given context.
 */
package com.valnetor.masternamequery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Alerts{
	public static void showAlert(String title, String msg, Context ctx){
		Alerts al = new Alerts(); 
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(msg);

		// EmptyListener is a non-static inner class, so it can only be created through an Alerts
		// instance; its onClick does nothing, and pressing OK simply closes the dialog.
		EmptyListener emptyListener = al.new EmptyListener();
		builder.setPositiveButton(R.string.okay,  emptyListener);

		AlertDialog ad = builder.create();
		ad.show();		
	}
	
	public class EmptyListener implements DialogInterface.OnClickListener{

		public void onClick(DialogInterface arg0, int arg1) {
		}

		public void onCancel(DialogInterface arg0) {
		}

	}
}
