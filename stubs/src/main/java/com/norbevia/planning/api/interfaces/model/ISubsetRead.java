// Stand-in for the planning engine SDK's subset (com.norbevia.planning.api.interfaces.model).
package com.norbevia.planning.api.interfaces.model;

import com.norbevia.planning.data.model.identifiers.ElementID;
import com.norbevia.planning.data.model.identifiers.MemberID;

import java.util.List;

/** A subset of a dimension, read as a hierarchy: its members keep the dimension's parents within the subset. */
public interface ISubsetRead extends IMemberSet {
    IDimensionRead getDimension();

    /** The subset's alias (the attribute whose values name its members), by its id. */
    ElementID getAlias();

    List<IMemberRead> getMembers();

    IMemberRead getMember(MemberID id);

    boolean contains(MemberID id);

    List<IMemberRead> getChildren(MemberID id);

    IMemberRead getParent(MemberID id);

    boolean isLeaf(MemberID id);

    ILevelRead getTopLevel();

    List<ILevelRead> getLevels();
}
