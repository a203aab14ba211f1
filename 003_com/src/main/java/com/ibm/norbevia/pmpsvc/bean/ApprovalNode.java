package com.ibm.norbevia.pmpsvc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * System model of a node in an approval hierarchy
 * 
 */
public final class ApprovalNode implements Comparable<ApprovalNode> {

    /**
     * Every field except the child list and parent ID is shared by reference with copies made by
     * the copy constructor.
     */
    private String _strId;
    private String _strInvariantName;
    private String _strName;
    private String _strParentId;
    /**
     * Index order is view, annotate, edit, reject, submit. The array must have at least 5 entries
     * or the rights getters throw.
     */
    private boolean[] _bRights;
    private ArrayList<ApprovalNode> _children;
    private boolean _leaf;
    private int _subsetOrder;
    private int _numChildren;

    /**
     * Initializes an instance of <code>ApprovalNode</code> with the specified ID, name and parameters.
     * 
     * @param strId
     *            The ID of the approval node.
     * @param strInvariantName
     *            The invariant name of the approval node.
     * @param strName
     *            The name of the approval node.
     * @param isLeaf
     *            A value indicating whether or not this approval node is a leaf.
     * @param subsetOrder
     *            The subset order of the approval node.
     * @param bRights
     *            The rights of the approval node.
     */
    public ApprovalNode(String strId, String strInvariantName, String strName, boolean isLeaf, int subsetOrder, boolean[] bRights) {

        this._strId = strId;
        this._strInvariantName = strInvariantName;
        this._strName = strName;
        this._strParentId = null;
        this._leaf = isLeaf;
        this._subsetOrder = subsetOrder;
        this._bRights = bRights;
        this._children = new ArrayList<ApprovalNode>();
        this._numChildren = 0;
    }

    /**
     * Initializes an instance of <code>ApprovalNode</code> as a copy of another node, down to the required depth.
     * 
     * @param src
     *            The <code>ApprovalNode</code> to copy properties from.
     * @param currentDepth
     *            The depth of this node in the copied tree.
     * @param requiredDepth
     *            The number of levels from the top of the tree to copy.
     * @param childStartIdxIn
     *            The index of the first child to copy; only used when the required depth is one.
     * @param childCountIn
     *            The number of children to copy; only used when the required depth is one.
     */
    public ApprovalNode(ApprovalNode src, int currentDepth, int requiredDepth, int childStartIdxIn, int childCountIn) {
        // copies a definition. all fields except the children and parentid are shared with the source.
        this._strId = src._strId;
        // The rights array is shared with the source, not cloned, so a change through either node
        // shows in both.
        this._strInvariantName = src._strInvariantName;
        this._strName = src._strName;
        this._strParentId = src._strParentId;
        this._leaf = src._leaf;
        this._subsetOrder = src._subsetOrder;
        this._bRights = src._bRights;
        this._children = new ArrayList<ApprovalNode>();

        // Children are copied only while currentDepth < requiredDepth. At depth 0 the copy has no
        // children but still reports the source's child count.
        if (requiredDepth > currentDepth) {
            // negative start or count denotes all children are required.
            int childStart = 0;
            int childCount = 0;
            // Paging applies only when requiredDepth is 1, and in that case only to the root's
            // children, because recursion never happens at that depth.
            if ((requiredDepth == 1) && (childStartIdxIn >= 0) && (childCountIn >= 0)) {
                // restrict the subset of children to copy
                childStart = childStartIdxIn;
                childCount = childCountIn;
            } else {
                // choose all
                childStart = 0;
                // At deeper levels, childStartIdxIn and childCountIn are passed down but ignored,
                // so every level below the root takes all children.
                childCount = src._children.size();
            }

            // Overrun is capped by the child count. Example: start 8, count 5, 10 children copies
            // indices 8 and 9. A start past the end copies nothing. A very large start plus count
            // can overflow to a negative value and also copy nothing.
            int iLastChild = Math.min(childStart + childCount, src._children.size());

            for (int iChild = childStart; iChild < iLastChild; ++iChild) {
                ApprovalNode srcChild = src._children.get(iChild);
                // nodes without children are added as they are.
                if (srcChild._children.size() == 0) {
                    this.addChild(srcChild);
                } else {
                    // The recursion depth is bounded by requiredDepth, not by the height of the
                    // tree.
                    this.addChild(new ApprovalNode(srcChild, currentDepth + 1, requiredDepth, childStartIdxIn, childCountIn)); // recurse
                }
            }
        }
        // keep the real number of children of the source; the ApprovalHierarchy constructor relies on it.
        this._numChildren = src._children.size();

    }

    /**
     * @return The node's ID.
     */
    public String getId() {
        return this._strId;
    }

    /**
     * @return The node's invariant name
     */
    public String getInvariantName() {
        return this._strInvariantName;
    }

    /**
     * @return The node's name
     */
    public String getName() {
        return this._strName;
    }

    /**
     * Sets parentID
     * 
     * @param strParentId
     *            The parent ID
     */
    public void setParentId(String strParentId) {
        this._strParentId = strParentId;
    }

    /**
     * @return The node's parent ID.
     */
    public String getParentId() {
        return this._strParentId;
    }

    /**
     * @return The node's is leaf status
     */
    public boolean isLeaf() {
        return this._leaf;
    }

    /**
     * Add a child node.
     * 
     * @param child
     *            ApprovalNode
     */
    public void addChild(ApprovalNode child) {
        // Setting the parent ID changes the child itself. A node shared between trees takes the ID
        // of whichever parent added it last.
        child.setParentId(this.getId());
        this._children.add(child);
        // addChild and removeChild reset the count to the size of the list. This drops the source
        // count that the copy constructor set, so in a copy that was paged or trimmed by depth the
        // count becomes the number of children actually held.
        this._numChildren = _children.size();
    }

    /**
     * Remove a child node.
     * 
     * @param child
     *            ApprovalNode
     */
    public void removeChild(ApprovalNode child) {
        _children.remove(child);
        this._numChildren = _children.size();
    }

    /**
     * @return The number of children this node has
     */
    public long getNumChildren() {
        return this._numChildren;
    }

    /**
     * @return The list of child nodes
     */
    public List<ApprovalNode> getChildren() {
        // This returns the live list. Changing it directly will not update getNumChildren.
        return this._children;
    }

    /**
     * @return True if the node has the view right, false otherwise.
     */
    public boolean isViewRight() {
        return this._bRights[0];
    }

    /**
     * @return True if the node has the annotate right, false otherwise.
     */
    public boolean isAnnotateRight() {
        return this._bRights[1];
    }

    /**
     * @return True if the node has the edit right, false otherwise.
     */
    public boolean isEditRight() {
        return this._bRights[2];
    }

    /**
     * @return True if the node has the reject right, false otherwise.
     */
    public boolean isRejectRight() {
        return this._bRights[3];
    }

    /**
     * @return True if the node has the submit right, false otherwise.
     */
    public boolean isSubmitRight() {
        return this._bRights[4];
    }

    @Override
    public int compareTo(ApprovalNode aApprovalNode) {
        // The subtraction can overflow when subset orders are far apart with opposite signs, which
        // reverses the order.
        return (this._subsetOrder - aApprovalNode._subsetOrder);
    }
}
