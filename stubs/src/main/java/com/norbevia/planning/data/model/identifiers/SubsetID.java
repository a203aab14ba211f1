// Stand-in for the planning engine SDK's subset identifier (com.norbevia.planning.data.model.identifiers).
package com.norbevia.planning.data.model.identifiers;

public class SubsetID extends ElementID {
    public SubsetID(String name) {
        super(name);
    }
}
