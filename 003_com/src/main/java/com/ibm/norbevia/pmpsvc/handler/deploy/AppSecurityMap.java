/*
 * Keeps a security table keyed by node/group pairs, built from an AppSecurity object, an array of
 * NodeGroupSecurity entries, or a tab-separated UTF-8 blob, and written back out as an AppSecurity
 * or as a blob. Adding an entry whose pair is already present merges the old value into the new
 * one. Set-style methods compare the key sets of two maps and find pairs whose security values
 * differ, and equals combines these with the reviewer-edit flag. Blob writers emit a
 * ReviewerEditOn header line and then one line per entry, which is the layout the blob reader
 * expects. With alias conversion the lines go to a separate blob and a TI process fills the final
 * named blob.
 */
package com.ibm.norbevia.pmpsvc.handler.deploy;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.builder.api.IBlobEdit;
import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.identifiers.BlobID;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.application.security.ApprovalDimensionInformation;
import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This map class helps to manage the NodeGroupSecurity object created from AppSecurity information.
 * The Node and Group are used to create a NodeGroupPair object, which serves as the internalMap key.
 * The NodeGroupSecurity object is the value in internalMap. 
 * 
 */
public class AppSecurityMap
{   
    private static Logger    logger    = Logger.getLogger(AppSecurityMap.class);
    /**
     * Written as the blob header line, read back from it by the blob reader, copied into
     * AppSecurity, and compared first in equals.
     */
    private boolean          isReviewerEditOn;
    
    /**
     * The LinkedHashMap keeps iteration order, which sets the order of getNodeGroupSecurityList,
     * of the lines written to blobs and of the node list in createAppSecurity. Each key is taken
     * from its value's getNodeGroupPair(), so key and value always agree.
     */
    private Map<NodeGroupPair, NodeGroupSecurity> internalMap;
    
    
    public AppSecurityMap()
    {
        // The blob reader builds maps through this constructor and then overwrites the flag from
        // the header line.
        this.isReviewerEditOn = true;
        this.internalMap      = new LinkedHashMap<NodeGroupPair, NodeGroupSecurity>();
    }

    public AppSecurityMap(boolean isReviewerEditOnParam, NodeGroupSecurity [] nodeGroupSecurities)
    {
        this.isReviewerEditOn = isReviewerEditOnParam;
        this.internalMap      = new LinkedHashMap<NodeGroupPair, NodeGroupSecurity>();
        // Going through add means duplicate pairs in the array are merged rather than overwritten;
        // a null element makes add throw NullPointerException.
        for(NodeGroupSecurity nodeGroupSecurity : nodeGroupSecurities) {
            add(nodeGroupSecurity);
        }
    }

    public AppSecurityMap(NodeGroupSecurity [] nodeGroupSecurities)
    {
        this(true, nodeGroupSecurities);
    }
    
    /**
     * @param appSecurity
     */
    private AppSecurityMap(final AppSecurity appSecurity)
    {
        // Reached only from the static createNodeSecurityBlobInUTF8; each NodeSecurityInformation
        // is wrapped and added, so duplicate pairs merge here too.
        this.internalMap = new LinkedHashMap<NodeGroupPair, NodeGroupSecurity>();
        this.isReviewerEditOn = appSecurity.getAllowReviewerEdit();
        List<NodeSecurityInformation> nodeSecurityInfoList = appSecurity.getNodeSecurityInformation();
        for(NodeSecurityInformation nodeSecurityInformation : nodeSecurityInfoList) {
            add(new NodeGroupSecurity(nodeSecurityInformation));
        }
    }
    
    public AppSecurity createAppSecurity(final String appId, final String dimName, final String subsetName)
    {
        // The result is a new object; the approval dimension comes from the parameters, not from
        // the map, and the node list holds one entry per map pair in map order.
        AppSecurity appSecurity = new AppSecurity();
        appSecurity.setId(appId);
        ApprovalDimensionInformation approvalDimensionInformation = new ApprovalDimensionInformation(dimName, subsetName);
        appSecurity.setApprovalDimension(approvalDimensionInformation);
        appSecurity.setAllowReviewerEdit(this.isReviewerEditOn);
   
        List<NodeSecurityInformation> nodeSecurityInformationList = new ArrayList<NodeSecurityInformation>();
        List<NodeGroupSecurity> nodeGroupSecurityList = getNodeGroupSecurityList();
        for(NodeGroupSecurity nodeGroupSecurity : nodeGroupSecurityList) {
            NodeSecurityInformation nodeSecurityInformation = nodeGroupSecurity.constructNodeSecurityInformation();
            nodeSecurityInformationList.add(nodeSecurityInformation);
        }
        
        appSecurity.setNodeSecurityInformation(nodeSecurityInformationList);
        
        return appSecurity;
    }
    
    
    /**
     * @return size of internalMap
     */
    public int size()
    {
        return this.internalMap.size();
    }
    
