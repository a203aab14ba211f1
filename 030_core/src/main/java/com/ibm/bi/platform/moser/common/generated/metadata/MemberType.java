/*
 * Describes one member of a dimensional hierarchy by its caption, level label and number, the
 * unique names of its level, dimension, hierarchy and parent, and its parent level. It also holds
 * a nested list of child members of the same type, so members form a tree of any depth. Child
 * members go through adopt when added with the add methods, and the getter creates the list
 * lazily.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "MemberType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "memberType", propOrder = {"memberCaption", "levelLabel", "levelNumber", "levelUniqueName", "dimensionUniqueName", "hierarchyUniqueName", "parentUniqueName", "parentLevel", "members"})
public class MemberType
    extends ObjectType
{

    @XmlElement(name = "memberCaption")
    protected String memberCaption;
    @XmlElement(name = "levelLabel")
    protected String levelLabel;
    // Long wrapper, so null means the element was absent rather than level zero; JSONObjectFactory
    // converts JSON numbers to Long.
    @XmlElement(name = "levelNumber")
    protected Long levelNumber;
    @XmlElement(name = "levelUniqueName")
    protected String levelUniqueName;
    @XmlElement(name = "dimensionUniqueName")
    protected String dimensionUniqueName;
    @XmlElement(name = "hierarchyUniqueName")
    protected String hierarchyUniqueName;
    @XmlElement(name = "parentUniqueName")
    protected String parentUniqueName;
    // Also a Long wrapper; null when not given.
    @XmlElement(name = "parentLevel")
    protected Long parentLevel;
    // Each child is written as its own members element in the XML form.
    @XmlElement(name = "members")
    protected List<MemberType> members;

    public String getMemberCaption() {
        return memberCaption;
    }

    public void setMemberCaption(String value) {
        this.memberCaption = value;
    }

    public String getLevelLabel() {
        return levelLabel;
    }

    public void setLevelLabel(String value) {
        this.levelLabel = value;
    }

    public Long getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(Long value) {
        this.levelNumber = value;
    }

    public String getLevelUniqueName() {
        return levelUniqueName;
    }

    public void setLevelUniqueName(String value) {
        this.levelUniqueName = value;
    }

    public String getDimensionUniqueName() {
        return dimensionUniqueName;
    }

    public void setDimensionUniqueName(String value) {
        this.dimensionUniqueName = value;
    }

    public String getHierarchyUniqueName() {
        return hierarchyUniqueName;
    }

    public void setHierarchyUniqueName(String value) {
        this.hierarchyUniqueName = value;
    }

    public String getParentUniqueName() {
        return parentUniqueName;
    }

    public void setParentUniqueName(String value) {
        this.parentUniqueName = value;
    }

    public Long getParentLevel() {
        return parentLevel;
    }

    public void setParentLevel(Long value) {
        this.parentLevel = value;
    }

    // Creates the list on first call; callers that only read can use basicGetMembers to avoid that
    // allocation.
    public List<MemberType> getMembers() {
        if (members == null) {
            members = new ArrayList<MemberType>();
        }
        return this.members;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<MemberType> basicGetMembers() {
        return members;
    }

    public void addMembers(MemberType value) {
        adopt(value);
        getMembers().add(value);
    }

    // Index 0 puts the child first; an index above the current size throws
    // IndexOutOfBoundsException after adopt has already run.
    public void addMembersAt(int index, MemberType value) {
        adopt(value);
        getMembers().add(index, value);
    }

    public boolean removeMembers(MemberType value) {
        return members != null && members.remove(value);
    }

    // Throws IndexOutOfBoundsException for every index while there are no children.
    public MemberType removeMembersAt(int index) {
        return getMembers().remove(index);
    }

}
