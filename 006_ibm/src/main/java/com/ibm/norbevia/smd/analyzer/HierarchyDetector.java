package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.core.model.NavigationHelper;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.kb.DataHints;
import com.ibm.norbevia.smd.utilities.SampleDataHelper;
import com.ibm.norbevia.smd.utilities.SmdConfig;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.dom4j.Element;

class HierarchyDetector
{
	final static int MIN_HIERARCHY_CARDINALITY;
	final static float MIN_HIERARCHY_CARDINALITY_RATIO;
	/**
	 * Thresholds are read from configuration once, when the class loads. Later configuration
	 * changes have no effect until the class is reloaded.
	 */
	static 
	{
		MIN_HIERARCHY_CARDINALITY = SmdConfig.getInstance().getValue("hierarchyDetection", "minCardinality", 3);
		MIN_HIERARCHY_CARDINALITY_RATIO = SmdConfig.getInstance().getValue("hierarchyDetection", "minCardinalityRatio", 1.5f);
	}

	private LexicalAnalyzer mAnalyzer = null;
	private SampleDataHelper mSampleDataMgr = null;
	


	private static class GeoNodeHrchyEntry
	{
		GeoNodeHrchyEntry(INode aNode)
		{
			mNode = aNode;
			mCard = getDataItem(aNode).getStats().distinctCount();
			// A node is treated as generic when its concept is not in a whole-part relationship.
			mGenericGeoConcept = !((Concept)mNode.getConcept()).isInWholePartRelationship();
		}
		
		/**
		 * The Node that is part of the geo hierarchy
		 */
		private INode mNode = null; 
		/**
		 * The cardinality of that node
		 */
		private long mCard = -1;
		/**
		 * If true, that node is a "generic" geo node such as: cCountry etc...
		 * We will be more lax with these.
		 */
		private boolean mGenericGeoConcept = false;
	}
	/**
	 * All node having an explicit whole-part relationship
	 * Key = KB concept, value = list of nodes
	 */
	private Map<IConcept, List<INode>> mBusinessHrchyNodes = new HashMap<IConcept, List<INode>>();
	private List<INode> mGeoNodes = new ArrayList<INode>();
	private List<INode> mCategoryNodes = new ArrayList<INode>();

	HierarchyDetector(LexicalAnalyzer analyzer, SampleDataHelper sampleDataMgr)
	{
		mAnalyzer = analyzer;
		mSampleDataMgr = sampleDataMgr;
	}

	/**
	 * A non-metric node is kept for the generic pass whether or not it also goes to the business
	 * or geographic lists.
	 */
	void examineAsHierarchyCandidate(INode aNode)
	{
		Concept cNode = (Concept)aNode.getConcept();
		if(!cNode.isMetric())
		{
			mCategoryNodes.add(aNode);
		}
		// Self part-whole nodes go only to the business lists. Every other node is also checked
		// for geographic out-edge targets.
		if(cNode.isSelfPartWhole())
		{
			collectBusinessHierarchies(aNode);
		}
		else
		{
			if(cNode.instanceOf(IConcept.EConceptClass.geographic))
			{
				collectGeographicNodes(aNode);
			}
			collectGeoNodesFromEdges(aNode);
		}
	}

	private void collectGeoNodesFromEdges(INode aNode)
	{
		Iterable<IEdge> eNodes = aNode.getOutEdges();
		for(IEdge eNode : eNodes)
		{
			INode nodeTo = eNode.getEnd();
			if(nodeTo.getConcept().instanceOf(IConcept.EConceptClass.geographic))
			{
				collectGeographicNodes(nodeTo);
			}
		}
	}

	/**
	 * Business hierarchies are linked before geographic ones.
	 */
	void makeKnownHierarchies()
	{
		makeEdgesBetweenBusinessHierarchies();
		makeEdgesBetweenGeographicNodes();
	}
	