    /**
     * @return true if the ReviewerEditOn option is turned on, otherwise false.
     */
    public boolean getReviewerEditOn()
    {
        return this.isReviewerEditOn;
    }
    
    /**
     * @param isReviewerEditOnParam
     */
    public void setReviewerEditOn(boolean isReviewerEditOnParam)
    {
        this.isReviewerEditOn = isReviewerEditOnParam;
    }
    
    
    /**
     * @param node
     * @param group
     * @return a NodeGroupSecurity object if some entry in internalMap matched the node and group strings, otherwise null
     */
    public NodeGroupSecurity getNodeGroupSecurity(final String node, final String group)
    {
        // Lookup goes through a freshly built key, so it finds an entry only when NodeGroupPair
        // compares pairs by node and group.
        NodeGroupPair nodeGroupPair = new NodeGroupPair(node, group);
        return this.internalMap.get(nodeGroupPair);
    }
   
    /**
     * @param nodeGroupSecurity
     */
    public void add(final NodeGroupSecurity nodeGroupSecurity)
    {
        // Rejecting null keeps every stored value non-null, which
        // retainAllWithSecurityModification relies on when it calls equals.
        if(nodeGroupSecurity == null) {
            throw new NullPointerException("add: the parameter NodeGroupSecurity is null");
        }
        // put returns the value it replaced. Example: with A stored for (n1,g1), adding B for the
        // same pair stores B and returns A; B is then removed, B merges A, and B is put back.
        NodeGroupSecurity aNodeGroupSecurity = this.internalMap.put(nodeGroupSecurity.getNodeGroupPair(), nodeGroupSecurity);
        if(aNodeGroupSecurity != null) {
            // an entry already existed for this pair, so remove it and store the merged value
            this.internalMap.remove(nodeGroupSecurity.getNodeGroupPair());
            // merge now
            nodeGroupSecurity.merge(aNodeGroupSecurity);
            // Removing before re-putting moves the merged entry to the end of the iteration order,
            // because a LinkedHashMap put on an existing key would keep its old place.
            this.internalMap.put(nodeGroupSecurity.getNodeGroupPair(), nodeGroupSecurity);
        }
    }
    
    /**
     * @return a new copy of the Set of NodeGroupPair objects in internalMap
     */
    public Set<NodeGroupPair> getAllNodeGroupPair()
    {
        // A copy is returned so the set methods below can modify it without touching internalMap.
        return new LinkedHashSet<NodeGroupPair>(this.internalMap.keySet());
    }
    
    /**
     * @return a Set of group
     */
    public Set<String> getAllGroups()
    {
        Set<NodeGroupPair> nodeGroupPairSet = getAllNodeGroupPair();
        return NodeGroupPair.getAllGroups(nodeGroupPairSet);
    }
    
    /**
     * @return a Set of Node
     */
    public Set<String> getAllNodes()
    {
        Set<NodeGroupPair> nodeGroupPairSet = getAllNodeGroupPair();
        return NodeGroupPair.getAllNodes(nodeGroupPairSet);
    }

    
    
