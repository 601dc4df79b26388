/*
 * Opens or creates the app's SQLite database with a single medication table, one row per entry
 * with an auto-incremented _id, a name, a frequency, a mode and a daily count; an upgrade adds one
 * more column.
 */
package com.mellabex.youmai.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "UMAI.db";
	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE_MEDICATION = "medication";

	public DBHelper(Context context) {
		// Raising DATABASE_VERSION above the installed version is what makes the framework call
		// onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ DATABASE_MEDICATION
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR,"
				+ "medicationFre VARCHAR, medicationMode VARCHAR, dayTimes INTEGER)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE medication ADD COLUMN other STRING");
	}

}
