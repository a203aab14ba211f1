// Stand-in for the planning engine SDK's dimension (com.norbevia.planning.api.interfaces.model).
package com.norbevia.planning.api.interfaces.model;

import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.planning.data.model.identifiers.SubsetID;

import java.util.List;

public interface IDimensionRead {
    DimensionID getElementID();

    List<IMemberRead> getMembers();

    IMemberRead getMember(MemberID id);

    /** The subset, or null when the dimension has none of that name. */
    ISubsetRead getSubset(SubsetID id);

    int size();

    void refresh();
}
