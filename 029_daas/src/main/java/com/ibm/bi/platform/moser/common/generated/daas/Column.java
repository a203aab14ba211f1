package com.ibm.bi.platform.moser.common.generated.daas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound to the root element "column" and extends NamedObjectType, so a column carries the
 * named-object fields as well. Fields bind directly, and propOrder fixes the order in which the
 * child elements are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datatype",
    "nullable",
    "label",
    "usage",
    "regularAggregate",
    "taxonomyFamily"
})
@XmlRootElement(name = "column")
public class Column
    extends NamedObjectType
{

    // Required by the schema, yet nothing here enforces it, so the field can still be null until
    // it is set.
    @XmlElement(required = true)
    protected String datatype;
    // The "false" default applies only to an element that is present but empty. When the element
    // is absent the field stays null, so callers must treat a null from isNullable() separately
    // from false.
    @XmlElement(defaultValue = "false")
    protected Boolean nullable;
    // An empty default applies only to a present, empty element. An absent label leaves the field
    // null, not "".
    @XmlElement(defaultValue = "")
    protected String label;
    // An unknown token for this element does not come out as a value of the enum. The binding
    // leaves the field null rather than failing on fromValue.
    @XmlElement(defaultValue = "attribute")
    @XmlSchemaType(name = "NMTOKEN")
    protected UsageType usage;
    // "none" maps to RegularAggregateType.NONE, but only when the element is present and empty. An
    // absent element leaves this field null.
    @XmlElement(defaultValue = "none")
    @XmlSchemaType(name = "NMTOKEN")
    protected RegularAggregateType regularAggregate;
    // Has no default, so it is null unless the document names a family.
    @XmlSchemaType(name = "NMTOKEN")
    protected TaxonomyFamilyType taxonomyFamily;

    /**
     * Gets the value of the datatype property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDatatype() {
        return datatype;
    }

    /**
     * Sets the value of the datatype property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDatatype(String value) {
        this.datatype = value;
    }

    /**
     * Gets the value of the nullable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isNullable() {
        return nullable;
    }

    /**
     * Sets the value of the nullable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setNullable(Boolean value) {
        this.nullable = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the usage property.
     * 
     * @return
     *     possible object is
     *     {@link UsageType }
     *     
     */
    public UsageType getUsage() {
        return usage;
    }

    /**
     * Sets the value of the usage property.
     * 
     * @param value
     *     allowed object is
     *     {@link UsageType }
     *     
     */
    public void setUsage(UsageType value) {
        this.usage = value;
    }

    /**
     * Gets the value of the regularAggregate property.
     * 
     * @return
     *     possible object is
     *     {@link RegularAggregateType }
     *     
     */
    public RegularAggregateType getRegularAggregate() {
        return regularAggregate;
    }

    /**
     * Sets the value of the regularAggregate property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegularAggregateType }
     *     
     */
    public void setRegularAggregate(RegularAggregateType value) {
        this.regularAggregate = value;
    }

    /**
     * Gets the value of the taxonomyFamily property.
     * 
     * @return
     *     possible object is
     *     {@link TaxonomyFamilyType }
     *     
     */
    public TaxonomyFamilyType getTaxonomyFamily() {
        return taxonomyFamily;
    }

    /**
     * Sets the value of the taxonomyFamily property.
     * 
     * @param value
     *     allowed object is
     *     {@link TaxonomyFamilyType }
     *     
     */
    public void setTaxonomyFamily(TaxonomyFamilyType value) {
        this.taxonomyFamily = value;
    }

}
