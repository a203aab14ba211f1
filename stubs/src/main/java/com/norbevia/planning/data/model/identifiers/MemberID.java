// Stand-in for the planning engine SDK's member identifier (com.norbevia.planning.data.model.identifiers).
package com.norbevia.planning.data.model.identifiers;

/** A member, by its unique name [dimension].[member]. */
public class MemberID extends ElementID {
    public MemberID(String uniqueName) {
        super(uniqueName);
    }
}
