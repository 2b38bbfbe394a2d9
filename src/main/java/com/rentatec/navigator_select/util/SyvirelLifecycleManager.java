package com.rentatec.navigator_select.util;

import android.app.Activity;

import com.rentatec.navigator_select.hmi.NaviApp;
import com.rentatec.navigator_select.hmi.syvirel.log.SyvirelLog;

import org.syvirel.sdk.SyvirelApplication;

/**
 * syvirel App helper to handle lifecycle events. It should be instantiated lazily with an instance of the app's main
 * NaviApp and from {@link #onAppBackground()} and {@link #onAppForeground(Activity)} the app's corresponding callback
 * methods should be passed always.
 */
public final class SyvirelLifecycleManager
{
    // the app provides the access to the syvirel SDK -> needed in order to be able to execute the syvirel
    // lifecycle methods on start/stop
    private NaviApp app;
    /**
     * Fetched once in the constructor; when null, both lifecycle callbacks do nothing.
     */
    private SyvirelApplication syvirelApp;
    
    // state variables
    private boolean wasInBackground;
    
    // singleton holding the app (we want just one instance for this)
    private static SyvirelLifecycleManager instance;
    
    /**
     * create and/or provide singleton instance of the syvirel lifecycle manager
     * 
     * @param app the app's main {@link NaviApp} class, holding the syvirel SDK
     *            
     * @return {@link SyvirelLifecycleManager} singleton instance
     */
    public static SyvirelLifecycleManager getInstance( NaviApp app )
    {
        // Singleton instantiation
        if ( instance == null )
        {
            // Only the first caller's app is kept; the argument of later calls is ignored.
            instance = new SyvirelLifecycleManager(app);
        }
        
        return instance;
    }
    
    /**
     * @param naviApp the app's main {@link NaviApp} class, holding the syvirel SDK
     */
    private SyvirelLifecycleManager( NaviApp naviApp )
    {
        app = naviApp;
        // naviApp must not be null, since it is dereferenced here.
        syvirelApp = app.getSyvirelApplication();
    }
    
    /**
     * to be called by the app when it enters the background
     */
    public final void onAppBackground()
    {
        if ( syvirelApp != null )
        {
            // Overwritten on every background event, so it records whether the most recent one
            // suspended the SDK.
            wasInBackground = app.shouldSuspendSyvirel();
            if ( wasInBackground )
            {
                SyvirelLog.debug("Application enters background, suspending syvirel");
                syvirelApp.suspend();
            }
        }
    }
    
    /**
     * to be called by the app when it enters the foreground (returns from background)
     */
    public final void onAppForeground( Activity returningActivity )
    {
        // Resume only follows a suspend done here, and only if the app agrees; the flag is not
        // cleared, so a repeated foreground call can resume again.
        if ( wasInBackground && (syvirelApp != null) && app.shouldResumeSyvirel() )
        {
            SyvirelLog.debug("Application returns to foreground, resuming syvirel");
            syvirelApp.resume();
        }
    }
}
