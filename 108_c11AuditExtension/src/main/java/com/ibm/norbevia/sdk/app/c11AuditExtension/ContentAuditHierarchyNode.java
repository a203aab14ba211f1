/*
 * Represents one node in a tree of object store items, linked upward through a parent reference
 * and carrying a permissions map. A node is created with a non-empty store id and has no parent
 * and no permissions until the caller sets them.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import java.util.HashMap;

public class ContentAuditHierarchyNode
{
    private String _itemStoreId = null;
    private ContentAuditHierarchyNode _parentNode = null;
    /**
     * Stays null until setPermissions is called; from then on it is never null.
     */
    private HashMap _permissions = null;

    // logging
    private static LogEngine _logger = new LogEngine();
    /**
     * Read once per instance, so changing the log level later does not affect an existing node.
     */
    private boolean _isDebug = _logger.isDebugEnabled();

    public ContentAuditHierarchyNode(String storeId) throws Exception
    {
        if (_isDebug)
            _logger.debug("Creating new ContentAuditHierarchyNode");

        // validate parameters
        if (storeId == null || storeId.length() == 0)
        {
            String exMsg = "Invalid (empty) object store id used to create ContentAuditHierarchyNode";
            throw new Exception(exMsg);
        }

        _itemStoreId = storeId;
        _parentNode = null;
        _permissions = null;

        return;
    }

    public void setStoreId(String storeId)
    {
        _itemStoreId = storeId;
    }

    public String getStoreId()
    {
        return (_itemStoreId);
    }

    /**
     * Passing null leaves the node with no link upward, as after construction.
     */
    public void setParent(ContentAuditHierarchyNode parent)
    {
        _parentNode = parent;
    }

    public ContentAuditHierarchyNode getParent()
    {
        return (_parentNode);
    }

    // a null permissions map is stored as an empty map
    public void setPermissions(HashMap permissions)
    {
        if (permissions != null)
            _permissions = permissions;
        else
            _permissions = new HashMap();

        return;
    }

    /**
     * Returns null if setPermissions has never been called.
     */
    public HashMap getPermissions()
    {
        return (_permissions);
    }

}
