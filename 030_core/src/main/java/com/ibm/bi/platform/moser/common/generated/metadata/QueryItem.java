/*
 * Extends the base query item type with instanceType and ref attributes, profiling values
 * (minimum, maximum, distinct and null counts) and three child lists: concept strings, members and
 * calculated members. Every setter here only assigns, and none calls recordOverride. Each list is
 * created on its first get, add or index-based remove. Member and calculated-member adds call
 * adopt before storing; concept adds do not.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "QueryItem" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "queryItem", propOrder = {"minimumValue", "maximumValue", "numberOfDistinctValues", "numberOfNullValues", "concepts", "members", "calculatedMember"})
public class QueryItem
    extends BaseQueryItemType
{

    @XmlAttribute(name = "instanceType")
    protected InstanceType instanceType;
    @XmlAttribute(name = "ref")
    protected String ref;
    @XmlElement(name = "minimumValue")
    protected String minimumValue;
    @XmlElement(name = "maximumValue")
    protected String maximumValue;
    // Long wrappers, so an absent element stays null and callers must check before unboxing;
    // values are stored as given, with no range check.
    @XmlElement(name = "numberOfDistinctValues")
    protected Long numberOfDistinctValues;
    @XmlElement(name = "numberOfNullValues")
    protected Long numberOfNullValues;
    @XmlElement(name = "concepts")
    protected List<String> concepts;
    @XmlElement(name = "members")
    protected List<MemberType> members;
    @XmlElement(name = "calculatedMember")
    protected List<CalculatedMemberType> calculatedMember;

    public InstanceType getInstanceType() {
        return instanceType;
    }

    // PropertySetter's split resolution sets REFERENCE on a cloned query item and copies the split
    // item's ref onto it, or sets MISSING on a split item with no matching identifier.
    public void setInstanceType(InstanceType value) {
        this.instanceType = value;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }

    public String getMinimumValue() {
        return minimumValue;
    }

    public void setMinimumValue(String value) {
        this.minimumValue = value;
    }

    public String getMaximumValue() {
        return maximumValue;
    }

    public void setMaximumValue(String value) {
        this.maximumValue = value;
    }

    public Long getNumberOfDistinctValues() {
        return numberOfDistinctValues;
    }

    public void setNumberOfDistinctValues(Long value) {
        this.numberOfDistinctValues = value;
    }

    public Long getNumberOfNullValues() {
        return numberOfNullValues;
    }

    public void setNumberOfNullValues(Long value) {
        this.numberOfNullValues = value;
    }

    // Lazily creates the list; strings take no adopt, so adding to the returned list directly is
    // equivalent to addConcepts.
    public List<String> getConcepts() {
        if (concepts == null) {
            concepts = new ArrayList<String>();
        }
        return this.concepts;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<String> basicGetConcepts() {
        return concepts;
    }

    public void addConcepts(String value) {
        getConcepts().add(value);
    }

    public void addConceptsAt(int index, String value) {
        getConcepts().add(index, value);
    }

    // Removes only the first equal entry when there are duplicates, and returns false without
    // creating the list when it is null.
    public boolean removeConcepts(String value) {
        return concepts != null && concepts.remove(value);
    }

    // On a never-created list this creates an empty one and then throws IndexOutOfBoundsException;
    // otherwise the later entries shift down by one.
    public String removeConceptsAt(int index) {
        return getConcepts().remove(index);
    }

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

    // adopt runs first; adding through getMembers().add skips that call.
    public void addMembers(MemberType value) {
        adopt(value);
        getMembers().add(value);
    }

    // The index must lie between 0 and the current size inclusive, so on an empty list only 0
    // works; any other index throws IndexOutOfBoundsException after adopt has already run.
    public void addMembersAt(int index, MemberType value) {
        adopt(value);
        getMembers().add(index, value);
    }

    public boolean removeMembers(MemberType value) {
        return members != null && members.remove(value);
    }

    public MemberType removeMembersAt(int index) {
        return getMembers().remove(index);
    }

    public List<CalculatedMemberType> getCalculatedMember() {
        if (calculatedMember == null) {
            calculatedMember = new ArrayList<CalculatedMemberType>();
        }
        return this.calculatedMember;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<CalculatedMemberType> basicGetCalculatedMember() {
        return calculatedMember;
    }

    // Follows the same order as addMembers: adopt, then lazy creation of the list, then the
    // append.
    public void addCalculatedMember(CalculatedMemberType value) {
        adopt(value);
        getCalculatedMember().add(value);
    }

    public void addCalculatedMemberAt(int index, CalculatedMemberType value) {
        adopt(value);
        getCalculatedMember().add(index, value);
    }

    public boolean removeCalculatedMember(CalculatedMemberType value) {
        return calculatedMember != null && calculatedMember.remove(value);
    }

    public CalculatedMemberType removeCalculatedMemberAt(int index) {
        return getCalculatedMember().remove(index);
    }

}
