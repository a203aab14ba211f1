/*
 * Compares two approval hierarchies, an old one and a new one, each a map of nodes to parent-child
 * pairs, and turns their differences into node update actions. The old side contributes DELETE and
 * REMOVE_PARENT actions and the new side ADD, INSERT_CHILD and MODIFY_WEIGHT. Pairs whose only
 * change is a weight are kept out of the parent-change sets.
 * createShadowApprovalHierarchyDifference loads the shadow dimension as the old side and the
 * approval dimension as the new side. updateShadowApprovalHierarchy writes the actions to a
 * node-update blob and runs a server process on it only when the change stays within the
 * threshold. readNodeUpdateBlob parses such a blob back into actions.
 */
package com.ibm.norbevia.pmpsvc.handler.deploy;

import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.builder.api.IBlobEdit;
import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.identifiers.BlobID;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.deploy.NodeUpdateAction.Action;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Holds only two hierarchy references; every set is recomputed on each call, so repeated calls
 * repeat the full comparison.
 */
public class HierarchyDifference {

    private static Logger logger = Logger.getLogger(HierarchyDifference.class);

    /**
     * Shadow dimension name prefix; application "A1" gives "}tp_tasks}A1".
     */
    public static final String SHADOW_APPROVAL_DIM_PREFIX = "}tp_tasks}";

    /**
     * Appended to a dimension name to name its weighted structure blob, for example
     * "}tp_tasks}A1_weighted_struct".
     */
    public static final String WEIGHTED_HIERARCHY_BLOB_POSTFIX = "_weighted_struct";

    /**
     * Node update blob name prefix; application "A1" gives "node_update_A1".
     */
    public static final String NODE_UPDATE_BLOB_PREFIX = "node_update_";

    private SubsetListedMap oldHierarchy;

    private SubsetListedMap newHierarchy;

    public HierarchyDifference(SubsetListedMap oldHierarchyParam, SubsetListedMap newHierarchyParam) {
        this.oldHierarchy = oldHierarchyParam;
        this.newHierarchy = newHierarchyParam;
    }

    /**
     * Returns the larger node count of the two hierarchies, for example 150 when old has 120 and
     * new has 150. It is the denominator of the change ratio.
     */
    public int size() {
        int newSize = this.newHierarchy.size();
        int oldSize = this.oldHierarchy.size();
        logger.info("Old Hierarchy size: " + oldSize + "|" + "New Hierarchy Size: " + newSize);
        if (newSize > oldSize) {
            return newSize;
        } else {
            return oldSize;
        }
    }

    /**
     * Actions on the old side: DELETE for nodes missing from the new hierarchy and REMOVE_PARENT
     * for pairs whose parent changed. Both are added to one TreeSet, so actions that compare equal
     * appear once.
     */
    public TreeSet<NodeUpdateAction> getUpdateActionsFromOldHierarchy() {
        TreeSet<NodeUpdateAction> oldUpdateActionSet = new TreeSet<NodeUpdateAction>(this.oldHierarchy);

        Set<ParentChildPair> deletedNodeSet = this.getDeletedNodeSetInOldHierarchy();
        oldUpdateActionSet.addAll(NodeUpdateAction.convert(deletedNodeSet, Action.DELETE));

        Set<ParentChildPair> parentChangedPairSet = this.getParentChangedPairSetInOldHierarchy();
        oldUpdateActionSet.addAll(NodeUpdateAction.convert(parentChangedPairSet, Action.REMOVE_PARENT));

        return oldUpdateActionSet;
    }

    /**
     * Actions on the new side: ADD for new nodes, INSERT_CHILD for pairs whose parent changed and
     * MODIFY_WEIGHT for weight-only changes.
     */
    public TreeSet<NodeUpdateAction> getUpdateActionsFromNewHierarchy() {
        TreeSet<NodeUpdateAction> newUpdateActionSet = new TreeSet<NodeUpdateAction>(this.newHierarchy);

        Set<ParentChildPair> addedNodeSet = this.getAddedNodeSetInNewHierarchy();
        newUpdateActionSet.addAll(NodeUpdateAction.convert(addedNodeSet, Action.ADD));

        Set<ParentChildPair> parentChangedPairSet = this.getParentChangedPairSetInNewHierarchy();
        newUpdateActionSet.addAll(NodeUpdateAction.convert(parentChangedPairSet, Action.INSERT_CHILD));

        Set<ParentChildPair> weightModifiedPairSet = this.getWeightModifiedPairSetInNewHierarchy();
        newUpdateActionSet.addAll(NodeUpdateAction.convert(weightModifiedPairSet, Action.MODIFY_WEIGHT));

        return newUpdateActionSet;
    }