	private void collectBusinessHierarchies(INode node)
	{
		List<INode> nodesBH = mBusinessHrchyNodes.get(node.getConcept());
		if(nodesBH == null)
		{
			nodesBH = new ArrayList<INode>(3);
			mBusinessHrchyNodes.put(node.getConcept(), nodesBH);
		}
		addToCountOrderedList(node, nodesBH);
	}

	/**
	 * Add the node to the list and ensure keep them ordered by ascending cardinality
	 * @param aNode
	 * @param listAscending
	 */
	private void addToCountOrderedList(INode aNode, List<INode> listAscending)
	{
		long nodeCard = NavigationHelper.getDefaultAttributeNode(aNode).getDataItem().getStats().distinctCount();
		for(int idx = 0; idx < listAscending.size(); ++idx)
		{
			long aCard = NavigationHelper.getDefaultAttributeNode(listAscending.get(idx)).getDataItem().getStats().distinctCount();
			if(nodeCard < aCard)
			{
				listAscending.add(idx, aNode);
				return;
			}
		}
		listAscending.add(aNode);
	}

	private void collectGeographicNodes(INode geoNode)
	{
		mGeoNodes.add(geoNode);
	}

	private void makeEdgesBetweenBusinessHierarchies()
	{
		DataCollector dc = new DataCollector(mSampleDataMgr, mAnalyzer.getReport());
		for(List<INode> nodesBH : mBusinessHrchyNodes.values())
		{
			// Only neighbours in ascending count order are compared, so each link goes from lower
			// to higher cardinality.
			for(int idx = 0; idx < nodesBH.size() -1 ; ++idx)
			{
				if(hasOneManyAssociation(dc, nodesBH.get(idx), nodesBH.get(idx+1)))
				{
					mAnalyzer.getModel().createEdge(nodesBH.get(idx), nodesBH.get(idx+1), 
							null, ECardinality.OneMany, true);
				}
			}
		}
	}
	
	/**
	 * Helper to know if a node has whole part relationship
	 * @param node
	 * @param in true to look at incoming edges, false for outgoing ones
	 * @return
	 */
	private static boolean hasWholePartRels(INode node, boolean in)
	{
		Iterator<IEdge> eItr = null;
		if(in == true)
		{
			eItr = node.getInEdges().iterator();
		}
		else
		{
			eItr = node.getOutEdges().iterator();
		}
		while(eItr.hasNext())
		{
			IEdge e = eItr.next();
			if(e.isWholePart())
			{
				return true;
			}
		}
		return false;
	}
		
	/**
	 * The problem we want to solve here is to see if we can build a geographical hierarchy
	 * so we have two sets of nodes.  Those having predefined whole-part relationships and those not.
	 * The first set is not to be touched because they are guaranteed to be semantically correct
	 * The second set of nodes require validation using the support of sample data (if any)
	 * We know they should not have any whole-part relationships
	 * 
	 */
	private void makeEdgesBetweenGeographicNodes()
	{
		if(mGeoNodes.isEmpty())
		{
			return;
		}
		List<INode> namedGeoNodes = new ArrayList<INode>(mGeoNodes.size());
		List<GeoNodeHrchyEntry> unnamedGeoEntries = new ArrayList<GeoNodeHrchyEntry>(mGeoNodes.size());
		
		List<INode> geoRoots = examineGeoNodes(unnamedGeoEntries, namedGeoNodes);
		DataCollector dc = new DataCollector(mSampleDataMgr, mAnalyzer.getReport());

		// With several roots, each partition first takes the root found in it, and its unnamed
		// nodes are removed as they are used. Any roots still left afterwards mean that only the
		// first of them collects the remaining unnamed nodes.
		if(geoRoots.size() > 1)
		{
			buildGeoHierarchyForPartitions(dc, geoRoots, namedGeoNodes, unnamedGeoEntries);
			//Unnamed nodes left over from the partitions go with the first remaining root
			List<GeoNodeHrchyEntry> currGeoHrchy = new ArrayList<GeoNodeHrchyEntry>(unnamedGeoEntries.size());
			// If every root was taken by a partition, the leftovers start from an empty hierarchy.
			if(!geoRoots.isEmpty())
			{
				walkGeoNodesInHierarchy(geoRoots.get(0), namedGeoNodes, currGeoHrchy);
			}
			for(GeoNodeHrchyEntry entry : unnamedGeoEntries)
			{
				int idxBefore = locateNodeInHierarchy(entry, currGeoHrchy);
				insertEdge(dc, entry, currGeoHrchy, idxBefore);
			}
		}
		else
		{
			//We have a shared hierarchy
			List<GeoNodeHrchyEntry> namedGeoHrchy = new ArrayList<GeoNodeHrchyEntry>(mGeoNodes.size());
			// Zero roots means no node has named whole-part edges. The unnamed nodes are then
			// ordered and linked only among themselves.
			if(geoRoots.size() == 1)
			{
				walkGeoNodesInHierarchy(geoRoots.get(0), namedGeoNodes, namedGeoHrchy);
			}
			for(GeoNodeHrchyEntry entry : unnamedGeoEntries)
			{
				int idxBefore = locateNodeInHierarchy(entry, namedGeoHrchy);
				insertEdge(dc, entry, namedGeoHrchy, idxBefore);
			}
		}
	}

