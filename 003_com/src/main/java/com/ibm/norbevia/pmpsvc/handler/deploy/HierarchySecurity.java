package com.ibm.norbevia.pmpsvc.handler.deploy;

import com.norbevia.planning.application.api.IApplication;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.application.security.ApprovalDimensionInformation;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Pairs the approval hierarchy (subset map) with its node security map; every instance is checked
 * by validate() at construction, so both maps are non-null and non-empty.
 */
public class HierarchySecurity
{
    private static Logger logger = Logger.getLogger(HierarchySecurity.class);

    private SubsetMap subsetMap;
    private AppSecurityMap appSecurityMap;

    private HierarchySecurity(SubsetMap subsetMapParam, AppSecurityMap appSecurityMapParam)
    {
        subsetMap = subsetMapParam;
        appSecurityMap = appSecurityMapParam;
        validate();
    }

    /**
     * make the constructor public only for unit test
     * @param subsetMapParam
     * @param appSecurityMapParam
     * @return hierarchy security instance
     * @exception IllegalArgumentException (from construct method)
     */
    public static HierarchySecurity createHierarchySecurityForTestOnly(SubsetMap subsetMapParam, AppSecurityMap appSecurityMapParam)
    {
        return new HierarchySecurity(subsetMapParam, appSecurityMapParam);
    }

    /**
     * Throws NullPointerException for a missing map and IllegalArgumentException for an empty
     * hierarchy or empty filtered security. This mutates appSecurityMap in place, so the caller's
     * map loses entries outside the hierarchy.
     */
    private void validate()
    {
        if ((subsetMap == null) || (appSecurityMap == null))
        {
            throw new NullPointerException("SubsetMap or AppSecurityMap cannot be null.");
        }

        Set<String> allNodesInHierarchy = subsetMap.getAllNodes();
        
        if (subsetMap.size() == 0)
        {
            throw new IllegalArgumentException("Approval hierarchy cannot be empty.");
        }

        // remove security entries that are not in the current hierarchy
        //
        appSecurityMap.filterOutEntriesNotInNodeSet(allNodesInHierarchy);

        // Checked after filtering on purpose: security that only names nodes outside the hierarchy
        // counts as empty.
        if (appSecurityMap.size() == 0)
        {
            throw new IllegalArgumentException("Application security cannot be empty.");
        }

        return;
    }

    public boolean getReviewerEditOn()
    {
        return appSecurityMap.getReviewerEditOn();
    }

    /**
     * get all groups in security for a node including compressed security
     * @param node
     * @return set or groups
     */
    public Set<String> getAllSecurityAssociatedGroups(String node)
    {
        Set<String> groupSet = appSecurityMap.getAllPairAssociatedGroups(node);

        // security inherited from parents is only added when reviewer edit is on
        //
        if (appSecurityMap.getReviewerEditOn())
        {
            // The index i is compared with the parent's depth, so this relies on getAllParents
            // returning the nearest parent first. Example: a grandparent at i=1 passes only when
            // its view depth is 2 or more.
            String[] parents = subsetMap.getAllParents(node);

            for (int i = 0; i < parents.length; i++)
            {
                // get the list of groups that have direct security.
                //
                Set<String> parentGroupSet = appSecurityMap.getAllPairAssociatedGroups(parents[i]);

                for (String parentGroup : parentGroupSet)
                {
                    NodeGroupSecurity nodeGroupSecurity = appSecurityMap.getNodeGroupSecurity(parents[i], parentGroup);
                    // A group inherits from a parent when the parent's view depth reaches this
                    // node, or when its review depth reaches it and the right is VIEW.
                    if (nodeGroupSecurity.getViewDepth() > i)
                    {
                        groupSet.add(parentGroup);
                    }
                    else if ((nodeGroupSecurity.getReviewDepth() > i) && nodeGroupSecurity.getRight().equals("VIEW"))
                    {
                        groupSet.add(parentGroup);
                    }
                }
            }
        }
        return groupSet;
    }


