/*
 * Adds an ordered list of keyed-column strings to a physical object; the list is created lazily,
 * and its plain-string entries take no adopt call.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "PrimaryKey" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "primaryKey", propOrder = {"keyedColumn"})
public class PrimaryKey
    extends PhysicalObjectType
{

    @XmlElement(name = "keyedColumn")
    protected List<String> keyedColumn;

    public List<String> getKeyedColumn() {
        if (keyedColumn == null) {
            keyedColumn = new ArrayList<String>();
        }
        return this.keyedColumn;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<String> basicGetKeyedColumn() {
        return keyedColumn;
    }

    public void addKeyedColumn(String value) {
        getKeyedColumn().add(value);
    }

    public void addKeyedColumnAt(int index, String value) {
        getKeyedColumn().add(index, value);
    }

    // Returns false and leaves the field null when nothing was ever added; otherwise drops only
    // the first equal entry.
    public boolean removeKeyedColumn(String value) {
        return keyedColumn != null && keyedColumn.remove(value);
    }

    // Creates the list if needed, so on a key with no columns it throws IndexOutOfBoundsException
    // for every index.
    public String removeKeyedColumnAt(int index) {
        return getKeyedColumn().remove(index);
    }

}
