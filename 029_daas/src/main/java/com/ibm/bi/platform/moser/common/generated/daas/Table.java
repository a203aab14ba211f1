package com.ibm.bi.platform.moser.common.generated.daas;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound to the root element "table": a named table with its columns in order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "column"
})
@XmlRootElement(name = "table")
public class Table
    extends NamedObjectType
{

    // There is no setter. Columns are added through the list that getColumn returns.
    protected List<Column> column;

    // Created lazily, so it never returns null. The live list is returned, and its order is the
    // order of the XML.
    public List<Column> getColumn() {
        if (column == null) {
            column = new ArrayList<Column>();
        }
        return this.column;
    }

}
