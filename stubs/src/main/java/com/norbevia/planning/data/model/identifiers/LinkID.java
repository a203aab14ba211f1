// Stand-in for the planning engine SDK's process (system link) identifier (com.norbevia.planning.data.model.identifiers).
package com.norbevia.planning.data.model.identifiers;

public class LinkID extends ElementID {
    public LinkID(String name) {
        super(name);
    }
}
