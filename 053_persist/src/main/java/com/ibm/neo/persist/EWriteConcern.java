package com.ibm.neo.persist;

/**
 * Options to control the acknowledgement required for write operations
 * on a database or collection.
 */
public enum EWriteConcern
{
    /**
     * No acknowledgement of the write is awaited.
     */
    UNACKNOWLEDGED,

    /**
     * Waits for acknowledgement that the write operation has been received.
     */
    ACKNOWLEDGED,

    /**
     * Errors during the write are ignored.
     *
     * @deprecated use ACKNOWLEDGED or UNACKNOWLEDGED instead
     */
    @Deprecated
    ERRORS_IGNORED,

    /**
     * Waits for the data to be flushed to disk.
     */
    FSYNCED,

    /**
     * Waits for the data to be written to the journal.
     */
    JOURNALED,

    /**
     * Waits for acknowledgement from a majority of the replica set members.
     */
    MAJORITY,

    /**
     * Waits for acknowledgement from replica set members.
     */
    REPLICA_ACKNOWLEDGED,

}
