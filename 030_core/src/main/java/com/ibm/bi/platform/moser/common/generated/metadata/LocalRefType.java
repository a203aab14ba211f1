/*
 * Pairs a reference name, written as an XML attribute, with a resolved target object that is
 * marked XmlTransient and so never written to XML. setReferencedObject stores the target without
 * adopt, and nothing here keeps ref and the target in step.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The "LocalRefType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "localRefType", propOrder = {})
public class LocalRefType
    extends MoserObject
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
