/*
 * Holds one query subject of the module schema as an object bound to XML by JAXB. The five
 * attribute fields become XML attributes, and the other fields become child elements written in
 * the propOrder sequence. Each list property starts as null and is created the first time its get
 * method runs, so the plain getter always returns the same modifiable list, while the basicGet
 * methods show whether a list exists yet. Add and set methods for nested model objects pass the
 * value to adopt before storing it, but string lists and attribute setters do not. The nested
 * JoinOperation, QueryOperation and ColumnDependency types follow the same pattern, and fromJSON
 * builds the whole tree through a JSONObjectFactory.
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
 * The "QuerySubject" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "querySubject", propOrder = {"numberOfRows", "rowCount", "queryItem", "ref", "originalRef", "item", "filter", "securityFilter", "itemNormalization", "sqlQuery", "joinOperation", "queryOperation", "columnDependency"})
public class QuerySubject
    extends ObjectType
{

    // The five attribute fields are written as XML attributes of the querySubject element, and a
    // field left null is simply absent from the output.
    @XmlAttribute(name = "instanceType")
    protected InstanceType instanceType;
    @XmlAttribute(name = "classifier")
    protected QsClassifierType classifier;
    @XmlAttribute(name = "querySubjectUsage")
    protected QuerySubjectUsage querySubjectUsage;
    @XmlAttribute(name = "selectListControl")
    protected SelectListControlType selectListControl;
    @XmlAttribute(name = "sourceCategory")
    protected SourceCategoryType sourceCategory;
    // Because this is a boxed Long, it stays null when the element is absent, and unboxing it then
    // throws a NullPointerException.
    @XmlElement(name = "numberOfRows")
    protected Long numberOfRows;
    // This is stored apart from numberOfRows: the two fields are read and set independently, and
    // neither setter touches the other.
    @XmlElement(name = "rowCount")
    protected Long rowCount;
    // Stays null until getQueryItem, an add method or an index-based remove first runs.
    @XmlElement(name = "queryItem")
    protected List<QueryItem> queryItem;
    // References are held as plain strings, so this list and originalRef hold no model objects and
    // their add methods skip adopt.
    @XmlElement(name = "ref")
    protected List<String> ref;
    @XmlElement(name = "originalRef")
    protected List<String> originalRef;
    @XmlElement(name = "item")
    protected List<ItemType> item;
    @XmlElement(name = "filter")
    protected List<Filter> filter;
    @XmlElement(name = "securityFilter")
    protected List<SecurityFilter> securityFilter;
    // Single nested objects such as this one are replaced whole, and their setters call adopt
    // before the field is overwritten.
    @XmlElement(name = "itemNormalization")
    protected ItemNormalizationType itemNormalization;
    @XmlElement(name = "sqlQuery")
    protected SqlQueryType sqlQuery;
    // JoinOperation and QueryOperation are nested types declared below; each is held in its own
    // field and set independently of the other.
    @XmlElement(name = "joinOperation")
    protected QuerySubject.JoinOperation joinOperation;
    @XmlElement(name = "queryOperation")
    protected QuerySubject.QueryOperation queryOperation;
    @XmlElement(name = "columnDependency")
    protected List<QuerySubject.ColumnDependency> columnDependency;

    public InstanceType getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(InstanceType value) {
        this.instanceType = value;
    }

    public QsClassifierType getClassifier() {
        return classifier;
    }

    public void setClassifier(QsClassifierType value) {
        this.classifier = value;
    }

    public QuerySubjectUsage getQuerySubjectUsage() {
        return querySubjectUsage;
    }

    public void setQuerySubjectUsage(QuerySubjectUsage value) {
        this.querySubjectUsage = value;
    }

    public SelectListControlType getSelectListControl() {
        return selectListControl;
    }

    public void setSelectListControl(SelectListControlType value) {
        this.selectListControl = value;
    }

    public SourceCategoryType getSourceCategory() {
        return sourceCategory;
    }

    public void setSourceCategory(SourceCategoryType value) {
        this.sourceCategory = value;
    }

    public Long getNumberOfRows() {
        return numberOfRows;
    }

    public void setNumberOfRows(Long value) {
        this.numberOfRows = value;
    }

    public Long getRowCount() {
        return rowCount;
    }

    public void setRowCount(Long value) {
        this.rowCount = value;
    }

    // On the first call this creates and stores an empty ArrayList, so the result is never null
    // and later calls return that same list. Adding to the returned list directly works, but it
    // bypasses the adopt call that addQueryItem makes.
    public List<QueryItem> getQueryItem() {
        if (queryItem == null) {
            queryItem = new ArrayList<QueryItem>();
        }
        return this.queryItem;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<QueryItem> basicGetQueryItem() {
        return queryItem;
    }

    // Duplicates are not checked: adding the same QueryItem twice stores it twice, and adopt sees
    // it both times.
    public void addQueryItem(QueryItem value) {
        adopt(value);
        getQueryItem().add(value);
    }

    // adopt runs first, so an index outside 0..size makes add throw IndexOutOfBoundsException
    // after adopt has already been applied. For example, an empty list accepts only index 0.
    public void addQueryItemAt(int index, QueryItem value) {
        adopt(value);
        getQueryItem().add(index, value);
    }

    // Short-circuits on a null list and returns false without creating one; otherwise it removes
    // only the first element equal to value.
    public boolean removeQueryItem(QueryItem value) {
        return queryItem != null && queryItem.remove(value);
    }

    // Goes through getQueryItem, so on a list never used before it first creates an empty list and
    // then throws IndexOutOfBoundsException for any index.
    public QueryItem removeQueryItemAt(int index) {
        return getQueryItem().remove(index);
    }

    public List<String> getRef() {
        if (ref == null) {
            ref = new ArrayList<String>();
        }
        return this.ref;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<String> basicGetRef() {
        return ref;
    }

    // No adopt call here, as in every String list of these types.
    public void addRef(String value) {
        getRef().add(value);
    }

    public void addRefAt(int index, String value) {
        getRef().add(index, value);
    }

    // Matching uses String.equals, so removeRef("a") removes only the first "a" when the list
    // holds several.
    public boolean removeRef(String value) {
        return ref != null && ref.remove(value);
    }

    public String removeRefAt(int index) {
        return getRef().remove(index);
    }

    public List<String> getOriginalRef() {
        if (originalRef == null) {
            originalRef = new ArrayList<String>();
        }
        return this.originalRef;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<String> basicGetOriginalRef() {
        return originalRef;
    }

    public void addOriginalRef(String value) {
        getOriginalRef().add(value);
    }

    public void addOriginalRefAt(int index, String value) {
        getOriginalRef().add(index, value);
    }

    public boolean removeOriginalRef(String value) {
        return originalRef != null && originalRef.remove(value);
    }

    public String removeOriginalRefAt(int index) {
        return getOriginalRef().remove(index);
    }

    // Follows the same lazy pattern as getQueryItem. Calling it only to read means basicGetItem
    // afterwards returns an empty list instead of null.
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

    public ItemType removeItemAt(int index) {
        return getItem().remove(index);
    }

    public List<Filter> getFilter() {
        if (filter == null) {
            filter = new ArrayList<Filter>();
        }
        return this.filter;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<Filter> basicGetFilter() {
        return filter;
    }

    public void addFilter(Filter value) {
        adopt(value);
        getFilter().add(value);
    }

    public void addFilterAt(int index, Filter value) {
        adopt(value);
        getFilter().add(index, value);
    }

    public boolean removeFilter(Filter value) {
        return filter != null && filter.remove(value);
    }

    public Filter removeFilterAt(int index) {
        return getFilter().remove(index);
    }

    // securityFilter follows the same lazy rules; the SecurityFilter objects themselves hold only
    // strings and a Boolean.
    public List<SecurityFilter> getSecurityFilter() {
        if (securityFilter == null) {
            securityFilter = new ArrayList<SecurityFilter>();
        }
        return this.securityFilter;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<SecurityFilter> basicGetSecurityFilter() {
        return securityFilter;
    }

    public void addSecurityFilter(SecurityFilter value) {
        adopt(value);
        getSecurityFilter().add(value);
    }

    public void addSecurityFilterAt(int index, SecurityFilter value) {
        adopt(value);
        getSecurityFilter().add(index, value);
    }

    public boolean removeSecurityFilter(SecurityFilter value) {
        return securityFilter != null && securityFilter.remove(value);
    }

    public SecurityFilter removeSecurityFilterAt(int index) {
        return getSecurityFilter().remove(index);
    }

    public ItemNormalizationType getItemNormalization() {
        return itemNormalization;
    }

    // adopt receives whatever value is passed, null included, before the field is replaced.
    public void setItemNormalization(ItemNormalizationType value) {
        adopt(value);
        this.itemNormalization = value;
    }

    public SqlQueryType getSqlQuery() {
        return sqlQuery;
    }

    public void setSqlQuery(SqlQueryType value) {
        adopt(value);
        this.sqlQuery = value;
    }

    public QuerySubject.JoinOperation getJoinOperation() {
        return joinOperation;
    }

    public void setJoinOperation(QuerySubject.JoinOperation value) {
        adopt(value);
        this.joinOperation = value;
    }

    public QuerySubject.QueryOperation getQueryOperation() {
        return queryOperation;
    }

    public void setQueryOperation(QuerySubject.QueryOperation value) {
        adopt(value);
        this.queryOperation = value;
    }

    // ColumnDependency entries follow the same lazy-list and adopt rules as queryItem.
    public List<QuerySubject.ColumnDependency> getColumnDependency() {
        if (columnDependency == null) {
            columnDependency = new ArrayList<QuerySubject.ColumnDependency>();
        }
        return this.columnDependency;
    }

    /** The list as it stands, <code>null</code> while nothing was added. */
    public List<QuerySubject.ColumnDependency> basicGetColumnDependency() {
        return columnDependency;
    }

    public void addColumnDependency(QuerySubject.ColumnDependency value) {
        adopt(value);
        getColumnDependency().add(value);
    }

    public void addColumnDependencyAt(int index, QuerySubject.ColumnDependency value) {
        adopt(value);
        getColumnDependency().add(index, value);
    }

    public boolean removeColumnDependency(QuerySubject.ColumnDependency value) {
        return columnDependency != null && columnDependency.remove(value);
    }

    public QuerySubject.ColumnDependency removeColumnDependencyAt(int index) {
        return getColumnDependency().remove(index);
    }

    // The empty type name makes this an anonymous type, used only as the content of the
    // joinOperation element. It holds a list of query reference strings and a list of Relationship
    // objects.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"queryRef", "relationship"})
    public static class JoinOperation
        extends MoserObject
    {

        // These are string references only, so unlike relationship they are added without adopt.
        @XmlElement(name = "queryRef")
        protected List<String> queryRef;
        @XmlElement(name = "relationship")
        protected List<Relationship> relationship;

        // Lazy like the outer lists; each nested JoinOperation keeps its own list state.
        public List<String> getQueryRef() {
            if (queryRef == null) {
                queryRef = new ArrayList<String>();
            }
            return this.queryRef;
        }

        /** The list as it stands, <code>null</code> while nothing was added. */
        public List<String> basicGetQueryRef() {
            return queryRef;
        }

        public void addQueryRef(String value) {
            getQueryRef().add(value);
        }

        public void addQueryRefAt(int index, String value) {
            getQueryRef().add(index, value);
        }

        public boolean removeQueryRef(String value) {
            return queryRef != null && queryRef.remove(value);
        }

        public String removeQueryRefAt(int index) {
            return getQueryRef().remove(index);
        }

        public List<Relationship> getRelationship() {
            if (relationship == null) {
                relationship = new ArrayList<Relationship>();
            }
            return this.relationship;
        }

        /** The list as it stands, <code>null</code> while nothing was added. */
        public List<Relationship> basicGetRelationship() {
            return relationship;
        }

        // The Relationship is passed to adopt on this JoinOperation, not on the enclosing
        // QuerySubject.
        public void addRelationship(Relationship value) {
            adopt(value);
            getRelationship().add(value);
        }

        public void addRelationshipAt(int index, Relationship value) {
            adopt(value);
            getRelationship().add(index, value);
        }

        public boolean removeRelationship(Relationship value) {
            return relationship != null && relationship.remove(value);
        }

        public Relationship removeRelationshipAt(int index) {
            return getRelationship().remove(index);
        }

    }

    // Anonymous type for the queryOperation element: a setOperation attribute plus an ordered list
    // of query reference strings.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"queryRef"})
    public static class QueryOperation
        extends MoserObject
    {

        // Null means no setOperation attribute in the XML; the setter stores any SetOperation
        // without calling adopt.
        @XmlAttribute(name = "setOperation")
        protected SetOperation setOperation;
        @XmlElement(name = "queryRef")
        protected List<String> queryRef;

        public SetOperation getSetOperation() {
            return setOperation;
        }

        public void setSetOperation(SetOperation value) {
            this.setOperation = value;
        }

        public List<String> getQueryRef() {
            if (queryRef == null) {
                queryRef = new ArrayList<String>();
            }
            return this.queryRef;
        }

        /** The list as it stands, <code>null</code> while nothing was added. */
        public List<String> basicGetQueryRef() {
            return queryRef;
        }

        public void addQueryRef(String value) {
            getQueryRef().add(value);
        }

        public void addQueryRefAt(int index, String value) {
            getQueryRef().add(index, value);
        }

        public boolean removeQueryRef(String value) {
            return queryRef != null && queryRef.remove(value);
        }

        public String removeQueryRefAt(int index) {
            return getQueryRef().remove(index);
        }

    }

    // Anonymous type for each columnDependency element, holding one ref attribute and a list of
    // keyRef strings.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"keyRef"})
    public static class ColumnDependency
        extends MoserObject
    {

        // This ref is a single attribute, unlike the outer QuerySubject's ref, which is a list of
        // elements.
        @XmlAttribute(name = "ref")
        protected String ref;
        @XmlElement(name = "keyRef")
        protected List<String> keyRef;

        public String getRef() {
            return ref;
        }

        public void setRef(String value) {
            this.ref = value;
        }

        public List<String> getKeyRef() {
            if (keyRef == null) {
                keyRef = new ArrayList<String>();
            }
            return this.keyRef;
        }

        /** The list as it stands, <code>null</code> while nothing was added. */
        public List<String> basicGetKeyRef() {
            return keyRef;
        }

        public void addKeyRef(String value) {
            getKeyRef().add(value);
        }

        public void addKeyRefAt(int index, String value) {
            getKeyRef().add(index, value);
        }

        public boolean removeKeyRef(String value) {
            return keyRef != null && keyRef.remove(value);
        }

        public String removeKeyRefAt(int index) {
            return getKeyRef().remove(index);
        }

    }

    /** A query subject from its JSON form (see {@link MoserObject#toJSON()}). */
    public static QuerySubject fromJSON(com.ibm.json.java.JSONObject json, ObjectFactory objectFactory) {
        // Wraps the given ObjectFactory in a new JSONObjectFactory on each call and asks it for a
        // QuerySubject built from json. Handling of a null or unexpected JSON object is left to
        // that factory.
        return new JSONObjectFactory(objectFactory).create(QuerySubject.class, json);
    }

}
