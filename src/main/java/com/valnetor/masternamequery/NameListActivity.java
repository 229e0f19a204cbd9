/*
 * Lists the rows of the local namelist table and, when a row is tapped, asks a SOAP service for
 * that person's report and opens it as a PDF. onResume queries the table and binds it to the list.
 * The click handler reads the row's unique id from the shared cursor, builds an SPDQ XML message
 * and hands it to a fresh LoadPdf task. LoadPdf sends the request off the main thread. Back on the
 * main thread it parses the reply header to choose between a status alert and a Base64 report,
 * which it writes to RapSheet.pdf in app storage and opens through ReportProvider.REPORT. The
 * click handler must set selectedvalue before calling execute, because the task reads it as soon
 * as it starts.
 */
package com.valnetor.masternamequery;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class NameListActivity extends BaseActivity{
	static final String TAG = "NameListActivity";
	/**
	 * Paired by index: each column in FROM fills the view at the same index in TO, so both arrays
	 * must keep the same length and order.
	 */
	static final String[] FROM = { "ssn", "lastname", "firstname", "address", "sex", "dob" };
	static final int[] TO = { R.id.txtSSN, R.id.txtLastname, R.id.txtFirstname, R.id.txtAddress, R.id.txtSex, R.id.txtDOB };
	ListView listNameline;
	SimpleCursorAdapter adapter;
	SQLiteDatabase db;
	DBHelper dbHelper;
	Cursor cursor;
	/**
	 * Set by the click handler before the task starts, and read by LoadPdf for the progress text,
	 * so it always reflects the latest click.
	 */
	String selectedvalue;
	MasterNameApplication masternameapp;
	Intent intent;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.namelist);
        masternameapp = (MasterNameApplication) getApplication();
        listNameline = (ListView)findViewById(R.id.listNameline);
        dbHelper = new DBHelper(this);
        // Opened once here and closed in onDestroy; onResume queries it again each time the
        // activity comes to the front.
        db = dbHelper.getReadableDatabase();
		
		listNameline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// column 1 holds the unique id sent in the report request
				cursor.moveToPosition(position);
				// The list position maps straight to the cursor row because the adapter is backed
				// by this same cursor, which onResume sets before the list can be clicked.
				selectedvalue = cursor.getString(1);
				CreateXMLMessage cXML = new CreateXMLMessage();
				cXML.addHeaderNode("MessageType", "SPDQ");
				cXML.addHeaderNode("Credential", getEncryptedUserPass());
				cXML.addHeaderNode("DeviceID", masternameapp.getDeviceID());
				cXML.addHeaderNode("Version", "1.0");
				cXML.addHeaderNode("LatitudeCoordinate", "");
				cXML.addHeaderNode("LongitudeCooridinate","");
				cXML.addBodyNode("UniqueID", selectedvalue);
				// LoadPdf sends this object as it is and builds its SOAP action from its own
				// namespace and method name, so both pairs must stay the same.
				SoapObject request = new SoapObject("http://tempuri.org/", "Search");
				request.addProperty("msg", cXML.getXMLQuery());
					// A new task is needed for each click because an AsyncTask instance can be
					// executed only once. It also starts with statusmessage and reportmessage set
					// to null.
					LoadPdf loadpdf = new LoadPdf();
					loadpdf.execute(new SoapObject[] {request});
					Log.d(TAG, "setOnItemClickListener");
			}
		});
        
    }
    
    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        db.close();
    }
    
    @SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
    	super.onResume();
		// A null column list returns every column in table order, which is why column 1 in the
		// click handler is the table's second column. SimpleCursorAdapter also needs the table to
		// have an _id column.
		cursor = db.query("namelist", null, null,
				null, null, null, "ssn DESC");
		// Lets the activity deactivate and requery the cursor along with its own lifecycle, so the
		// code never closes it by hand.
		startManagingCursor(cursor);
		adapter = new SimpleCursorAdapter(this, R.layout.row, cursor,
				FROM, TO);
		listNameline.setAdapter(adapter);
	}
       
	class LoadPdf extends AsyncTask<SoapObject, Integer, String> {
		Dialog progress;
		XmlParseStatus parseStatus = new XmlParseStatus();
		StatusMessage statusmessage = null;
		XmlParseDetail parseDetail = new XmlParseDetail();
		ReportMessage reportmessage = null;
		XmlParseHeader parseHeader = new XmlParseHeader();
		Header header = null;
		String namespace = "http://tempuri.org/";
		/**
		 * Read once, when the task is built, so a change to the URL affects only later clicks.
		 */
		String url = masternameapp.getUrl();
		String methodname = "Search";
		
		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(SoapObject... soapObject) {
			String resultsRequestSOAP = null;
			try {
				//serializing the envelope
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet makes ksoap2 encode the request in the form a .NET service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject[0]);
				KeepAliveHttpTransportSE androidHttpTransport;
				androidHttpTransport = new KeepAliveHttpTransportSE(url, masternameapp.getConnTimeOut());
				// The SOAP action is the namespace followed directly by the method name with
				// nothing in between, so the namespace must end with its slash.
				androidHttpTransport.call(namespace + methodname, envelope);
				resultsRequestSOAP = envelope.getResponse().toString();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			// Null whenever the call or reading the response fails; onPostExecute treats null as a
			// failed connection.
			return resultsRequestSOAP;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is cancelable, so the user can dismiss it with back; the request keeps
			// running, and onPostExecute still calls dismiss on it.
			progress = ProgressDialog.show(NameListActivity.this, "", "Please Wait.. Seeking " + selectedvalue, false, true);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progress.dismiss();
			if(result == null){
				Alerts.showAlert("", "Connection could not be made to the service", NameListActivity.this);
			}else{
				// Any earlier report is removed before parsing, so it is gone even when the reply
				// turns out to be a status message or fails to parse.
				File dfile = new File(getFilesDir(), "RapSheet.pdf");
				if(dfile.exists())
					dfile.delete();
				File file = new File(getFilesDir(), "RapSheet.pdf");
				
				
			try {
				// If the reply has no Header element, parse returns null and the field access
				// below throws; the last catch turns that into a toast.
				header = parseHeader.parse(result);
				
				// MDSM marks a status reply; every other message type is read as a report.
				if(header.messagetype.contentEquals("MDSM")){
					statusmessage = parseStatus.parse(result);
				}else{
					reportmessage = parseDetail.parse(result);
				}
				
				if(statusmessage != null){
					Alerts.showAlert(statusmessage.statustype, statusmessage.statustext, NameListActivity.this);
				}else if(reportmessage != null){
				InputStream in = new ByteArrayInputStream(Base64.decode(reportmessage.report.getBytes(), Base64.DEFAULT));
				// openFileOutput writes to the same files-directory path as file, so passing only
				// the name is enough.
				OutputStream out = openFileOutput(file.getName(), MODE_PRIVATE);
				copyFile(in, out);
				in.close();
				out.flush();
				out.close();
				Uri path = ReportProvider.REPORT;
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(path, "application/pdf");
				// FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read the content URI even
				// though the file itself sits in private storage.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(intent);
				}
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
				Toast.makeText(getApplicationContext(), e1.getMessage(), Toast.LENGTH_LONG).show();
			} catch(ActivityNotFoundException e){
				// startActivity throws this when no installed app handles a PDF view intent.
				Alerts.showAlert("", "Please install an application that can view pdf files and try again.", NameListActivity.this);
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			intent = null;
			}
		}
	}
}
