/*
 * A physical object with name, originalName and description child elements in that order; it
 * extends BaseObjectType directly, so ObjectType's override bookkeeping does not apply here.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "PhysicalObjectType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "physicalObjectType", propOrder = {"name", "originalName", "description"})
public class PhysicalObjectType
    extends BaseObjectType
{

    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "originalName")
    protected String originalName;
    @XmlElement(name = "description")
    protected String description;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String value) {
        this.originalName = value;
    }

    public String getDescription() {
        return description;
    }

    // Only description calls the inherited recordOverride before assigning; name and originalName
    // are set without it.
    public void setDescription(String value) {
        recordOverride("description");
        this.description = value;
    }

}
