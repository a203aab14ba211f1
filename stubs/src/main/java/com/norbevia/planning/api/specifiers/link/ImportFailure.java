// Stand-in for the planning engine SDK's process failure record (com.norbevia.planning.api.specifiers.link).
package com.norbevia.planning.api.specifiers.link;

/** One error a process run reported. */
public class ImportFailure {
    private final String value;

    public ImportFailure(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
