/*
 * Binds a drill group as an ObjectType that holds an ordered list of Segment entries. Each Segment
 * names its target through a ref attribute and can carry a resolved referencedObject that is kept
 * only in memory. addSegment and addSegmentAt hand each segment to adopt before inserting it, and
 * the list itself is created on first access.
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
 * The "DrillGroup" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "drillGroup", propOrder = {"segment"})
public class DrillGroup
    extends ObjectType
{

    @XmlElement(name = "segment")
    protected List<DrillGroup.Segment> segment;

    public List<DrillGroup.Segment> getSegment() {
        // Lazily creates the list, so callers never get null here, although basicGetSegment can
        // return null.
        if (segment == null) {
            segment = new ArrayList<DrillGroup.Segment>();
        }
        return this.segment;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<DrillGroup.Segment> basicGetSegment() {
        return segment;
    }

    public void addSegment(DrillGroup.Segment value) {
        adopt(value);
        getSegment().add(value);
    }

    public void addSegmentAt(int index, DrillGroup.Segment value) {
        adopt(value);
        // index must be from 0 to the current size; with one segment, 0 inserts in front, 1
        // appends and 2 throws after adopt.
        getSegment().add(index, value);
    }

    public boolean removeSegment(DrillGroup.Segment value) {
        // Returns false without creating the list when no segment was ever added or fetched.
        return segment != null && segment.remove(value);
    }

    public DrillGroup.Segment removeSegmentAt(int index) {
        return getSegment().remove(index);
    }

    // An anonymous nested XML type (empty name), so it appears only as the segment element of a
    // drill group. It extends ObjectType, adds only ref, and keeps referencedObject out of XML.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class Segment
        extends ObjectType
    {

        @XmlAttribute(name = "ref")
        protected String ref;
        @XmlTransient
        protected MoserObject referencedObject;

        public String getRef() {
            return ref;
        }

        public void setRef(String value) {
            this.ref = value;
        }

        public MoserObject getReferencedObject() {
            return referencedObject;
        }

        public void setReferencedObject(MoserObject value) {
            this.referencedObject = value;
        }

    }

}