    /**
     * Node names in old but not in new, each mapped to its pair in the old hierarchy.
     */
    public Set<ParentChildPair> getDeletedNodeSetInOldHierarchy() {
        Set<String> oldNodeSet = this.oldHierarchy.getAllNodes();
        Set<String> newNodeSet = this.newHierarchy.getAllNodes();
        oldNodeSet.removeAll(newNodeSet);
        Set<ParentChildPair> deletedNodeSet = new HashSet<ParentChildPair>();
        for (String node : oldNodeSet) {
            deletedNodeSet.add(this.oldHierarchy.getParentChildPair(node));
        }
        return deletedNodeSet;
    }

    /**
     * Node names in new but not in old, each mapped to its pair in the new hierarchy.
     */
    public Set<ParentChildPair> getAddedNodeSetInNewHierarchy() {
        Set<String> oldNodeSet = this.oldHierarchy.getAllNodes();
        Set<String> newNodeSet = this.newHierarchy.getAllNodes();
        newNodeSet.removeAll(oldNodeSet);
        Set<ParentChildPair> addedNodeSet = new HashSet<ParentChildPair>();
        for (String node : newNodeSet) {
            addedNodeSet.add(this.newHierarchy.getParentChildPair(node));
        }
        return addedNodeSet;
    }

    /**
     * Old pairs with no equal pair in new, minus pairs of deleted nodes and weight-only changes.
     * If C sits under A in old and under B in new, (A,C) lands here unless the weight check claims
     * it.
     */
    public Set<ParentChildPair> getParentChangedPairSetInOldHierarchy() {
        Set<ParentChildPair> oldPairSet = new HashSet<ParentChildPair>(this.oldHierarchy.getMap().values());
        Set<ParentChildPair> newPairSet = new HashSet<ParentChildPair>(this.newHierarchy.getMap().values());
        oldPairSet.removeAll(newPairSet);
        Set<ParentChildPair> deletedNodeSet = this.getDeletedNodeSetInOldHierarchy();
        Set<ParentChildPair> weightModifiedPairSet = this.getWeightModifiedPairSetInOldHierarchy();
        oldPairSet.removeAll(deletedNodeSet);
        oldPairSet.removeAll(weightModifiedPairSet);
        return oldPairSet;
    }

    /**
     * The mirror on the new side: in the example above, (B,C) lands here and becomes an
     * INSERT_CHILD.
     */
    public Set<ParentChildPair> getParentChangedPairSetInNewHierarchy() {
        Set<ParentChildPair> oldPairSet = new HashSet<ParentChildPair>(this.oldHierarchy.getMap().values());
        Set<ParentChildPair> newPairSet = new HashSet<ParentChildPair>(this.newHierarchy.getMap().values());
        newPairSet.removeAll(oldPairSet);
        Set<ParentChildPair> addedNodeSet = this.getAddedNodeSetInNewHierarchy();
        Set<ParentChildPair> weightModifiedPairSet = this.getWeightModifiedPairSetInNewHierarchy();
        newPairSet.removeAll(addedNodeSet);
        newPairSet.removeAll(weightModifiedPairSet);
        return newPairSet;
    }

    /**
     * Empty when the old hierarchy does not use weights. Otherwise it keeps old pairs that differ
     * from every new pair, whose child still exists in new and whose pair passes equalsType
     * against the new one.
     */
    public Set<ParentChildPair> getWeightModifiedPairSetInOldHierarchy() {
        Set<ParentChildPair> weightModifiedPairSet = new HashSet<ParentChildPair>();
        if (this.oldHierarchy.isWeightUsed() == false) {
            return weightModifiedPairSet;
        }
        Set<ParentChildPair> oldPairSet = new HashSet<ParentChildPair>(this.oldHierarchy.getMap().values());
        Set<ParentChildPair> newPairSet = new HashSet<ParentChildPair>(this.newHierarchy.getMap().values());
        oldPairSet.removeAll(newPairSet);

        for (ParentChildPair pair : oldPairSet) {

            String node = pair.getChild();
            ParentChildPair newPair = this.newHierarchy.getParentChildPair(node);
            if (newPair != null && pair.equalsType(newPair)) {
                weightModifiedPairSet.add(pair);
            }
        }
        return weightModifiedPairSet;
    }

