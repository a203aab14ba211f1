// Stand-in for the planning engine SDK's member (com.norbevia.planning.api.interfaces.model).
package com.norbevia.planning.api.interfaces.model;

import com.norbevia.planning.data.constants.ValueSource;
import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.attributes.MemberAttributes;
import com.norbevia.planning.data.model.identifiers.MemberID;

public interface IMemberRead {
    MemberID getElementID();

    DisplayStrings getDisplayStrings();

    MemberAttributes getMemberAttributes();

    /** INPUT for a leaf, CALCULATED for a consolidation. */
    ValueSource getType();
}
