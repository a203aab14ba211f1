// Stand-in for the planning engine SDK's dimension identifier (com.norbevia.planning.data.model.identifiers).
package com.norbevia.planning.data.model.identifiers;

public class DimensionID extends ElementID {
    public DimensionID(String name) {
        super(name);
    }
}
