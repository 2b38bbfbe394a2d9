/*
 * Checks AppFeatureUtil's camera check against Robolectric's package manager, its date parsing in
 * both formats, and that an activity started in this build shows no Underground support dialog.
 */
package com.rentatec.navigator_select.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppFeatureUtilTest
{
    @BeforeClass
    public static void runOutsideUtc()
    {
        // Berlin is two hours ahead of UTC in July, so reading 14:52:02 as UTC would be 7,200,000
        // ms off, and the local-time case can't pass by chance; the default stays set for the
        // whole JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }
    
    @Test
    public void hasCameraTellsWhetherTheDeviceDeclaresOne()
    {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow decides what hasSystemFeature answers, so both answers can be tested on one
        // device.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        assertTrue(AppFeatureUtil.hasCamera(app));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        assertFalse(AppFeatureUtil.hasCamera(app));
    }
    
    @Test
    public void parseDateReadsTheFormatTheFlagNames()
    {
        // 2012-01-26 is 15,365 days after the epoch, and 15,365 × 86,400 s plus 8 h 13 min 14 s
        // gives 1,327,565,594 s, shown here in ms.
        assertEquals(1327565594000L, AppFeatureUtil.parseDate("2012-01-26T08:13:14.000Z", true));
        // The format without a zone is read in the default zone, so the expected value is built in
        // that zone too; Calendar months count from 0, which is why JULY is used.
        assertEquals(new GregorianCalendar(2012, Calendar.JULY, 20, 14, 52, 2).getTimeInMillis(),
                AppFeatureUtil.parseDate("Fri, 20 Jul 2012 14:52:02", false));
        // The ISO text with the other flag doesn't match the format and gives 0.
        assertEquals(0, AppFeatureUtil.parseDate("2012-01-26T08:13:14.000Z", false));
    }
    
    @Test
    public void showsNoUndergroundSupportDialogInThisBuild()
    {
        // setup() takes the activity through create, start and resume, so it is in the foreground
        // when asked.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertFalse(AppFeatureUtil.showUndergroundSupportDialog(activity));
    }
}
