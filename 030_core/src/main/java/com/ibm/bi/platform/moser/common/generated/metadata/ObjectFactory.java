/*
 * Creates a new instance of each module-schema type through its no-argument constructor, one
 * method per type. Nested member types such as Feedback.Data or Module.UseSpec.Ancestors are
 * reached through their outer class. Because the class is marked @XmlRegistry, JAXB reads these
 * create methods as the types it may bind when a context is built from this package. The factory
 * keeps no state, so each call returns a separate object and calls may come in any order.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The registry of the module schema's types: a context built on this package finds them here, and
 * callers create new module objects through it.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The constructor is public and takes no arguments, which lets JAXB create the registry
     * reflectively as well as callers with new.
     */
    public ObjectFactory() {
    }

    /**
     * Base types such as this one and BaseQueryItemType are concrete classes, since each is
     * instantiated here directly and not only through its subtypes.
     */
    public BaseObjectType createBaseObjectType() {
        return new BaseObjectType();
    }

    public PhysicalObjectType createPhysicalObjectType() {
        return new PhysicalObjectType();
    }

    public ObjectType createObjectType() {
        return new ObjectType();
    }

    public PropertyType createPropertyType() {
        return new PropertyType();
    }

    public TaxonomyType createTaxonomyType() {
        return new TaxonomyType();
    }

    public ValidationMessage createValidationMessage() {
        return new ValidationMessage();
    }

    public Feedback createFeedback() {
        return new Feedback();
    }

    /**
     * Feedback.Data is created with no enclosing Feedback, which the language allows only for a
     * static nested class, so the new object starts out apart from any Feedback.
     */
    public Feedback.Data createFeedbackData() {
        return new Feedback.Data();
    }

    public BaseQueryItemType createBaseQueryItemType() {
        return new BaseQueryItemType();
    }

    public QueryItem createQueryItem() {
        return new QueryItem();
    }

    public Calculation createCalculation() {
        return new Calculation();
    }

    /**
     * The new NamedSet has refToHierarchy null until setRefToHierarchy is called, so marshalling
     * it at once writes no such attribute.
     */
    public NamedSet createNamedSet() {
        return new NamedSet();
    }

    public PromptInfoType createPromptInfoType() {
        return new PromptInfoType();
    }

    public Filter createFilter() {
        return new Filter();
    }

    public SecurityFilter createSecurityFilter() {
        return new SecurityFilter();
    }

    public CalculatedMemberType createCalculatedMemberType() {
        return new CalculatedMemberType();
    }

    public MemberType createMemberType() {
        return new MemberType();
    }

    public ItemHierarchy createItemHierarchy() {
        return new ItemHierarchy();
    }

    public LocalRefType createLocalRefType() {
        return new LocalRefType();
    }

    public DefLinkType createDefLinkType() {
        return new DefLinkType();
    }

    public CardinalityType createCardinalityType() {
        return new CardinalityType();
    }

    public SplitType createSplitType() {
        return new SplitType();
    }

    public SplitConfig createSplitConfig() {
        return new SplitConfig();
    }

    public SplitRule createSplitRule() {
        return new SplitRule();
    }

    public ItemType createItemType() {
        return new ItemType();
    }

    /**
     * A nested type's method joins the outer and inner names, so this one is createItemTypeFolder,
     * while getClass().getSimpleName() of the object it returns is just Folder.
     */
    public ItemType.Folder createItemTypeFolder() {
        return new ItemType.Folder();
    }

    public FolderType createFolderType() {
        return new FolderType();
    }

    public FolderItemType createFolderItemType() {
        return new FolderItemType();
    }

    public FacetType createFacetType() {
        return new FacetType();
    }

    public FacetType.Context createFacetTypeContext() {
        return new FacetType.Context();
    }

    public SortListType createSortListType() {
        return new SortListType();
    }

    public SortListType.SortItem createSortListTypeSortItem() {
        return new SortListType.SortItem();
    }

    public ItemNormalizationType createItemNormalizationType() {
        return new ItemNormalizationType();
    }

    public ItemNormalizationGroupType createItemNormalizationGroupType() {
        return new ItemNormalizationGroupType();
    }

    public ItemNormalizationGroupType.Key createItemNormalizationGroupTypeKey() {
        return new ItemNormalizationGroupType.Key();
    }

    public ItemNormalizationGroupType.Attribute createItemNormalizationGroupTypeAttribute() {
        return new ItemNormalizationGroupType.Attribute();
    }

    public ProjectedItemType createProjectedItemType() {
        return new ProjectedItemType();
    }

    public SqlQueryType createSqlQueryType() {
        return new SqlQueryType();
    }

    public Relationship createRelationship() {
        return new Relationship();
    }

    public Relationship.Link createRelationshipLink() {
        return new Relationship.Link();
    }

    public DrillGroup createDrillGroup() {
        return new DrillGroup();
    }

    public DrillGroup.Segment createDrillGroupSegment() {
        return new DrillGroup.Segment();
    }

    public QuerySubject createQuerySubject() {
        return new QuerySubject();
    }

    /**
     * The three QuerySubject member types below are each built on their own, without a
     * QuerySubject, like every nested type in this factory.
     */
    public QuerySubject.JoinOperation createQuerySubjectJoinOperation() {
        return new QuerySubject.JoinOperation();
    }

    public QuerySubject.QueryOperation createQuerySubjectQueryOperation() {
        return new QuerySubject.QueryOperation();
    }

    public QuerySubject.ColumnDependency createQuerySubjectColumnDependency() {
        return new QuerySubject.ColumnDependency();
    }

    public Jdbc createJdbc() {
        return new Jdbc();
    }

    public Column createColumn() {
        return new Column();
    }

    public TableItemType createTableItemType() {
        return new TableItemType();
    }

    public Table createTable() {
        return new Table();
    }

    public PrimaryKey createPrimaryKey() {
        return new PrimaryKey();
    }

    public ForeignKey createForeignKey() {
        return new ForeignKey();
    }

    /**
     * The FkColumn comes back detached from any ForeignKey, as does the Index.IndexedColumn
     * created below.
     */
    public ForeignKey.FkColumn createForeignKeyFkColumn() {
        return new ForeignKey.FkColumn();
    }

    public Index createIndex() {
        return new Index();
    }

    public Index.IndexedColumn createIndexIndexedColumn() {
        return new Index.IndexedColumn();
    }

    public DbFunction createDbFunction() {
        return new DbFunction();
    }

    public StoredProcedure createStoredProcedure() {
        return new StoredProcedure();
    }

    public DataSource createDataSource() {
        return new DataSource();
    }

    public ParameterMap createParameterMap() {
        return new ParameterMap();
    }

    public ParameterValueSet createParameterValueSet() {
        return new ParameterValueSet();
    }

    public TextResource createTextResource() {
        return new TextResource();
    }

    /**
     * A Module is the type that MoserObject.getModuleObject stops at when it walks up from an
     * object through its parent links.
     */
    public Module createModule() {
        return new Module();
    }

    public Module.UseSpec createModuleUseSpec() {
        return new Module.UseSpec();
    }

    /**
     * Three levels of nesting map to one method whose name joins every level, and the result
     * stands alone, with no Module or UseSpec around it.
     */
    public Module.UseSpec.Ancestors createModuleUseSpecAncestors() {
        return new Module.UseSpec.Ancestors();
    }

}
