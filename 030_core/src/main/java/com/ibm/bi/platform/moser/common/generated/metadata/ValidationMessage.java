/*
 * Carries one validation result as four text elements written in the order location, severity,
 * msg, code, with plain getters and setters and no checks.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "ValidationMessage" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validationMessage", propOrder = {"location", "severity", "msg", "code"})
public class ValidationMessage
    extends MoserObject
{

    @XmlElement(name = "location")
    protected String location;
    // Severity is free text rather than an enum, so any string is accepted here.
    @XmlElement(name = "severity")
    protected String severity;
    @XmlElement(name = "msg")
    protected String msg;
    // Kept as a String, so a code such as "007" keeps its leading zeros.
    @XmlElement(name = "code")
    protected String code;

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String value) {
        this.severity = value;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String value) {
        this.msg = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

}
