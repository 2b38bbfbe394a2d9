/*
 * Serves the navigator's SQLite tables through the ContentProvider API by turning each URI into a
 * table and an optional row filter. The static UriMatcher gives each path a code; getTableName
 * maps the code to a table, and addUriSelection ANDs an id, accesses or region condition from the
 * last path segment onto the caller's where clause. Insert, query, update and delete all follow
 * this path, and insert adds table-specific steps for recents, cities, route points, route copies
 * and trip log routes. Writes notify observers of the URI, except sort_order updates on single
 * route points, and query registers its cursor for those notifications.
 */
package com.rentatec.navigator_select.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.rentatec.navigator_select.hmi.tripLog.TripLogRouteType;
import com.rentatec.navigator_select.provider.Contracts.Cities;
import com.rentatec.navigator_select.provider.Contracts.DirectAccess;
import com.rentatec.navigator_select.provider.Contracts.Favourites;
import com.rentatec.navigator_select.provider.Contracts.GoogleProducts;
import com.rentatec.navigator_select.provider.Contracts.News;
import com.rentatec.navigator_select.provider.Contracts.Recents;
import com.rentatec.navigator_select.provider.Contracts.RoutePoints;
import com.rentatec.navigator_select.provider.Contracts.Routes;
import com.rentatec.navigator_select.provider.Contracts.StatisticsInfos;
import com.rentatec.navigator_select.provider.Contracts.TripLogRoutePositions;
import com.rentatec.navigator_select.provider.Contracts.TripLogRoutes;
import com.rentatec.navigator_select.provider.Contracts.UsefulFlags;
import com.rentatec.navigator_select.provider.Contracts.UserProfiles;

import java.util.Calendar;
import java.util.HashMap;

public class NaviProvider extends ContentProvider {