	/**
	 * We have a set of geo nodes and they may be partitioned.
	 * We will compute all partitions and assign to each partition,
	 * a geo hierarchy for which we add edges to relate them all.
	 * @param dc
	 * @param geoRoots
	 * @param namedGeoNodes
	 * @param unnamedGeoEntries 
	 */
	private void buildGeoHierarchyForPartitions(DataCollector dc, List<INode> geoRoots, List<INode> namedGeoNodes, 
			List<GeoNodeHrchyEntry> unnamedGeoEntries)
	{
		List<List<INode>> geoNodePartitions = partitionGeoNodes();
		
		for(List<INode> aPartition : geoNodePartitions)
		{
			List<GeoNodeHrchyEntry> currHrchy = findOrAddHierarchyForPartition(geoRoots, namedGeoNodes, aPartition);
			
			for(INode geoNode : aPartition)
			{
				// A negative index means the node has named edges or was already used by an
				// earlier partition.
				int idx = findGeoHrchyEntry(geoNode, unnamedGeoEntries);
				if(idx < 0)
				{
					//Not an unnamed node, or already used.
					continue;
				}
				GeoNodeHrchyEntry entry = unnamedGeoEntries.get(idx);
				int idxBefore = locateNodeInHierarchy(entry, currHrchy);
				insertEdge(dc, entry, currHrchy, idxBefore);
				//Remove from the list - we have used that node now.
				unnamedGeoEntries.remove(idx);
			}
		}
	}

	private int findGeoHrchyEntry(INode geoNode, List<GeoNodeHrchyEntry> geoNodeEntries)
	{
		for(int idx = 0; idx < geoNodeEntries.size(); ++idx)
		{
			if(geoNode.equals(geoNodeEntries.get(idx).mNode))
			{
				return idx;
			}
		}
		return -1;
	}
	

	/**
	 * Locate the geo root of interest in the list and remove it and return
	 * @param geoRoots
	 * @param namedGeoNodes
	 * @param aPartition
	 * @return
	 */
	private List<GeoNodeHrchyEntry> findOrAddHierarchyForPartition(List<INode> geoRoots, List<INode> namedGeoNodes,
			List<INode> aPartition)
	{
		List<GeoNodeHrchyEntry> newHrchy = new ArrayList<GeoNodeHrchyEntry>(aPartition.size());
		for(Iterator<INode> nItr = geoRoots.iterator(); nItr.hasNext();)
		{
			INode aRoot = nItr.next();
			if(aPartition.contains(aRoot))
			{
				walkGeoNodesInHierarchy(aRoot, namedGeoNodes, newHrchy);
				//Remove the found root from the list
				nItr.remove();
				break;
			}
		}
		return newHrchy;
	}

