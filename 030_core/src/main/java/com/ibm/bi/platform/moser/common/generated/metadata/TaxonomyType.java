/*
 * Holds three text labels, domain, class and family, written as child elements in that order, with
 * no checks on their values.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "TaxonomyType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "taxonomyType", propOrder = {"domain", "clazz", "family"})
public class TaxonomyType
    extends MoserObject
{

    @XmlElement(name = "domain")
    protected String domain;
    // Named clazz because class is a reserved word in Java. The element name keeps the XML element
    // called class.
    @XmlElement(name = "class")
    protected String clazz;
    @XmlElement(name = "family")
    protected String family;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String value) {
        this.domain = value;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String value) {
        this.clazz = value;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String value) {
        this.family = value;
    }

}
