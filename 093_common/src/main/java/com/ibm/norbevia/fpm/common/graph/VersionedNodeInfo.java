package com.ibm.norbevia.fpm.common.graph;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Node record that keeps the ordered event ids of its whole life: creation, then deletions and
 * restorations in the order they were added.
 */
class VersionedNodeInfo extends NodeInfo {

	public int[] getNodeEventHistory() {
		// Returns the internal array itself, so writes into it change this node's history.
		return this.nodeEventHistory;
	}

	/**
	 * The array grows by one on every event and never shrinks. For example, created at 5, deleted
	 * at 9 and restored at 12 gives [5, 9, 12].
	 */
	private int[] nodeEventHistory = new int[1]; // Index 0 is the creation event; odd indexes are deletions, even indexes restorations.
	private final int nodeClass;

	static final int NODE_HISTORY_EVENT_ID_POS = 0;
	static final int RELATED_NODE_EVENT_ID_POS = 3;
	static final int NODE_PROPERTIES_EVENT_ID_POS = 2;
	
	static final int ELEMENT_STATE_CREATED = 0;
	static final int ELEMENT_STATE_DELETED = 1;
	static final int ELEMENT_STATE_RESTORED = 2;
	
	VersionedNodeInfo(int internalNodeKey, int internalEventId, int internalNodeType) {
		super(internalNodeKey);

		this.nodeClass = internalNodeType;
		this.nodeEventHistory[0] = internalEventId;
	}

	/**
	 * An event id of -1 means no event. Nothing is recorded and false is returned.
	 */
	public boolean delete(int internalEventId) {
		boolean isDeleted = false;
		if (internalEventId != -1) {
			// Whether an entry counts as a deletion depends only on its position (odd index).
			// Calling delete twice in a row records a deletion and then what historyToString
			// reports as a restoration.
			addNodeEvent(internalEventId);
			isDeleted = true;
		}
		return isDeleted;
	}

	/**
	 * Same rules as delete: -1 records nothing, and the meaning of the entry comes only from its
	 * even index.
	 */
	public boolean restore(int internalEventId) {
		boolean isRestored = false;
		if (internalEventId != -1) {
			addNodeEvent(internalEventId);
			isRestored = true;
		}
		return isRestored;
	}

	public int getNodeClass() {
		return this.nodeClass;
	}

	private void addNodeEvent(int internalEventId) {
		// Each call copies the whole history, so adding n events costs O(n^2) in total. A fresh
		// array is built, so arrays handed out earlier by getNodeEventHistory do not see the new
		// event.
		int[] newNodeEventHistory = new int[this.nodeEventHistory.length + 1];

		// copy the existing elements
		System.arraycopy(this.nodeEventHistory, 0, newNodeEventHistory, 0, this.nodeEventHistory.length);
		newNodeEventHistory[this.nodeEventHistory.length] = internalEventId;
		this.nodeEventHistory = newNodeEventHistory;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("nodeId=" + getInternalNodeId());
		sb.append(":classId=" + getNodeClass());
		sb.append(":" + historyToString());
		return sb.toString();
	}
	
	/**<h3>Note: This method exposes all internal variables.</h3>
	 * 
	 * @param parentGraph the parent versioned property-graph.
	 * @return a comprehensive {@link String} object representing 'this' {@link VersionedNodeInfo}
	 * object. <br/>
	 * The displayed information includes identifiers (both internal and external), all properties
	 * and the adjacent nodes which may or may not be deleted.
	 */	
	@Override
	public <K> String toString(final IPropertyGraph<K> parentGraph) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// CollectionUtils.get walks getNodeIds to the position given by the internal id. So the
		// internal id must be a valid index into that collection, or an IndexOutOfBoundsException
		// is thrown.
		pw.println(CollectionUtils.get(parentGraph.getNodeIds(), getInternalNodeId()).toString());
		pw.print("Internal Key: ");
		pw.print(getInternalNodeId());
		pw.print(", Class: ");
		pw.println(getNodeClass());
		pw.println("Properties: ");
		final Map<String, Object> props = parentGraph.getNodeProperties((K) CollectionUtils.get(parentGraph
				.getNodeIds(), getInternalNodeId()));
		for (Map.Entry<String, Object> e : props.entrySet()) {
			pw.print(e.getKey());
			pw.print(": ");
			pw.println(e.getValue());
		}
		pw.print("Adjacent Nodes: ");
		// A node with no adjacency store prints "[]" rather than failing.
		pw.println(getAdjacentNodesTupleStore() != null ? new InternalNodeKeyProxyCollection(
				parentGraph, getAdjacentNodesTupleStore(),
				InternalNodeKeyProxyCollection.NODE_KEY_SIGN.POSITIVE).toString() : "[]");
		pw.print("History: ");
		pw.println(historyToString());
		pw.close();
		return sw.toString();
	}
	
	/**
	 * Returns a {@link String} object representing the unbounded history of 'this' versioned-node.
	 */
	private String historyToString() {
		// With history [5, 9, 12] this yields "creationId=5:deletionId=9:restorationId=12".
		StringBuffer sb = new StringBuffer("creationId=");
		sb.append(this.nodeEventHistory[NODE_HISTORY_EVENT_ID_POS]);
		
		// append alternating deletion and restoration events
		for (int i = 1; i < nodeEventHistory.length; i++) {
			sb.append(":");
			sb.append(i % 2 != 0 ? "deletionId=" : "restorationId=");
			sb.append(nodeEventHistory[i]);
		}
		
		return sb.toString();
	}
}
