/*
 * Holds a calculated member for JAXB binding. It is an ObjectType that adds one optional
 * expression element, which the getter and setter below read and write as a plain string, and
 * which stays null when the element is absent.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "CalculatedMemberType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calculatedMemberType", propOrder = {"expression"})
public class CalculatedMemberType
    extends ObjectType
{

    @XmlElement(name = "expression")
    protected String expression;

    public String getExpression() {
        return expression;
    }

    public void setExpression(String value) {
        this.expression = value;
    }

}
