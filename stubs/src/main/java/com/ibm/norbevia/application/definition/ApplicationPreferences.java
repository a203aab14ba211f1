// Stand-in for the planning application model library's preferences of a definition (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

public class ApplicationPreferences {
    private boolean multipleSandboxes;
    private boolean allowCDDSave;
    private boolean publishReadOnly;

    public ApplicationPreferences(boolean multipleSandboxes, boolean allowCDDSave, boolean publishReadOnly) {
        this.multipleSandboxes = multipleSandboxes;
        this.allowCDDSave = allowCDDSave;
        this.publishReadOnly = publishReadOnly;
    }

    /** Whether the desktop application is published read-only. */
    public boolean getPublishReadOnly() {
        return publishReadOnly;
    }

    public boolean isMultipleSandboxes() {
        return multipleSandboxes;
    }

    public boolean getAllowCDDSave() {
        return allowCDDSave;
    }
}
