package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;

public class MetadataHelper
{
    public static IDataItem getDefaultDataItem(INode node)
    {
        IDataItem dataItem = null;
        // A category has no data item of its own and resolves through its default attribute; the
        // asserts run only with assertions enabled.
        if (node.isMetric() || node.isAttribute()) {
            dataItem = node.getDataItem();
            assert dataItem != null;
        }
        else {
            assert node.isCategory();
            INode attribute = NavigationHelper.getDefaultAttributeNode(node);
            dataItem = attribute.getDataItem();
            assert dataItem != null;
        }
        return dataItem;
    }

    public static INode getDateHierarchyRoot(INode n)
    {
        if (n.getConcept().is("cDate")
                && Boolean.TRUE.equals(n.getProperty("__isDateHierarchy"))) {
            return n;
        }
        // Only direct parents are checked, so a node two or more levels below the date hierarchy
        // root yields null.
        for (IEdge e : n.getInEdges()) {
            INode start = e.getStart();
            if (start.getConcept().is("cDate")
                    && Boolean.TRUE.equals(start.getProperty("__isDateHierarchy"))) {
                return start;
            }
        }
        return null;
    }

    public static boolean isSynthetic(INode n)
    {
        // True only for nodes that hang directly under a date hierarchy root, never for the root
        // itself.
        INode dhr = getDateHierarchyRoot(n);
        return (null != dhr) && (n != dhr);
    }

    /**
     * Returns the root of the hierarchy that given node participates.
     * 
     * @param n -
     *            node
     * @return the root of the hierarchy
     */
    public static INode getHierarchyRoot(INode n)
    {
        // only the first incoming edge is followed
        for (IEdge e : n.getInEdges()) {
            return getHierarchyRoot(e.getStart());
        }
        return n;
    }

    /**
     * Checks both directions, so a top-level root with only outgoing whole-part edges and a leaf
     * with only incoming ones both count.
     */
    public static boolean belongsToWholePartHierarchy(INode n)
    {
        for (IEdge e : n.getInEdges()) {
            if (e.isWholePart())
                return true;
        }

        for (IEdge e : n.getOutEdges()) {
            if (e.isWholePart())
                return true;
        }
        return false;
    }

    /**
     * Retrieves the hierarchy root that the given node participates. A null value is retrieved if
     * the node is not a level in a whole-part hierarchy.
     * 
     * @param n -
     *            node
     * @return hierarchy root, or null if the node is not a level in a whole-part hierarchy
     */
    public static INode getWholePartHierarchyRoot(INode n)
    {
        if (belongsToWholePartHierarchy(n)) {
            return getWholePartHierarchyRootOrThis(n);
        } else
            return null;
    }

    public static INode getWholePartHierarchyRootOrThis(INode n)
    {
        INode root = n;
        for (IEdge e : n.getInEdges()) {
            if (e.isWholePart()) {
                // Each start node here has an outgoing whole-part edge, so this call never returns
                // null; it recurses upward until a node with no whole-part parent.
                INode edgeRoot = getWholePartHierarchyRoot(e.getStart());
                // The first whole-part parent sets the root; any further parent must lead to the
                // same root object (compared by identity), or the node has two roots and this
                // throws.
                if (root == n)
                    root = edgeRoot;
                else if (edgeRoot != root)
                    throw new RuntimeException("Got more than one root for " + n);
            }
        }
        return root;
    }

    public static boolean isWholePartHierarchyAncestor(INode ancestor, INode child)
    {
        // Depth-first walk up whole-part parents; a node is never reported as its own ancestor.
        for (IEdge e : child.getInEdges()) {
            if (e.isWholePart()) {
                if (ancestor == e.getStart())
                    return true;
                if (isWholePartHierarchyAncestor(ancestor, e.getStart()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Retrieves the related node to the given node with the specified concept name.
     * 
     * @param n -
     *            node
     * @param conceptName -
     *            name of the concept to look for
     * @param recursive -
     *            search recursively the rest of the hierarchy
     * @return the retrieved node, or null if not found
     */
    public static INode getRelatedNodeWithConcept(INode n, String conceptName, boolean recursive)
    {
        if (n != null) {
            // Only this first step follows edges of any kind; deeper levels follow whole-part
            // edges only, via getPartNodeWithConcept.
            for (IEdge e : n.getOutEdges()) {
                INode end = e.getEnd();
                if (conceptName.equals(end.getConcept().getName()))
                    return end;
                if (recursive) {
                    end = getPartNodeWithConcept(end, conceptName, recursive);
                    if (null != end)
                        return end;
                }
            }
        }
        return null;
    }

    /**
     * Retrieves the node that is part of n in 1-N relationship and has a concept with the indicated
     * name.
     * 
     * @param n -
     *            node
     * @param conceptName -
     *            name of the concept to look for
     * @param recursive -
     *            search recursively the rest of the hierarchy
     * @return the retrieved node, or null if not found
     */
    public static INode getPartNodeWithConcept(INode n, String conceptName, boolean recursive)
    {
        for (IEdge e : n.getOutEdges()) {

            if (e.isWholePart()) {
                INode end = e.getEnd();
                if (conceptName.equals(end.getConcept().getName()))
                    return end;
                if (recursive) {
                    end = getPartNodeWithConcept(end, conceptName, recursive);
                    if (null != end)
                        return end;
                }

            }

        }
        return null;

    }

    public static String getMetricAggregate(INode n)
    {
        String regAggr = null;
        if (n.isMetric()) {
            regAggr = (String) n.getProperty("defAggregate");
        }
        // A non-metric always takes the concept default; a metric takes it only when its own
        // defAggregate is unset.
        if (regAggr == null) {
            regAggr = n.getConcept().getProperty("defAggregate");
        }
        return regAggr;
    }
}
