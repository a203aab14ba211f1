/*
 * Binds a query: its identifier is an attribute, and its SQL text and projected items are child
 * elements, written text first. The projected item list is created by getProjectedItem on first
 * call, while basicGetProjectedItem returns null until then. Both add methods pass the item to
 * adopt before it enters the list.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "SqlQueryType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sqlQueryType", propOrder = {"sqlText", "projectedItem"})
public class SqlQueryType
    extends MoserObject
{

    @XmlAttribute(name = "identifier")
    protected String identifier;
    // Characters such as < or & in the SQL are escaped by the binder when writing and restored
    // when reading, so the getter returns the text as it was set.
    @XmlElement(name = "sqlText")
    protected String sqlText;
    @XmlElement(name = "projectedItem")
    protected List<ProjectedItemType> projectedItem;

    public String getIdentifier() {
        return identifier;
    }

    // The identifier is stored without any check of its form or uniqueness.
    public void setIdentifier(String value) {
        this.identifier = value;
    }

    public String getSqlText() {
        return sqlText;
    }

    public void setSqlText(String value) {
        this.sqlText = value;
    }

    public List<ProjectedItemType> getProjectedItem() {
        if (projectedItem == null) {
            projectedItem = new ArrayList<ProjectedItemType>();
        }
        return this.projectedItem;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<ProjectedItemType> basicGetProjectedItem() {
        return projectedItem;
    }

    public void addProjectedItem(ProjectedItemType value) {
        adopt(value);
        getProjectedItem().add(value);
    }

    // The position must lie from 0 to the list size. Outside that range ArrayList throws
    // IndexOutOfBoundsException, and adopt has already run by then.
    public void addProjectedItemAt(int index, ProjectedItemType value) {
        adopt(value);
        getProjectedItem().add(index, value);
    }

    public boolean removeProjectedItem(ProjectedItemType value) {
        // Creates no list. It gives false when the list was never made or holds no equal item, and
        // it removes only the first equal one.
        return projectedItem != null && projectedItem.remove(value);
    }

    public ProjectedItemType removeProjectedItemAt(int index) {
        // Goes through getProjectedItem, so on a query without items any index throws
        // IndexOutOfBoundsException.
        return getProjectedItem().remove(index);
    }

}
