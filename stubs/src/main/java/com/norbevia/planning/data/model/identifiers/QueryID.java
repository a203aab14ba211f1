// Stand-in for the planning engine SDK's query (view) identifier (com.norbevia.planning.data.model.identifiers).
package com.norbevia.planning.data.model.identifiers;

public class QueryID extends ElementID {
    public QueryID(String name) {
        super(name);
    }
}
