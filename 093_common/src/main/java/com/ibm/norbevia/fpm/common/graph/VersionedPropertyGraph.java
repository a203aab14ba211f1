/*
 * Keeps a time-versioned graph on top of the storage inherited from PropertyGraphImpl. Every
 * change to a node, an edge or a node property is stamped with an internal event id, which pairs
 * the context time with the acting user's internal node id and is interned in eventIds; reads take
 * the IAPIContext time and count only events at or before it. A node's history starts with its add
 * event, and each later event flips it between deleted and active, so an odd count means active.
 * An edge is a run of tuples in two adjacency stores, kept by the source under the positive target
 * id and by the target under the negated source id; each add, delete or restore appends one more
 * tuple, and the parity of the tuples visible at the context time decides whether the edge exists.
 * Several context-taking methods pass straight to the unversioned parent and do not use the
 * context.
 */
package com.ibm.norbevia.fpm.common.graph;

import com.ibm.norbevia.fpm.common.utility.KeyedHashSet;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")


public class VersionedPropertyGraph<K> extends PropertyGraphImpl<K> implements IVersionedPropertyGraph<K> {
	/**
	 * Interning key for eventIds. It pairs an event time with the acting user's internal node id,
	 * which is -1 only when getInternalUserId is allowed to accept an unknown user. Two changes by
	 * the same user at the same time therefore share one internal event id.
	 */
	private class EventId {
		private final Long eventTime;
		private final int eventUser;
		
		public EventId(Long eventTime, int eventUser) {
			this.eventTime = eventTime;
			this.eventUser = eventUser;
		}

		@Override
		public boolean equals(Object that) {
			if (this == that) {
				return true;
			}
			
			// The type is checked through the wildcard-qualified inner class, because the K of a
			// generic inner class cannot be tested at runtime.
			if (!(that instanceof VersionedPropertyGraph<?>.EventId)) {
				return false;
			}
			
			@SuppressWarnings("unchecked")
			EventId thatEventId = (EventId)that;
			
			if (((this.eventTime == null) ? (thatEventId == null) : this.eventTime.equals(thatEventId.eventTime)) &&
				(this.eventUser == thatEventId.eventUser)) {
				
				return true;
			}
			
			return false;
		}

		@Override
		public int hashCode() {
			// Mixes both fields with the 17/37 scheme. For example, time 5 and user 2 give 37*17+5
			// = 634, then 37*634+2 = 23460.
			int result = 17;
			
			result = 37 * result + eventTime.hashCode();
			result = 37 * result + Integer.valueOf(eventUser).hashCode();
			
			return result;
		}
		
		public Long getEventTime(){
			return eventTime;
		}
		
		public int getEventUserId(){
			return eventUser;
		}
		
		public String toString(){
			return "eventId="+eventTime.toString()+":"+eventUser;
		}
	}
	
	/**
	 * Snapshot of the newest tuple of an edge's history. It holds that tuple's event id and
	 * whether the edge is active after it, which is the case when the history holds an odd number
	 * of tuples.
	 */
	private class Event {
		private final EventId eventId;
		private final boolean isActive;
		
		public Event(EventId eventId, boolean isActive) {
			this.eventId = eventId;
			this.isActive = isActive;
		}
		
		public EventId getEventId() {
			return eventId;
		}
		
		public boolean isActive() {
			return isActive;
		}
		
		public String toString(){
			return eventId.toString() + (isActive?",isActive":",isDeleted");
		}
	}
	
	/**
	 * Interned event ids. The int keys are what node histories hold, what element 3 of an
	 * adjacency tuple holds, and what element 2 of a node property tuple holds.
	 */
	private final KeyedHashSet<EventId> eventIds;
	/**
	 * Interns the Long class ids. VersionedNodeInfo keeps only the int key, and getNodeClass and
	 * filterNodes turn it back into the Long.
	 */
	private final KeyedHashSet<Long> nodeClasses;
	
	public VersionedPropertyGraph() {
		this(500);
	}
	
	public VersionedPropertyGraph(int capacity) {
		super(capacity, 3, 4, 4);
		this.eventIds = new KeyedHashSet<EventId>(capacity);
		this.nodeClasses = new KeyedHashSet<Long>(capacity);
	}

	// -------------------------------------------------------------------------------
	// Lifecycle related methods
	// -------------------------------------------------------------------------------

	@Override
	public ITransaction<K> beginTransaction() {
		// Transactions are not supported by this graph, and both overloads throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public ITransaction<K> beginTransaction(TransactionDefinition definition) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void checkIntegrity() {
		super.checkIntegrity();
	}

	@Override
	public void destroy() {
		super.destroy();
	}	
		
	// -------------------------------------------------------------------------------
	// Node related methods
	// -------------------------------------------------------------------------------

