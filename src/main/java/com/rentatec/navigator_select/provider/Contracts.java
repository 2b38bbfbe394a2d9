package com.rentatec.navigator_select.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Contracts {

	/**
	 * Every CONTENT_URI embeds this authority, and NaviProvider's UriMatcher uses the same
	 * constant.
	 */
	public static final String AUTHORITY = "com.rentatec.navigator_checkout_uk.provider.naviprovider";
	
	public static final class Favourites implements BaseColumns {
		
		public static final String TABLE_NAME = "favourites";
		/**
		 * Appending a numeric id, as in favourites/12, targets one row: the provider adds _id=12
		 * to the selection.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
	
	public static final class Recents implements BaseColumns {
		
		public static final String TABLE_NAME = "recents";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
	
	public static final class DirectAccess implements BaseColumns {
		
		public static final String TABLE_NAME = "direct_access";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

		/**
		 * A query on direct_access/count returns one row per accesses value, with a COUNT(*)
		 * column named _count.
		 */
		public static final Uri CONTENT_URI_COUNT = Uri.withAppendedPath(CONTENT_URI, "count");

		/**
		 * direct_access/edit reaches the same table with no extra filter; direct_access/edit/3
		 * filters on accesses=3, not _id.
		 */
		public static final Uri CONTENT_URI_EDIT = Uri.withAppendedPath(CONTENT_URI, "edit");
	}
	
	public static final class GoogleProducts implements BaseColumns {
		
		public static final String TABLE_NAME = "google_products";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
	
	public static final class News implements BaseColumns {
		
		public static final String TABLE_NAME = "news";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
	
	public static final class Cities implements BaseColumns {
		
		public static final String TABLE_NAME = "cities";
		/**
		 * Appending a region, as cities/<name>, filters by region; the provider escapes it as an
		 * SQL string literal.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
		public static final Uri CONTENT_URI_ALT = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
	
	public static final class Routes implements BaseColumns {
		
		public static final String TABLE_NAME = "routes";
		/**
		 * Inserting at routes/<source>/<target> copies the source route's points onto the target
		 * route.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
	
	public static final class RoutePoints implements BaseColumns {
		
		public static final String TABLE_NAME = "route_points";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
	
	public static final class StatisticsInfos implements BaseColumns {
		
		public static final String TABLE_NAME = "statistics_infos";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
	
	public static final class UsefulFlags implements BaseColumns {
		
		public static final String TABLE_NAME = "useful_flags";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
	
	public static final class TripLogRoutes implements BaseColumns {
		
		public static final String TABLE_NAME = "trip_log_routes";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}

	public static final class TripLogRoutePositions implements BaseColumns {
		
		public static final String TABLE_NAME = "trip_log_route_positions";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
	
	static public final class UserProfiles implements BaseColumns {
		
		public static final String TABLE_NAME = "user_profiles";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
}
