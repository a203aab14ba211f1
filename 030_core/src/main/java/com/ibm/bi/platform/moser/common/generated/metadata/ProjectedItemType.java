/*
 * Describes one item with identifier and idForExpression as XML attributes, and externalName,
 * datatype, nullable and highlevelDatatype as child elements in that order. It extends MoserObject
 * rather than ObjectType, so it has no label, property list or override recording, and every
 * setter simply assigns.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "ProjectedItemType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "projectedItemType", propOrder = {"externalName", "datatype", "nullable", "highlevelDatatype"})
public class ProjectedItemType
    extends MoserObject
{

    @XmlAttribute(name = "identifier")
    protected String identifier;
    @XmlAttribute(name = "idForExpression")
    protected String idForExpression;
    @XmlElement(name = "externalName")
    protected String externalName;
    @XmlElement(name = "datatype")
    protected String datatype;
    // A Boolean wrapper, so an absent element stays null, distinct from false; isNullable returns
    // that null, and unboxing it throws NullPointerException.
    @XmlElement(name = "nullable")
    protected Boolean nullable;
    @XmlElement(name = "highlevelDatatype")
    protected HighLevelDataType highlevelDatatype;

    public String getIdentifier() {
        return identifier;
    }

    // Only the identifier changes; idForExpression keeps its old value unless it is set
    // separately.
    public void setIdentifier(String value) {
        this.identifier = value;
    }

    public String getIdForExpression() {
        return idForExpression;
    }

    public void setIdForExpression(String value) {
        this.idForExpression = value;
    }

    public String getExternalName() {
        return externalName;
    }

    public void setExternalName(String value) {
        this.externalName = value;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String value) {
        this.datatype = value;
    }

    public Boolean isNullable() {
        return nullable;
    }

    public void setNullable(Boolean value) {
        this.nullable = value;
    }

    public HighLevelDataType getHighlevelDatatype() {
        return highlevelDatatype;
    }

    public void setHighlevelDatatype(HighLevelDataType value) {
        this.highlevelDatatype = value;
    }

}