    /**
     * This is useful when we only want to keep the pair whose Node is found in the nodeSet
     * @param nodeSet
     */
    public void filterOutEntriesNotInNodeSet(final Set<String> nodeSet)
    {
        // Iterating over a copy of the keys lets entries be removed from internalMap without a
        // ConcurrentModificationException.
        Set<NodeGroupPair> pairSet = new HashSet<NodeGroupPair>(this.internalMap.keySet());
        for(NodeGroupPair pair : pairSet) {
            // A pair is dropped when its node is absent from nodeSet; each dropped pair is logged
            // at debug level.
            if (nodeSet.contains(pair.getNode()) == false) {
                this.internalMap.remove(pair);
                logger.debug(pair.toString());
            }
        }
    }
    
    
    /**
     * @param node
     * @return a Set of group, which is associated with the param node through the entries in the map
     */
    public Set<String> getAllPairAssociatedGroups(final String node)
    {
        Set<NodeGroupPair> nodeGroupPairSet = getAllNodeGroupPair();
        Set<String>        groupSet         = new HashSet<String>();
        for(NodeGroupPair nodeGroupPair : nodeGroupPairSet) {
            // node must be non-null because equals is called on it; the HashSet result does not
            // keep map order.
            if(node.equals(nodeGroupPair.getNode())) {
                groupSet.add(nodeGroupPair.getGroup());
            }
        }
        return groupSet;
    }
    
    
    
    
    public List<NodeGroupSecurity> getNodeGroupSecurityList()
    {
        List<NodeGroupSecurity> nodeGroupSecurityList = new ArrayList<NodeGroupSecurity>();
        // Values are collected in key order into a new list, so later changes to the list do not
        // affect the map.
        Set<NodeGroupPair> nodeGroupPairSet = this.internalMap.keySet();
        for(NodeGroupPair nodeGroupPair : nodeGroupPairSet) {
            NodeGroupSecurity nodeGroupSecurity = this.internalMap.get(nodeGroupPair);
            nodeGroupSecurityList.add(nodeGroupSecurity);
        }
        logger.info("Size of NodeGroupSecurity List: " + nodeGroupSecurityList.size());
        return nodeGroupSecurityList;
    }
    
        
    /**
     * @param aAppSecurityMap
     * @return a new Set that contains the results of retainAll from Java Set framework
     */
    public Set<NodeGroupPair> retainAll(final AppSecurityMap aAppSecurityMap)
    {
        // Neither map changes. Example: this map has {p1,p2} and the other {p2,p3}, so the result
        // is {p2}.
        Set<NodeGroupPair> mySet = getAllNodeGroupPair();
        Set<NodeGroupPair> aSet  = aAppSecurityMap.getAllNodeGroupPair();
        final boolean b = mySet.retainAll(aSet);
        if(b) {
            logger.info("retainAll: Set is changed");
        }
        else {
            logger.info("retainAll: Set is not changed");
        }
        return mySet;
    }
    
    /**
     * @param aAppSecurityMap
     * @return a new Set that contains the results of removeAll from Java Set framework
     */
    public Set<NodeGroupPair> removeAll(final AppSecurityMap aAppSecurityMap)
    {
        // Example: with {p1,p2} here and {p2,p3} in the other map, the result is {p1}.
        Set<NodeGroupPair> mySet = getAllNodeGroupPair();
        Set<NodeGroupPair> aSet  = aAppSecurityMap.getAllNodeGroupPair();
        final boolean b = mySet.removeAll(aSet);
        if(b) {
            logger.info("removeAll: Set is changed");
        }
        else {
            logger.info("removeAll: Set is not changed");
        }
        return mySet;
    }
    
    /**
     * @param aAppSecurityMap
     * @return a new Set that contains the results of Exclusive OR operation 
     */
    public Set<NodeGroupPair> xor(final AppSecurityMap aAppSecurityMap)
    {
        Set<NodeGroupPair> mySet = getAllNodeGroupPair();
        Set<NodeGroupPair> aSet  = aAppSecurityMap.getAllNodeGroupPair();
        // Union minus intersection. Example: {p1,p2} and {p2,p3} give the union {p1,p2,p3}; after
        // mySet becomes the intersection {p2}, the result is {p1,p3}.
        Set<NodeGroupPair> newSet = new LinkedHashSet<NodeGroupPair>();
        newSet.addAll(mySet);
        newSet.addAll(aSet);
        
        mySet.retainAll(aSet);
        newSet.removeAll(mySet);
        return newSet;
    }
    
    
    /**
     * @param aAppSecurityMap
     * @return a new Set that contains the results of retainAll from Java Set framework and the security settings are modified
     */
    public Set<NodeGroupPair> retainAllWithSecurityModification(final AppSecurityMap aAppSecurityMap)
    {
        Set<NodeGroupPair> intersectionSet = retainAll(aAppSecurityMap);
        
        Set<NodeGroupPair> modifiedSet = new HashSet<NodeGroupPair>();
        // Only pairs present in both maps are compared, so both lookups return non-null values; a
        // pair is reported when NodeGroupSecurity.equals says the two values differ.
        for(NodeGroupPair nodeGroupPair : intersectionSet) {
            NodeGroupSecurity nodeGroupSecurity = this.internalMap.get(nodeGroupPair);
            NodeGroupSecurity aNodeGroupSecurity = aAppSecurityMap.internalMap.get(nodeGroupPair);
            if(nodeGroupSecurity.equals(aNodeGroupSecurity) == false) {
                logger.info(new StringBuilder().append("My Security = ").append(this.internalMap.get(nodeGroupPair)).append(" | ").append("Another Security = ").append(aAppSecurityMap.internalMap.get(nodeGroupPair)).toString());
                modifiedSet.add(nodeGroupPair);
            }
        }
        return modifiedSet;
    }
        
