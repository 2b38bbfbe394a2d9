/*
 * Writes debug messages under one tag, so all of the glue's logging can be filtered together.
 */
package com.rentatec.navigator_select.hmi.syvirel.log;

import android.util.Log;

/**
 * log of the syvirel SDK glue
 */
public final class SyvirelLog
{
    private static final String TAG = "Syvirel";
    
    public static void debug( String message )
    {
        Log.d(TAG, message);
    }
}
