/*
 * Reads the Underground licence's stored values from one private preferences file, falling back to
 * 0 and false when a key is missing.
 */
package com.rentatec.navigator_select.hmi.license;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * reads what the app stores for the Underground licence; nothing stored means no support period and no expiry time
 */
public final class UndergroundLicenseStore
{
    /**
     * Renaming this file or the keys below makes values that are already stored unreadable, and
     * they then read as the defaults.
     */
    private static final String PREFERENCES_NAME = "underground_license";
    private static final String KEY_LICENSE_EXPIRY_TIME = "license_expiry_time";
    private static final String KEY_SUPPORT_PERIOD = "support_period";
    
    /**
     * @return the licence's expiry time in ms since the epoch, 0 if none is stored
     */
    public static long getLicenseExpiryTime( Context context )
    {
        return getPreferences(context).getLong(KEY_LICENSE_EXPIRY_TIME, 0);
    }
    
    /**
     * @return whether a support period is stored for the licence
     */
    public static boolean hasSupportPeriod( Context context )
    {
        return getPreferences(context).getBoolean(KEY_SUPPORT_PERIOD, false);
    }
    
    private static SharedPreferences getPreferences( Context context )
    {
        // The preferences are fetched again on every call; nothing is cached in this class.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