    /**
     * @param tm1App
     * @param blobName
     * @throws IOException
     */
    public static AppSecurityMap readNodeSecurityBlobInUTF8(final IApplication tm1App, final String blobName) throws IOException
    {
        // Wraps the name in a BlobID and delegates to the reader below.
        return readNodeSecurityBlobInUTF8(tm1App, new BlobID(blobName));
    }
    
    /**
     * @param tm1App
     * @param blobID
     * @throws IOException
     */
    public static AppSecurityMap readNodeSecurityBlobInUTF8(final IApplication tm1App, final BlobID blobID) throws IOException
    {    
        // Refresh the blobs of the model before reading
        tm1App.getModel().refreshBlobs();
        
        // A missing blob yields null rather than an exception, so callers must check the result.
        IBlobEdit blob = tm1App.getWorkspace().getBlobEdit(blobID);
        if(blob == null) {
            logger.warn("Blob is null: " + blobID.getGuid());
            return null;
        }

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(blob.getInputStream(1024), "UTF-8"));
        String line = bufferedReader.readLine();
        // readLine returns null here only when the blob is empty.
        CCLCheck.nonNull(line);
        logger.info("First line: " + line);
        String [] tokens = line.split("\t");
        logger.info("Number of tokens after splitting: " + tokens.length);
        // The header must have at least two tab-separated fields with ReviewerEditOn in the first.
        // The writers emit "ReviewerEditOn\ttrue\t\t\t\n", which split turns into
        // ["ReviewerEditOn","true"] because trailing empty strings are dropped.
        if(tokens.length< 2 ||tokens[0].indexOf("ReviewerEditOn") < 0) {
            throw new IOException("Wrong blob file: " + blobID.getGuid());
        }
        
        AppSecurityMap appSecurityMap = new AppSecurityMap();
        logger.info("Second token: " + tokens[1]);
        // parseBoolean gives true only for "true", ignoring case; any other text gives false.
        boolean isReviewerEditon = Boolean.parseBoolean(tokens[1]);
        appSecurityMap.setReviewerEditOn(isReviewerEditon);
        // Every remaining line becomes one NodeGroupSecurity, and duplicate pairs merge through
        // add; the loop ends when readLine returns null at end of stream.
        do {
            line = bufferedReader.readLine(); 
            if(line== null) {
                break;
            }
            NodeGroupSecurity nodeGroupSecurity = new NodeGroupSecurity(line);
            appSecurityMap.add(nodeGroupSecurity);
        } while (true);
        
        bufferedReader.close();
        
