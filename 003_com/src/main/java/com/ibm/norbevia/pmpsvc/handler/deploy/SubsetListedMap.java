package com.ibm.norbevia.pmpsvc.handler.deploy;

import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.builder.api.IBlobEdit;
import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.identifiers.BlobID;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaDimensionUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * SubsetListedMap is a wrapper which extends SubsetMap. The wrapper holds the
 * internal ListedMap like this: Map<ChildName as String, <ParentChildPair>>.
 * The hierarchy can be kept in insertion order or sorted in hierarchy order
 * using compare().
 * 
 */
public class SubsetListedMap extends SubsetMap implements
		Comparator<ParentChildPair> {

	private static Logger logger = Logger.getLogger(SubsetListedMap.class);

	/**
	 * Constructs an empty map.
	 * 
	 * @see SubsetMap
	 */
	public SubsetListedMap() {
		super();

		// Store them in a ListedMap instead of a HashMap.
		this.internalMap = new ListedMap<String, ParentChildPair>();
	}

	/**
	 * Constructor - Puts pairs into child map.
	 * 
	 * @param pairs
	 *            Array of ParentChildPair
	 */
	public SubsetListedMap(ParentChildPair[] pairs) {
		this();
		add(pairs);
	}

	/**
	 * Copy constructor.
	 * 
	 * @param subsetListedMap
	 *            SubsetListedMap which needs to be copied.
	 */
	public SubsetListedMap(SubsetListedMap subsetListedMap) {
		super();
		// Copies from a SubsetListedMap only, so the internal map is always a ListedMap and the
		// cast in listedMap() holds.
		internalMap = new ListedMap<String, ParentChildPair>(
				subsetListedMap.listedMap());
	}

	/**
	 * Returns the descending chain of node.
	 * 
	 * @param node
	 *            Name of node
	 */
	public String[] getDescendingChain(String node) {
		// Get the parents from the Hierarchy Map.
		String[] parents = getAllParents(node);
		// Parents come nearest first; reversing gives root to node. Example: A under B under C
		// gives parents {B, C} and chain {C, B, A}.
		String[] chain = new String[parents.length + 1];

		// Initiate descending chain.
		for (int i = 0; i < parents.length; i++) {
			chain[i] = parents[parents.length - i - 1];
		}
		chain[parents.length] = node;
		return chain;
	}

	/**
	 * Gets the order of the given node in the Hierarchy.
	 * 
	 * @param node
	 *            Name of node.
	 */
	public int indexOf(String node) {
		return listedMap().indexOf(node);
	}

	/**
	 * Returns the internal map as ListedMap object.
	 */
	private ListedMap<String, ParentChildPair> listedMap() {
		return (ListedMap<String, ParentChildPair>) internalMap;
	}

	/**
	 * Gets the name of the node from the location in the hierarchy.
	 * 
	 * @param location
	 *            The location of the value that needs to be retrieved.
	 * @return Name of node at the position.
	 */
	public String getNode(int location) {
		return listedMap().getKey(location);
	}

	/**
	 * Compares two pairs by their position in the hierarchy. An ancestor comes
	 * before its descendants. Otherwise the first nodes below the deepest
	 * common ancestor of both descending chains are compared by their index
	 * in the map.
	 * 
	 * @param pair1
	 *            Pair to be compared, which should be in the map.
	 * @param pair2
	 *            Pair to be compared, which should be in the map.
	 * @return int, 0 if equal, negative if pair1 comes first, positive
	 *         otherwise.
	 */
	public int compare(ParentChildPair pair1, ParentChildPair pair2) {
		// Check if the pairs are in the Hierarchy.

		String s1 = pair1.getChild();
		String s2 = pair2.getChild();
		// Both pairs must be the exact entries held in the map, including weight, or the order is
		// undefined and an exception is thrown.
		if (!pair1.equals(this.internalMap.get(s1))) {
			throw new java.lang.IllegalArgumentException(
					"Node is not in Hierarchy: " + s1);
		}
		if (!pair2.equals(this.internalMap.get(s2))) {
			throw new java.lang.IllegalArgumentException(
					"Node is not in Hierarchy: " + s2);
		}

		// If same strings, return the order equality.
		if (s1.equals(s2)) {
			return 0;
		}

		// Get descending chain of the 2 strings.
		String[] descendingChain1 = getDescendingChain(s1);
		String[] descendingChain2 = getDescendingChain(s2);

		// Picks up the deepest common ancestor in both chains.
		int commonParent = -1;
		int minDepth = Math.min(descendingChain1.length,
				descendingChain2.length);
		for (int i = 0; i < minDepth; i++) {
			if (!descendingChain1[i].equals(descendingChain2[i])) {
				break;
			} else if (i == minDepth - 1) {
				commonParent = i;
				break;
			} else {
				commonParent = i;
			}
		}

		// If all chain is equal, the shorter chain comes first.
		if (commonParent == minDepth - 1) {
			return descendingChain1.length - descendingChain2.length;
		}

		// If different, let's compare common parent's next chain.
		int index1 = listedMap().indexOf(descendingChain1[commonParent + 1]);
		int index2 = listedMap().indexOf(descendingChain2[commonParent + 1]);

		// Indexes are small non-negative list positions, so the subtraction cannot overflow.
		return index1 - index2;
	}

	/**
	 * Sort set of "this" SubsetListedMap to order of current hierarchy.
	 */
	public void sortByHierarchy() {
		// Converting internal ListedMap into treeSet sorts nodes by current
		// hierarchy.
		TreeSet<ParentChildPair> treeSet = getAllNodesInTreeSet();

		// Add all sorted elements in ListedMap.
		List<String> list = new ArrayList<String>(treeSet.size());
		for (ParentChildPair pair : treeSet) {
			list.add(pair.getChild());
		}

		// Replace the key order of the ListedMap with the sorted list.
		listedMap().setList(list);
	}

	/**
	 * Gets all nodes as TreeSet.
	 * 
	 * @return TreeSet<ParentChildPair>, which is ordered by current hierarchy.
	 */
	public TreeSet<ParentChildPair> getAllNodesInTreeSet() {
		// Start inserting all values.
		TreeSet<ParentChildPair> treeSet = new TreeSet<ParentChildPair>(this);
		Set<String> keySet = internalMap.keySet();
		for (String key : keySet) {
			treeSet.add(internalMap.get(key));
		}
		return treeSet;
	}


	/**
	 * Updates the hierarchy and weight of subset using the given
	 * NodeUpdateAction. The action is passed in the subset hierarchy change
	 * object as parameter.
	 * 
	 * @param subsetUpdateAction
	 *            Subset updating action.
	 */
	public void update(NodeUpdateAction subsetUpdateAction) {
		switch (subsetUpdateAction.getUpdateAction()) {
		case DELETE:
			deleteUpdate(subsetUpdateAction);
			break;
		case REMOVE_PARENT:
			removeParentUpdate(subsetUpdateAction);
			break;
		case ADD:
			addUpdate(subsetUpdateAction);
			break;
		case INSERT_CHILD:
			insertChildUpdate(subsetUpdateAction);
			break;
		case MODIFY_WEIGHT:
			modifyWeightUpdate(subsetUpdateAction);
			break;
		default:
			break;
		}
	}

	/**
	 * DELETE. - Just remove the pair from the Hierarchy map. Its children are
	 * not modified.
	 */
	private void deleteUpdate(ParentChildPair pair) {
		// A missing child is ignored rather than reported.
		if (internalMap.get(pair.getChild()) != null) {
			internalMap.remove(pair.getChild());
		}
	}

	/**
	 * REMOVE_PARENT. Remove the parent of child by updating its parent to "".
	 * 
	 * @param pair
	 *            ParentChildPair or ParentChildPairWithWeight
	 */
	private void removeParentUpdate(ParentChildPair pair) {
		if (pair instanceof ParentChildPairWithWeight) {
			ParentChildPairWithWeight pcpww = new ParentChildPairWithWeight(
					"", pair.getChild(), pair.getType(),
					((ParentChildPairWithWeight) pair).getWeight());
			// The node keeps its place in the list and becomes a root, with an empty parent.
			if (internalMap.get(pair.getChild()) != null) {
				((ListedMap<String, ParentChildPair>) internalMap).replace(
						pair.getChild(), pcpww);
			}
		} else {
			ParentChildPair pcp = new ParentChildPair("", pair.getChild(), pair
					.getType());
			if (internalMap.get(pair.getChild()) != null) {
				((ListedMap<String, ParentChildPair>) internalMap).replace(
						pair.getChild(), pcp);
			}
		}
	}

	/**
	 * Add_Update. The new pair is inserted right after its parent, or at the
	 * front if it has no parent. The child must not exist yet.
	 */
	private void addUpdate(ParentChildPair pair) {
		String child = pair.getChild();
		if (internalMap.containsKey(child)) {
			throw new IllegalArgumentException("Key exists: " + child);
		}

		// Get parent name.
		String parent = pair.getParent();
		// A root goes to the front, which can place it before existing roots with their children.
		if (parent.equals("")) {
			// If the parent is "", you can simply insert at front.
			this.listedMap().insert(0, pair.getChild(), pair);
		} else {
			// If parent exist, let's put the child after parent.
			int indexOfParent = this.listedMap().indexOf(parent);
			this.listedMap().insert(indexOfParent + 1, pair.getChild(), pair);
		}
	}

	/**
	 * INSERT_CHILD: Insert child under the parent. In this case, what differs
	 * from Add_Update is that child must already exist on the hierarchy.
	 */
	private void insertChildUpdate(ParentChildPair pair) {
		// The child must be an existing node.
		String child = pair.getChild();
		if (!internalMap.containsKey(child)) {
			throw new IllegalArgumentException("Key does not exist: " + child);
		}

		// Get parent name.
		String parent = pair.getParent();
		// Unlike addUpdate, the key already exists, so insert must handle moving an existing key.
		if (parent.equals("")) {
			// If parent is "", insert at front.
			this.listedMap().insert(0, pair.getChild(), pair);
		} else {
			// If parent exist, let's put the child after parent.
			int indexOfParent = ((ListedMap<String, ParentChildPair>) internalMap)
					.indexOf(parent);
			this.listedMap().insert(indexOfParent + 1, pair.getChild(), pair);
		}
	}

	/**
	 * MODIFY_WEIGHT: The parent and type of the same child should be same. That
	 * means, do not infringe the upper level rules of hierarchy update.
	 */
	private void modifyWeightUpdate(ParentChildPair pair) {
		// Get pair(equal to the same child) from the Hierarchy.
		ParentChildPair originPair = internalMap.get(pair.getChild());
		if (originPair == null) {
			throw new IllegalArgumentException("Node does not exist: "
					+ pair.getChild());
		}

		// If parent and type of 2 pairs: external and internal pair are
		// different, it means you have an hierarchy update.
		if (!originPair.equalsType(pair)) {
			throw new IllegalArgumentException(
					"Node has different parent or type : " + pair.getChild());
		}

		// Just modify the weight of this.
		internalMap.put(pair.getChild(), pair);
	}

	/**
	 * Creating hierarchy using specified dimension name, subsetName and
	 * blobName.
	 * 
	 * @param tm1app
	 *            TM1 Application Wrapper
	 * @param dimensionName
	 *            Name of dimension.
	 * @param subsetName
	 *            Name of subset in the dimension.
	 * @param blobName
	 *            Name of blob.
	 * @throws PMPTM1Exception
	 *             If there's any problem during operation of the subset hierarchy,
	 *             this exception is thrown.
	 * @throws IOException
	 *             If there's any problem during reading blob stream, IOException is
	 *             thrown.
	 * @return SubsetListedMap that is created using the given parameters.
	 */
	public static SubsetListedMap createSubsetBlobWithWeight(
			IApplication tm1app, String dimensionName, String subsetName,
			String blobName) throws PMPTM1Exception, IOException {

		// Check if the dimension exists. If not, just return null.
		if (!PmtaDimensionUtil.doesDimensionExist(tm1app, dimensionName)) {
			// null rather than an empty map means the dimension is missing; callers must check.
			return null;
		}
		
		// 1. Create Blob
		IBlobEdit blob = tm1app.getWorkspace().createBlob(new DisplayStrings(blobName));
		// The blob is saved first so the process has a target to write into.
		blob.save();

		// 2. Run the UTIL_EXPORT_HIERARCHY process
		String[] parameterList = new String[] { dimensionName, subsetName,
				blobName, "Y", "Y" };
		PmtaProcessUtil.executeTiProcess(tm1app, PlanningProcess.UTIL_EXPORT_HIERARCHY.getProcessName(),
				parameterList);

		// 3. Read All Lines from Subset Blob
		SubsetListedMap hierarchy = readSubsetBlobWithWeight(tm1app, blobName);
		return hierarchy;
	}

	/**
	 * Read lines from subset blob.
	 * 
	 * @param tm1app
	 *            Application Wrapper
	 * @param blobName
	 *            Name of blob that holds the subset hierarchy.
	 * @throws IOException
	 *             IOException.
	 * @return SubsetListedMap made of the lines from the subset blob.
	 */
	public static SubsetListedMap readSubsetBlobWithWeight(
			IApplication tm1app, String blobName) throws IOException {

		// 1. Get Blob ID using Name of Blob
		BlobID blobId = new BlobID(blobName);
		SubsetListedMap hierarchy = readSubsetBlobWithWeight(tm1app, blobId);
		return hierarchy;
	}

	/**
	 * Read lines from the subset blob with the given ID.
	 * 
	 * @param tm1app
	 *            Application Wrapper
	 * @param blobID
	 *            BlobID that holds the subset hierarchy.
	 * @throws IOException
	 *             IOException.
	 * @return SubsetListedMap made of the lines from the subset blob.
	 */
	public static SubsetListedMap readSubsetBlobWithWeight(
			IApplication tm1app, BlobID blobID) throws IOException {

		// 1. Get Blob from Blob ID
		tm1app.getModel().refreshBlobs();
		IBlobEdit blob = tm1app.getWorkspace().getBlobEdit(blobID);
		if (blob == null) {
			logger.warn("Blob is null: " + blobID.getGuid());
			return null;
		}

		// 2. Read Line from Blob
		BufferedReader br = new BufferedReader(new InputStreamReader(
				blob.getInputStream(1024), "UTF-8"));

		// 3. Hierarchy Creation with Weight
		SubsetListedMap hierarchy = new SubsetListedMap();
		String line = null;
		String[] tokens = null;
		ParentChildPairWithWeight pair = null;
		double weight = 0.00;
		boolean isFirst = true;
		while ((line = br.readLine()) != null) {
	
			if (isFirst) {
				// Skip the first character of the first line.
				line = line.substring(1);
				isFirst = false;
			}
			
			tokens = line.split("\t");
			// split drops trailing empty strings, so a line with an empty weight field has three
			// tokens and is skipped.
			if (tokens.length == 4) {
				// Reset each line, so an unparsable weight becomes 0.0 and the line is kept, not
				// dropped.
				weight = 0.00;
				try {
					weight = (Double.valueOf(tokens[3]).doubleValue());
				} catch (NumberFormatException e) {
					logger.error(e);
				}
				// Invalid parent, child or type throws IllegalArgumentException and stops the
				// whole read.
				pair = new ParentChildPairWithWeight(tokens[0], tokens[1],
						tokens[2], weight);
				// An empty first token means a root node; it is logged but still added.
				if (tokens[0].length() == 0) {
					logger.info("This line starts with \\t: " + line);
				}
				hierarchy.add(pair);
			} else {
				logger.info("This line does not exactly have four tokens: "
						+ line);
			}
		}

		// 4. Close and Return Subset Listed Map
		br.close();
		return hierarchy;
	}
}
