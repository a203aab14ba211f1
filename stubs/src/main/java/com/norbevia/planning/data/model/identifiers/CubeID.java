// Stand-in for the planning engine SDK's cube identifier (com.norbevia.planning.data.model.identifiers).
package com.norbevia.planning.data.model.identifiers;

public class CubeID extends ElementID {
    public CubeID(String name) {
        super(name);
    }
}
