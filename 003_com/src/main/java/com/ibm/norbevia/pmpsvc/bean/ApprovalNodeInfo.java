package com.ibm.norbevia.pmpsvc.bean;

import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Common bean that can be marshalled for getting hierarchy stuff.
 * 
 */
public class ApprovalNodeInfo {

    /**
     * The children are held in insertion order, and duplicates are allowed.
     */
    private String _strName;
    private String _strAlias;
    private List<ApprovalNodeInfo> _children;

    /**
     * Creates a new instance of an ApprovalNodeInfo with the given name and alias
     * 
     * @param strName
     *            Name of the element
     * @param strAlias
     *            Alias of the element
     */
    public ApprovalNodeInfo(String strName, String strAlias) {
        this._strName = strName;
        this._strAlias = strAlias;
        this._children = new ArrayList<ApprovalNodeInfo>();
    }

    /**
     * Node information is not loaded here; this always returns null.
     * 
     * @param pmpsvcSession
     *            PMP service session.
     * @param appDefinition
     *            The application definition.
     * @return Always null.
     */
    public static ApprovalNodeInfo loadApprovalNodeInfo(PMPSVCSession pmpsvcSession, AppDefinition appDefinition) throws PMPSVCException {
        // This never returns a node, so callers must handle null.
        return null;
    }

    /**
     * Gets the name of the element.
     * 
     * @return The name of the element.
     */
    public String getName() {
        return this._strName;
    }

    /**
     * Gets the alias of the element.
     * 
     * @return The alias of the element.
     */
    public String getAlias() {
        return this._strAlias;
    }

    /**
     * Adds a child to the element.
     * 
     * @param child
     *            The child to add.
     */
    public void addChild(ApprovalNodeInfo child) {
        this._children.add(child);
    }

    /**
     * Removes a child element.
     * 
     * @param child
     *            The child to remove.
     */
    public void removeChild(ApprovalNodeInfo child) {
        this._children.remove(child);
    }

    /**
     * Returns true if the element has any child.
     * 
     * @return True if the element has any child, else false.
     */
    public boolean hasChildren() {
        return !this._children.isEmpty();
    }

    /**
     * Gets an array of children of the element.
     * 
     * @return An ApprovalNodeInfo[] of child elements.
     */
    public ApprovalNodeInfo[] getChildren() {
        // The array is sized exactly, so toArray fills it instead of allocating a new one. An
        // empty list gives an empty array.
        ApprovalNodeInfo[] children = new ApprovalNodeInfo[_children.size()];
        _children.toArray(children);
        return children;
    }
}