    /**
     * Same rule seen from the new side, gated by the new hierarchy's weight flag.
     */
    public Set<ParentChildPair> getWeightModifiedPairSetInNewHierarchy() {
        Set<ParentChildPair> weightModifiedPairSet = new HashSet<ParentChildPair>();
        if (this.newHierarchy.isWeightUsed() == false) {
            return weightModifiedPairSet;
        }
        Set<ParentChildPair> oldPairSet = new HashSet<ParentChildPair>(this.oldHierarchy.getMap().values());
        Set<ParentChildPair> newPairSet = new HashSet<ParentChildPair>(this.newHierarchy.getMap().values());
        newPairSet.removeAll(oldPairSet);
        for (ParentChildPair pair : newPairSet) {
            String node = pair.getChild();
            ParentChildPair oldPair = this.oldHierarchy.getParentChildPair(node);
            if (oldPair != null && pair.equalsType(oldPair)) {
                weightModifiedPairSet.add(pair);
            }
        }
        return weightModifiedPairSet;
    }

    public List<NodeUpdateAction> readNodeUpdateBlob(IApplication tm1App, String blobName) throws IOException {
        return this.readNodeUpdateBlob(tm1App, new BlobID(blobName));
    }

    /**
     * The model's blob list is refreshed before the lookup. A missing blob returns null, not an
     * empty list.
     */
    public List<NodeUpdateAction> readNodeUpdateBlob(IApplication tm1App, BlobID id) throws IOException {
        tm1App.getModel().refreshBlobs();
        IBlobEdit blob = tm1App.getWorkspace().getBlobEdit(id);
        if (blob == null) {
            logger.warn("Blob is null: " + id.getGuid());
            return null;
        }
        BufferedReader bufferedReader =
                new BufferedReader(new InputStreamReader(blob.getInputStream(DeploymentUtil.BUFFER_SIZE),
                        DeploymentUtil.UTF8));
        List<NodeUpdateAction> nodeUpdateActionList = new ArrayList<NodeUpdateAction>();
        NodeUpdateAction nodeUpdateAction = null;
        String line = null;
        while ((line = bufferedReader.readLine()) != null) {
            // split drops trailing empty strings, so a line with an empty last field has fewer
            // than five tokens and is skipped. A leading empty parent such as "ADD\t\tX\tY\t1.0"
            // still gives five tokens.
            String[] tokens = line.split("\t");
            // Allow empty parent node
            if (tokens.length != 5) {
                logger.info("This line does not exactly have five tokens: " + line);
            } else {
                double weight = 0;
                try {
                    // An unparseable weight is logged and left at 0; the line is still used.
                    weight = Double.parseDouble(tokens[4]);
                } catch (NumberFormatException e) {
                    logger.error(e);
                }
                // tokens[0] must exactly match an Action constant name, case included.
                Action action = Action.valueOf(tokens[0]);
                if (action == null) {
                    throw new RuntimeException("Cannot parse this line correctly: " + line);
                }
                ParentChildPairWithWeight pair = new ParentChildPairWithWeight(tokens[1], tokens[2], tokens[3], weight);
                if (tokens[1].length() == 0) {
                    // empty parent is allowed
                    logger.info("Parent is empty: " + line);
                }
                nodeUpdateAction = new NodeUpdateAction(pair, action);
                nodeUpdateActionList.add(nodeUpdateAction);
            }
        }
        bufferedReader.close();
        return nodeUpdateActionList;
    }

