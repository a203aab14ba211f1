/*
 * Describes one relationship of the module schema. It holds left and right cardinalities, ref and
 * instanceType attributes, and a list of Link entries, each pairing a leftRef with a rightRef
 * under a comparison operator string. As in the other schema types, getLink creates the link list
 * lazily, while basicGetLink shows whether it exists yet. Setting a cardinality or adding a link
 * passes the object to adopt first. Each Link can also hold the two objects its references point
 * to, but those fields are transient and live only in memory. They are therefore not written to
 * XML and are null after reading it back until code sets them again.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The "Relationship" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "relationship", propOrder = {"left", "right", "link"})
public class Relationship
    extends ObjectType
{

    @XmlAttribute(name = "instanceType")
    protected InstanceType instanceType;
    @XmlAttribute(name = "ref")
    protected String ref;
    // left and right are separate CardinalityType elements, written in that order as propOrder
    // fixes, before any link elements.
    @XmlElement(name = "left")
    protected CardinalityType left;
    @XmlElement(name = "right")
    protected CardinalityType right;
    @XmlElement(name = "link")
    protected List<Relationship.Link> link;

    public InstanceType getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(InstanceType value) {
        this.instanceType = value;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }

    public CardinalityType getLeft() {
        return left;
    }

    public void setLeft(CardinalityType value) {
        adopt(value);
        this.left = value;
    }

    public CardinalityType getRight() {
        return right;
    }

    public void setRight(CardinalityType value) {
        adopt(value);
        this.right = value;
    }

    // Lazy like the other lists; reading through this method makes basicGetLink non-null from then
    // on.
    public List<Relationship.Link> getLink() {
        if (link == null) {
            link = new ArrayList<Relationship.Link>();
        }
        return this.link;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<Relationship.Link> basicGetLink() {
        return link;
    }

    public void addLink(Relationship.Link value) {
        adopt(value);
        getLink().add(value);
    }

    // If index is outside 0..size, adopt has already run by the time add throws
    // IndexOutOfBoundsException.
    public void addLinkAt(int index, Relationship.Link value) {
        adopt(value);
        getLink().add(index, value);
    }

    public boolean removeLink(Relationship.Link value) {
        return link != null && link.remove(value);
    }

    public Relationship.Link removeLinkAt(int index) {
        return getLink().remove(index);
    }

    // propOrder is empty because Link has no child elements: its three strings are all XML
    // attributes.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class Link
        extends MoserObject
    {

        @XmlAttribute(name = "leftRef")
        protected String leftRef;
        @XmlAttribute(name = "rightRef")
        protected String rightRef;
        @XmlAttribute(name = "comparisonOperator")
        protected String comparisonOperator;
        // JAXB skips transient fields, so after unmarshalling this is null until
        // setReferencedObjectLeft is called. Nothing in this class keeps it in step with leftRef.
        @XmlTransient
        protected MoserObject referencedObjectLeft;
        @XmlTransient
        protected MoserObject referencedObjectRight;

        public String getLeftRef() {
            return leftRef;
        }

        public void setLeftRef(String value) {
            this.leftRef = value;
        }

        public String getRightRef() {
            return rightRef;
        }

        public void setRightRef(String value) {
            this.rightRef = value;
        }

        public String getComparisonOperator() {
            return comparisonOperator;
        }

        public void setComparisonOperator(String value) {
            this.comparisonOperator = value;
        }

        public MoserObject getReferencedObjectLeft() {
            return referencedObjectLeft;
        }

        // Stored directly without adopt, unlike objects added to the lists.
        public void setReferencedObjectLeft(MoserObject value) {
            this.referencedObjectLeft = value;
        }

        public MoserObject getReferencedObjectRight() {
            return referencedObjectRight;
        }

        public void setReferencedObjectRight(MoserObject value) {
            this.referencedObjectRight = value;
        }

    }

}