	/**
	 * Only partitions holding more than one data item are returned. A single geo node has nothing
	 * to form a hierarchy with.
	 */
	private List<List<INode>> partitionGeoNodes()
	{
		List<List<INode>> out = new ArrayList<List<INode>>();
		
		Map<DataItemExtension, INode> geoNodeDItemMap = new HashMap<DataItemExtension, INode>();
		List<DataItemExtension> dixList = new ArrayList<DataItemExtension>();
		for(INode aNode : mGeoNodes)
		{
			DataItemExtension dix = mAnalyzer.findDataItemExtension(NavigationHelper.getIdentifierAttributeFromCategory(aNode).getDataItem(), true);
			dixList.add(dix);
			// The map is keyed by data item extension. If two nodes share one, the later node
			// replaces the earlier.
			geoNodeDItemMap.put(dix, aNode);
		}
		List<DataItemPartition> partitions = DataItemPartition.partition(mAnalyzer.getReport(), dixList);
		for(DataItemPartition dip : partitions)
		{
			if(dip.getDataItems().size() > 1)
			{
				List<INode> geoPartition = new ArrayList<INode>(dip.getDataItems().size());
				for(DataItemExtension dix : dip.getDataItems())
				{
					INode aGeoNode = geoNodeDItemMap.get(dix);
					ToolBox.Assert(aGeoNode != null, "Expecting a valid geo node for data item:", dix.getDataItem().getName());
					geoPartition.add(aGeoNode);
				}
				out.add(geoPartition);
			}
		}
		return out;
	}

	/**
	 * We have a set of geo nodes, those with predefined (i.e. named) relationships and
	 * those without.
	 * 
	 * @param unnamedGeoHrchy 
	 * @param namedGeoNodes
	 * @return
	 */
	private List<INode> examineGeoNodes(List<GeoNodeHrchyEntry> unnamedGeoHrchy, List<INode> namedGeoNodes)
	{
		List<INode> geoRoots = new ArrayList<INode>(3);
		
		for(INode geoNode : mGeoNodes)
		{
			boolean hasInWPRels = hasWholePartRels(geoNode, true);
			boolean hasOutWPRels = hasWholePartRels(geoNode, false);

			// A node with named edges counts as a root only when it has outgoing whole-part edges
			// and no incoming ones.
			if(hasInWPRels || hasOutWPRels)
			{
				namedGeoNodes.add(geoNode);
				if(!hasInWPRels)
				{
					if(hasOutWPRels && !geoRoots.contains(geoNode))
					{
						geoRoots.add(geoNode);
					}
				}
			}
			else
			{
				findOrAddHrchyEntry(geoNode, unnamedGeoHrchy);
			}
		}	
		return geoRoots;
	}

	/**
	 * Walks depth-first along outgoing whole-part edges, so the root comes first and each parent
	 * precedes its parts.
	 */
	private void walkGeoNodesInHierarchy(INode geoNode, List<INode> namedGeoNodes, List<GeoNodeHrchyEntry> namedGeoHrchy)
	{
		findOrAddHrchyEntry(geoNode, namedGeoHrchy);
		for(IEdge e : geoNode.getOutEdges())
		{
			if(e.isWholePart())
			{
				INode endNode = e.getEnd();
				ToolBox.Assert(namedGeoNodes.contains(endNode), "This node is not part the geo. nodes we have visited!", endNode.getId());
				walkGeoNodesInHierarchy(endNode, namedGeoNodes, namedGeoHrchy);
			}
		}
	}

	private void findOrAddHrchyEntry(INode geoNode, List<GeoNodeHrchyEntry> hrchyGeo)
	{
		GeoNodeHrchyEntry newEntry = new GeoNodeHrchyEntry(geoNode);
		hrchyGeo.add(newEntry);
	}

