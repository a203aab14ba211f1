// Stand-in for the planning engine SDK's blob identifier (com.norbevia.planning.data.model.identifiers).
package com.norbevia.planning.data.model.identifiers;

public class BlobID extends ElementID {
    public BlobID(String name) {
        super(name);
    }
}
