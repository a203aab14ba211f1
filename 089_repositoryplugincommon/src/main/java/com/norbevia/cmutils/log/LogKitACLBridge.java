package com.norbevia.cmutils.log;

import org.apache.commons.logging.Log;

import org.apache.log.Logger;

/** A commons-logging log that also gives the LogKit logger of the same category (for dispatcher handlers). */
public interface LogKitACLBridge extends Log {
    /**
     * The LogKit logger of this log's category.
     */
    Logger getLogKitLogger();
}
