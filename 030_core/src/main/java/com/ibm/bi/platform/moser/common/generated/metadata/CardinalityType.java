/*
 * Describes the cardinality of a reference: a ref string, minimum and maximum cardinality as
 * CardinalityEnum attributes, and a referencedObject kept only in memory. Only ref, mincard and
 * maxcard go to XML. The resolved object is set separately and is never derived from ref here.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The "CardinalityType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cardinalityType", propOrder = {})
public class CardinalityType
    extends MoserObject
{

    @XmlAttribute(name = "ref")
    protected String ref;
    @XmlAttribute(name = "mincard")
    protected CardinalityEnum mincard;
    @XmlAttribute(name = "maxcard")
    protected CardinalityEnum maxcard;
    // Marked transient, so it is null after unmarshalling until a caller sets it. Setting it does
    // not change ref, and changing ref does not clear it.
    @XmlTransient
    protected MoserObject referencedObject;

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }

    public CardinalityEnum getMincard() {
        return mincard;
    }

    public void setMincard(CardinalityEnum value) {
        this.mincard = value;
    }

    public CardinalityEnum getMaxcard() {
        return maxcard;
    }

    public void setMaxcard(CardinalityEnum value) {
        this.maxcard = value;
    }

    public MoserObject getReferencedObject() {
        return referencedObject;
    }

    public void setReferencedObject(MoserObject value) {
        this.referencedObject = value;
    }

}
