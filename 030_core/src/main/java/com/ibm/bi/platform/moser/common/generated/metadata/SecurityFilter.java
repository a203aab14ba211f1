/*
 * Holds one security filter as five child elements written in the order condition, filter, value,
 * filterConditionOK, expression. No setter calls adopt: each setter just replaces its field, and a
 * null field leaves its element out of the XML.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "SecurityFilter" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "securityFilter", propOrder = {"condition", "filter", "value", "filterConditionOK", "expression"})
public class SecurityFilter
    extends ObjectType
{

    @XmlElement(name = "condition")
    protected String condition;
    @XmlElement(name = "filter")
    protected String filter;
    @XmlElement(name = "value")
    protected String value;
    @XmlElement(name = "filterConditionOK")
    protected Boolean filterConditionOK;
    @XmlElement(name = "expression")
    protected String expression;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String value) {
        this.condition = value;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String value) {
        this.filter = value;
    }

    public String getValue() {
        return value;
    }

    // The parameter shadows the field of the same name, so this.value is needed to store it.
    public void setValue(String value) {
        this.value = value;
    }

    // Returns the boxed Boolean, which is null when the element is absent; testing it in an if
    // without a null check throws NullPointerException.
    public Boolean isFilterConditionOK() {
        return filterConditionOK;
    }

    public void setFilterConditionOK(Boolean value) {
        this.filterConditionOK = value;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String value) {
        this.expression = value;
    }

}
