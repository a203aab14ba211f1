/*
 * Carries prompt settings as five string attributes with no child elements, which is why propOrder
 * is empty. Each getter returns null when its attribute was absent, and each setter assigns with
 * no override recording or validation.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The "PromptInfoType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "promptInfoType", propOrder = {})
public class PromptInfoType
    extends MoserObject
{

    @XmlAttribute(name = "promptType")
    protected String promptType;
    // The four ...Ref values are stored as plain strings; nothing here resolves them or checks
    // them against existing items.
    @XmlAttribute(name = "promptCascadeOnRef")
    protected String promptCascadeOnRef;
    @XmlAttribute(name = "promptDisplayItemRef")
    protected String promptDisplayItemRef;
    @XmlAttribute(name = "promptFilterItemRef")
    protected String promptFilterItemRef;
    @XmlAttribute(name = "promptUseItemRef")
    protected String promptUseItemRef;

    public String getPromptType() {
        return promptType;
    }

    // promptType is an open string rather than an enum, so any value read from XML is kept as it
    // is.
    public void setPromptType(String value) {
        this.promptType = value;
    }

    public String getPromptCascadeOnRef() {
        return promptCascadeOnRef;
    }

    public void setPromptCascadeOnRef(String value) {
        this.promptCascadeOnRef = value;
    }

    public String getPromptDisplayItemRef() {
        return promptDisplayItemRef;
    }

    public void setPromptDisplayItemRef(String value) {
        this.promptDisplayItemRef = value;
    }

    public String getPromptFilterItemRef() {
        return promptFilterItemRef;
    }

    public void setPromptFilterItemRef(String value) {
        this.promptFilterItemRef = value;
    }

    public String getPromptUseItemRef() {
        return promptUseItemRef;
    }

    public void setPromptUseItemRef(String value) {
        this.promptUseItemRef = value;
    }

}
