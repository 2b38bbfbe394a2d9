/*
 * Counts the app's started activities and tells the syvirel lifecycle manager when the count
 * leaves zero, as the app comes to the foreground, and when it falls back to zero, as the app goes
 * to the background. The SDK object is created once in onCreate and handed out by the getter, and
 * shouldSuspendSyvirel and shouldResumeSyvirel read the same count.
 */
package com.rentatec.navigator_select.hmi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.rentatec.navigator_select.util.SyvirelLifecycleManager;

import org.syvirel.sdk.SyvirelApplication;

/**
 * the app's main class: it holds the syvirel SDK and passes the app's entering the background and returning from it
 * to the {@link SyvirelLifecycleManager}.
 */
public class NaviApp extends Application implements Application.ActivityLifecycleCallbacks
{
    private SyvirelApplication syvirelApplication;
    // number of the app's activities that are started
    private int startedActivities;
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        syvirelApplication = new SyvirelApplication(this);
        registerActivityLifecycleCallbacks(this);
    }
    
    public SyvirelApplication getSyvirelApplication()
    {
        return syvirelApplication;
    }
    
    /**
     * @return whether the syvirel SDK may be suspended: no activity of the app is started
     */
    public boolean shouldSuspendSyvirel()
    {
        return startedActivities == 0;
    }
    
    /**
     * @return whether the syvirel SDK may be resumed: an activity of the app is started
     */
    public boolean shouldResumeSyvirel()
    {
        return startedActivities > 0;
    }
    
    @Override
    public void onActivityStarted( Activity activity )
    {
        // Only the step from 0 to 1 reports a foreground: with A started the count is 1, and
        // starting B before A stops makes it 2 and reports nothing.
        if ( ++startedActivities == 1 )
        {
            SyvirelLifecycleManager.getInstance(this).onAppForeground(activity);
        }
    }
    
    @Override
    public void onActivityStopped( Activity activity )
    {
        // Android starts a new activity before it stops the old one, so switching screens goes 1,
        // 2, 1, and only a stop that reaches 0 reports a background.
        if ( --startedActivities == 0 )
        {
            SyvirelLifecycleManager.getInstance(this).onAppBackground();
        }
    }
    
    @Override
    public void onActivityCreated( Activity activity, Bundle savedInstanceState )
    {
    }
    
    @Override
    public void onActivityResumed( Activity activity )
    {
    }
    
    @Override
    public void onActivityPaused( Activity activity )
    {
    }
    
    @Override
    public void onActivitySaveInstanceState( Activity activity, Bundle outState )
    {
    }
    
    @Override
    public void onActivityDestroyed( Activity activity )
    {
    }
}