	private static final UriMatcher sUriMatcher;
	/**
	 * Applied only to the direct_access/count query; SQLiteQueryBuilder rewrites requested columns
	 * through it, so asking for _count yields COUNT(*) AS _count.
	 */
	private static final HashMap<String, String> sProjectionMap;
	/**
	 * Set in onCreate, which Android calls before the other provider methods that use them.
	 */
	private SQLiteOpenHelper mOpenHelper;
	private ContentResolver mContentResolver;
	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(Contracts.AUTHORITY, "favourites", 0);
		sUriMatcher.addURI(Contracts.AUTHORITY, "favourites/#", 1);
		sUriMatcher.addURI(Contracts.AUTHORITY, "recents", 2);
		sUriMatcher.addURI(Contracts.AUTHORITY, "recents/#", 3);
		sUriMatcher.addURI(Contracts.AUTHORITY, "direct_access", 4);
		sUriMatcher.addURI(Contracts.AUTHORITY, "direct_access/#", 5);
		sUriMatcher.addURI(Contracts.AUTHORITY, "direct_access/edit", 6);
		sUriMatcher.addURI(Contracts.AUTHORITY, "direct_access/edit/#", 7);
		sUriMatcher.addURI(Contracts.AUTHORITY, "direct_access/count", 8);
		sUriMatcher.addURI(Contracts.AUTHORITY, "cities", 20);
		sUriMatcher.addURI(Contracts.AUTHORITY, "cities/*", 21);
		sUriMatcher.addURI(Contracts.AUTHORITY, "user_profiles", 22);
		sUriMatcher.addURI(Contracts.AUTHORITY, "route_points", 26);
		sUriMatcher.addURI(Contracts.AUTHORITY, "route_points/#", 27);
		sUriMatcher.addURI(Contracts.AUTHORITY, "routes", 28);
		sUriMatcher.addURI(Contracts.AUTHORITY, "routes/#/#", 30);
		sUriMatcher.addURI(Contracts.AUTHORITY, "routes/#", 29);
		sUriMatcher.addURI(Contracts.AUTHORITY, "news", 31);
		sUriMatcher.addURI(Contracts.AUTHORITY, "news/#", 32);
		sUriMatcher.addURI(Contracts.AUTHORITY, "useful_flags", 33);
		sUriMatcher.addURI(Contracts.AUTHORITY, "useful_flags/#", 34);
		sUriMatcher.addURI(Contracts.AUTHORITY, "contact_coordinates", 35);
		sUriMatcher.addURI(Contracts.AUTHORITY, "google_products", 36);
		sUriMatcher.addURI(Contracts.AUTHORITY, "google_products/#", 37);
		sUriMatcher.addURI(Contracts.AUTHORITY, "statistics_infos", 38);
		sUriMatcher.addURI(Contracts.AUTHORITY, "realtime_safety_cams", 39);
		sUriMatcher.addURI(Contracts.AUTHORITY, "trip_log_routes", 41);
		sUriMatcher.addURI(Contracts.AUTHORITY, "trip_log_routes/#", 40);
		sUriMatcher.addURI(Contracts.AUTHORITY, "trip_log_route_positions", 43);
		sUriMatcher.addURI(Contracts.AUTHORITY, "trip_log_route_positions/#", 42);
		sProjectionMap = new HashMap<String, String>();
		sProjectionMap.put(BaseColumns._ID, BaseColumns._ID);
		sProjectionMap.put(BaseColumns._COUNT, "COUNT(*) AS " + BaseColumns._COUNT);
		sProjectionMap.put("accesses", "accesses");
		sProjectionMap.put("parent_identifier", "parent_identifier");
		sProjectionMap.put("sub_identifier", "sub_identifier");
	}
	
	public NaviProvider() {
	}

	/* 
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		
		where = addUriSelection(uri, where);
		// The URI filter is merged first, so deleting favourites/12 with a null where removes only
		// _id=12; an unmatched URI throws in getTableName before the database is opened.
		String table = getTableName(uri);
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();		
		int count = db.delete(table, where, whereArgs);
		mContentResolver.notifyChange(uri, null);
		return count;
	}

	/* 
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		// Every URI reports the same wildcard type, so tables and single rows cannot be told apart
		// by type.
		return "*/*";
	}

	/* 
	 * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		// Resolved before the switch so an unmatched URI throws before any write.
		final String table = getTableName(uri);
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId;
		switch (sUriMatcher.match(uri)) {
			case 2:
			case 3:
				// Recents rows get the current epoch milliseconds unless the caller set
				// time_stamp; this writes into the caller's ContentValues.
				if (!values.containsKey("time_stamp")) {
					values.put("time_stamp", Calendar.getInstance().getTimeInMillis());
				}
			// replace runs INSERT OR REPLACE, so a row clashing on a unique or primary key
			// replaces the old one instead of failing.
			case 20: // fall through
			case 21:
				rowId = db.replace(table, null, values);
				break;
			case 26:
			case 27:
				// The insert and its renumbering share one transaction, so the new point is never
				// committed without its sort_order.
				db.beginTransaction();
				try {
					rowId = db.insert(table, null, values);
					// Moves the new point to the end: with existing sort_order 0 to 4 and none
					// given, max is 4 and the row gets 5.
					db.execSQL("UPDATE " + table + " SET sort_order = (SELECT max(sort_order) FROM " + table + ") + 1 WHERE _id = " + rowId);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				break;
			case 30:
				// copies the points of the source route onto the target route
				db.beginTransaction();
				try {
					// For routes/3/7 the source is 3 and the target 7; both matched '#', so they
					// are digits placed straight into the SQL.
					String sourceRouteId = uri.getPathSegments().get(uri.getPathSegments().size() - 2);
					String targetRouteId = uri.getLastPathSegment();
					StringBuilder fields = new StringBuilder("line1, line2, location, longitude, latitude, sort_order");
					StringBuilder copySql = new StringBuilder("INSERT INTO route_points").append(" (").append(fields).append(", route_ID").append(") SELECT ").append(fields).append(", ").append(targetRouteId).append(" FROM route_points").append(" WHERE route_ID").append(" = ").append(sourceRouteId).append(";");
					// Clearing the target first makes the copy replace its points instead of
					// adding to them.
					db.delete(RoutePoints.TABLE_NAME, "route_ID = ?", new String[] { targetRouteId });
					db.execSQL(copySql.toString());					
					db.setTransactionSuccessful();
					// The returned URI appends this id, so routes/3/7 yields routes/3/7/7.
					rowId = Integer.parseInt(targetRouteId);
				} finally {
					db.endTransaction();
				}
				break;
			case 40: // fall through
			case 41:
				// drops inactive routes and keeps only the newest ones before inserting
				db.beginTransaction();
				try {
					db.delete("trip_log_routes", "type = ?", new String[] { TripLogRouteType.INACTIVE.getValue() + "" });
					// LIMIT 9,1 picks the tenth-newest _id: with ids 1 to 12 that is 3, so rows 1
					// to 3 go and nine remain, ten after the insert. With fewer than ten rows the
					// subquery is NULL and nothing is deleted.
					String whereMaxId = BaseColumns._ID + " <= (" + "SELECT _id FROM trip_log_routes ORDER BY _id DESC LIMIT 9,1" + ")";
					db.delete("trip_log_routes", whereMaxId, null);
					rowId = db.insert(table, null, values);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				break;
			default:
				// SQLiteDatabase.insert returns -1 on failure, and that value then ends the
				// returned URI.
				rowId = db.insert(table, null, values);
		}
		mContentResolver.notifyChange(uri, null);
		// Inserting into favourites returns favourites/<rowId>.
		return Uri.parse(uri + "/" + rowId);
	}

	/* 
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		// The database itself opens on the first getReadableDatabase or getWritableDatabase call,
		// not here.
		mOpenHelper = DatabaseHelper.getInstance(this.getContext());
		mContentResolver = getContext().getContentResolver();
		return true;
	}

	/* 
	 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String where,
			String[] whereArgs, String sortOrder) {
		
		String groupBy = null;
		String table;
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		where = addUriSelection(uri, where);
		// Only direct_access/count gets the projection map and GROUP BY accesses; other URIs use
		// the caller's projection unchanged.
		boolean countDirectAccess = 8 == sUriMatcher.match(uri);
		if (countDirectAccess) {
			builder.setProjectionMap(sProjectionMap);
			groupBy = "accesses";
		}
		table = getTableName(uri);
		final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		builder.setTables(table);
		Cursor c = builder.query(db, projection, where, whereArgs, groupBy, null, sortOrder);
		// Lets a notifyChange on this URI from insert, update or delete prompt the cursor's
		// observers to reload.
		c.setNotificationUri(mContentResolver, uri);
		return c;
	}

	/* 
	 * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		
		where = addUriSelection(uri, where);
		String table = getTableName(uri);
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.update(table, values, where, whereArgs);
		// Only a route_points/# update carrying sort_order skips notification; route_points
		// without an id, or an update without sort_order, still notifies.
		boolean isRoutePoint = sUriMatcher.match(uri) == 27;
		boolean isSorting = values.containsKey("sort_order");
		if(!isRoutePoint || !isSorting)
			mContentResolver.notifyChange(uri, null);
		return count;
	}
	
	/**
	 * Returns where with a condition from the URI's last segment ANDed on, or where unchanged for
	 * codes without a row part; favourites/12 with name=? gives (name=?) AND (_id=12).
	 */
	private String addUriSelection(Uri uri, String where) {
		
		String uriSelection = null;
		switch (sUriMatcher.match(uri)) {
			case 1:
			case 3:
			case 27:
			case 29:
			case 32:
			case 34:
			case 37:
			case 40:
			case 42:
				// Each of these codes comes from a path ending in '#', so the segment is digits
				// and goes in unquoted.
				uriSelection = BaseColumns._ID + "=" + uri.getLastPathSegment();
				break;
			case 5:
			case 7:
				uriSelection = "accesses" + "=" + uri.getLastPathSegment();
				break;
			case 21:
				// '*' accepts any text, so the region is escaped as a quoted SQL literal.
				uriSelection = "region" + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment());
				break;
			default:
				return where;
		}
		return appendSelection(where, uriSelection);
	}
	
	/**
	 * NO_MATCH and any code not listed throw UnsupportedOperationException, which each CRUD method
	 * propagates.
	 */
	private String getTableName(Uri uri) {
		
		String tableName;
		
		switch (sUriMatcher.match(uri)) {
			case 0:
			case 1:
				tableName = Favourites.TABLE_NAME;
				break;
			case 2:
			case 3:
				tableName = Recents.TABLE_NAME;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				tableName = DirectAccess.TABLE_NAME;
				break;
			case 8:
				tableName = DirectAccess.TABLE_NAME;
				break;
			case 20:
			case 21:
				tableName = Cities.TABLE_NAME;
				break;
			case 22:
				tableName = UserProfiles.TABLE_NAME;
				break;
			case 26:
			case 27:
				tableName = RoutePoints.TABLE_NAME;
				break;
			case 28:
			case 29:
			case 30:
				tableName = Routes.TABLE_NAME;
				break;
			case 31:
			case 32:
				tableName = News.TABLE_NAME;
				break;
			case 33:
			case 34:
				tableName = UsefulFlags.TABLE_NAME;
				break;
			case 35:
				tableName = "contact_coordinates";
				break;
			case 36:
			case 37:
				tableName = GoogleProducts.TABLE_NAME;
				break;
			case 38:
				tableName = StatisticsInfos.TABLE_NAME;
				break;
			case 39:
				tableName = "realtime_safety_cams";
				break;
			case 40:
				tableName = TripLogRoutes.TABLE_NAME;
				break;
			case 41:
				tableName = TripLogRoutes.TABLE_NAME;
				break;
			case 42:
				tableName = TripLogRoutePositions.TABLE_NAME;
				break;
			case 43:
				tableName = TripLogRoutePositions.TABLE_NAME;
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return tableName;
	}
	
	/**
	 * With an empty where the URI condition is returned alone; otherwise both are parenthesised
	 * and joined by AND, so an OR in where cannot widen the row filter.
	 */
	private static String appendSelection(String where, String uriSelection) {
		
		if (!TextUtils.isEmpty(where)) {
			uriSelection = TextUtils.isEmpty(uriSelection) ? where :
				"(" + where + ") AND (" + uriSelection + ")";
		}
		return uriSelection;
	}
}
