package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.core.util.collection.Filters;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;

/**
 * Factory methods for node filters.
 */
public final class NodeFilters extends Filters
{
    private NodeFilters()
    {
    }

    /**
     * Creates a filter based on the unique node id
     */
    public static IFilter<INode> hasNodeId(final String id)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                // Node ids are compared with equals, so a node whose getId() returns null makes
                // this filter throw instead of failing the test.
                return n.getId().equals(id);
            }
        };
    }

    /**
     * Creates a filter based on node label
     */
    public static IFilter<INode> hasNodeLabel(final String label)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
            	// A node without a label passes only when the filter label is also null, so
            	// hasNodeLabel(null) selects unlabelled nodes.
            	if(null == n.getLabel()){
            		return (null == label);
            	}
                return n.getLabel().equals(label);
            }
        };
    }

    /**
     * Creates a filter based on node type
     */
    public static IFilter<INode> hasNodeType(final ENodeType type)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                // Identity comparison is enough because ENodeType is compared as an enum constant;
                // a null type matches only nodes whose type is null.
                return n.getType() == type;
            }
        };
    }

    /**
     * Creates a filter that select only category type nodes
     */
    public static IFilter<INode> isCategory()
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                return n.isCategory();
            }
        };
    }

    /**
     * Creates a filter that select only attribute type nodes
     */
    public static IFilter<INode> isAttribute()
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                return n.isAttribute();
            }
        };
    }

    /**
     * Creates a filter that select only metric type nodes
     */
    public static IFilter<INode> isMetric()
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                return n.isMetric();
            }
        };
    }

    /**
     * Filter nodes that are incident with the specified edge (same meaning as connected but not very clear)
     */
    public static IFilter<INode> isIncidentWith(final IEdge edge)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                // A self-loop edge whose start and end are the same node still passes that node
                // once, since either end matching is enough.
                return edge.getStart().equals(n) || edge.getEnd().equals(n);
            }
        };
    }

    /**
     * Filter nodes that are connected with the specified node.
     */
    public static IFilter<INode> isAdjacentWith(final INode other)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                // check for outgoing
                for (IEdge oe : n.getOutEdges())
                {
                    // Returns on the first matching edge, so parallel or duplicate edges do not
                    // change the result.
                    if (oe.getEnd().equals(other))
                    {
                        return true;
                    }
                }
                // check for incoming
                for (IEdge ie : n.getInEdges())
                {
                    if (ie.getStart().equals(other))
                    {
                        return true;
                    }
                }
                // otherwise not adjacent with other
                return false;
            }
        };
    }

    /**
     * Filters synthetic nodes
     */
    public static IFilter<INode> isSynthetic()
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                return MetadataHelper.isSynthetic(n);
            }
        };
    }

    /**
     * Filter that tests if a node has a propertyValue
     * @param propName - the property name
     * @param propValue -the property value
     */
    public static IFilter<INode> hasPropertyValue(final String propName, final Object propValue)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                // A property that is absent and one set to null both read as null, so
                // hasPropertyValue(name, null) selects nodes lacking the property.
                Object v = n.getProperty(propName);
                if (null == v)
                {
                    return (null == propValue);
                }
                return v.equals(propValue);
            }
        };
    }

    /**
     * Filter the node that has a concept.
     */
    public static IFilter<INode> hasConcept(final IConcept concept)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                // Concepts are compared by identity, not equals, so an equal but distinct concept
                // instance does not match.
                return n.getConcept() == concept;
            }
        };
    }

    /**
     * Filter the nodes that extends from a concept
     */
    public static IFilter<INode> extendsFromConcept(final IConcept concept)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                // Unlike hasConcept, this also passes nodes whose concept extends the given one; a
                // node with no concept makes this throw.
                return n.getConcept().is(concept);
            }
        };
    }

    /**
     * Filter the nodes that has a concept with the given name
     */
    public static IFilter<INode> hasConceptName(final String conceptName)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                // A node without a concept, or a concept without a name, makes this throw rather
                // than fail the test.
                return n.getConcept().getName().equals(conceptName);
            }
        };
    }

    /**
     * Filter nodes that are in scope with the given node.
     */
    public static IFilter<INode> isInScopeWith(final INode other)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                return n.isInScopeWith(other);
            }
        };
    }

    /**
     * Filter nodes that reference the given dataItem
     */
    public static IFilter<INode> hasDataItem(final IDataItem di)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
            	// A node without a data item passes only when di is null, so hasDataItem(null)
            	// selects nodes with no data item.
            	if(null == n.getDataItem()){
            		return (null == di);
            	}
                return n.getDataItem().equals(di);
            }
        };
    }

    /**
     * Filter nodes that reference a dataItem with the given name
     */
    public static IFilter<INode> hasDataItemName(final String diName)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
            	// Unlike hasDataItem, a missing data item never passes here, even when diName is
            	// null.
            	if(null == n.getDataItem()){
            		return false;
            	}
                return n.getDataItem().getName().equals(diName);
            }
        };
    }
    
    /**
     * Filter nodes whose default dataItem is the given dataItem
     */
    public static IFilter<INode> hasDefaultDataItem(final IDataItem di)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
                IDataItem defaultDI = MetadataHelper.getDefaultDataItem(n);
                // Mirrors hasDataItem: no default data item passes only for a null di.
                if (null == defaultDI)
                {
                    return (null == di);
                }
                return defaultDI.equals(di);
            }
        };
    }


    /**
     * Filter nodes whose default dataItem has the given name
     */
    public static IFilter<INode> hasDefaultDataItemName(final String diName)
    {
        return new IFilter<INode>()
        {
            @Override
            public boolean passes(INode n)
            {
            	IDataItem defaultDI = MetadataHelper.getDefaultDataItem(n);
                // A missing default data item never passes, whatever diName is.
                if (null == defaultDI)
                {
                    return false;
                }
                return defaultDI.getName().equals(diName);
            }
        };
    }
}
