/*
 * Binds a definition link with two attributes, identifier and ref, plus a referencedObject that is
 * never written to XML. ref and referencedObject are independent fields: setting one leaves the
 * other as it was. After unmarshalling, referencedObject is null until a caller fills it.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The "DefLinkType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "defLinkType", propOrder = {})
public class DefLinkType
    extends MoserObject
{

    @XmlAttribute(name = "identifier")
    protected String identifier;
    @XmlAttribute(name = "ref")
    protected String ref;
    @XmlTransient
    protected MoserObject referencedObject;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;
    }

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