    /**
     * compare to see if this and aHierarchySecurity have the same reviewer edit flag
     * @param aHierarchySecurity
     * @return true if the flags are the same, false otherwise
     */
    public boolean isSameWithReviewerEditOnFlag(HierarchySecurity aHierarchySecurity)
    {
        // Throws NullPointerException when aHierarchySecurity is null.
        return this.appSecurityMap.getReviewerEditOn() == aHierarchySecurity.appSecurityMap.getReviewerEditOn();
    }

    public AppSecurity createAppSecurity(String appId, String dimName, String subsetName)
    {
        return appSecurityMap.createAppSecurity(appId, dimName, subsetName);
    }

    public int getTotalNumberOfGroupsInSecurity()
    {
        Set<String> groupSet = appSecurityMap.getAllGroups();
        return groupSet.size();
    }

    /**
     * Nodes in this hierarchy that are absent from aHierarchySecurity; groups are computed against
     * this object's security only.
     */
    public Set<String> getAllSecurityAssociatedGroupsFromNewNodes(HierarchySecurity aHierarchySecurity)
    {
        Set<String> newNodes = this.subsetMap.removeAll(aHierarchySecurity.subsetMap);

        Set<String> groupSet = new HashSet<String>();
        for (String node : newNodes)
        {
            Set<String> tmpSet = getAllSecurityAssociatedGroups(node);
            groupSet.addAll(tmpSet);
        }

        return groupSet;
    }

    /**
     * Groups for modified nodes are collected from both sides, so groups that lost access appear
     * as well as groups that gained it.
     */
    public Set<String> getAllSecurityAssociatedGroupsFromModifiedNodes(HierarchySecurity aHierarchySecurity)
    {
        Set<String> modifiedNodes = this.subsetMap.getAllModifiedNodes(aHierarchySecurity.subsetMap);

        Set<String> groupSet = new HashSet<String>();
        for (String node : modifiedNodes)
        {
            // get all groups associated with security of the node in the subset map
            Set<String> tmpSet = getAllSecurityAssociatedGroups(node);

            groupSet.addAll(tmpSet);
        }

        for (String node : modifiedNodes)
        {
            // get all groups associated with security of the node in the input subset map
            Set<String> tmpSet = aHierarchySecurity.getAllSecurityAssociatedGroups(node);

            groupSet.addAll(tmpSet);
        }

        return groupSet;
    }

    /**
     * Symmetric difference of the (node, group) pairs, covering both added and deleted pairs.
     */
    public Set<String> getAllSecurityAssociatedGroupsFromAddedAndDeletedNoteGroupPair(HierarchySecurity aHierarchySecurity)
    {
        Set<NodeGroupPair> xorSet = appSecurityMap.xor(aHierarchySecurity.appSecurityMap);

        Set<String> groupSet = NodeGroupPair.getAllGroups(xorSet);

        return groupSet;
    }

    public Set<String> getAllSecurityAssociatedGroupsFromModifiedNoteGroupSecurity(HierarchySecurity aHierarchySecurity)
    {
        Set<NodeGroupPair> modifiedSet = appSecurityMap.retainAllWithSecurityModification(aHierarchySecurity.appSecurityMap);

        Set<String> groupSet = NodeGroupPair.getAllGroups(modifiedSet);

        return groupSet;
    }

