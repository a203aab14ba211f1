// Stand-in for the planning engine SDK's member attributes (com.norbevia.planning.data.model.attributes).
package com.norbevia.planning.data.model.attributes;

import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.identifiers.MemberID;

public class MemberAttributes extends ModelElementAttributes {
    public MemberAttributes(MemberID id, DisplayStrings names) {
        super(id, names);
    }

    public MemberID getMemberID() {
        return (MemberID) getElementID();
    }
}
