package com.rentatec.navigator_select.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.rentatec.navigator_select.R;
import com.rentatec.navigator_select.hmi.license.UndergroundLicenseStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds only static helpers; both date formats are shared by every caller of parseDate.
 */
public final class AppFeatureUtil
{
    // format for parsing ISO 8601 date strings (e.g. 2012-01-26T08:13:14.000Z )
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.ENGLISH);
    // format for parsing RFC date strings (e.g. Fri, 20 Jul 2012 14:52:02)
    private static final SimpleDateFormat rfcDateFormat = new SimpleDateFormat("EEE',' dd MMM yyyy HH:mm:ss",
            Locale.ENGLISH);
    static
    {
        // the trailing Z of an ISO string stands for UTC
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    /**
     * check, whether the device provides a camera.
     * 
     * @param context
     * @return boolean, whether the camera is available or not
     */
    public static boolean hasCamera( Context context )
    {
        // Reports only what the platform's feature list declares for the device; no camera is
        // opened.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
    
    /**
     * parse a date string either as ISO format (yyyy-MM-dd'T'HH:mm:ss.SSS'Z') or as RFC format
     * (EEE',' dd MMM yyyy HH:mm:ss), depending on the passed flag.
     * 
     * @param dateString time string as either ISO or RFC date
     * @param isoFormat true to parse as ISO format, false to parse as RFC format
     * @return long time stamp (number of milliseconds since January 1, 1970, 00:00:00 GMT), 0 if parsing failed
     * 
     * @see java.util.Date#getTime()
     */
    public static long parseDate( String dateString, boolean isoFormat )
    {
        Date date = null;
        // The flag alone picks the pattern, so a string in the other format fails to parse and
        // yields 0. ISO times are read in UTC, RFC times in the default time zone.
        SimpleDateFormat simpleDateFormat = (isoFormat) ? isoDateFormat : rfcDateFormat;
        try
        {
            // dateString must not be null: only ParseException is caught here.
            date = simpleDateFormat.parse(dateString);
        }
        catch ( ParseException e )
        {
            // ignore
        }
        
        // 0 doubles as the failure value, so a string that resolves to the epoch instant looks the
        // same as a failure.
        return (date != null) ? date.getTime() : 0;
    }
    
    /**
     * show warning dialog in case the Amazon Underground app is used, which has no support license available, or
     * it has already expired.
     * 
     * @param hostingActivity the activity hosting the warning pop-up (mostly: the main activity)
     * @return: boolean, whether the license check was triggered (and failed) or not
     */
    public static final boolean showUndergroundSupportDialog( FragmentActivity hostingActivity )
    {
        // check license only for amazon underground
        if ( "com.rentatec.navigator_amazon_eu40_underground".equals("com.rentatec.navigator_checkout_uk") )
        {
            // Only the second branch uses this; a value of 0 or less never counts as expired.
            long licenseExpiryTimestamp = UndergroundLicenseStore.getLicenseExpiryTime(hostingActivity);
            
            // In case there is no support period specified anymore, Underground access expired..
            if ( !UndergroundLicenseStore.hasSupportPeriod(hostingActivity) )
            {
                // A missing support period takes precedence over expiry, so at most one dialog is
                // shown per call.
                DialogFragmentUtil.showDialog(hostingActivity.getSupportFragmentManager(),
                        DialogFragmentUtil.createDialog(hostingActivity, DialogFragmentUtil.DEFAULT_DIALOG_ID,
                                R.string.TXT_AMAZON_UNDERGROUND_END_OF_SUPPORT, R.string.TXT_BTN_OK), null);
                return true;
            }
            // license time is exceeded: a data connection is required
            else if ( (licenseExpiryTimestamp > 0) && (licenseExpiryTimestamp <= System.currentTimeMillis()) )
            {
                // Expiry counts once the stored time is positive and not after now; an expiry
                // equal to currentTimeMillis already triggers this.
                DialogFragmentUtil.showDialog(hostingActivity.getSupportFragmentManager(),
                        DialogFragmentUtil.createDialog(hostingActivity, DialogFragmentUtil.DEFAULT_DIALOG_ID,
                                R.string.TXT_AMAZON_UNDERGROUND_DATA_CONNECTION_REQUIRED, R.string.TXT_BTN_OK), null);
                return true;
            }
        }
        
        return false;
    }
}
