// Stand-in for the content manager's internals (cm.indications): the content manager's log indications.
package com.norbevia.cm.indications;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CMIndications {
    private static final Log log = LogFactory.getLog(CMIndications.class);

    public static void logThrowable(Throwable t) {
        log.error(t.getMessage(), t);
    }

    /** Writes the audit-access indication of the current request. */
    public static void Audit_Access() {
        log.debug("Audit.CM access");
    }

    public static void CMTraceText(String category, int level, String text) {
        log.debug(category + " " + level + " " + text);
    }
}