    /**
     * get differences between this and aHierarchySecurity
     * the differences are collected from
     *    - all new nodes
     *    - all modified nodes
     *    - added or deleted (node, group) pairs
     *    - (node, group) pairs with modified security
     *
     * @param aHierarchySecurity
     * @return set of groups that have different security
     */
    public Set<String> getAllSecurityAssociatedGroupsFromDifference(HierarchySecurity aHierarchySecurity)
    {
        // The inheritance rules in getAllSecurityAssociatedGroups depend on the flag, so the two
        // sides would not be comparable if the flags differed.
        if (! isSameWithReviewerEditOnFlag(aHierarchySecurity))
        {
            throw new IllegalStateException("ReviewerEditOn Flags are different. Cannot invoke this method: getAllSecurityAssociatedGroupsFromDifference");
        }

        Set<String> groupSet = new HashSet<String>();

        // get all changed security associated with all new nodes
        //
        Set<String> tmpSet = getAllSecurityAssociatedGroupsFromNewNodes(aHierarchySecurity);
        if (tmpSet.size() == 0)
        {
            logger.info("getAllSecurityAssociatedGroupsFromNewNodes returns empty set");
        }
        else
        {
            logger.info("getAllSecurityAssociatedGroupsFromNewNodes returns set with size " + tmpSet.size());
            groupSet.addAll(tmpSet);         
        }

        // get all changed security associated with all modified nodes
        //
        tmpSet = getAllSecurityAssociatedGroupsFromModifiedNodes(aHierarchySecurity);
        if (tmpSet.size() == 0)
        {
            logger.info("getAllSecurityAssociatedGroupsFromModifiedNodes returns empty set");
        }
        else
        {
            logger.info("getAllSecurityAssociatedGroupsFromModifiedNodes returns set with size " + tmpSet.size());
            groupSet.addAll(tmpSet);
        }

        // get all changed security associated with all added or deleted (<node, group>)
        //
        tmpSet = getAllSecurityAssociatedGroupsFromAddedAndDeletedNoteGroupPair(aHierarchySecurity);
        if (tmpSet.size() == 0)
        {
            logger.info("getAllSecurityAssociatedGroupsFromAddedAndDeletedNoteGroupPair returns empty set");
        }
        else
        {
            logger.info("getAllSecurityAssociatedGroupsFromAddedAndDeletedNoteGroupPair returns set with size " + tmpSet.size());
            groupSet.addAll(tmpSet);
        }

        // get all changed security associated with all modified (<node, group>)
        //
        tmpSet = getAllSecurityAssociatedGroupsFromModifiedNoteGroupSecurity(aHierarchySecurity);
        if (tmpSet.size() == 0)
        {
            logger.info("getAllSecurityAssociatedGroupsFromModifiedNoteGroupSecurity returns empty set");
        }
        else
        {
            logger.info("getAllSecurityAssociatedGroupsFromModifiedNoteGroupSecurity returns set with size " + tmpSet.size());
            groupSet.addAll(tmpSet);
        }

        logger.info("getAllSecurityAssociatedGroupsFromDifference returns set with size " + groupSet.size());

        return groupSet;
    }

    /**
     * Not a symmetric-safe equals: it throws on null or a foreign type instead of returning false.
     * hashCode is not overridden here.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            throw new NullPointerException("equals: Parameter cannot be null.");
        }

        if (obj instanceof HierarchySecurity)
        {
            HierarchySecurity aHierarchySecurity = (HierarchySecurity) obj;
            return this.subsetMap.equals(aHierarchySecurity.subsetMap) && this.appSecurityMap.equals(aHierarchySecurity.appSecurityMap);
        }

        throw new IllegalArgumentException("Parameter does not have type HierarchySecurity: " + obj.getClass().getName());
    }

    /**
     * Returns null when either blob cannot be read (no earlier deployment); otherwise validation
     * may throw.
     */
    public static HierarchySecurity readHierarchySecurityBlobsInUTF8FromLastDeployment(IApplication tm1App, String appId) throws IOException
    {
        SubsetMap subsetMap = SubsetMap.readSubsetBlob(tm1App, "tp_app_approval_hierarchy}" + appId);

        AppSecurityMap appSecurityMap = AppSecurityMap.readNodeSecurityBlobInUTF8(tm1App, "tp_app_full_security}" + appId);

        HierarchySecurity hierarchySecurity = null;
        
        // both subsetMap and appSecurityMap must be valid (not null). 
        if ((subsetMap != null) && (appSecurityMap != null))
        {
            hierarchySecurity = new HierarchySecurity(subsetMap, appSecurityMap);
        }
        
        return hierarchySecurity;
    }

