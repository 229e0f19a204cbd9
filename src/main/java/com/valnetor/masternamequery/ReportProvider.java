/*
 * Serves the single file RapSheet.pdf, read-only, from the app's files folder. openFile ignores
 * the uri and mode, getType always answers application/pdf, and the query and change methods do
 * nothing.
 */
package com.valnetor.masternamequery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

// Lets the PDF viewer that a report intent grants it to read RapSheet.pdf, which stays private in the files folder
public class ReportProvider extends ContentProvider {
	/**
	 * The authority must be the one the provider is registered under, or the resolver cannot reach
	 * it; openFile never reads the path.
	 */
	static final Uri REPORT = Uri.parse("content://com.valnetor.masternamequery.report/RapSheet.pdf");

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// A missing file gives FileNotFoundException.
		return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), "RapSheet.pdf"), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/pdf";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
