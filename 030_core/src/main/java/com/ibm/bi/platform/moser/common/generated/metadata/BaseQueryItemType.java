/*
 * Describes a query item of the module schema on top of ObjectType, bound to XML by field access
 * in the propOrder sequence. Most setters only assign. Those for usage, regularAggregate and
 * format first pass their property name to recordOverride, and those taking child objects first
 * hand the child to adopt. The three lists share one pattern: a lazy getter, a raw basicGet
 * accessor, add methods that adopt before adding, and remove methods by value and by index.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "BaseQueryItemType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "baseQueryItemType", propOrder = {"datatype", "nullable", "expression", "usage", "regularAggregate", "format", "facetDefinition", "highlevelDatatype", "datatypeCategory", "sourceCategory", "promptInfo", "taxonomy", "splitDefinition", "item"})
public class BaseQueryItemType
    extends ObjectType
{

    @XmlElement(name = "datatype")
    protected String datatype;
    @XmlElement(name = "nullable")
    protected Boolean nullable;
    @XmlElement(name = "expression")
    protected String expression;
    @XmlElement(name = "usage")
    protected UsageType usage;
    @XmlElement(name = "regularAggregate")
    protected RegularAggregateType regularAggregate;
    @XmlElement(name = "format")
    protected String format;
    @XmlElement(name = "facetDefinition")
    protected FacetType facetDefinition;
    @XmlElement(name = "highlevelDatatype")
    protected HighLevelDataType highlevelDatatype;
    @XmlElement(name = "datatypeCategory")
    protected String datatypeCategory;
    @XmlElement(name = "sourceCategory")
    protected SourceCategoryType sourceCategory;
    @XmlElement(name = "promptInfo")
    protected PromptInfoType promptInfo;
    @XmlElement(name = "taxonomy")
    protected List<TaxonomyType> taxonomy;
    @XmlElement(name = "splitDefinition")
    protected List<SplitType> splitDefinition;
    @XmlElement(name = "item")
    protected List<ItemType> item;

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String value) {
        this.datatype = value;
    }

    // Returns the wrapper, so null means the element was absent rather than false. Unboxing the
    // result directly throws NullPointerException in that case.
    public Boolean isNullable() {
        return nullable;
    }

    public void setNullable(Boolean value) {
        this.nullable = value;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String value) {
        this.expression = value;
    }

    public UsageType getUsage() {
        return usage;
    }

    // The string passed to recordOverride is the field's XML element name, and the call runs
    // before the assignment.
    public void setUsage(UsageType value) {
        recordOverride("usage");
        this.usage = value;
    }

    public RegularAggregateType getRegularAggregate() {
        return regularAggregate;
    }

    public void setRegularAggregate(RegularAggregateType value) {
        recordOverride("regularAggregate");
        this.regularAggregate = value;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String value) {
        recordOverride("format");
        this.format = value;
    }

    public FacetType getFacetDefinition() {
        return facetDefinition;
    }

    // adopt sees the new value before it is stored; the facet it replaces gets no call here.
    public void setFacetDefinition(FacetType value) {
        adopt(value);
        this.facetDefinition = value;
    }

    public HighLevelDataType getHighlevelDatatype() {
        return highlevelDatatype;
    }

    public void setHighlevelDatatype(HighLevelDataType value) {
        this.highlevelDatatype = value;
    }

    public String getDatatypeCategory() {
        return datatypeCategory;
    }

    public void setDatatypeCategory(String value) {
        this.datatypeCategory = value;
    }

    public SourceCategoryType getSourceCategory() {
        return sourceCategory;
    }

    public void setSourceCategory(SourceCategoryType value) {
        // Unlike usage or format, this setter records no override and adopts nothing.
        this.sourceCategory = value;
    }

    public PromptInfoType getPromptInfo() {
        return promptInfo;
    }

    public void setPromptInfo(PromptInfoType value) {
        adopt(value);
        this.promptInfo = value;
    }

    // Never returns null and hands back the live list, so adding through it directly skips the
    // adopt call that addTaxonomy makes.
    public List<TaxonomyType> getTaxonomy() {
        if (taxonomy == null) {
            taxonomy = new ArrayList<TaxonomyType>();
        }
        return this.taxonomy;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<TaxonomyType> basicGetTaxonomy() {
        // Use this to test for entries without creating the list, as getTaxonomy would.
        return taxonomy;
    }

    public void addTaxonomy(TaxonomyType value) {
        adopt(value);
        getTaxonomy().add(value);
    }

    // The index must lie between 0 and the current size, or add throws IndexOutOfBoundsException,
    // but only after adopt has run: addTaxonomyAt(1, t) on a fresh object adopts t and then
    // throws.
    public void addTaxonomyAt(int index, TaxonomyType value) {
        adopt(value);
        getTaxonomy().add(index, value);
    }

    public boolean removeTaxonomy(TaxonomyType value) {
        // Returns false without creating the list when it was never created. Removal calls nothing
        // on the removed entry.
        return taxonomy != null && taxonomy.remove(value);
    }

    public TaxonomyType removeTaxonomyAt(int index) {
        // Goes through the getter, so on a fresh object it creates an empty list and then
        // remove(0) throws IndexOutOfBoundsException.
        return getTaxonomy().remove(index);
    }

    // Follows the same lazy, live pattern as getTaxonomy; adding to it directly skips adopt.
    public List<SplitType> getSplitDefinition() {
        if (splitDefinition == null) {
            splitDefinition = new ArrayList<SplitType>();
        }
        return this.splitDefinition;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<SplitType> basicGetSplitDefinition() {
        return splitDefinition;
    }

    public void addSplitDefinition(SplitType value) {
        adopt(value);
        getSplitDefinition().add(value);
    }

    public void addSplitDefinitionAt(int index, SplitType value) {
        adopt(value);
        getSplitDefinition().add(index, value);
    }

    public boolean removeSplitDefinition(SplitType value) {
        return splitDefinition != null && splitDefinition.remove(value);
    }

    public SplitType removeSplitDefinitionAt(int index) {
        return getSplitDefinition().remove(index);
    }

    // Follows the same pattern as the other two lists: it is created on first call, and direct
    // adds bypass addItem and its adopt call.
    public List<ItemType> getItem() {
        if (item == null) {
            item = new ArrayList<ItemType>();
        }
        return this.item;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<ItemType> basicGetItem() {
        return item;
    }

    public void addItem(ItemType value) {
        adopt(value);
        getItem().add(value);
    }

    public void addItemAt(int index, ItemType value) {
        adopt(value);
        getItem().add(index, value);
    }

    public boolean removeItem(ItemType value) {
        return item != null && item.remove(value);
    }

    // The index must be within 0 and size minus one; a negative or too large index throws
    // IndexOutOfBoundsException from the list.
    public ItemType removeItemAt(int index) {
        return getItem().remove(index);
    }

}
