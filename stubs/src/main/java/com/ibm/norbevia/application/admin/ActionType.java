// Stand-in for the planning application model library's workflow actions (com.ibm.norbevia.application.admin).
package com.ibm.norbevia.application.admin;

/** The workflow actions that custom processes and notifications are set for. */
public enum ActionType {
    ENTER, LEAVE, OWN, SAVE, SUBMIT, REJECT, RELEASE, OFFLINE, ONLINE, ANNOTATE;

    /** The notification type of a workflow operation (its action's name), or null when it has none. */
    public static String getActionTypeForOperation(String operation) {
        if ("SUBMITCHILDREN".equals(operation)) {
            return SUBMIT.name();
        }
        for (ActionType t : values()) {
            if (t.name().equals(operation)) {
                return t.name();
            }
        }
        return null;
    }
}
