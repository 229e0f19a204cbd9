/*
 * Search screen that collects names, a birth date, sex filters and an identification number. It
 * wraps them in an XML message inside a SOAP Search request, which it sends off the UI thread. The
 * reply is routed by its header type. A status message becomes an alert. A person list replaces
 * the rows of the local namelist table and opens the list screen. A detail report is decoded into
 * a PDF file and handed to a viewer. The chkDOB checkbox decides whether the picked
 * mYear/mMonth/mDay date is sent at all.
 */
package com.valnetor.masternamequery;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener{

	private static final String TAG = "MainActivity";
	MasterNameApplication masternameapp;
	EditText editFirstName, editMiddleName, editLastName, editSSN;
	CheckBox chkMale, chkFemale, chkUnknown, chkDOB;
	DatePicker dpDOB;
	Button btnSearch;
	EditText txtDOB;
	/**
	 * Created in onCreate; LoadList also writes its database directly when a person list arrives.
	 */
	DBHelper dbHelper;

	/**
	 * Passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Month is zero-based as in Calendar, so 0 means January. The fields start at today's date and
	 * change only through mDateSetListener.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDOB();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_main);
		this.masternameapp = (MasterNameApplication)getApplication();
		editLastName=(EditText)findViewById(R.id.editLastName);
		editFirstName=(EditText)findViewById(R.id.editFirstName);
		editMiddleName=(EditText)findViewById(R.id.editMiddleName);
		editSSN=(EditText)findViewById(R.id.editSSN);
		editSSN.setOnEditorActionListener(this);
		chkMale=(CheckBox)findViewById(R.id.chkMale);
		chkFemale=(CheckBox)findViewById(R.id.chkFemale);
		chkUnknown=(CheckBox)findViewById(R.id.chkUnknown);
		chkDOB=(CheckBox)findViewById(R.id.chkDOB);
		txtDOB=(EditText)findViewById(R.id.editTextDOB);
		btnSearch=(Button)findViewById(R.id.btnSearch);
		// Disabled so the date can only be filled in by the picker.
		txtDOB.setEnabled(false);
		txtDOB.setText("");
		btnSearch.setOnClickListener(this);
		dbHelper = new DBHelper(this);

		// Checking the box opens the picker, and unchecking clears the shown date. getDOB looks
		// only at the box state, not at txtDOB.
		chkDOB.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v) {  
				if (chkDOB.isChecked()){
					showDialog(DATE_DIALOG_ID);
				}
				else{
					txtDOB.setText("");
				}
			}
		});

		// Seeds the picker with today's date for its first opening.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		chkDOB.setChecked(false);		
	}

	/**
	 * The Done key on the SSN field runs the same search as the button. Other actions return false
	 * so their default handling still applies.
	 */
	public boolean onEditorAction(TextView v, int actionid, KeyEvent event){
		boolean handled = false;
		if (actionid == EditorInfo.IME_ACTION_DONE) {
			onClick(btnSearch);
			handled = true;
		}
		return handled;
	}

	/**
	 * Shows month/day/year with the month raised by one; for example mMonth 0, mDay 5, mYear 1971
	 * gives 1/5/1971.
	 */
	private void updateDOB(){
		txtDOB.setText(
				new StringBuilder()
				.append(mMonth + 1)
				.append("/")
				.append(mDay)
				.append("/")
				.append(mYear));
	}

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id){
		DatePickerDialog daterecord = null;
		switch (id) {
		case DATE_DIALOG_ID:
			daterecord = new DatePickerDialog(this, mDateSetListener,
					mYear, mMonth, mDay);
			// Cancelling while no date is shown unchecks the box, keeping it in step with txtDOB.
			// If an earlier date is shown, the box stays checked and that date is kept.
			daterecord.setOnCancelListener(new DialogInterface.OnCancelListener() {				
				public void onCancel(DialogInterface arg0) {
					if (txtDOB.getText().toString().trim().isEmpty()){
						chkDOB.setChecked(false);
					}
				}
			});
			break;
		}
		return daterecord;
	}

	@Override
	protected void onResume(){
		super.onResume();
		// If the username or password read through dp is empty, performLogon runs. This repeats on
		// every return to the screen until both are set.
		if (dp.username().isEmpty() || dp.password().isEmpty()){
			performLogon();
		}
	}

	public void onCheckboxClicked(View view) {
		boolean checked = ((CheckBox) view).isChecked();

		switch(view.getId()) {
		case R.id.chkDOB:
			if (checked){
				dpDOB.setEnabled(true);
				break;
			} else {
				dpDOB.setEnabled(false);
			}
			break;
		}
	}

	/**
	 * Returns yyyyMMdd, zero-padding month and day by prefixing "0" and keeping the last two
	 * characters. For example, 1971 with month index 0 and day 5 gives 19710105, and month index
	 * 10 gives "011", which becomes "11". An unchecked box gives an empty string, sent as a
	 * self-closing element.
	 */
	public String getDOB(){
		String s = "";
		if (chkDOB.isChecked()){
			String sMonth = "0" + Integer.toString(mMonth + 1);
			String sDay = "0" + Integer.toString(mDay);				
			s = Integer.toString(mYear) + 
					sMonth.substring(sMonth.length() - 2) + 
					sDay.substring(sDay.length() - 2);
		}
		return s;
	}	

	public void onClick(View v) {		
		// Hides the keyboard before the progress dialog appears.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		CreateXMLMessage cXML = new CreateXMLMessage();
		
		cXML.addHeaderNode("MessageType", "SPLQ");
		cXML.addHeaderNode("Credential", getEncryptedUserPass());
		cXML.addHeaderNode("DeviceID", masternameapp.getDeviceID());
		cXML.addHeaderNode("Version", "1.0");
		// Empty coordinates are still sent, as self-closing elements.
		cXML.addHeaderNode("LatitudeCoordinate", "");
		cXML.addHeaderNode("LongitudeCooridinate", "");

		cXML.addBodyNode("PersonGivenName", editFirstName.getText().toString().trim());
		cXML.addBodyNode("PersonMiddleName", editMiddleName.getText().toString().trim());
		cXML.addBodyNode("PersonSurName", editLastName.getText().toString().trim());		
		cXML.addBodyNode("PersonBirthDate", getDOB());
		// Each sex filter is sent on its own as T or F, so any mix can be requested, including
		// none.
		cXML.addBodyNode("SearchMales", chkMale.isChecked()?"T":"F");
		cXML.addBodyNode("SearchUnknowns", chkUnknown.isChecked()?"T":"F");
		cXML.addBodyNode("SearchFemales", chkFemale.isChecked()?"T":"F");
		cXML.addBodyNode("IdentificationID", editSSN.getText().toString().trim());

		// The whole XML text travels as the single msg property. LoadList uses the same namespace
		// and method name to form the SOAP action.
		SoapObject request = new SoapObject("http://tempuri.org/", "Search");
		request.addProperty("msg", cXML.getXMLQuery());

		// A new task is made for every search, because an AsyncTask instance can be executed only
		// once.
		LoadList loadlist = new LoadList();
		loadlist.execute(request);
		
		Log.d(TAG, "onClicked");
	}

	/**
	 * Makes the SOAP call in the background and handles the reply on the UI thread. The result
	 * fields start null, and a reply sets at most one of statusmessage, reportmessage and persons.
	 */
	class LoadList extends AsyncTask<SoapObject, Integer, String> {
		
		Dialog progress = null;
		XmlParseStatus parseStatus = new XmlParseStatus();
		StatusMessage statusmessage = null;
		XmlParseHeader parseHeader = new XmlParseHeader();
		Header header = null;
		InputStream inputstrm;
		XmlParseDetail parseDetail = new XmlParseDetail();
		ReportMessage reportmessage = null;
		XmlParseList parseList = new XmlParseList();
		List<Person> persons = null;
		InputStream headrstrm;
		Intent intent;
		
		String namespace = "http://tempuri.org/";
		/**
		 * Read when the task is created, so a changed url preference takes effect on the next
		 * search.
		 */
		String url = MainActivity.this.masternameapp.getUrl();
		String methodname = "Search";	        		
		
		@Override
		protected String doInBackground(SoapObject... request) {
			String result=null;
			try {
				SoapSerializationEnvelope envelope =
						new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
				// Makes ksoap2 encode the request in the form .NET services expect.
				envelope.dotNet=true;
				envelope.setOutputSoapObject(request[0]);
				
				KeepAliveHttpTransportSE androidHttpTransport =
						new KeepAliveHttpTransportSE(url, masternameapp.getConnTimeOut());
				androidHttpTransport.call(namespace + methodname,envelope);	            
				result = envelope.getResponse().toString();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override 
	    protected void onCancelled()  
	    { 
	        super.onCancelled();  
	    } 
		@Override 
		protected void onPreExecute()  
		{  
		     // The dialog can be cancelled, but backing out only hides it; the call keeps running
		     // and onPostExecute still dismisses it.
		     progress=ProgressDialog.show(MainActivity.this, "", "Please Wait.. ", false, true);						    
		     super.onPreExecute();  
		} 
	    @Override
	    protected void onProgressUpdate(Integer... values) {
	        super.onProgressUpdate(values);
	    }
		@Override
	    protected void onPostExecute(String result) {
		    super.onPostExecute(result);
		    progress.dismiss();
		    if (result == null){
		    	Alerts.showAlert("", "Connection could not be made to the service", MainActivity.this);
		    } else {
			    try {
			        // The header is parsed first to choose the parser: MDSM means a status
			        // message, SPDR means a report, and any other type is read as a person list.
			        // If parsing throws, a toast shows the error and every result stays null, so
			        // nothing further happens.
			        header =  parseHeader.parse(result);				
			        if (header.messagetype.contentEquals("MDSM")){
			        	statusmessage = parseStatus.parse(result);
			        }
			        else if (header.messagetype.contentEquals("SPDR")){
			        	reportmessage = parseDetail.parse(result);
			        }
			        else { 
			        	persons = parseList.parse(result);
			        }
			    } catch (XmlPullParserException e) {
			        e.printStackTrace();
			        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			    } catch (IOException e) {
			        e.printStackTrace();
			        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			    } catch (Exception e) {
			        e.printStackTrace();
			        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			    }
			    // A status message takes priority over any other outcome.
			    if (statusmessage != null){
			        Alerts.showAlert(statusmessage.statustype, statusmessage.statustext, MainActivity.this);
			    }
			    else if (persons != null || reportmessage != null) {
			       // All previous rows are deleted first, so the table holds only the latest
			       // search result.
			       if (reportmessage == null) {
			    	   SQLiteDatabase db = dbHelper.getWritableDatabase();
			    	   db.delete(DBHelper.TABLE, null, null);
			    	   // The reused ContentValues gets every column again for each person, so
			    	   // nothing carries over from the row before. _id is left unset.
			    	   ContentValues cv = new ContentValues();
						for (int i = 0; i < persons.size(); i++){
							cv.put(DBHelper.C_SSN, persons.get(i).ssn);
							cv.put(DBHelper.C_LASTNAME, persons.get(i).lastname);
							cv.put(DBHelper.C_FIRSTNAME, persons.get(i).firstname);
							cv.put(DBHelper.C_ADDRESS, persons.get(i).address);
							// Single-letter sex codes become words; any other value is stored
							// unchanged.
							if (persons.get(i).sex.contentEquals("M")){
								cv.put(DBHelper.C_SEX, "Male");
							}
							else if (persons.get(i).sex.contentEquals("F")){
								cv.put(DBHelper.C_SEX, "Female");
							}
							else if (persons.get(i).sex.contentEquals("U")){
								cv.put(DBHelper.C_SEX, "Unknown");
							}
							else {
								cv.put(DBHelper.C_SEX, persons.get(i).sex);
							}
							cv.put(DBHelper.C_DOB, persons.get(i).dob);
							db.insert(DBHelper.TABLE, DBHelper.C_ID, cv);
						}
						// Opened only after all rows are inserted, so the list screen reads the
						// complete result.
						MainActivity.this.startActivity(new Intent(getApplicationContext(), NameListActivity.class));
			       } else {
			    	    // cleanup the temporary file if it exists 
			    	    File dfile = new File(getFilesDir(),"RapSheet.pdf");

			    	    if (dfile.exists()){
			    	    	dfile.delete();
			    	    }

			    	    try {
			    	        // Get a reference to the temporary file location
			    	    	File file = new File(getFilesDir(), "RapSheet.pdf");

			    	    	// The report field holds Base64 text. The decoded bytes go to
			    	    	// RapSheet.pdf in private app storage through openFileOutput, which
			    	    	// writes into the same getFilesDir location as file.
			    	    	InputStream in = new ByteArrayInputStream(Base64.decode(reportmessage.report.getBytes(), Base64.DEFAULT));        
			    			OutputStream out = openFileOutput(file.getName(), MODE_PRIVATE);
			    			copyFile(in, out);
			    			in.close();
			    			out.flush();
			    			out.close();
			    			
			    	    	// The viewer gets ReportProvider.REPORT with a temporary read grant,
			    	    	// not the private file path.
			    	    	Uri path = ReportProvider.REPORT;  
			    	    	intent =new Intent(Intent.ACTION_VIEW);
			    	    	intent.setDataAndType(path, "application/pdf" );
			    	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			    	    	startActivity(intent);  

			    	    } catch (IOException e) {
					    	e.printStackTrace();
					    	Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
					    } catch (Exception e) {
					        e.printStackTrace();
					        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
					    }
			       }
			    }
		    }
		}			    
	}
}