	@Override
	public boolean addNode(IAPIContext<K> context, K nodeId, Long classId) {
		assert(classId != null);
		
		// Any existing entry, whether active or deleted at any time, makes this return false
		// without appending an event.
		VersionedNodeInfo nodeInfo = getNodeInfo(nodeId, false);
		if (nodeInfo != null) {
			return false;
		}
		
		// The internal id is nodeIds.size(), which is the index the key receives when it is added
		// to nodeIds. The size must therefore be read before that add. Unknown users are allowed
		// here, so a node whose own key is the context user gets user id -1, because it is not yet
		// in nodeInfos.
		nodeInfo = new VersionedNodeInfo(nodeIds.size(), getInternalEventId(context, true), nodeClasses.addAndReturnKey(classId));
		nodeInfos.put(nodeId, nodeInfo);
		// Other code maps internal ids back to keys with nodeIds.get(internalId), so this list's
		// index and the id stored in the node info must stay in step.
		nodeIds.add(nodeId);
		
		return true;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean containsNode(IAPIContext<K> context, K nodeId) {
		VersionedNodeInfo nodeInfo = getNodeInfo(nodeId, false);
		if (nodeInfo == null) {
			return false;
		}
		
		if (!isNodeActive(context, nodeInfo)) {
			return false;
	    }
		
		return true;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean deleteNode(IAPIContext<K> context, K nodeId) {
		VersionedNodeInfo nodeInfo = getNodeInfo(nodeId, false);
		
		if (nodeInfo != null) {
			// History layout: index 0 is the add, odd indexes are deletions, and even indexes from
			// 2 on are restores. An odd length, such as add, delete, restore (length 3), means the
			// latest event left the node active.
			int[] nodeEvents = nodeInfo.getNodeEventHistory();
			if (nodeEvents.length % 2 != 0) {
				// Latest event is active, we can delete.	
				EventId eventId = eventIds.get(nodeEvents[nodeEvents.length - 1]);
				// The new event must be strictly later than the latest one. Same-time and
				// back-dated changes are refused, which keeps each history in ascending time
				// order, as isNodeActive requires.
				if (context.getTime() > eventId.getEventTime()) {
					return nodeInfo.delete(getInternalEventId(context));
				}
			}
		}
		
		return false;
	}
	
	@Override
	public Collection<K> findNodes(IAPIContext<K> context, VersionedPropertyGraphNodeFilter<K> filter) {
		// Only active nodes are scanned, so the null pad never reaches a filter without steps.
		return filterNodes(context, filterInActiveNodes(context, nodeIds, null), filter);
	}	
	
	/**
	 * Despite its name, this keeps the nodes that are active at the context time. When a filter is
	 * given, it also keeps only those for which evaluate returns true. The order of the input is
	 * preserved.
	 */
	private Collection<K> filterInActiveNodes(IAPIContext<K> context, Collection<K> nodes, VersionedPropertyGraphNodeFilter<K> filter) {
		List<K> newFilteredNodeKeys = new ArrayList<K>();
		for (K nodeId : nodes) {
			// nodeIds may hold null entries, and each loop over it skips them.
			if (nodeId == null) {
				continue;
			}
			
			VersionedNodeInfo nodeInfo = getNodeInfo(nodeId, true);

			if (!isNodeActive(context, nodeInfo)) {
				continue;
			}
			
			if (filter != null) {
				if (filter.evaluate(context, nodeId)) {
					newFilteredNodeKeys.add(nodeId);
				}
			}
			else {
				newFilteredNodeKeys.add(nodeId);
			}
		}
		
		return newFilteredNodeKeys;
	}
	
	
	/**
	 * Narrows the input in stages. First it keeps nodes whose class is in the type list, then it
	 * applies each property filter in turn, then it optionally calls the filter's evaluate. A node
	 * must match every property, but for a single property any one of the listed values is enough.
	 * Each stage also drops nodes that are not active at the context time.
	 */
	private Collection<K> filterNodes(IAPIContext<K> context, Collection<K> nodesToFilter, VersionedPropertyGraphNodeFilter<K> filter) {
		assert(nodesToFilter != null);
		assert(filter != null);
		
		Collection<K> filteredNodes = nodesToFilter;
		
		// First filter by type
		List<K> nodeTypeFilters = filter.getNodeTypeFilters();
		if ((nodeTypeFilters != null) && !nodeTypeFilters.isEmpty()) {
			List<K> newFilteredNodeKeys = new ArrayList<K>();
			for (K nodeId : filteredNodes) {
				if (nodeId == null) {
					continue;
				}
				
				VersionedNodeInfo nodeInfo = getNodeInfo(nodeId, true);

				if (!isNodeActive(context, nodeInfo)) {
					continue;
				}
				
				if (nodeTypeFilters.contains(nodeClasses.get(nodeInfo.getNodeClass()))) {
					newFilteredNodeKeys.add(nodeId);
				}
			}
			
			filteredNodes = newFilteredNodeKeys;
		}
		
		// Second filter on properties
		NodePropertyFilters propFilters = filter.getNodePropertyFilters();
		if (propFilters != null) {
			Map<String, List<Object>> filters = propFilters.getFilters();
			// One time filter is built for the whole pass. It works on element 2 of the node
			// property tuples, the event id, compared against the context time.
			ITupleElementFilter<K> tupleElementFilter = new TupleElementFilterGreaterThan<K>(this, 2, context.getTime());
			
			for(Map.Entry<String, List<Object>> entry: filters.entrySet()) {
				String propertyName = entry.getKey();
				
				if (!nodePropertyTupleStores.containsKey(propertyName)) {
					// The property name is not defined in the property graph; this filter is skipped.
					continue;
				}
				
				List<Object> propertyValues = entry.getValue();
				// Each filter value is turned into its interned value key once per property, so
				// the per-node loop compares only ints.
				int[] propertyValueKeys = new int[propertyValues.size()];
				
				for (int i=0; i<propertyValues.size(); i++) {
					propertyValueKeys[i] = nodePropertyValues.getKey(propertyValues.get(i));
				}

				List<K> newFilteredNodeKeys = new ArrayList<K>();
				
				for (K nodeId : filteredNodes) {
					if (nodeId == null) {
						continue;
					}
					
					VersionedNodeInfo nodeInfo = getNodeInfo(nodeId, true);

					if (!isNodeActive(context, nodeInfo)) {
						continue;
					}
					
					// Keep the node if it has any of the filter values for this property
					TupleStore nodePropTupleStore = getNodePropertyTupleStore(propertyName, true);
					for (int i=0; i<propertyValueKeys.length; i++) {
						// Looks for a tuple keyed by (internal node id, value key) that passes the
						// time filter.
						if (nodePropTupleStore.containsTuple(tupleElementFilter, new int[] { nodeInfo.getInternalNodeId(), propertyValueKeys[i] })) {
							newFilteredNodeKeys.add(nodeId);
							break;
						}
					}
				}
				
				// Each property's survivors become the input to the next property, which is how
				// the property filters combine with AND.
				filteredNodes = newFilteredNodeKeys;
			}
		}
		
		// evaluate runs last, on the already narrowed set, and only when the filter asks for it.
		if (filter.callEvaluate()) {
			return filterInActiveNodes(context, filteredNodes, filter);
		}
		
		return filteredNodes;
	}
	
	@Override
	public Long getEventTime(int internalEventId){
		// Maps an internal event id, as stored in histories and tuples, back to its time.
		return eventIds.get(internalEventId).getEventTime();
	}

	@Override
	public Long getNodeClass(K nodeId) {
		// Throws IllegalArgumentException for an unknown node, through getNodeInfo(..., true). It
		// does not check whether the node is active.
		return nodeClasses.get(getNodeInfo(nodeId, true).getNodeClass());
	}

	@Override
	public int getNodeCount(IAPIContext<K> context) {
		// The context time is not used, and the count is whatever the parent reports.
		return super.getNodeCount();
	}

	@Override
	public List<NodeHistory<K>> getNodeHistory(K nodeId) {
		// An unknown node yields an empty list rather than an exception.
		VersionedNodeInfo nodeInfo = getNodeInfo(nodeId, false);
		if (nodeInfo == null) {
			return Collections.emptyList();
		}
		
		List<NodeHistory<K>> nodeHistory = new ArrayList<NodeHistory<K>>();
		// The first entry, with kind 0, is the add. Its user may be -1, from a node added by an
		// unknown user, and that maps to a null user key.
		EventId eventId = eventIds.get(nodeInfo.getNodeEventHistory()[0]);
		nodeHistory.add(new NodeHistory<K>(nodeId, eventId.getEventTime(), 
							eventId.getEventUserId() < 0 ? null : nodeIds.get(eventId.getEventUserId()), 0));
		
		// The kind of each later event follows its index: odd indexes give 1 (deleted) and even
		// indexes give 2 (restored). For example, the history [add, delete, restore] yields the
		// kinds 0, 1, 2.
		for (int i=1; i<nodeInfo.getNodeEventHistory().length; i++) {
			eventId = eventIds.get(nodeInfo.getNodeEventHistory()[i]);
			nodeHistory.add(new NodeHistory<K>(nodeId, eventId.getEventTime(), 
							   nodeIds.get(eventId.getEventUserId()), 
							   i % 2 == 0 ? 2 : 1));
		}
		
		return nodeHistory;
	}

	@Override
	public Collection<K> getNodeIds(IAPIContext<K> context) {
		// Works on a copy so the removals below do not touch the graph's own list. Null entries
		// fail the first test and are left in the result.
		List<K> nodeIds = new ArrayList<K>(this.nodeIds);
		
		for (Iterator<K> it=nodeIds.iterator(); it.hasNext(); ) {
			K nodeId = it.next();
			if ((nodeId != null) && 
				!isNodeActive(context, (VersionedNodeInfo) nodeInfos.get(nodeId))) {
				
				it.remove();
			}
		}
		
		return nodeIds;
	}

	@Override
	public Map<String, Object> getNodeProperties(IAPIContext<K> context, K nodeId) {
		// The context is not used, so the result does not depend on time.
		return super.getNodeProperties(nodeId);
	}	

	@Override
	public Object getNodeProperty(IAPIContext<K> context, K nodeId, String propertyName) {
		// An unknown property name returns null before the node is looked up, so an unknown node
		// is not reported in that case.
		if(!nodePropertyTupleStores.containsKey(propertyName)){
			return null;
		}
		
		VersionedNodeInfo nodeInfo = getNodeInfo(nodeId, true);
		
		if (!isNodeActive(context, nodeInfo)) {
			return null;		
		}
		
		// Takes the tuple for this node that passes the time filter on element 2. Element 1 of
		// that tuple is the interned value key.
		Tuple propTuple = getNodePropertyTupleStore(propertyName, true).getTuple(getTimeTupleFilter(context, 2), new int[]{nodeInfo.getInternalNodeId()});	

		if (propTuple == null){
			return null;
		}				
		else{
			int propValueKey = propTuple.getElement(1);
			return nodePropertyValues.get(propValueKey);
		}
	}
	
	@Override
	public Object addNodeProperty(IAPIContext<K> context, K nodeId, String propertyName, Object propertyValue) {
		// The node must exist, but whether it is active is not checked here.
		NodeInfo nodeInfo = getNodeInfo(nodeId, true);
	
		// The value is interned before the comparison, so it enters the value pool even when
		// nothing changes.
		int propertyValueKey = nodePropertyValues.getKey(propertyValue);
		if (propertyValueKey == -1) {
			propertyValueKey = nodePropertyValues.addAndReturnKey(propertyValue);
		}
		
		Object oldPropertyValue = null;
		
		// Check if there is already a property assigned to this node with this property name and return the old property value
		Tuple propTuple = getNodePropertyTupleStore(propertyName, true).getTuple(getTimeTupleFilter(context, 2), new int[]{nodeInfo.getInternalNodeId()});
		if (propTuple != null) {
			int oldPropValueKey = propTuple.getElement(1);
			//If new property value is equal to the old, don't change anything.
			if(oldPropValueKey == propertyValueKey){
				return propertyValue;
			}
			oldPropertyValue = nodePropertyValues.get(oldPropValueKey);
		}
		
		// Adds a new tuple (node id, value key, event id) stamped with the current event. The
		// earlier tuple is not removed here.
		boolean added = getNodePropertyTupleStore(propertyName, false).addTuple(nodeInfo.getInternalNodeId(), propertyValueKey, getInternalEventId(context));
		// This assert is checked only when assertions are enabled.
		assert(added);
		
		return oldPropertyValue;
	}
	
	@Override
	public Collection<String> getNodePropertyNames(IAPIContext<K> context, K nodeId) {
		return super.getNodePropertyNames(nodeId);
	}

	@Override
	public boolean hasNodeProperties(IAPIContext<K> context, K nodeId) {
		return super.hasNodeProperties(nodeId);
	}

	@Override
	public boolean hasNodeProperty(IAPIContext<K> context, K nodeId, String propertyName) {
		if(!nodePropertyTupleStores.containsKey(propertyName)){
			return false;
		}
		
		// Throws for an unknown node, but only after the property name is known to the graph.
		VersionedNodeInfo nodeInfo = getNodeInfo(nodeId, true);
		if (!isNodeActive(context, nodeInfo)) {
			return false;		
		}
	
		return getNodePropertyTupleStore(propertyName, true).containsTuple(getTimeTupleFilter(context, 2), new int[]{nodeInfo.getInternalNodeId()});	
	}

	@Override
	public boolean removeNodeProperties(IAPIContext<K> context, K nodeId) {
		return super.removeNodeProperties(nodeId);
	}

	@Override
	public Object removeNodeProperty(IAPIContext<K> context, K nodeId, String propertyName) {
		// Removal goes through the parent and records no event.
		return super.removeNodeProperty(nodeId, propertyName);
	}

	@Override
	public boolean restoreNode(IAPIContext<K> context, K nodeId) {
		VersionedNodeInfo nodeInfo = getNodeInfo(nodeId, false);
		
		if (nodeInfo != null) {
			int[] nodeEvents = nodeInfo.getNodeEventHistory();
			// An even length means the latest event is a deletion. The same strict-time rule as
			// deleteNode applies.
			if (nodeEvents.length % 2 == 0) {
				// Latest event is a deletion, we can restore.	
				EventId eventId = eventIds.get(nodeEvents[nodeEvents.length - 1]);
				if (context.getTime() > eventId.getEventTime()) {
					return nodeInfo.delete(getInternalEventId(context));
				}
			}
		}
		
		return false; 
	}
	
	@Override
	public VersionedNodeInfo getNodeInfo(K nodeId, boolean throwExceptionOnNotFound){
		NodeInfo nodeInfo = nodeInfos.get(nodeId);
		if (nodeInfo == null && throwExceptionOnNotFound) { 
			throw new IllegalArgumentException("The node with key '" + nodeId + "' doesn't exist in the graph.");
		}
		return (VersionedNodeInfo)nodeInfo;
	}
	
	@SuppressWarnings("rawtypes")
	public boolean isNodeActive(IAPIContext<K> context, VersionedNodeInfo nodeInfo) {
		assert(context!=null);
		if(nodeInfo == null){
			return false;
		}
		
		Long time = eventIds.get(nodeInfo.getNodeEventHistory()[0]).getEventTime();
		if (time.compareTo(context.getTime()) > 0){
			return false;
		}
		
		// Skip the add event from the iteration
		int i = 1;
		// The early break is only correct because each history is in ascending time order.
		for (i = 1; i<nodeInfo.getNodeEventHistory().length; i++) {
			time = eventIds.get(nodeInfo.getNodeEventHistory()[i]).getEventTime();
			assert(time!=null);
			if (time.compareTo(context.getTime()) > 0){
				break;
			}
		}
		
		// An even number of events after the add event (up to the context time) means the node is active.
		if (((i-1) % 2) == 0) {
			return true;
		}
		
		return false;
	}
	
	@SuppressWarnings("rawtypes")
	private int getInternalEventId(IAPIContext<K> context) {
		return getInternalEventId(context, false);
	}
	
	/**
	 * Turns the context into an interned event id. A time and user pair seen before reuses its
	 * key, so two changes by one user at time 100 share one id.
	 */
	private int getInternalEventId(IAPIContext<K> context, boolean isAllowUnknownUser) {
		assert(context.getTime() != null && context.getUserId() != null);

		EventId eventId = new EventId(context.getTime(), getInternalUserId(context.getUserId(), isAllowUnknownUser));
		int iEvent = eventIds.getKey(eventId);
		
		if (iEvent == -1) {
			iEvent = eventIds.addAndReturnKey(eventId);
		}
		
		return iEvent;
	}
	
	/**
	 * The user must be a node key in this graph. An unknown user throws IllegalStateException
	 * unless isAllowUnknownUser is set, in which case it maps to -1.
	 */
	private int getInternalUserId(K userId, boolean isAllowUnknownUser) {
		assert(userId != null);
		
		NodeInfo nodeInfo = nodeInfos.get(userId);
		if (nodeInfo == null) {
			if (!isAllowUnknownUser) {
				throw new IllegalStateException("User " + userId + " is not known. It must be defined via addNode().");
			}
			else {
				return -1;
			}
		}		
		return nodeInfo.getInternalNodeId();
	}
	
	
	// -------------------------------------------------------------------------------
	// Edge related methods
	// -------------------------------------------------------------------------------
	
	@SuppressWarnings("rawtypes")
	private Tuple applyAdditionalEdgeFiltering(IAPIContext<K> context, Tuple tuple, TupleStore tupleStore, Iterator<Tuple> it) {
		List<Tuple> allHistoricalTuples = tupleStore.getTuples(tuple.getElement(0), tuple.getElement(1));
		assert (!allHistoricalTuples.isEmpty());

		Tuple activeEdge = tuple; 
		// Element 3 of an adjacency tuple is the internal event id.
		int edgeEventId = activeEdge.getElement(3);
		Long edgeTime = eventIds.get(edgeEventId).getEventTime();
		if (edgeTime > context.getTime()) {
			// The first edge was created after the time the context. Do not return node.
			return null;
		}

		// Count the events after the first add up to the context time; an even count means the edge is active.
		int state = 0;
		for(int i=1; i<allHistoricalTuples.size(); i++){
			Tuple edge = it.next();
			edgeEventId = edge.getElement(3);
			edgeTime = eventIds.get(edgeEventId).getEventTime();

			if (edgeTime > context.getTime()) {
				break;
			}			
			
			state++;
			activeEdge = edge;
		}	
		
		return (state % 2) == 0 ? activeEdge : null; 
	}
	
	@Override
	public boolean addEdge(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label) {
		// The label is interned before the existence check, so it enters edgeLabels even when
		// nothing is added.
		int internalLabelKey = edgeLabels.getKey(label);
		if (internalLabelKey == -1) {
			internalLabelKey = edgeLabels.addAndReturnKey(label);
		}
		
		// This existence check uses the parent's overload, which takes no context.
		if (hasEdge(sourceNodeId, targetNodeId, label)) {
			return false;
		}
		
		return addEdgeEvent(context, sourceNodeId, targetNodeId, internalLabelKey); 
	}
	
	/**
	 * Appends one tuple to each endpoint's store. Adds, deletions and restores all use this
	 * method, because each one is simply another tuple and the parity of the tuples decides the
	 * edge's state. Example: source id 3, target id 7 and label key 1 give (7, 1, n, e) in the
	 * source store and (-3, 1, m, e) in the target store. n and m are the stores' sizes before the
	 * add, and element 2 later keys the source's edge properties.
	 */
	private boolean addEdgeEvent(IAPIContext<K> context, K sourceNodeId, K targetNodeId, int internalLabelKey){
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);

		// The source stores the edge under the positive target id, the target under the negated source id.
		boolean addedToOutgoing = 
			sourceNodeInfo.getAdjacentNodesTupleStore(false, adjacentNodesTupleStoreConfig).addTuple(
					targetNodeInfo.getInternalNodeId(),
					internalLabelKey,
					sourceNodeInfo.getAdjacentNodesTupleStore(true, adjacentNodesTupleStoreConfig).size(),
					getInternalEventId(context));
		// Both calls to getInternalEventId return the same interned id, because the context does
		// not change between them.
		boolean addedToIncoming =		
				targetNodeInfo.getAdjacentNodesTupleStore(false, adjacentNodesTupleStoreConfig).addTuple(
						-1 * sourceNodeInfo.getInternalNodeId(),
						internalLabelKey,
						targetNodeInfo.getAdjacentNodesTupleStore(true, adjacentNodesTupleStoreConfig).size(),
						getInternalEventId(context));
		
		// The two stores must agree on whether a tuple was added. If they do not, the method
		// throws instead of returning a result.
		if(addedToOutgoing != addedToIncoming)
			throw new IllegalStateException("The outgoing and incoming node adjacency lists are out of synch.");

		return addedToOutgoing;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public boolean hasEdge(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label) {
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);
		
		int internalLabelKey = edgeLabels.getKey(label);
		if( internalLabelKey == -1) {
			return false;
		}
		
		if(hasDirectedEdge(context, sourceNodeInfo, targetNodeInfo, internalLabelKey)){
			return true;
		}
		
		return hasDirectedEdge(context, targetNodeInfo, sourceNodeInfo, internalLabelKey);
	}
	
	@SuppressWarnings("rawtypes")
	private boolean hasDirectedEdge(IAPIContext<K> context, NodeInfo sourceNodeInfo, NodeInfo targetNodeInfo, int edgeLabelKey){
		List<Tuple> allHistoricalTuples = null; 
		
		// Take advantage of the scheme that positive view of an to node, negative view of a from node.
		if(sourceNodeInfo.getAdjacentNodesTupleStore().size() < targetNodeInfo.getAdjacentNodesTupleStore().size()){
			allHistoricalTuples = sourceNodeInfo.getAdjacentNodesTupleStore().getTuples(targetNodeInfo.getInternalNodeId(), edgeLabelKey);
		}
		else{
			allHistoricalTuples = targetNodeInfo.getAdjacentNodesTupleStore().getTuples(-1 * sourceNodeInfo.getInternalNodeId(), edgeLabelKey);
		}
		
		
		// If the edge was deleted, the active count will end up be zero or an even number. 
		int state = 0;
		// Counts the tuples up to the context time. For example, an add at 10 and a delete at 20
		// seen at context 15 give 1, which is odd, so the edge exists.
		for(Tuple edge: allHistoricalTuples){
			int edgeEventId = edge.getElement(3);
			Long edgeTime = eventIds.get(edgeEventId).getEventTime();

			if (edgeTime > context.getTime()) {
				// Encountered first future event. Stop iteration
				break;
			}			
			
			state++;
		}	
		
		//If the edge was deleted, state will tend towards 0 or a multiple of 2.
		//If edge was added, state will tend towards 1 or a multiple of 2 plus 1
		if((state % 2) != 0){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean removeEdge(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label){
		return super.removeEdge(sourceNodeId, targetNodeId, label);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public boolean deleteEdge(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label) {
		// A deletion is allowed only when the latest tuple of the edge, whatever the context time,
		// leaves it active, and the context is strictly later than that tuple. The deletion
		// appends one more tuple, which makes the count even. The label is interned even when no
		// edge exists.
		int internalLabelKey = edgeLabels.getKey(label);
		if (internalLabelKey == -1) {
			internalLabelKey = edgeLabels.addAndReturnKey(label);
		}
		
		Event latestEdgeEvent = getLatestEdgeEvent(sourceNodeId, targetNodeId, internalLabelKey);
		if ((latestEdgeEvent != null) && latestEdgeEvent.isActive()) {
			if (context.getTime() > latestEdgeEvent.getEventId().getEventTime()) {
				return addEdgeEvent(context, sourceNodeId, targetNodeId, internalLabelKey);
			}
		}	
		
		return false;
	}
	
	@Override
	public boolean restoreEdge(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label) {
		// This mirrors deleteEdge. The latest tuple must leave the edge deleted, and the new tuple
		// makes the count odd again.
		int internalLabelKey = edgeLabels.getKey(label);
		if (internalLabelKey == -1) {
			internalLabelKey = edgeLabels.addAndReturnKey(label);
		}
		
		Event latestEdgeEvent = getLatestEdgeEvent(sourceNodeId, targetNodeId, internalLabelKey);
		if ((latestEdgeEvent != null) && !latestEdgeEvent.isActive()) {
			if (context.getTime() > latestEdgeEvent.getEventId().getEventTime()) {
				return addEdgeEvent(context, sourceNodeId, targetNodeId, internalLabelKey);
			}
		}	
		
		return false;
	}	
	
	@Override
	public int getEdgeCount(IAPIContext<K> context) {
		// The context is not used, so the count is the parent's.
		return super.getEdgeCount();
	}
	
	@Override
	public Collection<K> getIncomingNodes(IAPIContext<K> context, K nodeId, int hopCount) {
		return getIncomingNodes(context, nodeId, hopCount, null, null);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<K> getIncomingNodes(IAPIContext<K> context, K nodeId, int hopCount,
			VersionedPropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter) {
		
		return getIncomingOutgoingNodes(context, nodeId, hopCount, nodeFilter, edgeFilter, true);
	}
	
	@Override
	public int getIncomingNodeCount(IAPIContext<K> context, K nodeId, int hopCount) {
		return getIncomingOutgoingNodes(context, nodeId, hopCount, null, null, true).size();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public int getIncomingNodeCount(IAPIContext<K> context, K nodeId, int hopCount,
			VersionedPropertyGraphNodeFilter<K> nodeFilter,
			EdgeFilter<K> edgeFilter) {
		
		return getIncomingOutgoingNodes(context, nodeId, hopCount, nodeFilter, edgeFilter, true).size();
	}
	
	@Override
	public K getIncomingNode(IAPIContext<K> context, K nodeId) {
		// The context is not used, and the neighbour comes from the parent.
		return super.getIncomingNode(nodeId);
	}
	
	@Override
	public boolean hasIncomingNodes(IAPIContext<K> context, K nodeId, VersionedPropertyGraphNodeFilter<K> filter,
			EdgeFilter<K> edgeFilter){
		if(getIncomingOutgoingNodes(context, nodeId, 1, filter, edgeFilter, true).size() > 0){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isIncomingNode(IAPIContext<K> context, K potentialIncomingNodeId, K nodeId) {
		// Builds the full one-hop list with default filtering and then searches it.
		return getIncomingOutgoingNodes(context, nodeId, 1, null, null, true).contains(potentialIncomingNodeId);
	}
	
	@Override
	public Collection<K> getOutgoingNodes(IAPIContext<K> context, K nodeId, int hopCount) {
		return getOutgoingNodes(context, nodeId, hopCount, null, null);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<K> getOutgoingNodes(IAPIContext<K> context, K nodeId, int hopCount,
			VersionedPropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter) {
		return getIncomingOutgoingNodes(context, nodeId, hopCount, nodeFilter, edgeFilter, false);
	}
	
	@Override
	public int getOutgoingNodeCount(IAPIContext<K> context, K nodeId, int hopCount) {
		return getIncomingOutgoingNodes(context, nodeId, hopCount, null, null, false).size();
	}
	
	@SuppressWarnings("unchecked")	
	@Override
	public int getOutgoingNodeCount(IAPIContext<K> context, K nodeId, int hopCount,
			VersionedPropertyGraphNodeFilter<K> nodeFilter, EdgeFilter<K> edgeFilter) {
		return getIncomingOutgoingNodes(context, nodeId, hopCount, nodeFilter,
				edgeFilter, false).size();
	}
	
	@Override
	public boolean isOutgoingNode(IAPIContext<K> context, K potentialOutgoingNodeId, K nodeId) {
		return getIncomingOutgoingNodes(context, nodeId, 1, null, null, false).contains(potentialOutgoingNodeId);
	}
	
	@Override
	public boolean hasOutgoingNodes(IAPIContext<K> context, K nodeId, VersionedPropertyGraphNodeFilter<K> filter,
			EdgeFilter<K> edgeFilter){
		if(getIncomingOutgoingNodes(context, nodeId, 1, filter, edgeFilter, false).size() > 0){
			return true;
		}
		return false;
	}

	/**
	 * Only one hop is supported: nops above 1 throws, and any other value is treated as 1. The
	 * start node must exist and be active, otherwise the result is empty. The method walks the
	 * node's own adjacency store, where negative keys are incoming neighbours and positive keys
	 * are outgoing ones.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Collection<K> getIncomingOutgoingNodes(IAPIContext<K> context, K nodeId, int nops, VersionedPropertyGraphNodeFilter<K> nodeFilter,
								EdgeFilter<K> edgeFilter, boolean isIncoming) {
		if (nops > 1) { 
			throw new UnsupportedOperationException("Do not support multi-hop yet.");
		}
		
		VersionedNodeInfo nodeInfo = getNodeInfo(nodeId, true);
		
		if (!isNodeActive(context, nodeInfo)) {
			return Collections.emptyList();
		}
		
		List<K> filteredAdjacentParentNodeKeys = null;
		
		TupleStore tupleStore = nodeInfo.getAdjacentNodesTupleStore(true, adjacentNodesTupleStoreConfig);
		
		// Apply Filter
		Iterator<Tuple> it;
		
		// Label names are mapped to their interned keys, and the iterator then keeps only tuples
		// whose element 1 is one of those keys.
		if (edgeFilter != null && !edgeFilter.getEdgeLabelsToFilterOn().isEmpty()) {
			int[] edgeLabelIds = new int[edgeFilter.getEdgeLabelsToFilterOn().size()];
			int i=0;
			for (String edgeLabel : edgeFilter.getEdgeLabelsToFilterOn() ) {
				edgeLabelIds[i] = edgeLabels.getKey(edgeLabel);
				i++;
			}
			
			it = tupleStore.getFilteredIterator(1, edgeLabelIds);
		}
		else {
			it = tupleStore.iterator();
		}
		
		while(it.hasNext()) {
			Tuple tuple = it.next();
			int adjacentNodeKey = tuple.getElement(0);
				 
			if (isIncoming) {
				// The break assumes that the store yields all negative keys before any positive
				// key. The outgoing branch uses continue instead, to step past that leading
				// incoming block.
				if (adjacentNodeKey > 0) {
					break;
				}
				// Turns the stored negated id back into the internal id, so -3 becomes 3.
				adjacentNodeKey = Math.abs(adjacentNodeKey);
			}
			else {
				if (adjacentNodeKey < 0) {
					continue;
				}
			}
				
			// Besides deciding whether the edge is active, this call moves it past the rest of
			// this edge's history.
			tuple = applyAdditionalEdgeFiltering(context, tuple, tupleStore, it);	
			if(tuple==null){
				// Skipping cancelled edge.
				continue;
			}

			K adjacentNodeId = nodeIds.get(adjacentNodeKey);
			
			boolean add = true;
			if (edgeFilter != null) {
				if (edgeFilter.callEvaluate()) {
					String edgeLabel = edgeLabels.get(tuple.getElement(1));
					// The arguments are always given in edge direction, source then target,
					// whichever side is being queried.
					add = edgeFilter.evaluate(isIncoming ? adjacentNodeId : nodeId, 
							                  isIncoming ? nodeId : adjacentNodeId, 
							                  edgeLabel);
				}
			}

			if (add) {
				if (filteredAdjacentParentNodeKeys == null) {
					filteredAdjacentParentNodeKeys = new ArrayList<K>();
				}
				filteredAdjacentParentNodeKeys.add(adjacentNodeId);
			}
		}
		
		// Neighbours pass through one more activeness check, so nodes deleted at the context time
		// are dropped. The node filter is applied if one is given.
		Collection<K> toReturn = filteredAdjacentParentNodeKeys;
		if (toReturn != null) {
			if (nodeFilter != null) {
				toReturn = filterNodes(context, filteredAdjacentParentNodeKeys, nodeFilter);
			}
			else {
				toReturn = filterInActiveNodes(context, filteredAdjacentParentNodeKeys, null);
			}
		}
		
		// No match gives an empty set. Otherwise the caller gets a read-only view of the list.
		return toReturn == null ? Collections.emptySet() : Collections.unmodifiableCollection(toReturn);
	}
	
	/**
	 * Ignores the context time and looks at the whole history. It returns null when the edge never
	 * existed. An odd tuple count means the latest event left the edge active, so two tuples, an
	 * add and a delete, report it as deleted.
	 */
	private Event getLatestEdgeEvent(K sourceNodeId, K targetNodeId, int internalLabelKey){
		VersionedNodeInfo sourceNodeInfo = getNodeInfo(sourceNodeId, true);
		VersionedNodeInfo targetNodeInfo = getNodeInfo(targetNodeId, true);
		
		TupleStore tupleStore = null;
		int internalNodeId = -1;
		
		// Take advantage of the scheme that positive view of an to node, negative view of a from node.
		if(sourceNodeInfo.getAdjacentNodesTupleStore().size() < targetNodeInfo.getAdjacentNodesTupleStore().size()){
			tupleStore = sourceNodeInfo.getAdjacentNodesTupleStore();
			internalNodeId = targetNodeInfo.getInternalNodeId();
		}
		else{
			tupleStore = targetNodeInfo.getAdjacentNodesTupleStore();
			internalNodeId = -1 * sourceNodeInfo.getInternalNodeId();
		}
			
		List<Tuple> allHistoricalTuples = tupleStore.getTuples(internalNodeId, internalLabelKey);
		if( allHistoricalTuples.isEmpty() ){
			// Edge has never existed.
			return null;
		}
		EventId latestEdgeEventId = eventIds.get(allHistoricalTuples.get(allHistoricalTuples.size() - 1).getElement(3));
		return new Event(latestEdgeEventId, (allHistoricalTuples.size() % 2) != 0);
	}
	

	@SuppressWarnings("rawtypes")
	@Override
	public Object addEdgeProperty(IAPIContext<K> context, K sourceNode, K targetNode, String label, String propertyName, Object propertyValue) {
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNode, true); 
		NodeInfo targetNodeInfo = getNodeInfo(targetNode, true);
		
		int edgeLabelKey = edgeLabels.getKey(label);
		if (edgeLabelKey == -1) {
			throw new IllegalArgumentException("There is no edge between '" + sourceNode + "' and '" + targetNode + 
			                                   "' with the label '" + label + "'.");
		}
		
		Tuple outgoingEdgeTuple = sourceNodeInfo.getAdjacentNodesTupleStore().getTuple(new int[] { targetNodeInfo.getInternalNodeId(), edgeLabelKey });
		
		if (outgoingEdgeTuple == null) {
			throw new IllegalArgumentException("There is no edge between '" + sourceNode + "' and '" + targetNode + 
			                                   "' with the label '" + label + "'.");
		}
		
		int edgePropertyNameIndex = edgePropertyNames.getKey(propertyName);
		if (edgePropertyNameIndex == -1) {
			edgePropertyNameIndex = edgePropertyNames.addAndReturnKey(propertyName);
		}
		
		Object oldPropertyValue = null;
		List<Tuple> outgoingEdgePropertyTuples = sourceNodeInfo.getEdgePropertyTupleStore().getTuples(outgoingEdgeTuple.getElement(2), edgePropertyNameIndex);
		// More than one tuple for the same edge and property name is treated as an inconsistent
		// state and throws.
		if(outgoingEdgePropertyTuples.size() > 1) {
			throw new IllegalStateException("Multiple edge property value identifiers are mapped to the same edge.");
		}
		else if(!outgoingEdgePropertyTuples.isEmpty()) {
			oldPropertyValue = edgePropertyValues.get(outgoingEdgePropertyTuples.get(0).getElement(2));
			// An equal value returns at once, without interning it or appending an event.
			if(oldPropertyValue.equals(propertyValue)){
				return oldPropertyValue;
			}
		}
		
		int edgePropertyValueIndex = edgePropertyValues.getKey(propertyValue) ;
		if (edgePropertyValueIndex == -1) {
			edgePropertyValueIndex = edgePropertyValues.addAndReturnKey(propertyValue);
		}
		
		sourceNodeInfo.getEdgePropertyTupleStore(false, edgePropertyTupleStoreConfig).addTuple(outgoingEdgeTuple.getElement(2), edgePropertyNameIndex, edgePropertyValueIndex, getInternalEventId(context));
		return oldPropertyValue;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getEdgeProperty(IAPIContext<K> context, K sourceNode, K targetNode, String label, String propertyName) {
		NodeInfo sourceNodeInfo = getNodeInfo(sourceNode, true);
		NodeInfo targetNodeInfo = getNodeInfo(targetNode, true);
		
		int edgeLabelKey = edgeLabels.getKey(label);
		if (edgeLabelKey == -1) {
			throw new IllegalArgumentException("There is no edge between '" + sourceNode + "' and '" + targetNode + 
			                                   "' with the label '" + label + "'.");
		}
		
		Tuple outgoingEdgeTuple = sourceNodeInfo.getAdjacentNodesTupleStore().getTuple(new int[] { targetNodeInfo.getInternalNodeId(), edgeLabelKey });		
		if (outgoingEdgeTuple == null) {
			throw new IllegalArgumentException("There is no edge between '" + sourceNode + "' and '" + targetNode + 
			                                   "' with the label '" + label + "'.");
		}
		
		int edgePropertyNameIndex = edgePropertyNames.getKey(propertyName);
		if (edgePropertyNameIndex == -1) {
			edgePropertyNameIndex = edgePropertyNames.addAndReturnKey(propertyName);
		}
		
		List<Tuple> outgoingEdgePropertyTuples = sourceNodeInfo.getEdgePropertyTupleStore().getTuples(outgoingEdgeTuple.getElement(2), edgePropertyNameIndex);
		if (outgoingEdgePropertyTuples.size() > 1) {
			throw new IllegalStateException("Multiple edge property value identifiers are mapped to the same edge.");
		}
			
		return !outgoingEdgePropertyTuples.isEmpty() ? edgePropertyValues.get(outgoingEdgePropertyTuples.get(0).getElement(2)) : null;
	}	
	
	@Override
	public Map<String, Object> getEdgeProperties(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label) {
		return super.getEdgeProperties(sourceNodeId, targetNodeId, label);
	}
	
	@Override
	public Collection<String> getEdgeLabels(IAPIContext<K> context, K sourceNodeId, K targetNodeId) {
		return super.getEdgeLabels(sourceNodeId, targetNodeId);
	}
	
	@Override
	public boolean hasEdgeProperty(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label, String propertyName) {
		return super.hasEdgeProperty(sourceNodeId, targetNodeId, label, propertyName);
	}

	@Override
	public Collection<String> getEdgePropertyNames(IAPIContext<K> context, K sourceNodeId, K targetNodeId,
			String label) {
		return super.getEdgePropertyNames(sourceNodeId, targetNodeId, label);
	}	
	
	@Override
	public Object removeEdgeProperty(IAPIContext<K> context, K sourceNodeId, K targetNodeId, String label,
			String propertyName) {
		return super.removeEdgeProperty(sourceNodeId, targetNodeId, label, propertyName);
	}

	@Override
	public boolean removeEdgeProperties(IAPIContext<K> context, K sourceNodeId, K targetNodeId,
			String label) {
		return super.removeEdgeProperties(sourceNodeId, targetNodeId, label);
	}

	// -------------------------------------------------------------------------------
	// Utility methods 
	// -------------------------------------------------------------------------------	

	@Override
	public TupleElementFilterGreaterThan<K> getTimeTupleFilter(IAPIContext<K> context, int timeElementPosition) {
		// The filter is built for the given element position of a tuple and the context time. Node
		// property tuples keep their event id at position 2.
		return new TupleElementFilterGreaterThan<K>(this, timeElementPosition, context.getTime());
	}
	
	@Override
	public K removeNode(IAPIContext<K> context, K nodeId) {
		return super.removeNode(nodeId);
	}
	
	@Override
	public K removeNode(IAPIContext<K> context, K nodeId, boolean cascadeToOutgoingNodes) {
		return super.removeNode(nodeId, cascadeToOutgoingNodes);
	}
	
	@Override
	public String toString(boolean detailed, Comparator<K> comparator) {
		StringWriter sw = new StringWriter();
		
		if (!detailed) {
			sw.append("[");
			for (Iterator<NodeInfo> it=nodeInfos.values().iterator(); it.hasNext();) {
				VersionedNodeInfo nodeInfo = (VersionedNodeInfo)it.next();
				sw.append(nodeInfo.toString());
				if (it.hasNext()) {
					sw.append(", ");
				}
			}
			sw.append("]");
			
			return sw.toString();
		}
		
		Collection<K> nodeKeys = null;
		if (comparator != null) {
			List<K> nodeKeysAsList = new ArrayList<K>(nodeIds); 
			Collections.sort(nodeKeysAsList, comparator);
			nodeKeys = nodeKeysAsList;
		}
		else {
			nodeKeys = nodeIds;
		}
		
		PrintWriter pw = new PrintWriter(sw);
		pw.println("Nodes");
		pw.println("-----");
		for (K nodeKey : nodeKeys) {
			if (nodeKey==null) {
				continue;
			}
			pw.print(nodeKey.toString());
			pw.print(":");
			pw.println( getNodeInfo(nodeKey, true).toString(this) );
		}
		pw.println();
		pw.println("Edges");
		pw.println("-----");
		for (K nodeKey : nodeKeys) {
			if (nodeKey==null) {
				continue;
			}
			
			VersionedNodeInfo nodeInfo = getNodeInfo(nodeKey, true);
		
			Collection<K> adjacentChildNodeKeysSorted = null;
			
			if (comparator != null) {
				// The POSITIVE key sign selects the outgoing neighbours. They are read from the
				// store directly, with no context time applied.
				List<K> adjacentNodeKeysSorted = new ArrayList<K>(
						new InternalNodeKeyProxyCollection<K>(
								this, nodeInfo.getAdjacentNodesTupleStore(), 
								InternalNodeKeyProxyCollection.NODE_KEY_SIGN.POSITIVE));
				Collections.sort(adjacentNodeKeysSorted, comparator);
				adjacentChildNodeKeysSorted = adjacentNodeKeysSorted;
			}
			else {
				adjacentChildNodeKeysSorted = new InternalNodeKeyProxyCollection<K>(this, 
						nodeInfo.getAdjacentNodesTupleStore(), 
						InternalNodeKeyProxyCollection.NODE_KEY_SIGN.POSITIVE);
			}
			
			for(K adjacentChildNodeKey: adjacentChildNodeKeysSorted) {
				pw.print(nodeKey.toString());
				
				VersionedNodeInfo adjacentChildNodeInfo = getNodeInfo(adjacentChildNodeKey, true);
				// If the neighbour's store holds a tuple starting with this node's positive id, it
				// also has an edge back to this node, so the line shows both directions.
				if (adjacentChildNodeInfo.getAdjacentNodesTupleStore().containsTuple(new int[] { nodeInfo.getInternalNodeId() })) {
					pw.print(" <-------> ");
				}
				else {
					pw.print(" --------> ");
				}
				
				pw.println(adjacentChildNodeKey.toString());
			}
		}

		// Closing the PrintWriter flushes it into sw before the text is read.
		pw.close();

		return sw.toString();
	}
	
	@Override
	public String toString() {
		// Gives the short form, unsorted.
		return toString(false, null);
	}
}