    /**
     * Same emptiness test as createNodeUpdateBlob, but writes nothing.
     */
    public boolean isModified() {
        TreeSet<NodeUpdateAction> oldActionSet = this.getUpdateActionsFromOldHierarchy();
        TreeSet<NodeUpdateAction> newActionSet = this.getUpdateActionsFromNewHierarchy();
        if (oldActionSet.size() == 0 && newActionSet.size() == 0) {
            logger.info("Approval hierarchy has not been modified since last deployment (1)");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the number of actions written. When both sets are empty it returns 0 and creates no
     * blob.
     */
    public int createNodeUpdateBlob(IApplication tm1App, String appId, String nodeUpdateBlobName) {

        TreeSet<NodeUpdateAction> oldActionSet = this.getUpdateActionsFromOldHierarchy();
        TreeSet<NodeUpdateAction> newActionSet = this.getUpdateActionsFromNewHierarchy();

        int oldActionSetSize = oldActionSet.size();
        int newActionSetSize = newActionSet.size();

        if (oldActionSetSize == 0 && newActionSetSize == 0) {
            logger.info("Approval hierarchy has not been modified since last deployment");
            return 0;
        }

        IBlobEdit nodeUpdateBlob = tm1App.getWorkspace().createBlob(new DisplayStrings(nodeUpdateBlobName));

        OutputStreamWriter writer = null;

        try {
            writer = new OutputStreamWriter(nodeUpdateBlob.getOutputStream(), DeploymentUtil.UTF8);
        } catch (UnsupportedEncodingException e) {
            // this should not happen, since UTF8 is supported by Java
            throw new RuntimeException(e);
        }

        // Old-side actions are written first and in descending order.
        Iterator<NodeUpdateAction> iterator = oldActionSet.descendingIterator();
        while (iterator.hasNext()) {
            NodeUpdateAction nodeUpdateAction = iterator.next();
            String actionLine = nodeUpdateAction.toString() + "\n";
            try {
                writer.append(actionLine);
            } catch (IOException e) {
                // this should not happen
                throw new RuntimeException(e);
            }
        }

        // New-side actions follow in ascending order.
        iterator = newActionSet.iterator();
        while (iterator.hasNext()) {
            NodeUpdateAction nodeUpdateAction = iterator.next();
            String actionLine = nodeUpdateAction.toString() + "\n";
            try {
                writer.append(actionLine);
            } catch (IOException e) {
                // this should not happen
                throw new RuntimeException(e);
            }
        }

        try {
            writer.flush();
            writer.close();
        } catch (IOException e) {
            // this should not happen
            throw new RuntimeException(e);
        }

        nodeUpdateBlob.save();
        return oldActionSetSize + newActionSetSize;
    }

    /**
     * Returns null if either map cannot be built; a missing shadow dimension is logged as a
     * warning and a missing approval dimension as an error.
     */
    public static HierarchyDifference createShadowApprovalHierarchyDifference(IApplication tm1App, String appId,
            String approvalDim, String approvalSubset) throws PMPTM1Exception, IOException {
        // Create weighted blobs from the shadow approval hierarchy and the approval hierarchy
        String shadowApprovalDim = HierarchyDifference.SHADOW_APPROVAL_DIM_PREFIX + appId;
        String shadowApprovalDimBlob = shadowApprovalDim + HierarchyDifference.WEIGHTED_HIERARCHY_BLOB_POSTFIX;
        String approvalDimBlob = approvalDim + HierarchyDifference.WEIGHTED_HIERARCHY_BLOB_POSTFIX;

        SubsetListedMap shadowApprovalMap =
                SubsetListedMap.createSubsetBlobWithWeight(tm1App, shadowApprovalDim, approvalSubset,
                        shadowApprovalDimBlob);
        if (shadowApprovalMap == null) {
            logger.warn("Cannot find shadow dimension");
            return null;
        }
        SubsetListedMap approvalMap =
                SubsetListedMap.createSubsetBlobWithWeight(tm1App, approvalDim, approvalSubset, approvalDimBlob);
        if (approvalMap == null) {
            logger.error("Cannot find approval dimension");
            return null;
        }
        return new HierarchyDifference(shadowApprovalMap, approvalMap);
    }

    /**
     * Returns true when the shadow hierarchy was handled incrementally, or false when the
     * difference could not be built or the threshold rejected the incremental path.
     */
    public static boolean updateShadowApprovalHierarchy(IApplication tm1App, String appId, String approvalDim,
            String approvalSubset, boolean useThreshold) throws PMPTM1Exception, IOException {
        
        HierarchyDifference hierarchyDifference = createShadowApprovalHierarchyDifference(tm1App, appId, approvalDim, approvalSubset);
        if (hierarchyDifference == null) {
            return false;
        }
        
        String shadowApprovalDim = HierarchyDifference.SHADOW_APPROVAL_DIM_PREFIX + appId;
        String nodeUpdateBlobName = HierarchyDifference.NODE_UPDATE_BLOB_PREFIX + appId;
        
        // The blob is written before the threshold decision, so it exists even when false is
        // returned.
        int updateCount = hierarchyDifference.createNodeUpdateBlob(tm1App, appId, nodeUpdateBlobName);
        int hierarchySize = hierarchyDifference.size();
        
        double incrementalThreshold = DeploymentUtil.calculateIncrementalThresholdInApprovalModificationPercentage(hierarchyDifference.size());
        double changedPercent = (double)updateCount / (double) hierarchySize;
        // With useThreshold false the update is always incremental. Otherwise both tests must
        // pass: with 1000 nodes the threshold is 0.05, so 40 actions (0.04) qualify, while a
        // hierarchy of 100 nodes or fewer never does.
        boolean useIncrementalUpdate = !useThreshold || (changedPercent <= incrementalThreshold && hierarchySize > DeploymentUtil.INCR_AH_SIZE_MIN);
        if (useIncrementalUpdate) {
            // An unchanged hierarchy writes no blob, so no process runs, yet true is still
            // returned.
            if (updateCount > 0) {
                // if the update blob is not empty
                PmtaProcessUtil.executeTiProcess(tm1App, PlanningProcess.UTIL_UPDATE_HIERARCHY_FROM_FILE
                    .getProcessName(), new String[] { shadowApprovalDim, approvalSubset, nodeUpdateBlobName + ".blb" });
            }
            return true;
        }
        return false;
    }
    
  
}
