// Stand-in for the planning application model library's custom process (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

/** A process run before or after a workflow action. */
public class CustomProcessInformation {
    private final String name;
    private final boolean enabled;

    public CustomProcessInformation(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