	/**
	 * Returns the index of the first entry whose cardinality is strictly greater than the unnamed
	 * entry's. -1 means none is greater and the entry goes at the end. An equal cardinality never
	 * counts as a match.
	 */
	private int locateNodeInHierarchy(GeoNodeHrchyEntry unnamedEntry, List<GeoNodeHrchyEntry> namedGeoHrchy)
	{
		for(int idx = 0; idx < namedGeoHrchy.size(); ++idx)
		{
			GeoNodeHrchyEntry namedEntry = namedGeoHrchy.get(idx);
			if(namedEntry.mCard > unnamedEntry.mCard)
			{
				return idx;
			}
		}
		return -1;
	}

	/**
	 * insertIdx follows locateNodeInHierarchy. 0 links the new entry above the head, -1 links it
	 * below the tail, and any other value splices it in above the entry at that index. The entry
	 * is added to the list in every case, even when no edge is made, so later inserts are placed
	 * against it.
	 */
	private void insertEdge(DataCollector dc, GeoNodeHrchyEntry unnamedEntry, List<GeoNodeHrchyEntry> namedGeoHrchy, int insertIdx)
	{
		if(insertIdx == 0)
		{
			INode nodeFrom = unnamedEntry.mNode;
			INode nodeTo = namedGeoHrchy.get(0).mNode;

			if(canGeoNodesBeLinked(dc, unnamedEntry, namedGeoHrchy.get(0)))
			{
				mAnalyzer.getModel().createEdge(nodeFrom, nodeTo, null, ECardinality.OneMany, true);
			}
			namedGeoHrchy.add(0, unnamedEntry);
		}
		else if(insertIdx == -1) //End
		{
			// When the list is empty, the entry becomes its first member and no edge is made.
			// Leftover unnamed nodes therefore still chain among themselves by cardinality.
			if(!namedGeoHrchy.isEmpty())
			{
				INode nodeFrom = namedGeoHrchy.get(namedGeoHrchy.size() - 1).mNode;
				INode nodeTo = unnamedEntry.mNode;

				if(canGeoNodesBeLinked(dc, namedGeoHrchy.get(namedGeoHrchy.size() - 1), unnamedEntry))
				{
					mAnalyzer.getModel().createEdge(nodeFrom, nodeTo, null, ECardinality.OneMany, true);
				}
			}
			namedGeoHrchy.add(unnamedEntry);
		}
		else //in the middle
		{
			GeoNodeHrchyEntry refEntry = namedGeoHrchy.get(insertIdx);
			INode nodeFrom = refEntry.mNode;
			INode nodeTo = unnamedEntry.mNode;

			if(canGeoNodesBeLinked(dc, unnamedEntry, refEntry))
			{
				createEdgeBeween(nodeFrom, nodeTo);
			}
			namedGeoHrchy.add(insertIdx, unnamedEntry);
		}
	}

	/**
	 * When neither node is generic, two nodes of the same concept are never linked. If either is
	 * generic, only the sample data decides.
	 */
	private boolean canGeoNodesBeLinked(DataCollector dc, GeoNodeHrchyEntry geoFrom, GeoNodeHrchyEntry geoTo)
	{
		INode nodeFrom = geoFrom.mNode;
		INode nodeTo = geoTo.mNode;
		if(!geoFrom.mGenericGeoConcept && !geoTo.mGenericGeoConcept)
		{
			if(nodeFrom.getConcept().equals(nodeTo.getConcept()))
			{
				return false; 
			}
		}
		return hasOneManyAssociation(dc, nodeFrom, nodeTo);
	}