    public static HierarchySecurity createHierarchySecurityBlobsInUTF8FromCurrentDeployment(
                                         IApplication tm1App, AppSecurity appSecurity) throws PMPTM1Exception, IOException
    {
        ApprovalDimensionInformation approvalDimensionInformation = appSecurity.getApprovalDimension();

        String appId = appSecurity.getId();
        String dimensionName = approvalDimensionInformation.getId();
        String subsetName = approvalDimensionInformation.getSubset();

        // create subset file for dimension and subset
        //
        SubsetMap.createSubsetBlob(tm1App, dimensionName, subsetName, "tp_app_approval_hierarchy}" + appId);

        // read subset file
        //
        SubsetMap subsetMap = SubsetMap.readSubsetBlob(tm1App, "tp_app_approval_hierarchy}" + appId);

        boolean convertAlias = true;
        // create security file for dimension and subset
        //
        AppSecurityMap.createNodeSecurityBlobInUTF8(tm1App, "tp_app_full_security}" + appId, appSecurity, convertAlias);

        // read node security file 
        //
        AppSecurityMap newAppSecurityMap = AppSecurityMap.readNodeSecurityBlobInUTF8(tm1App, "tp_app_full_security}" + appId);

        HierarchySecurity hierarchySecurity = new HierarchySecurity(subsetMap, newAppSecurityMap);

        return hierarchySecurity;
    }

    /**
     * Create incremental security file and return status of compare. The compare result will indicate if incremental deployment should be used
     * for security or not.
     * @param tm1App
     * @param blobName
     * @param lastHierarchySecurity
     * @return true (for incremental deployment) or false (for full deployment)
     * @exception IllegalStateException and IO Exception
     */
    public boolean createIncrementalSecurityBlobInUTF8(IApplication tm1App, String blobName, HierarchySecurity lastHierarchySecurity) throws IOException, PMPTM1Exception
    {
        Set<String> groupSet = getAllSecurityAssociatedGroupsFromDifference(lastHierarchySecurity);
        
        Set<String> allGroups = appSecurityMap.getAllGroups();
        int totalGroupCount = allGroups.size();
        logger.info("Total number of groups in security: " + totalGroupCount);

        Set<String> newGroupSet = new HashSet<String>(groupSet);
        
        // keep only changed groups that have no security in the current file
        //
        newGroupSet.removeAll(allGroups);

        // number of groups in incremental security file
        //
        int groupCount = groupSet.size() - newGroupSet.size();
        logger.info("Number of groups with security in incremental security file: " + groupCount);

        // totalGroupCount is at least 1 here, because validate() requires non-empty security and
        // pairs carry groups.
        double changedSecurityPercent = (double)groupCount/totalGroupCount;
        logger.info("Changed secuirty percent: " + changedSecurityPercent);

        double incrementalThreshold = DeploymentUtil.calculateIncrementalThresholdInSecurityPercentage(totalGroupCount);
        logger.info("Security Incremental threshold: " + incrementalThreshold);

        boolean useIncrementalDeployment = true;
        // A change exactly at the threshold still takes the incremental path.
        if (changedSecurityPercent > incrementalThreshold)
        {
            useIncrementalDeployment = false;
            logger.info("Use full deployment because changed secuirty percentage is larger than incremental threshold");
        }
        else
        {
            useIncrementalDeployment = true;
            int lineCount = appSecurityMap.createNodeSecurityBlobInUTF8WithGroups(tm1App, blobName, groupSet);
            logger.info("NUmber of lines written to incremental security blob: " + lineCount);
        }

        return useIncrementalDeployment;
    }
}
