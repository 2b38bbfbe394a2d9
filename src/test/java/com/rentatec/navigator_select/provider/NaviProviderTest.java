/*
 * Tests the app's content provider through real URIs: first a round trip of insert, query, update
 * and delete on every table with the notifications each step sends, then each table's own rules.
 * These are replacement on clashing rows, the insert-time defaults, the counting and filtering
 * URIs, sort orders that send no change, route copying and the trip log's limit of ten. An
 * observer on the root URI collects every notified URI into notified, which tests clear before the
 * steps they check.
 */
package com.rentatec.navigator_select.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.rentatec.navigator_select.hmi.tripLog.TripLogRouteType;
import com.rentatec.navigator_select.provider.Contracts.Cities;
import com.rentatec.navigator_select.provider.Contracts.DirectAccess;
import com.rentatec.navigator_select.provider.Contracts.Recents;
import com.rentatec.navigator_select.provider.Contracts.RoutePoints;
import com.rentatec.navigator_select.provider.Contracts.Routes;
import com.rentatec.navigator_select.provider.Contracts.TripLogRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives the provider that the manifest registers, through the app's ContentResolver. Its database
 * outlives each test, so the tables that a test counts in are emptied first.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviProviderTest {

	/**
	 * Every table URI is this root plus the table's path, as the round-trip test builds them with
	 * withAppendedPath.
	 */
	private static final Uri ROOT = Uri.parse("content://" + Contracts.AUTHORITY);
	private ContentResolver resolver;
	/**
	 * With a null handler, ContentObserver calls onChange on the thread that notifies, so the list
	 * is complete as soon as the provider call returns.
	 */
	private final List<Uri> notified = new ArrayList<Uri>();

	@Before
	public void setUp() {
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		for (Uri table : new Uri[] { Recents.CONTENT_URI, DirectAccess.CONTENT_URI, Cities.CONTENT_URI,
				RoutePoints.CONTENT_URI, TripLogRoutes.CONTENT_URI }) {
			// A null selection deletes every row of the table.
			resolver.delete(table, null, null);
		}
		// notifyForDescendants is true, so changes sent for any table or row URI below the root
		// are collected too.
		resolver.registerContentObserver(ROOT, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				notified.add(uri);
			}
		});
	}

	@Test
	public void storesReadsUpdatesAndDeletesRowsOfEveryTable() {
		// Each table's path is paired with a column that accepts the test's text values; an
		// INTEGER column such as route_ID turns "1" into 1, which getString reads back as "1".
		String[][] tables = { { "favourites", "line1" }, { "recents", "line1" }, { "direct_access", "sub_identifier" },
				{ "google_products", "name" }, { "news", "title" }, { "cities", "name" }, { "routes", "name" },
				{ "route_points", "line1" }, { "statistics_infos", "value" }, { "useful_flags", "name" },
				{ "trip_log_routes", "type" }, { "trip_log_route_positions", "route_ID" }, { "user_profiles", "name" },
				{ "contact_coordinates", "contact_ID" }, { "realtime_safety_cams", "longitude" } };
		// These tables are addressed by their row URI, and the others by their table URI with an
		// _id selection.
		List<String> withIdUri = Arrays.asList("favourites", "recents", "route_points", "routes", "news",
				"useful_flags", "google_products", "trip_log_routes", "trip_log_route_positions");
		for (String[] table : tables) {
			Uri tableUri = Uri.withAppendedPath(ROOT, table[0]);
			String column = table[1];
			// A first row that must survive, so the final count of 1 proves that update and delete
			// touched only the second row.
			resolver.insert(tableUri, values(column, "9"));
			// Cleared here, so only the three changes of the second row are counted: the insert
			// notifies the table URI, while the update and the delete notify uri.
			notified.clear();
			Uri rowUri = resolver.insert(tableUri, values(column, "1"));
			String id = rowUri.getLastPathSegment();
			// Insert returns the table URI with the new _id appended, for example .../news/2.
			assertEquals(Uri.withAppendedPath(tableUri, id), rowUri);
			Uri uri = withIdUri.contains(table[0]) ? rowUri : tableUri;
			// The reference comparison tells which addressing was chosen, so row URIs get no
			// selection.
			String where = uri == rowUri ? null : "_id = ?";
			String[] whereArgs = uri == rowUri ? null : new String[] { id };

			assertEquals(table[0], "1", readOnly(uri, column, where, whereArgs));
			assertEquals(table[0], 1, resolver.update(uri, values(column, "2"), where, whereArgs));
			assertEquals(table[0], "2", readOnly(uri, column, where, whereArgs));
			assertEquals(table[0], 1, resolver.delete(uri, where, whereArgs));
			assertEquals(table[0], 1, count(tableUri, null, null));
			assertEquals(table[0], Arrays.asList(tableUri, uri, uri), notified);
		}
	}

	@Test
	public void recentsGetTheCurrentTimeAndReplaceTheSamePlace() {
		// The recent is inserted without time_stamp, so the stamp read back must lie between the
		// two clock readings around the insert.
		long before = System.currentTimeMillis();
		ContentValues recent = values("line1", "Old Street");
		recent.put("longitude", -0.087);
		recent.put("latitude", 51.525);
		resolver.insert(Recents.CONTENT_URI, recent);
		long stamp = Long.parseLong(readOnly(Recents.CONTENT_URI, "time_stamp", null, null));
		assertTrue(stamp >= before && stamp <= System.currentTimeMillis());

		recent.put("line1", "Old Street Station");
		recent.put("time_stamp", 5L);
		// Same coordinates again: readOnly's single-row check shows that the row was replaced, and
		// the explicit stamp 5 is kept instead of the current time.
		resolver.insert(Recents.CONTENT_URI, recent);
		assertEquals("Old Street Station", readOnly(Recents.CONTENT_URI, "line1", null, null));
		assertEquals("5", readOnly(Recents.CONTENT_URI, "time_stamp", null, null));
	}

	@Test
	public void directAccessSelectsAndCountsByAccesses() {
		// Rows with accesses 1, 1 and 2.
		for (String accesses : new String[] { "1", "1", "2" }) {
			resolver.insert(DirectAccess.CONTENT_URI, values("accesses", accesses));
		}
		// A path segment on either URI selects by accesses: 1 matches two rows and 2 matches one.
		assertEquals(2, count(Uri.withAppendedPath(DirectAccess.CONTENT_URI, "1"), null, null));
		assertEquals(1, count(Uri.withAppendedPath(DirectAccess.CONTENT_URI_EDIT, "2"), null, null));

		// The count URI gives one row per accesses value with its number of rows, sorted by
		// accesses: 1 has 2 rows and 2 has 1.
		Cursor counts = resolver.query(DirectAccess.CONTENT_URI_COUNT, new String[] { "accesses", "_count" }, null,
				null, "accesses");
		List<String> rows = new ArrayList<String>();
		while (counts.moveToNext()) {
			rows.add(counts.getInt(0) + ":" + counts.getInt(1));
		}
		counts.close();
		assertEquals(Arrays.asList("1:2", "2:1"), rows);
	}

	@Test
	public void citiesReplaceOnClashAndFilterByRegion() {
		ContentValues leeds = values("name", "Leeds");
		leeds.put("region", "Yorkshire");
		resolver.insert(Cities.CONTENT_URI, leeds);
		// The second Leeds clashes on (name, region) and replaces the first, so with Napier there
		// are 2 rows.
		resolver.insert(Cities.CONTENT_URI, leeds);
		ContentValues napier = values("name", "Napier");
		napier.put("region", "Hawke's Bay");
		resolver.insert(Cities.CONTENT_URI, napier);

		assertEquals(2, count(Cities.CONTENT_URI, null, null));
		assertEquals("Leeds", readOnly(Uri.withAppendedPath(Cities.CONTENT_URI, "Yorkshire"), "name", null, null));
		// The region is the last path segment; the apostrophe and space in Hawke's Bay check that
		// such a region still matches.
		assertEquals("Napier", readOnly(Uri.withAppendedPath(Cities.CONTENT_URI, "Hawke's Bay"), "name", null, null));
	}

	@Test
	public void routePointsAreAppendedAndSortedSilently() {
		List<Uri> points = new ArrayList<Uri>();
		for (String line : new String[] { "A", "B", "C" }) {
			// With no sort_order given, the points get 0, 1 and 2 in the order they are inserted.
			points.add(resolver.insert(RoutePoints.CONTENT_URI, values("line1", line)));
		}
		for (int i = 0; i < points.size(); i++) {
			assertEquals(String.valueOf(i), readOnly(points.get(i), "sort_order", null, null));
		}

		notified.clear();
		// A change of sort_order alone notifies nobody, while changing line1 notifies the row's
		// URI.
		resolver.update(points.get(0), values("sort_order", "7"), null, null);
		assertEquals(0, notified.size());
		resolver.update(points.get(0), values("line1", "Z"), null, null);
		assertEquals(Arrays.asList(points.get(0)), notified);
	}

	@Test
	public void routeCopyReplacesTheTargetsPoints() {
		ContentValues point = values("line1", "A");
		point.put("route_ID", 1);
		resolver.insert(RoutePoints.CONTENT_URI, point);
		point.put("line1", "B");
		resolver.insert(RoutePoints.CONTENT_URI, point);
		point.put("line1", "C");
		point.put("route_ID", 2);
		// Route 1 holds A and B, and route 2 holds C.
		resolver.insert(RoutePoints.CONTENT_URI, point);

		// Inserting at routes/1/2 copies route 1's points to route 2, dropping C, and the copies
		// keep the sort orders 0 and 1.
		resolver.insert(Uri.withAppendedPath(Routes.CONTENT_URI, "1/2"), new ContentValues());
		assertEquals(Arrays.asList("A:0", "B:1"), routePoints("1"));
		assertEquals(Arrays.asList("A:0", "B:1"), routePoints("2"));
	}

	@Test
	public void tripLogKeepsTheTenNewestActiveRoutes() {
		// Any type other than INACTIVE counts as active; here it is 1.
		String active = String.valueOf(TripLogRouteType.INACTIVE.getValue() + 1);
		List<String> ids = new ArrayList<String>();
		// After 12 inserts only the newest 10 are left, so ids[0] and ids[1] are gone, and with
		// ascending ids nothing is below ids[2].
		for (int i = 0; i < 12; i++) {
			ids.add(resolver.insert(TripLogRoutes.CONTENT_URI, values("type", active)).getLastPathSegment());
		}
		assertEquals(10, count(TripLogRoutes.CONTENT_URI, null, null));
		assertEquals(0, count(TripLogRoutes.CONTENT_URI, "_id < ?", new String[] { ids.get(2) }));

		String[] inactiveId = { ids.get(4) };
		// With ids[4] inactive, a new route makes 11 rows, and the inactive one is removed rather
		// than the oldest active ids[2].
		resolver.update(TripLogRoutes.CONTENT_URI, values("type", String.valueOf(TripLogRouteType.INACTIVE.getValue())),
				"_id = ?", inactiveId);
		resolver.insert(TripLogRoutes.CONTENT_URI, values("type", active));
		assertEquals(10, count(TripLogRoutes.CONTENT_URI, null, null));
		assertEquals(0, count(TripLogRoutes.CONTENT_URI, "_id = ?", inactiveId));
		assertEquals(1, count(TripLogRoutes.CONTENT_URI, "_id = ?", new String[] { ids.get(2) }));
	}

	@Test
	public void unknownUrisAreRefusedAndEveryTypeIsAny() {
		try {
			resolver.query(Uri.withAppendedPath(ROOT, "unknown"), null, null, null, null);
			// Reached only if an unknown path doesn't throw.
			fail();
		} catch (UnsupportedOperationException expected) {
		}
		// The provider gives the same type for every URI.
		assertEquals("*/*", resolver.getType(Recents.CONTENT_URI));
	}

	/**
	 * Every value is stored as a String, and the column's type decides how it is kept.
	 */
	private static ContentValues values(String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		return values;
	}

	private int count(Uri uri, String where, String[] whereArgs) {
		Cursor cursor = resolver.query(uri, null, where, whereArgs, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** the column's value in the one row that the query gives */
	private String readOnly(Uri uri, String column, String where, String[] whereArgs) {
		Cursor cursor = resolver.query(uri, new String[] { column }, where, whereArgs, null);
		// Callers therefore also check that the query matched exactly one row.
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		String value = cursor.getString(0);
		cursor.close();
		return value;
	}

	private List<String> routePoints(String routeId) {
		// Gives a route's points as "line1:sort_order" in sort order, for example "A:0".
		Cursor cursor = resolver.query(RoutePoints.CONTENT_URI, new String[] { "line1", "sort_order" }, "route_ID = ?",
				new String[] { routeId }, "sort_order");
		List<String> points = new ArrayList<String>();
		while (cursor.moveToNext()) {
			points.add(cursor.getString(0) + ":" + cursor.getInt(1));
		}
		cursor.close();
		return points;
	}
}
