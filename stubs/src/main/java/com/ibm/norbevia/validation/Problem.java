// Stand-in for the planning validation library's problem (com.ibm.norbevia.validation).
package com.ibm.norbevia.validation;

/** A problem found by a validation: its type (ERROR unless given), description and location. */
public class Problem implements IProblem {
    private final Type type;
    private String description;
    private String location;

    public Problem(String description) {
        this(Type.ERROR, description, null);
    }

    public Problem(String description, String location) {
        this(Type.ERROR, description, location);
    }

    public Problem(Type type, String description) {
        this(type, description, null);
    }

    public Problem(Type type, String description, String location) {
        this.type = type;
        this.description = description;
        this.location = location;
    }

    public Type getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String toString() {
        return type + " " + (location == null ? "" : location + ": ") + description;
    }
}