	private boolean hasOneManyAssociation(DataCollector dc, INode ent1, INode ent2)
	{
		IDataItem item1 = getDataItem(ent1);
		IDataItem item2 = getDataItem(ent2);
		// The report entry wraps the sample-data check so its details nest under it. resetCurrent
		// then restores the previous position.
		Element elmCurr = mAnalyzer.getReport().addEntry(true, "canFormHierarchy", "item1", item1.getName(),
				"numDistinctValues1", Long.toString(item1.getStats().distinctCount()),
				"item2", item2.getName(), "numDistinctValues2", 
				Long.toString(item2.getStats().distinctCount()));
		boolean bRes = dc.doValuesHaveOneManyAssociation(item1,
				item2);
		mAnalyzer.getReport().resetCurrent(elmCurr);
		return bRes;
	}
	private static IDataItem getDataItem(INode node)
	{
		if(node.isAttribute())
		{
			return node.getDataItem();
		}
		return NavigationHelper.getDefaultAttributeNode(node).getDataItem();
	}

	/**
	 * Splits the single incoming whole-part edge of refNode (parent -> refNode) into parent ->
	 * unnamedGeo -> refNode, then deletes the old edge. refNode must have exactly one incoming
	 * whole-part edge, which the asserts check.
	 */
	private void createEdgeBeween(INode refNode, INode unnamedGeo)
	{
		//Locate the whole part relationship node and-it with a cardinality relationship
		IEdge existingEdge = null;
		for(IEdge e : refNode.getInEdges())
		{
			if(!e.isWholePart())
			{
				continue;
			}
			ToolBox.Assert(existingEdge == null, "Expecting at most one incoming whole-part relationship for node ", refNode.getId());
			existingEdge = e;
		}
		ToolBox.Assert(existingEdge != null, "Expecting one incoming whole-part relationship for node ", refNode.getId());
		INode nodeStart = existingEdge.getStart();
		// The connectsWith check keeps a second parent -> unnamedGeo edge from being created when
		// the two nodes are already related.
		if(!nodeStart.connectsWith(unnamedGeo))
		{
			mAnalyzer.getModel().createEdge(existingEdge.getStart(), unnamedGeo, null, ECardinality.OneMany, true);
		}
		mAnalyzer.getModel().createEdge(unnamedGeo, refNode, null, ECardinality.OneMany, true);
		// The new edges are created before the old one is deleted, so existingEdge is still
		// readable when its start node is used above.
		mAnalyzer.getModel().deleteEdge(existingEdge.getId());
	}
	
