// Stand-in for the planning application model library's custom action (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

import com.ibm.norbevia.application.admin.ActionType;

/** The processes run before and after a workflow action (either may be null). */
public class CustomActionInformation {
    private final ActionType type;
    private final CustomProcessInformation preProcess;
    private final CustomProcessInformation postProcess;

    public CustomActionInformation(ActionType type, CustomProcessInformation preProcess, CustomProcessInformation postProcess) {
        this.type = type;
        this.preProcess = preProcess;
        this.postProcess = postProcess;
    }

    public ActionType getType() {
        return type;
    }

    public CustomProcessInformation getPreProcess() {
        return preProcess;
    }

    public CustomProcessInformation getPostProcess() {
        return postProcess;
    }
}
