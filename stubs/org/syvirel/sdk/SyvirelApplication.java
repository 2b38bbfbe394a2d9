/*
 * Stand-in for the outside syvirel ride-sharing SDK, which no registry serves and which talks to its
 * own servers. It holds only what the app calls: it is created with the app, and suspend() and
 * resume() set whether it is suspended, which isSuspended() tells.
 */
package org.syvirel.sdk;

import android.app.Application;

public class SyvirelApplication
{
    private boolean suspended;
    
    public SyvirelApplication( Application application )
    {
    }
    
    public void suspend()
    {
        suspended = true;
    }
    
    public void resume()
    {
        suspended = false;
    }
    
    public boolean isSuspended()
    {
        return suspended;
    }
}
