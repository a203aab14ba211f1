package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "Column" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "column", propOrder = {"name", "datatype", "nullable"})
public class Column
    extends ObjectType
{

    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "datatype")
    protected String datatype;
    @XmlElement(name = "nullable")
    protected Boolean nullable;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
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

}
