/*
 * Describes one normalization group: a single key item, a list of attribute items each paired with
 * an SQL operator, and a list of parent group references held as plain strings. The key and the
 * attributes are module objects and go through adopt when set or added, while parent references
 * are strings and are stored directly. Every list is created lazily by its getter, and the XML
 * form writes key, attributes and parent references in that order.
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
 * The "ItemNormalizationGroupType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itemNormalizationGroupType", propOrder = {"key", "attribute", "parentGroupRef"})
public class ItemNormalizationGroupType
    extends ObjectType
{

    @XmlElement(name = "key")
    protected ItemNormalizationGroupType.Key key;
    @XmlElement(name = "attribute")
    protected List<ItemNormalizationGroupType.Attribute> attribute;
    @XmlElement(name = "parentGroupRef")
    protected List<String> parentGroupRef;

    public ItemNormalizationGroupType.Key getKey() {
        return key;
    }

    // adopt is called even when value is null, and the field is replaced only afterwards, so the
    // old key stays in place if adopt throws.
    public void setKey(ItemNormalizationGroupType.Key value) {
        adopt(value);
        this.key = value;
    }

    // Returns the live list; adding to it directly skips adopt.
    public List<ItemNormalizationGroupType.Attribute> getAttribute() {
        if (attribute == null) {
            attribute = new ArrayList<ItemNormalizationGroupType.Attribute>();
        }
        return this.attribute;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<ItemNormalizationGroupType.Attribute> basicGetAttribute() {
        return attribute;
    }

    public void addAttribute(ItemNormalizationGroupType.Attribute value) {
        adopt(value);
        getAttribute().add(value);
    }

    // Valid indexes run from 0 to the current size; passing the size appends, as addAttribute
    // does.
    public void addAttributeAt(int index, ItemNormalizationGroupType.Attribute value) {
        adopt(value);
        getAttribute().add(index, value);
    }

    public boolean removeAttribute(ItemNormalizationGroupType.Attribute value) {
        return attribute != null && attribute.remove(value);
    }

    public ItemNormalizationGroupType.Attribute removeAttributeAt(int index) {
        return getAttribute().remove(index);
    }

    public List<String> getParentGroupRef() {
        if (parentGroupRef == null) {
            parentGroupRef = new ArrayList<String>();
        }
        return this.parentGroupRef;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<String> basicGetParentGroupRef() {
        return parentGroupRef;
    }

    // No adopt here, since the element is a String rather than a module object.
    public void addParentGroupRef(String value) {
        getParentGroupRef().add(value);
    }

    public void addParentGroupRefAt(int index, String value) {
        getParentGroupRef().add(index, value);
    }

    // Matches by String equals and removes only the first of duplicate references; returns false
    // when the list was never created.
    public boolean removeParentGroupRef(String value) {
        return parentGroupRef != null && parentGroupRef.remove(value);
    }

    // Creates the list if needed, so an uncreated list and an empty one both throw
    // IndexOutOfBoundsException for every index.
    public String removeParentGroupRefAt(int index) {
        return getParentGroupRef().remove(index);
    }

    // Key of the group: the referenced item, plus how the key is composed and whether its values
    // are unique or repeating, each stored as an enum that is read and written as its schema name.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class Key
        extends MoserObject
    {

        @XmlAttribute(name = "itemRef")
        protected String itemRef;
        @XmlAttribute(name = "keyComposition")
        protected KeyCompositionType keyComposition;
        @XmlAttribute(name = "keyConstraint")
        protected KeyConstraintType keyConstraint;

        public String getItemRef() {
            return itemRef;
        }

        public void setItemRef(String value) {
            this.itemRef = value;
        }

        public KeyCompositionType getKeyComposition() {
            return keyComposition;
        }

        public void setKeyComposition(KeyCompositionType value) {
            this.keyComposition = value;
        }

        public KeyConstraintType getKeyConstraint() {
            return keyConstraint;
        }

        public void setKeyConstraint(KeyConstraintType value) {
            this.keyConstraint = value;
        }

    }

    // One attribute of the group: the referenced item paired with an SqlOperatorType value; both
    // attributes are optional and null when absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class Attribute
        extends MoserObject
    {

        @XmlAttribute(name = "itemRef")
        protected String itemRef;
        @XmlAttribute(name = "sqlOperator")
        protected SqlOperatorType sqlOperator;

        public String getItemRef() {
            return itemRef;
        }

        public void setItemRef(String value) {
            this.itemRef = value;
        }

        public SqlOperatorType getSqlOperator() {
            return sqlOperator;
        }

        public void setSqlOperator(SqlOperatorType value) {
            this.sqlOperator = value;
        }

    }

}
