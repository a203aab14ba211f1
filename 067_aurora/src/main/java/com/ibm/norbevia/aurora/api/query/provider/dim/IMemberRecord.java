package com.ibm.norbevia.aurora.api.query.provider.dim;

import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * Record of one member's metadata, read by field name through the constants below or by the typed
 * getters.
 */
public interface IMemberRecord extends IMetadataRecord
{
    /**
     * Field-name keys; their string values match the constant names, so renaming a value breaks
     * lookups by key.
     */
    public final static String CATALOG_NAME = "CATALOG_NAME"; //$NON-NLS-1$

    public final static String CUBE_NAME = "CUBE_NAME";

    public final static String DIMENSION_UNIQUE_NAME= "DIMENSION_UNIQUE_NAME";

    public final static String HIERARCHY_UNIQUE_NAME = "HIERARCHY_UNIQUE_NAME";

    public final static String LEVEL_UNIQUE_NAME = "LEVEL_UNIQUE_NAME";

    /**
     * Key for the level number; Level 0 is the root of the member's own hierarchy, so equal
     * numbers across hierarchies need not mean the same level.
     */
    public final static String LEVEL_NUMBER = "LEVEL_NUMBER";

    /**
     * Key for the depth value returned by getDepth, kept separate from LEVEL_NUMBER.
     */
    public final static String MEMBER_DEPTH = "MEMBER_DEPTH";

    public final static String MEMBER_NAME = "MEMBER_NAME";

    /**
     * Key for the name that identifies the member within its level.
     */
    public final static String MEMBER_UNIQUE_NAME = "MEMBER_UNIQUE_NAME";

    /**
     * Key for the caption; when no caption is set the record returns the name.
     */
    public final static String MEMBER_CAPTION = "MEMBER_CAPTION";

    public final static String MEMBER_DESCRIPTION = "MEMBER_DESCRIPTION";

    public final static String MEMBER_ORDINAL = "MEMBER_ORDINAL";

    public final static String MEMBER_TYPE = "MEMBER_TYPE";

    public final static String ROLLUP_TYPE = "ROLLUP_TYPE";

    /**
     * Key for the children count, returned as a long rather than an int.
     */
    public final static String CHILDREN_CARDINALITY = "CHILDREN_CARDINALITY";

    /**
     * Key for the parent count; when it is more than one, PARENT_UNIQUE_NAME holds an empty
     * string.
     */
    public final static String PARENT_COUNT = "PARENT_COUNT";

    public final static String PARENT_LEVEL = "PARENT_LEVEL";

    /**
     * Key for the single parent's unique name; empty when the member has several parents.
     */
    public final static String PARENT_UNIQUE_NAME = "PARENT_UNIQUE_NAME";

    /**
     * Gets the name of the catalog to which this member record belongs. If there is no catalog, an empty string is returned.
     *
     * @return name of the catalog to which this member record belongs.
     */
    String getCatalogName();

    /**
     * Gets the name of the cube to which this member belongs.
     *
     * @return cube name to which this member belongs.
     */
    String getCubeName();

    /**
     * Gets the unique name of the dimension to which this member belongs. (Definition from OLE DB for OLAP)
     *
     * @return unique name of the dimension to which this member belongs.
     */
    String getDimensionUniqueName();

    /**
     * Gets the unique name of the hierarchy of which this member is associated with.
     * This may or may not be part of the member's unique name
     *
     * @return unique name of the hierarchy of which this member is associated with.
     */
    String getHierarchyUniqueName();

    /**
     * Gets the unique name of the level to which this member belongs.
     *
     * @return unique name of the level to which this member belongs.
     */
    String getLevelUniqueName();

    /**
     * Gets the number that identifies the level to which the member belongs.
     * Level 0 is the level at the root of the hierarchy. The level of the root of one hierarchy is independent of the level of the root
     * of another hierarchy. This means that two different members, in two different hierarchies, can belong to the same level. (Definition from OLE DB for OLAP)
     *
     * @return level number to which this member belongs.
     */
    int getLevelNumber();

    /**
     * Gets the level number that identifies the level to which the member belongs (Definition from OLE DB for OLAP).
     *
     * @return level number to which this member belongs.
     */
     int getDepth();

     /**
      * Member name. (short name, not including any parents, e.g. 'USA')
      *
      * @return member name.
      */
    String getName();

    /**
     * Gets the member name that uniquely identifies the member within the level. (Definition from OLE DB for OLAP)
     *
     * @return the unique member name.
     */
    String getUniqueName();

    /**
     * Gets the caption of the member.
     * If caption has not been set, the name is returned. 
     * (Definition from OLE DB for OLAP)
     *
     * @return caption of the member.
     */
    String getCaption();

    /**
     * Gets the description of the member. (Definition from OLE DB for OLAP)
     *
     * @return description of the member.
     */
    String getDescription();

    /**
     * Gets the type of the member.
     *
     * @return type of the member.
     */
    EMemberType getMemberType();

    /**
     * Gets the rollup type of the member.
     *
     * @return rollup type of the member.
     */
    ERollupType getRollupType();

    /**
     * Gets the number of children which this member is a part of.
     *
     * @return number of children which this member is a part of.
     */
    long getChildrenCardinality();

    /**
     * Gets the number of parents this member has. (Definition from OLE DB for OLAP)
     *
     * @return number of parents this member has.
     */
    int getParentCount();

    /**
     * Gets the level number of the parent of this member.
     *
     * @return level number of the parent of this member.
     */
    int getParentLevel();

    /**
     * if there is only one Parent, the unique name of the parent is returned. if there are more than one, an empty string is returned.
     *
     * @return if there is only one Parent, the unique name of the parent is returned. if there are more than one, an empty string is returned.
     */
    String getParentUniqueName();

    /**
     * Gets the ordinal number associated with this Member.
     *
     * @return ordinal number associated with this Member.
     */
    long getOrdinal();
}