	/**
	 * Go through the candidates and compare each candidate with its neighbour for 
	 * relation of one/many
	 */
	void makeGenericHierarchies()
	{
		if(mCategoryNodes.size() < 2)
		{
			return;
		}
		DataCollector dc = new DataCollector(mSampleDataMgr, mAnalyzer.getReport());
		long startMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
		Element elmCurr = mAnalyzer.getReport().addEntry(true, "makeGenericHierarchies");
		INode lastNode = mCategoryNodes.get(0);
		IDataItem lastDItem = getIdentifierNode(mCategoryNodes.get(0)).getDataItem();
		for(int idx = 1; idx < mCategoryNodes.size(); ++idx)
		{
			INode currNode = mCategoryNodes.get(idx);
			IDataItem currDItem = getIdentifierNode(mCategoryNodes.get(idx)).getDataItem();
			if(canFormHierarchy(dc, mAnalyzer.getReport(), lastNode, lastDItem, currNode, currDItem))
			{
				mAnalyzer.getModel().createEdge(lastNode, currNode, null, ECardinality.OneMany, true);
			}
			// Advances even when no edge was made, so each node is judged against its immediate
			// predecessor only.
			lastNode = currNode;
			lastDItem = currDItem;
		}
		mAnalyzer.getReport().addEntry(false, "performance", "time-ms", 
				Long.toString(TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) - startMillis));
		mAnalyzer.getReport().resetCurrent(elmCurr);
	}
	
	/**
	 * Assumes that there is a category,
	 * a "identifier" attribute and a "name" attribute.
	 * @param catNode
	 * @return
	 */
	static INode getIdentifierNode(INode catNode)
	{
		INode nodeCaption = null;
		INode nodeOther = null;
		Iterable<IEdge> edges = catNode.getOutEdges();
		for(IEdge e : edges)
		{
			if(e.isWholePart())
			{
				continue;
			}
			INode nodeTo = e.getEnd();
			if("cIdentifier".equals(nodeTo.getConcept().getName()))
			{
				return nodeTo;
			}
			else if("cCaption".equals(nodeTo.getConcept().getName()))
			{
				nodeCaption = nodeTo;
			}
			else
			{
				nodeOther = nodeTo;
			}
		}
		return nodeCaption != null ? nodeCaption : nodeOther;
	}
	
	/**
	 * These dataItems must not be temporal, must be dense enough and must show
	 * a one/many association in the sample data.
	 * @param dc 
	 * @param aReport
	 * @param lastNode
	 * @param lastDItem
	 * @param currNode
	 * @param currDItem
	 * @return
	 */
	static boolean canFormHierarchy(DataCollector dc, AnalysisReport aReport, INode lastNode, IDataItem lastDItem, INode currNode, IDataItem currDItem)
	{
		boolean out = false;
		long lastNodeCard = lastDItem.getStats().distinctCount();
		long currNodeCard = currDItem.getStats().distinctCount();

		Element elmCurr = aReport.addEntry(true, "canFormHierarchy", "item1", lastDItem.getName(),
				"numDistinctValues1", Long.toString(lastNodeCard),
				"item2", currDItem.getName(), "numDistinctValues2", 
				Long.toString(currNodeCard));

		// This ratio is computed before any check runs. Float division by a zero count does not
		// throw; it gives Infinity or NaN. With the default minimum of 3, the branch below rejects
		// that case first. Example: counts 10 then 25 give 2.5 and pass the default 1.5; counts 10
		// then 12 give 1.2 and are rejected.
		float cardRatio = ((float)currNodeCard)/lastNodeCard;
		if(lastDItem.getDataType().isTemporal() || currDItem.getDataType().isTemporal())
		{
			aReport.addEntry(false, "negative", "reason", "excludeTemporalDataType");
			out = false;
		}
		else if(lastNodeCard < MIN_HIERARCHY_CARDINALITY)
		{
			aReport.addEntry(false, "negative", "reason", "expectingUniqueValues", "min", Integer.toString(MIN_HIERARCHY_CARDINALITY));
			out = false;
		}
		else if(lastDItem.getStats().density() < DataHints.NotNull_DENSITY_THRESHOLD || currDItem.getStats().density() < DataHints.NotNull_DENSITY_THRESHOLD)
		{
			aReport.addEntry(false, "negative", "reason", "lowDensity");
			out = false;
		}
		else if(cardRatio < MIN_HIERARCHY_CARDINALITY_RATIO)
		{
			aReport.addEntry(false, "negative", "reason", "expectingCardinalityRatio", "min", 
					Float.toString(MIN_HIERARCHY_CARDINALITY_RATIO));
			out = false;
		}
		else if(hasParts(lastNode))
		{
			aReport.addEntry(false, "negative", "reason", "ItemOneAlreadyHasPart");
			out = false;
		}
		else if(isWhole(currNode))
		{
			aReport.addEntry(false, "negative", "reason", "ItemTwoIsAlreadyWhole");
			out = false;
		}
		else
		{
			out = dc.doValuesHaveOneManyAssociation(lastDItem, currDItem);
		}
		// Restores the report position opened above, whichever branch set the result.
		aReport.resetCurrent(elmCurr);
		return out;
	}
	
	private static boolean hasParts(INode aNode)
	{
		Iterable<IEdge> edges = aNode.getOutEdges();
		for(IEdge e : edges)
		{
			if(e.isWholePart())
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isWhole(INode aNode)
	{
		for(IEdge e : aNode.getInEdges())
		{
			if(e.isWholePart())
			{
				return true;
			}
		}
		return false;
	}
}
