package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.smd.kb.IConcept;

/**
 * Node of the associative model graph. Core state is kept in properties whose keys start with
 * "__".
 */
public interface INode
{

    /**
     * Reserved property keys. A caller's own keys should avoid the "__" prefix to stay clear of
     * them.
     */
    String PROP_STABLE_ID               = "__stableId";
    String PROP_LABEL                   = "__label";
    String PROP_TYPE                    = "__type";
    String PROP_CONCEPT_NAME            = "__conceptName";
    String PROP_DATA_ITEM_ID            = "__dataItemId";
    String PROP_CONFIDENCE_LEVEL        = "__confidenceLevel";
    String PROP_IS_DATE_HIERARCHY       = "__isDateHierarchy";
    String PROP_CALENDAR_TABLE          = "__calendarTable";
    String PROP_CALENDAR_DATE_COLUMN    = "__calendarDateColumn";
    String PROP_IS_DERIVED              = "__isDerived";
    String PROP_IS_VISIBLE              = "__isVisible";

    IAssociativeModel getModel();

    /**
     * @return the unique and stable id for this node.
     */
    String getId();

    /**
     * @return the name for this node.
     */
    String getLabel();

    /**
     * @return the (logical) type for this node.
     */
    ENodeType getType();

    /**
     * Retrieve a property value by key.
     * @return the retrieved value, <code>null</code> if no such properties exist.
     */
    Object getProperty(String propName);

    /**
     * Sets a property to the specified value.
     */
    void setProperty(String propName, Object propValue);

    //
    // concept-oriented convenience methods
    //

    boolean isCategory();
    /**
     * Concept-based checks that classify the node by its role.
     */
    boolean isMetric();
    boolean isAttribute();
    boolean isValue();

    IConcept getConcept();
    void setConcept(IConcept concept);

    /**
     * Confidence level is the float given to createNode.
     */
    void setConfidenceLevel(float level);
    
    IDataItem getDataItem();
    void setDataItem(IDataItem dataItem);
    float getConfidenceLevel();

    //
    // graph-oriented convenience methods
    //

    Iterable<IEdge> getEdges(String... edgeLabels) ;
    /**
     * Only edges with the given labels are returned. Presumably an empty label list returns all
     * edges.
     */
    Iterable<IEdge> getOutEdges(String... edgeLabels) ;
    Iterable<IEdge> getInEdges(String... edgeLabels);
    /**
     * True when an edge links this node and the other node.
     */
    boolean connectsWith(INode that);
    

    //
    // Calculated data Item support
    //

    /**
     * @return true if this node is associated with a calculated data item created by the user or the system.
     */
    boolean isDerived();

    /**
     * @param derived true if node is associated with a calculated data item.
     */
    void setDerived(boolean derived);

    //
    // Query Logic methods
    //

    /**
     * @return a list of nodes that match the configured topology scope rules
     */
    Iterable<INode> getMetricNodesInScope();

    /**
     * Queries if an intermediate node can reach the specified node without crossing the derived table boundary
     * @param node
     * @return true if and only if there is a topology from this node to the specified node
     */
    boolean isInScopeWith(INode node);

    //
    // Grid query logic
    //

    /**
     * @param isVisible is this node visible to the user?
     */
    void setVisible(boolean isVisible);

    /**
     * @return true if node is visible to the user
     */
    boolean isVisible();
    
}
