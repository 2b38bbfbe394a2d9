/*
 * Builds every table of the app's database from a shared id column plus a column list, through
 * createTable, when the database file is first created. Tables that hold a place reuse
 * POINT_COLUMNS, and getInstance hands all callers the same helper.
 */
package com.rentatec.navigator_select.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the one SQLite database behind NaviProvider and creates its tables. One instance serves
 * the whole process.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "navi.db";
	private static final int DATABASE_VERSION = 1;
	// the fields of a place, shared by every table that stores one
	private static final String POINT_COLUMNS = "line1 TEXT, line2 TEXT, location TEXT, longitude REAL, latitude REAL";
	/**
	 * The trailing comma and space let createTable put this in front of any column list;
	 * AUTOINCREMENT never reuses a deleted row's id, so a larger _id always means a newer row.
	 */
	private static final String ID_COLUMN = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
	private static DatabaseHelper sInstance;

	/**
	 * Synchronized so that two threads can't each build a helper; the application context is kept
	 * so that no activity outlives its screen through this static field.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DatabaseHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, Contracts.Favourites.TABLE_NAME, POINT_COLUMNS);
		// UNIQUE on the coordinates makes a second recent at the same place clash with the first;
		// the provider test shows the newer row replacing it.
		createTable(db, Contracts.Recents.TABLE_NAME, POINT_COLUMNS + ", time_stamp INTEGER, UNIQUE (longitude, latitude)");
		createTable(db, Contracts.DirectAccess.TABLE_NAME, "accesses INTEGER, parent_identifier TEXT, sub_identifier TEXT");
		createTable(db, Contracts.GoogleProducts.TABLE_NAME, "name TEXT");
		createTable(db, Contracts.News.TABLE_NAME, "title TEXT, text TEXT");
		// The same name in the same region clashes, while the same name in another region is a
		// separate row.
		createTable(db, Contracts.Cities.TABLE_NAME, "name TEXT, region TEXT, UNIQUE (name, region)");
		createTable(db, Contracts.Routes.TABLE_NAME, "name TEXT");
		// a new point starts below every sort_order, so that NaviProvider's max() + 1 also counts it
		// when the table was empty
		createTable(db, Contracts.RoutePoints.TABLE_NAME, POINT_COLUMNS + ", sort_order INTEGER DEFAULT -1, route_ID INTEGER");
		createTable(db, Contracts.StatisticsInfos.TABLE_NAME, "name TEXT, value TEXT");
		createTable(db, Contracts.UsefulFlags.TABLE_NAME, "name TEXT, value INTEGER");
		createTable(db, Contracts.TripLogRoutes.TABLE_NAME, "type INTEGER");
		createTable(db, Contracts.TripLogRoutePositions.TABLE_NAME, "route_ID INTEGER, longitude REAL, latitude REAL");
		createTable(db, Contracts.UserProfiles.TABLE_NAME, "name TEXT");
		createTable(db, "contact_coordinates", "contact_ID INTEGER, longitude REAL, latitude REAL");
		createTable(db, "realtime_safety_cams", "longitude REAL, latitude REAL");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static void createTable(SQLiteDatabase db, String table, String columns) {
		// createTable(db, "realtime_safety_cams", "longitude REAL, latitude REAL") runs "CREATE
		// TABLE realtime_safety_cams (_id INTEGER PRIMARY KEY AUTOINCREMENT, longitude REAL,
		// latitude REAL)".
		db.execSQL("CREATE TABLE " + table + " (" + ID_COLUMN + columns + ")");
	}
}
