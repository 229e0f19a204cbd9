/*
 * Owns the local SQLite database that holds one namelist table of person rows. The constructor
 * opens a writable handle straight away and keeps it in thisdb, which the insert methods use.
 * Other screens may also write the table through getWritableDatabase and the column constants
 * declared here.
 */
package com.valnetor.masternamequery;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.List;

public class DBHelper extends SQLiteOpenHelper{

	static final String TAG = "DbHelper";
	static final String DB_NAME = "namelist.db";
	static final int DB_VERSION = 1;
	static final String TABLE = "namelist";
	static final String C_ID = "_id";
	static final String C_SSN = "ssn";
	static final String C_LASTNAME = "lastname";
	static final String C_FIRSTNAME = "firstname";
	static final String C_MIDDLENAME = "middlename";
	static final String C_SEX = "sex";
	static final String C_ADDRESS = "address";
	static final String C_DOB = "dob";
	Context context;
	SQLiteDatabase thisdb;

	/**
	 * getWritableDatabase here creates the file and runs onCreate on first use, so the table
	 * exists as soon as the constructor returns.
	 */
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
		thisdb = getWritableDatabase();
	}

	/**
	 * Every column except _id is stored as text, dates included.
	 */
	public void onCreate(SQLiteDatabase db){
		String sql = "create table " + 
				TABLE + " (" + 
				C_ID + " int primary key, " +
				C_SSN + " text, " + 
				C_LASTNAME + " text, " + 
				C_FIRSTNAME + " text, " + 
				C_MIDDLENAME + " text, " + 
				C_ADDRESS + " text, " +
				C_SEX + " text, " + 
				C_DOB + " text );"; 
		Log.d(TAG, sql);
		db.execSQL(sql);
		Log.d(TAG, "db.execSQL successfully");
	}

	/**
	 * One ContentValues is reused, but every column it sets is put again for each person, so no
	 * value carries over. _id is not put; C_ID is passed as the null-column hack for insert.
	 */
	public void InsertPersons(List<Person> persons){
		ContentValues cv = new ContentValues();
		for (int i = 0; i < persons.size(); i++){
			cv.put(C_SSN, persons.get(i).ssn);
			cv.put(C_LASTNAME, persons.get(i).lastname);
			cv.put(C_FIRSTNAME, persons.get(i).firstname);
			cv.put(C_ADDRESS, persons.get(i).address);
			cv.put(C_SEX, persons.get(i).sex);
			cv.put(C_DOB, persons.get(i).dob);

			thisdb.insert(TABLE, C_ID, cv);
		}
	}

	/**
	 * Inserts four fixed sample rows with _id values 1 to 4; each row overwrites all keys it uses
	 * in the shared ContentValues.
	 */
	public void InsertPeople(){
		ContentValues cv = new ContentValues();
		cv.put(C_ID, "1");
		cv.put(C_SSN, "111-11-1111");
		cv.put(C_LASTNAME, "Anderson");
		cv.put(C_FIRSTNAME, "Andy");
		cv.put(C_DOB, "1/1/1971");
		thisdb.insert(TABLE, C_ID, cv);

		cv.put(C_ID, "2");
		cv.put(C_SSN, "222-22-2222");
		cv.put(C_LASTNAME, "Bonds");
		cv.put(C_FIRSTNAME, "Barry");
		cv.put(C_DOB, "2/2/1971");
		thisdb.insert(TABLE, C_ID, cv);

		cv.put(C_ID, "3");
		cv.put(C_SSN, "333-33-3333");
		cv.put(C_LASTNAME, "Cartwright");
		cv.put(C_FIRSTNAME, "Cathy");
		cv.put(C_DOB, "3/3/1973");
		thisdb.insert(TABLE, C_ID, cv);

		cv.put(C_ID, "4");
		cv.put(C_SSN, "444-44-4444");
		cv.put(C_LASTNAME, "Dewey");
		cv.put(C_FIRSTNAME, "Daniel");
		cv.put(C_DOB, "4/4/1974");
		thisdb.insert(TABLE, C_ID, cv);

	}

	/**
	 * Runs when DB_VERSION is raised above the stored version; the table is dropped and rebuilt
	 * empty, so all saved rows are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + TABLE);
		Log.d(TAG, "onUpdated");
		onCreate(db);
	}
}