        return appSecurityMap;
    }

    
    
    /**
     * @param tm1App
     * @param blobName
     * @param appSecurity
     * @param convertAlias
     * @throws PMPTM1Exception
     */
    public static void createNodeSecurityBlobInUTF8(final IApplication tm1App, final String blobName, final AppSecurity appSecurity, boolean convertAlias) throws PMPTM1Exception 
    {
        // The approval dimension must be present; its id is used only when alias conversion runs
        // the TI process.
        ApprovalDimensionInformation approvalDimensionInformation = appSecurity.getApprovalDimension();  
        String dimName = approvalDimensionInformation.getId();
        
        AppSecurityMap appSecurityMap = new AppSecurityMap(appSecurity);
        appSecurityMap.createNodeSecurityBlobInUTF8(tm1App, blobName, dimName, convertAlias);
    }

    
    
    /**
     * @param tm1App
     * @param blobName
     * @param dimName
     * @param convertAlias
     * @return BlobID
     * @throws PMPTM1Exception
     */
    public BlobID createNodeSecurityBlobInUTF8(final IApplication tm1App, final String blobName, final String dimName, boolean convertAlias) throws PMPTM1Exception 
    {
        IBlobEdit userRightsBlob = null;
        // Example: blobName "Sec" gives "Sec_alias", the blob that receives the lines when
        // convertAlias is true.
        String aliasBlobName = blobName + "_alias";
        if(convertAlias) {
            userRightsBlob = tm1App.getWorkspace().createBlob(new DisplayStrings(aliasBlobName));
        } else {
            userRightsBlob = tm1App.getWorkspace().createBlob(new DisplayStrings(blobName));
        }
        
        // This id belongs to the blob being written, which is the final blob only when no alias
        // conversion follows.
        BlobID userRightsId = userRightsBlob.getElementID();
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(userRightsBlob.getOutputStream(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        
        // Example: with the flag off this writes "ReviewerEditOn\tfalse\t\t\t\n", the header the
        // reader checks for.
        String reviewerEditOnLine = "ReviewerEditOn\t" + this.getReviewerEditOn() + "\t\t\t\n";
        try {
            writer.append(reviewerEditOnLine);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        
        
        List<NodeGroupSecurity> nodeGroupSecurityList = getNodeGroupSecurityList();
        // One line per map entry, in map order, after the header.
        for(int i = 0; i < nodeGroupSecurityList.size(); ++i) {
            String securityInfoLine = nodeGroupSecurityList.get(i).constructSecurityInfoLine();
            try {
                writer.append(securityInfoLine);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        
        try {
            // Flushing and closing come before save so the blob is saved with all the written
            // lines.
            writer.flush();
            writer.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        userRightsBlob.save();
        
        // For conversion an empty blob with the target name is created and saved, then the TI
        // process gets the alias blob file ("Sec_alias.blb"), the dimension name and the target
        // name; the target blob's id is returned, not the alias blob's.
        if(convertAlias) {
            // we need to covert Alias back to ElementName
            IBlobEdit blob = tm1App.getWorkspace().createBlob(new DisplayStrings(blobName));
            blob.save();
            
            PmtaProcessUtil.executeTiProcess(tm1App, PlanningProcess.UTIL_CONVERT_SECURITY_FILE.getProcessName(), 
                                             new String[] { aliasBlobName + ".blb", dimName, blobName });
            BlobID id = blob.getElementID();
            return id;
        } else {
            return userRightsId;
        }
        
    }
    
    
    
    /**
     * @param tm1App
     * @param blobName
     * @param groupSet
     * @return number of security lines written to the blob file, not counting the ReviewerEditOn line
     * @throws PMPTM1Exception
     */
    public int createNodeSecurityBlobInUTF8WithGroups(final IApplication tm1App, final String blobName, final Set<String> groupSet) throws PMPTM1Exception 
    {
        // Unlike the method above, this always writes directly to blobName with no alias
        // conversion.
        IBlobEdit userRightsBlob = tm1App.getWorkspace().createBlob(new DisplayStrings(blobName));
        
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(userRightsBlob.getOutputStream(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        
        String reviewerEditOnLine = "ReviewerEditOn\t" + this.getReviewerEditOn() + "\t\t\t\n";
        try {
            writer.append(reviewerEditOnLine);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        
        
        List<NodeGroupSecurity> nodeGroupSecurityList = getNodeGroupSecurityList();
        int lineIndex = 0;
        for(int i = 0; i < nodeGroupSecurityList.size(); ++i) {
            String group = nodeGroupSecurityList.get(i).getGroup();
            // Only entries whose group is in groupSet are written, and lineIndex counts them.
            if(groupSet.contains(group)) {
                ++lineIndex;
                String securityInfoLine = nodeGroupSecurityList.get(i).constructSecurityInfoLine();
                try {
                    writer.append(securityInfoLine);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        logger.info("Number of incremental security lines: " + lineIndex);
        // Groups in groupSet that no map entry uses each get a group-only line. Example: groupSet
        // {g1,g2,g3} and entries (n1,g1),(n2,g4) give one full line for (n1,g1) and group-only
        // lines for g2 and g3, so 3 is returned.
        Set<String> newGroupSet = new HashSet<String>(groupSet);
        Set<String> allGroups = getAllGroups();
        newGroupSet.removeAll(allGroups);
        logger.info("Number of obsolete groups: " + newGroupSet.size());
        lineIndex += newGroupSet.size();
        for(String group : newGroupSet) {
            String securityInfoLine =  NodeGroupSecurity.constructSecurityInfoLineWithGroupOnly(group);
            try {
                writer.append(securityInfoLine);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        
        try {
            writer.flush();
            writer.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        userRightsBlob.save();
        
        return lineIndex; 
    }
    
    
 
    
    @Override
    public boolean equals(Object obj)
    {
        // instanceof is false for null, so equals(null) returns false.
        if(!(obj instanceof AppSecurityMap)) {
            return false;
        }
        
        AppSecurityMap aAppSecurityMap = (AppSecurityMap)obj;
        // The reviewer-edit flag is compared before any pair work.
        if(this.isReviewerEditOn != aAppSecurityMap.isReviewerEditOn) {
            return false;
        }
        
        // Any pair held by only one of the two maps makes them unequal.
        Set<NodeGroupPair> xorSet = xor(aAppSecurityMap);
        if(xorSet.size() > 0) {
            return false;
        }
        
        // With identical key sets, the maps are equal only when every shared pair has equal
        // security values.
        Set<NodeGroupPair> modifiedSet = retainAllWithSecurityModification(aAppSecurityMap);
        if(modifiedSet.size() > 0) {
            return false;
        }
        return true;
    }

}
