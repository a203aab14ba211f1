// Stand-in for the planning application model library's dependent object (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

/** An object (cube or view) the application depends on. */
public class DependentInformation {
    private final String id;
    private final ObjectType type;
    private final DependentSource source;

    public DependentInformation(String id, ObjectType type, DependentSource source) {
        this.id = id;
        this.type = type;
        this.source = source;
    }

    public String getID() {
        return id;
    }

    public ObjectType getType() {
        return type;
    }

    public DependentSource getSource() {
        return source;
    }
}
