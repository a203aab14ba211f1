/*
 * Holds two child lists of a hierarchy item, local references and calculated members, which the
 * XML form writes in that order. Each list stays null until its getter or an add method creates
 * it, and basicGet exposes that null. The add methods pass the child to adopt first, so a failing
 * adopt leaves the list untouched.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "ItemHierarchy" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itemHierarchy", propOrder = {"localRef", "calculatedMember"})
public class ItemHierarchy
    extends ObjectType
{

    @XmlElement(name = "localRef")
    protected List<LocalRefType> localRef;
    @XmlElement(name = "calculatedMember")
    protected List<CalculatedMemberType> calculatedMember;

    // Callers may add to the returned live list directly, which bypasses the adopt call that
    // addLocalRef makes.
    public List<LocalRefType> getLocalRef() {
        if (localRef == null) {
            localRef = new ArrayList<LocalRefType>();
        }
        return this.localRef;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<LocalRefType> basicGetLocalRef() {
        return localRef;
    }

    public void addLocalRef(LocalRefType value) {
        adopt(value);
        getLocalRef().add(value);
    }

    public void addLocalRefAt(int index, LocalRefType value) {
        adopt(value);
        getLocalRef().add(index, value);
    }

    // Returns false without creating the list when nothing was ever added.
    public boolean removeLocalRef(LocalRefType value) {
        return localRef != null && localRef.remove(value);
    }

    // Unlike removeLocalRef, this creates the list, then throws IndexOutOfBoundsException if index
    // is not below its size.
    public LocalRefType removeLocalRefAt(int index) {
        return getLocalRef().remove(index);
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

    // Same rule as removeLocalRefAt: an empty list makes every index fail.
    public CalculatedMemberType removeCalculatedMemberAt(int index) {
        return getCalculatedMember().remove(index);
    }

}
