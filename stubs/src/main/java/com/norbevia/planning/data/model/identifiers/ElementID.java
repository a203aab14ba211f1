// Stand-in for the planning engine SDK's model element identifiers (com.norbevia.planning.data.model.identifiers).
package com.norbevia.planning.data.model.identifiers;

/**
 * The identity of a model element: its unique id (guid). Members are known by their bracketed
 * unique name, [dimension].[member]; the other elements by their name.
 */
public abstract class ElementID {
    private final String guid;

    protected ElementID(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((ElementID) o).guid.equalsIgnoreCase(guid);
    }

    public int hashCode() {
        return guid.toLowerCase().hashCode();
    }

    public String toString() {
        return guid;
    }
}
