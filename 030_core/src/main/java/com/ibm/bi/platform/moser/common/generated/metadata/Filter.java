/*
 * Binds a filter as an ObjectType with a ref attribute and two elements, an expression string and
 * a postAutoAggregation flag, written in that order. Every setter only stores its value.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "Filter" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "filter", propOrder = {"expression", "postAutoAggregation"})
public class Filter
    extends ObjectType
{

    @XmlAttribute(name = "ref")
    protected String ref;
    @XmlElement(name = "expression")
    protected String expression;
    @XmlElement(name = "postAutoAggregation")
    protected Boolean postAutoAggregation;

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String value) {
        this.expression = value;
    }

    // Returns the boxed value, which is null when the element was absent; unboxing that null to
    // boolean throws NullPointerException.
    public Boolean isPostAutoAggregation() {
        return postAutoAggregation;
    }

    public void setPostAutoAggregation(Boolean value) {
        this.postAutoAggregation = value;
    }

}
