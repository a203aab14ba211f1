/*
 * Holds a set of parent-child pairs keyed by child node name and answers structural questions
 * about it: which nodes are tops, whether every parent is present, what a consolidated node's
 * children and descendants are, and the ancestor chain of a node. Query methods build on
 * getNodeType and getParent, which throw when a node is absent, so callers check isNode first or
 * pass known names. Static helpers create a blob by running a hierarchy-export process and read
 * such a blob back line by line into a new map. Comparison methods work on node-name sets and then
 * on per-node pair equality.
 */
package com.ibm.norbevia.pmpsvc.handler.deploy;

import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.builder.api.IBlobEdit;
import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.identifiers.BlobID;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SubsetMap {
	
	private static Logger logger = Logger.getLogger(SubsetMap.class);

	/**
	 * One entry per child name; the value is the whole pair, so a child can have only one parent
	 * in this map.
	 */
	protected Map<String, ParentChildPair> internalMap;

	public SubsetMap() {
	    internalMap = new HashMap<String, ParentChildPair>();
	}

	public SubsetMap(ParentChildPair[] pairs) {
		this();
		add(pairs);
	}
	
	/**
	 * The new map holds the same pair objects as the source, but adding to either map later does
	 * not affect the other.
	 */
	public SubsetMap(SubsetMap subsetMap) {
		this();
		internalMap = new HashMap<String, ParentChildPair>(subsetMap.getMap());
	}
	
	public Map<String, ParentChildPair> getMap() {
		// A read-only view, so later additions to this map show through it.
		return Collections.unmodifiableMap(internalMap);
	}

	/**
	 * Stops at the first null or duplicate pair; pairs added before it stay in the map.
	 */
	public void add(ParentChildPair pairs[]) {
		for (int i = 0; i < pairs.length; i++) {
			add(pairs[i]);
		}
	}

	public void add(ParentChildPair pair) throws NullPointerException, IllegalArgumentException {
		if (pair == null) {
	        throw new NullPointerException("Cannot add null");
		}
		
	    // The put happens before the check, so on a duplicate child the new pair has already
	    // replaced the old one when the exception is thrown.
	    ParentChildPair aPair = internalMap.put(pair.getChild(), pair);
	    // If the previous mapping exists, throw exception
	    if (aPair != null ) {
	        throw new IllegalArgumentException("The node mapping already existed: " + aPair);
	    }
	}

    /**
     * The answer depends only on the first entry the iterator yields, on the assumption that all
     * pairs in a map are of the same class.
     */
    public boolean isWeightUsed() throws IllegalStateException {		
		if(internalMap.size() == 0) {
			throw new IllegalStateException("The map is empty");
		}
 
		boolean isWeightUsed = false;

		for(Iterator iterator = internalMap.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			ParentChildPair pair = internalMap.get(key);
			if (pair instanceof ParentChildPairWithWeight) {
				isWeightUsed = true;
			} else {
				isWeightUsed = false;
			}
			break;

		}
		
		return isWeightUsed;
    }
    
	public ParentChildPair getParentChildPair(String node) {
		return internalMap.get(node);
	}
	public int size() {
		return internalMap.size();
	}

	/**
	 * True when every non-empty parent is itself a key. An empty map is closed.
	 */
	public boolean isClosed() {
		Set<String> subset = internalMap.keySet();
		for(String node : subset) {
			ParentChildPair pair = internalMap.get(node);
			if (pair.getParent().length() != 0) {
				if (!subset.contains(pair.getParent())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Top nodes are those with an empty parent; their order follows hash iteration order.
	 */
	public String[] getTopNodes() {
		
		List<String> topNodeList = new ArrayList<String>();
		
		Set<String> subset = internalMap.keySet();
		for(String node : subset) {
			ParentChildPair pair = internalMap.get(node);
			if (pair.getParent().length() == 0) {
				topNodeList.add(node);
			}
		}
		return topNodeList.toArray(new String[0]);
	}

	/**
	 * With several top nodes, which one is returned depends on hash order.
	 */
	public String getTopNode() {
		String[] topNodes = getTopNodes();
		if (topNodes.length == 0) {
			throw new IllegalStateException("No top nodes.");
		}
		
		return topNodes[0];
	}
	
	public boolean isHierarchy() {

		// A hierarchy is closed and has exactly one top node; for example, two roots or a parent
		// missing from the map both give false.
		if (!isClosed()) {
			return false;
		}

		if (getTopNodes().length != 1) {
			return false;
		}

		return true;
	}

	public Set<String> getAllNodes() {
		return new HashSet<String>(internalMap.keySet());
	}

	/**
	 * Returns null for a node whose type is not "C" and throws if the node is absent. Children are
	 * found by scanning every entry for a matching parent, so each call costs one pass over the
	 * map.
	 */
	public Set<String> getAllChildren(String cNode) {
		
		String type = getNodeType(cNode);		
		if (!type.equals("C")) {
			return null;
		}
		
		// Retrieve all Children of cNode.
		Set<String> childSet = new HashSet<String>();
		
		Set<String> keySet = internalMap.keySet();
		for(String node : keySet) {
			if(getParent(node).equals(cNode)) {
				childSet.add(node);
			}
		}
			
		return childSet;		
	}

	public Set<String> getAllDescendants(String cNode) {
		
		String type = getNodeType(cNode);		
		if (!type.equals("C")) {
			return null;
		}
		
		int prevDescendantSetSize = 0;
		Set<String> descendantSet = getAllChildren(cNode);	
		int currentDescendantSetSize = descendantSet.size();
		
		// Repeats until a pass adds nothing. Example: A has child B and B has child D; the first
		// set is {B}, one pass adds D (size 1 to 2), the next pass adds nothing and the loop ends.
		// Non-"C" nodes give null from getAllChildren and are skipped.
		while (currentDescendantSetSize - prevDescendantSetSize > 0) {

			prevDescendantSetSize = currentDescendantSetSize;
			
			// Using HashSet to avoid "concurrent modification exception"
			Set<String> indexSet = new HashSet<String>(descendantSet);
			
			for (String node : indexSet) {
					
				Set<String> tempSet = getAllChildren(node);
				if (tempSet == null) {
					continue;
				}

				// If there is any new descendant, added it to descendantSet
				if(tempSet.size() != 0) {
					descendantSet.addAll(tempSet);
				}
					
			}	
			currentDescendantSetSize = descendantSet.size();
		}
		
		return descendantSet;		
	}
	
	public boolean isNode(String node) {
		Set<String> allNodes = getAllNodes();
		return allNodes.contains(node);
	}

	public boolean isConsolidatedNode(String node) {
		String type = getNodeType(node);
		if (type.equals("C")) {
			return true;
		}

		return false;
	}

	public String getNodeType(String node) {
		ParentChildPair pair = internalMap.get(node);
		if(pair==null){
			throw new NullPointerException("Node is not in subset: "+node);
		}
		return pair.getType();
	}

	public String getParent(String node) {
		ParentChildPair pair = internalMap.get(node);
		if(pair==null){
			throw new NullPointerException("Node is not in subset: "+node);
		}
		return pair.getParent();
	}

	/**
	 * Returns ancestors nearest first; for D under B under A the result is [B, A]. The walk stops
	 * at a node with an empty parent and throws if any ancestor is not a key.
	 */
	public String[] getAllParents(String node) {
		if (!isNode(node)) {
			throw new IllegalArgumentException("Node is not in subset: " + node);
		}
		
		List<String> parents = new ArrayList<String>(); 
		String child = node;
		String parent = "";
		do {
			parent = internalMap.get(child).getParent();
			if (parent.length() > 0) {
				if (!isNode(parent)) {
					throw new IllegalArgumentException("Node is not in subset: " + parent);
				}

				parents.add(parent);
				child = parent;
			}
		} while (parent.length() > 0);

		return parents.toArray(new String[0]);
	}

	/**
	 * Returns the node names present in both maps as a new set; neither map is changed.
	 */
	public Set<String> retainAll(SubsetMap aSubsetMap) {
		Set<String> mySet = getAllNodes();
		Set<String> aSet = aSubsetMap.getAllNodes();
		
		boolean b = mySet.retainAll(aSet);
	
		if (b) {
			logger.info("retainAll: Set is changed");
		} else {
			logger.info("retainAll: Set is not changed");
		}
	
		return mySet;
	}
	
	/**
	 * Returns this map's node names that the other map lacks, as a new set; neither map is
	 * changed.
	 */
	public Set<String> removeAll(SubsetMap aSubsetMap) {
		Set<String> mySet = getAllNodes();
		Set<String> aSet = aSubsetMap.getAllNodes();
		
		boolean b = mySet.removeAll(aSet);
	
		if (b) {
			logger.info("removeAll: Set is changed");
		} else {
			logger.info("removeAll: Set is not changed");
		}
	
		return mySet;
	}
	
	/**
	 * Compares pairs with ParentChildPair.equals only for nodes present in both maps.
	 */
	public Set<String> getAllModifiedNodes(SubsetMap aSubsetMap) {
		Set<String> modifiedNodes = new HashSet<String>();

		Set<String> retainedNodes = retainAll(aSubsetMap);
    	for (String node: retainedNodes) {
    		if (!internalMap.get(node).equals(aSubsetMap.internalMap.get(node))) {

    			logger.debug("getAllModifiedNodes: my pair=" + internalMap.get(node) + " | " + "another pair=" + aSubsetMap.internalMap.get(node));
    			modifiedNodes.add(node);
    		}
    	}

		return modifiedNodes;
	}
	
	/*
	 * Create a blob and export the subset hierarchy into it with a TI process.
	 */
	public static void createSubsetBlob(IApplication tm1App, String dimensionName, String subsetName, String blobName) throws PMPTM1Exception {

		// The blob is created and saved first so that it exists in the workspace when the process
		// receives its name as the third argument.
		IBlobEdit blob = tm1App.getWorkspace().createBlob(new DisplayStrings(blobName));
		blob.save();
			
        PmtaProcessUtil.executeTiProcess(
        		tm1App, 
        		PlanningProcess.UTIL_EXPORT_HIERARCHY.getProcessName(), 
        		new String[]{dimensionName, subsetName, blobName, "N", "Y"});	
	}
		
	public static SubsetMap readSubsetBlob(IApplication tm1App, String blobName) throws IOException {
		return readSubsetBlob(tm1App, new BlobID(blobName));
	}

	public static SubsetMap readSubsetBlob(IApplication tm1App, BlobID id) throws IOException {
		// The model's blob list is refreshed before the lookup, and a missing blob gives null
		// rather than an exception.
		tm1App.getModel().refreshBlobs();
		
		IBlobEdit blob = tm1App.getWorkspace().getBlobEdit(id);
		if (blob == null) {
			logger.warn("Blob is null: " + id.getGuid());
			return null;
		}
		
		// The stream is decoded as UTF-8.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(blob.getInputStream(1024), "UTF-8"));
    	
		SubsetMap subsetMap = new SubsetMap();
		String line = null;
		boolean isFirstLine = true;
		while (true) {
			line = bufferedReader.readLine();
			if (line == null) {
				break;
			}
			
			if (isFirstLine) {
				// The blob starts with a 'BOM' character for UTF8 encoding.
				// The following line removes it. 
				isFirstLine = false;
				line = line.substring(1);
			}

			// String.split drops trailing empty strings, so a line such as "a\tb\t" gives two
			// tokens and is skipped.
			String tokens[] = line.split("\t");
			if (tokens.length != 3) {
				logger.info("This line does not exactly have three tokens: " + line);
				continue;
			} 
			
    		ParentChildPair parentChildPair = new ParentChildPair(tokens[0], tokens[1], tokens[2]);
		    // A line with an empty first token is only logged and is still added.
		    if (tokens[0].length() == 0) {
		        logger.info("This line starts with \\t: " + line);
		    }

	        // A second line for the same child makes add throw IllegalArgumentException, which
	        // ends the read.
	        subsetMap.add(parentChildPair);
		}

		bufferedReader.close();

		return subsetMap;
	}
	
	/**
	 * Null or a non-SubsetMap argument throws rather than returning false. Maps are equal when
	 * both have the same node names and every shared node has an equal pair.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			throw new NullPointerException("equals: Parameter cannot be null.");
		} 
		
		if (!(obj instanceof SubsetMap)) {
			throw new IllegalArgumentException("Parameter does not have typer SubsetMap: " + obj.getClass().getName());
		}
		
		SubsetMap aSubsetMap = (SubsetMap)obj;
		
		// In my set, but not in a's set
		Set<String> difference = removeAll(aSubsetMap);
		if (difference.size() > 0) {
			return false;
		}
		
		// In a's set, but not in my set
		difference = aSubsetMap.removeAll(this);
		if (difference.size() > 0) {
			return false;
		}
		
		// In both set, but with a different pair
	    Set<String> modifiedSet = getAllModifiedNodes(aSubsetMap);
	    if (modifiedSet.size() > 0) {
	    	return false;
	    }

		return true;
	}
}
