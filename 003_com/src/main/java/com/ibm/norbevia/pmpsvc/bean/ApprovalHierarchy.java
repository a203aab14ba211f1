package com.ibm.norbevia.pmpsvc.bean;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.utils.collection.OrderedSet;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.handler.NodeMap;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * <p>
 * A class which defines an Approval hierarchy.
 * </p>
 * <p>
 * This class represents an rooted hierarchy of nodes. The root of the tree is the top of the approval hierarchy. Some nodes can be leaf nodes. This means that the hierarchy has no child
 * nodes. The ApprovalHierarchy class does not change its state after construction; {@link #getNodes()} returns a new array with all nodes.
 * </p>
 */
public final class ApprovalHierarchy {

    /**
     * This holds either the node map's own top-level collection when depth is negative, or new
     * copied trees otherwise.
     */
    private Collection<ApprovalNode> _nodes;
    /**
     * These are always taken from all top-level nodes of the full map, no matter which rootID or
     * depth was asked for.
     */
    private Collection<String> _topLevelIDs;

    /**
     * <p>
     * Constructs and initializes an ApprovalHierarchy instance that contains a partial or complete list of approval nodes.
     * </p>
     * <p>
     * The users access rights are used to filter the number of children returned.
     * </p>
     * 
     * @param pmpsvcSession
     *            Current PMP Serice Session
     * @param appDefinition
     *            AppDefinition the definition of the application for which the hierarchy is required.
     * @param inHandler
     *            WorkflowHandler allows the caller to set a workflow handler to reuse the service manager for the calling thread.
     * @param rootID
     *            String represents the node to retrieve as the root node of the hierarchy, can be null, in which case all top-level nodes are used.
     * @param depth
     *            int the depth of the approval subtree to be returned. A depth of zero (0) will result in only the specified root node being retrieved. A negative depth returns the
     *            top-level nodes of the node map as they are. A depth of one (1) results in the root and is immediate nodes being returned.
     * @param childStartIdx
     *            int. Only applies if depth is one (1). Specifies the zero based ordered index of the first child to be returned.
     * @param childCount
     *            int. Only applies if depth is one (1). Specifies the number of children to be returned. If more children exist then they are ignored. A negative value indicates all
     *            children are returned.
     * @throws FPMSVCException
     * @throws PMPSVCException
     *             If the given root is not in the user's node map.
     */
    public ApprovalHierarchy(PMPSVCSession pmpsvcSession, AppDefinition appDefinition, WorkflowHandler inHandler, String rootID, int depth, int childStartIdx, int childCount)
            throws FPMSVCException, PMPSVCException {

        Logger logger = Logger.getLogger(this.getClass());

        // The node map is already filtered by the user's rights, so nodes the user cannot access
        // never appear in the hierarchy.
        NodeMap fullModel = pmpsvcSession.getPrivilegedNodeMap(appDefinition.getServerName(), appDefinition.getId(), true, inHandler);

        if (logger.isDebugEnabled()) {
            logger.debug("User: " + pmpsvcSession.getUserName() + " has access to " + fullModel.size() + " nodes");
        }
        // build the return list

        if (depth < 0) // no depth restrict so don't traverse get the top level nodes in the privileged node map.
        {
            // A negative depth skips copying and uses the map's top-level collection directly.
            // getNodes still returns a fresh array.
            this._nodes = fullModel.getTopLevel();
        } else {
            this._nodes = new ArrayList<ApprovalNode>();
            // A null or invalid rootID falls through to the all-top-level branch instead of
            // failing.
            if (CCLCheck.isValidString(rootID)) { // Does it have a root
                ApprovalNode hierarchyRoot = fullModel.get(rootID);
                // is the root in the map
                if (hierarchyRoot == null) {
                    if (logger.isInfoEnabled()) {
                        logger.info("ApprovalHierarchy called by a user " + pmpsvcSession.getUserName() + " with an invalid root " + rootID);
                    }
                    // The root must be in the user's privileged map. An unknown ID and a node the
                    // user cannot access both give INVALID_NODEID.
                    throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_NODEID, pmpsvcSession.getProductLocale());
                }
                // add the new hierarchy
                this._nodes.add(new ApprovalNode(hierarchyRoot, 0, depth, childStartIdx, childCount));
            } else {
                // process each of the top level nodes.
                for (ApprovalNode root : fullModel.getTopLevel()) {
                    // A childless top-level node is added without copying, so the same instance as
                    // in the node map is shared.
                    if (root.getNumChildren() <= 0) {
                        // the node is a leaf node just plug it in and leave it.
                        this._nodes.add(root);
                    } else {
                        // there are children.

                        this._nodes.add(new ApprovalNode(root, 0, depth, childStartIdx, childCount));
                    }
                } // end of for loop for the top level nodes.
            } // end of determination of null root approval id.
        } // end of approval hierarchy depth determination
        // This runs after the nodes are built, but it depends only on the full map, so the order
        // does not matter.
        this._topLevelIDs = ApprovalHierarchy.getTopLevelIDs(fullModel.getTopLevel());

    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static Collection<String> getTopLevelIDs(Collection<ApprovalNode> topNodes) {
        // OrderedSet drops duplicate IDs while keeping the order in which top-level nodes were
        // first seen.
        OrderedSet topIDsArray = new OrderedSet();
        for (ApprovalNode approvalNode : topNodes) {
            ((Set) topIDsArray).add(approvalNode.getId());
        }
        return (Collection<String>) topIDsArray;
    }

    /**
     * @return An array of all nodes currently in this hierarchy
     */
    public ApprovalNode[] getNodes() {
        // The array is new each time, but the nodes in it can be the live nodes of the node map.
        return _nodes.toArray(new ApprovalNode[0]);
    }

    /**
     * @return An array of all the top-level Ids of this approval hierarchy.
     */
    public String[] getTopLevelIDs() {
        return _topLevelIDs.toArray(new String[0]);
    }
}
