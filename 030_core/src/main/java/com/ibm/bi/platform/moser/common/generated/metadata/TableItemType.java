/*
 * Wraps one column as a table item, bound to a single column child element.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "TableItemType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tableItemType", propOrder = {"column"})
public class TableItemType
    extends MoserObject
{

    @XmlElement(name = "column")
    protected Column column;

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column value) {
        // adopt runs before the field is set, so an exception from adopt leaves the old column in
        // place. Setting null still passes null to adopt first.
        adopt(value);
        this.column = value;
    }

}
