/*
 * Maps trip route types to the integers stored in the type column; only INACTIVE, stored as 0, is
 * defined.
 */
package com.rentatec.navigator_select.hmi.tripLog;

/**
 * the type of a logged trip route, as stored in trip_log_routes.type
 */
public enum TripLogRouteType
{
    INACTIVE(0);
    
    private final int value;
    
    private TripLogRouteType( int value )
    {
        this.value = value;
    }
    
    /**
     * @return the value stored in trip_log_routes.type
     */
    public int getValue()
    {
        return value;
    }
}
