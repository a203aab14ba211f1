/*
 * Binds a facet setting: an enabled attribute with three states, an optional context element and
 * an optional sort list. setContext and setSortList hand the child to adopt before storing it,
 * while setEnabled only stores the value. Context is a nested anonymous type that points at
 * another object through ref and may hold that object once resolved; the resolved object is not
 * serialized.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The "FacetType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "facetType", propOrder = {"context", "sortList"})
public class FacetType
    extends MoserObject
{

    // Null when the attribute is absent, which gives a fourth case besides TRUE, FALSE and
    // AUTOMATIC that callers have to handle.
    @XmlAttribute(name = "enabled")
    protected FacetTypeEnabled enabled;
    @XmlElement(name = "context")
    protected FacetType.Context context;
    @XmlElement(name = "sortList")
    protected SortListType sortList;

    public FacetTypeEnabled getEnabled() {
        return enabled;
    }

    public void setEnabled(FacetTypeEnabled value) {
        this.enabled = value;
    }

    public FacetType.Context getContext() {
        return context;
    }

    public void setContext(FacetType.Context value) {
        adopt(value);
        this.context = value;
    }

    public SortListType getSortList() {
        return sortList;
    }

    public void setSortList(SortListType value) {
        adopt(value);
        this.sortList = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class Context
        extends MoserObject
    {

        @XmlAttribute(name = "ref")
        protected String ref;
        // Transient, so it is not marshalled and must be set again after each unmarshal; ref stays
        // the only persisted link.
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
