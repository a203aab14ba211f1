/*
 * Carries six text settings of one split rule, each bound to a child element of the same name and
 * written in the order given by propOrder. The setters store what they get with no checks, and
 * none of them calls adopt, since the rule holds no child objects.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "SplitRule" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "splitRule", propOrder = {"columnNamePattern", "datatype", "joinRelationship", "lookupColumnId", "lookupModule", "lookupTableId"})
public class SplitRule
    extends MoserObject
{

    // Every field starts null. A null field is left out when the rule is marshalled, and a missing
    // element leaves the field null after unmarshalling, so each getter can return null.
    @XmlElement(name = "columnNamePattern")
    protected String columnNamePattern;
    @XmlElement(name = "datatype")
    protected String datatype;
    @XmlElement(name = "joinRelationship")
    protected String joinRelationship;
    @XmlElement(name = "lookupColumnId")
    protected String lookupColumnId;
    @XmlElement(name = "lookupModule")
    protected String lookupModule;
    @XmlElement(name = "lookupTableId")
    protected String lookupTableId;

    public String getColumnNamePattern() {
        return columnNamePattern;
    }

    // No check or trimming happens here. An empty string is kept as it is and, unlike null, is
    // written as an empty element.
    public void setColumnNamePattern(String value) {
        this.columnNamePattern = value;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String value) {
        this.datatype = value;
    }

    public String getJoinRelationship() {
        return joinRelationship;
    }

    public void setJoinRelationship(String value) {
        this.joinRelationship = value;
    }

    public String getLookupColumnId() {
        return lookupColumnId;
    }

    public void setLookupColumnId(String value) {
        this.lookupColumnId = value;
    }

    public String getLookupModule() {
        return lookupModule;
    }

    public void setLookupModule(String value) {
        this.lookupModule = value;
    }

    public String getLookupTableId() {
        return lookupTableId;
    }

    public void setLookupTableId(String value) {
        this.lookupTableId = value;
    }

}
