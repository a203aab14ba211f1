// Stand-in for the content manager's internals (cm.backgroundTask): the audit and trace logging of background tasks.
package com.norbevia.cm.backgroundTask;

import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaskLoggingSystemWrapper {
    private static final Log log = LogFactory.getLog(TaskLoggingSystemWrapper.class);

    public void audit(boolean auditAccess, String category, int level, String operation, String user,
            String objectType, String objectName, String status, String[] messages) {
        log.info(category + " " + operation + " " + objectType + " " + objectName + " " + status + " "
                + (messages == null ? "" : Arrays.toString(messages)));
    }

    public void trace(String category, String text) {
        log.debug(category + " " + text);
    }
}
