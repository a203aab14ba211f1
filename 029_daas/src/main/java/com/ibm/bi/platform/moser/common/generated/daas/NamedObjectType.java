/*
 * Base type holding a name and a description, which Table and Column inherit; XmlSeeAlso makes
 * JAXB aware of both subclasses when it binds this type, and the fields themselves are bound, name
 * before description.
 */
package com.ibm.bi.platform.moser.common.generated.daas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * The name and description shared by tables and columns.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "namedObjectType", propOrder = {
    "name",
    "description"
})
@XmlSeeAlso({
    Table.class,
    Column.class
})
public class NamedObjectType {

    // Only name is marked required; setName still accepts null without checking.
    @XmlElement(required = true)
    protected String name;
    protected String description;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

}
