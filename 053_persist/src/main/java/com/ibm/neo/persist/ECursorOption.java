package com.ibm.neo.persist;

/**
 * Options to control the behaviour of a cursor.
 */
public enum ECursorOption
{
    /**
     * Cursor stays open after the last result; used for tailing capped collections.
     */
    TAILABLE,

    /**
     * Prevents the cursor from timing out after an inactivity period.
     */
    NO_TIMEOUT,

    /**
     * Used in conjunction with TAILABLE so that the cursor waits for more data
     * instead of returning immediately when there are no elements.
     */
    AWAIT_DATA,

    /** Allows partial results. */
    PARTIAL,
    
    /** Allow slave reads.
     */
    SLAVE_OK,

    /**
     * Stream data back until all the query results are returned.
     */
    EXHAUST,

    /**
     * Low-level option for oplog replay.
     */
    OPLOG_REPLAY ;

}
