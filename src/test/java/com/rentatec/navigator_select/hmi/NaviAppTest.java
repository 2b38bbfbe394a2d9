/*
 * Runs the real NaviApp under Robolectric and checks, through the SDK object's suspended flag,
 * that stopping the last activity suspends the SDK and that starting one afterwards resumes it.
 */
package com.rentatec.navigator_select.hmi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.syvirel.sdk.SyvirelApplication;

/**
 * Boots the app from its manifest and drives one of its activities to the background and back. The lifecycle manager
 * keeps the first app it is given, so every case stays in this one test.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviAppTest
{
    @Test
    public void suspendsSyvirelInBackgroundAndResumesItOnlyAfterThat()
    {
        SyvirelApplication syvirel = ((NaviApp) RuntimeEnvironment.getApplication()).getSyvirelApplication();
        // a foreground without a background before it resumes nothing
        syvirel.suspend();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(syvirel.isSuspended());
        // Cleared by hand, so that the next assertion can only be met by the background step.
        syvirel.resume();
        
        // The count goes from 1 to 0, which reports the background.
        activity.stop();
        assertTrue(syvirel.isSuspended());
        // The count goes from 0 to 1 after a background, so this foreground resumes.
        activity.start();
        assertFalse(syvirel.isSuspended());
    }
}
