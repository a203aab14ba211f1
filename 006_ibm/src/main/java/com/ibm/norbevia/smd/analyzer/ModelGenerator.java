/*
 * Builds the semantic model for a data container out of data items that have been matched to
 * concepts. Callers first feed candidates through addNodeForDataItem, which stores them in the
 * grouping detector. They then call generate, which reads that stored state. generate turns each
 * grouped pseudo node into either a category node with attribute nodes and edges, or a bare metric
 * node. It then links root category nodes to part nodes through their concepts' whole-part
 * relations, including indirect ones, and runs hierarchy detection. It ends by marking binning
 * associations between neighbouring data items.
 */
package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IRelation;
import com.ibm.norbevia.aurora.core.model.NavigationHelper;
import com.ibm.norbevia.aurora.core.model.NodeFilters;
import com.ibm.norbevia.smd.calendar.DetectSortOrder;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.kb.ConceptInventory;
import com.ibm.norbevia.smd.kb.Relation;
import com.ibm.norbevia.smd.utilities.LinguisticTools;
import com.ibm.norbevia.smd.utilities.SampleDataHelper;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.dom4j.Element;

public class ModelGenerator
{
	/**
	 * Holds every candidate added before generate runs and is sized by the item count given to the
	 * constructor.
	 */
	private ItemGroupingDetector mGroupingDetector;
	private final LexicalAnalyzer mAnalyzer;
	private final ConceptInventory mKB;
	private boolean mExamineCaptionUniqueness = false;
	private SampleDataHelper mSampleDataMgr;

	ModelGenerator(LexicalAnalyzer az, int numOfItems)
	{
		mAnalyzer = az;
		mKB = az.getConceptInventory();
		mGroupingDetector = new ItemGroupingDetector(numOfItems, mAnalyzer);
		Boolean capU = (Boolean)mAnalyzer.getAnalysisOption(SmdReqContext.EOption.eExamineCaptionUniqueness);
		// A missing option counts as off, and only an explicit Boolean.TRUE turns the caption
		// check on.
		mExamineCaptionUniqueness = (capU != null && capU.equals(Boolean.TRUE));
		mSampleDataMgr = az.getSampleDataManager();
	}
	
	void addNodeForDataItem(DataItemExtension dix, Candidate cBase, Candidate cAttr)
	{
		mGroupingDetector.addDataItemCandidate(dix, cBase, cAttr);
	}
	
	/**
	 * Overload with no attribute candidate; both overloads only forward to the grouping detector.
	 */
	void addNodeForDataItem(DataItemExtension dix, Candidate cBase)
	{
		mGroupingDetector.addDataItemCandidate(dix, cBase);
	}
	
	/**
	 * Order matters: all nodes must exist in the container before makeEdges and the hierarchy
	 * detector scan it. Nominal nodes are collected in creation order, and the binning pass uses
	 * the last one collected.
	 */
	void generate(IDataContainer dc)
	{
		HierarchyDetector genHrchy = new HierarchyDetector(mAnalyzer, mSampleDataMgr);
		List<INode> vNominalNodes = new ArrayList<INode>();
		ItemGroupingDetector.PseudoNode pn;
		INode newNode;
		for (ItemGroupingDetector.PseudoNode pn1 : mGroupingDetector.groupItems()) {
			pn = pn1;
			if (pn instanceof ItemGroupingDetector.PseudoCategoryNode) {
				newNode = makeNodeForPseudoCategoryNode(dc, (ItemGroupingDetector.PseudoCategoryNode)pn);
				// Runs right after the attribute nodes and edges for this category are made,
				// because it inspects the node's out edges.
				if (mExamineCaptionUniqueness)
					examineCaptionUniqueness(newNode);
				// Each category is offered to the hierarchy detector before any whole-part edges
				// between root categories exist.
				genHrchy.examineAsHierarchyCandidate(newNode);
				// Collect all nominal category nodes for the binning hierarchy detection
				if (newNode.getConcept().instanceOf(IConcept.EConceptClass.nominal))
					vNominalNodes.add(newNode);
			}
			else
				makeNodeForPseudoMetricNode(dc, (ItemGroupingDetector.PseudoMetricNode)pn1);
		}
		
		makeEdges(dc);
		// Has to follow makeEdges, since it reads the part nodes already attached to each root
		// node to decide which concepts are still missing.
		addImplicitWholePartEdges(dc);

		// First take care of hierarchies based on known concepts
		genHrchy.makeKnownHierarchies();
		
		// Then generate generic hierarchies, if configuration allows
		Boolean disableDataDriven = (Boolean)mAnalyzer.getAnalysisOption(SmdReqContext.EOption.eDisableDataDrivenAnalyses);
		// Like the caption option, a missing value means data-driven analysis stays enabled.
		if (disableDataDriven==null || disableDataDriven.equals(Boolean.FALSE))
			genHrchy.makeGenericHierarchies();

		detectBinningHierarchies(dc, vNominalNodes);
	}

	// Check for binned hierarchies
	private void detectBinningHierarchies(IDataContainer dc, List<INode>vNominalNodes)
	{
		List<IDataItem> vDItems = dc.getDataItems();

		// Needs at least two data items to form a pair, and at least one nominal category to start
		// from.
		if (vDItems.size() < 2 || vNominalNodes.isEmpty())
			return;

		// Starts at the identifier node of the last nominal category created and walks backward
		// through the container's data item order.
		INode last = HierarchyDetector.getIdentifierNode(vNominalNodes.get(vNominalNodes.size()-1));
		IDataItem dItemLast = last.getDataItem();
		int last_index = vDItems.indexOf(dItemLast);
		ToolBox.Assert(last_index >= 0, "Expecting to find a data item correspoding to a nominal category");

		DataCollector dCollector = new DataCollector(mSampleDataMgr, mAnalyzer.getReport());
		// Each step compares item idx with the item just above it, because last and dItemLast move
		// to the current item whether or not a match was found. With the identifier at index 2,
		// the pairs checked are (2,1) and then (1,0).
		for (int idx = last_index - 1; idx >= 0; idx--)
		{
			IDataItem dItem = vDItems.get(idx);
			// Takes the first node bound to the data item; if no node holds it, next() throws
			// NoSuchElementException.
			INode aNode = dc.getModel().findNodes(NodeFilters.hasDataItem(dItem)).iterator().next();
			int overlap = LinguisticTools.countCommonLemmas(
					mAnalyzer.findDataItemExtension(dItemLast, true).getNameLemmas(),
					mAnalyzer.findDataItemExtension(dItem, true).getNameLemmas());
			// The category is looked up from the current upper item, which may itself be an
			// attribute reached in an earlier step.
			INode lastCategory = NavigationHelper.getCategoryFromAttribute(last);
			// This is a binning hierarchy
			if ((aNode.isAttribute() || aNode.isMetric()) &&
				last.isAttribute() &&
				overlap >= 1 &&
				lastCategory != null &&
				lastCategory.getConcept().instanceOf(IConcept.EConceptClass.nominal) &&
				HierarchyDetector.canFormHierarchy(dCollector, mAnalyzer.getReport(), last, dItemLast, aNode, dItem))
			{
				// Both ends are marked: the lower item records the upper item's name, and the
				// upper node records the lower item's name under the detailed key.
				aNode.setProperty("BINNING_ASSOCIATION", dItemLast.getName());
				last.setProperty("BINNING_ASSOCIATION_DETAILED", aNode.getDataItem().getName());
			}
			last = aNode;
			dItemLast = dItem;
		}
	}

	// Find whether the caption and identifier attributes form a
	// one-one association, and mark the caption accordingly.
	private void examineCaptionUniqueness(INode aNode)
	{
		INode nodeID = null;
		INode nodeCaption = null;
		INode nodeTo;
		
		// Whole-part edges lead to part categories, not attributes, so they are skipped; if
		// several edges point to caption attributes, the last one seen wins.
		Iterable<IEdge> edges = aNode.getOutEdges();
		for (IEdge e : edges)
		{
			if (e.isWholePart())
				continue;
			
			nodeTo = e.getEnd();
			if (mKB.getCaptionAttribute().equals(nodeTo.getConcept()))
				nodeCaption = nodeTo;
			else if (mKB.getIdentifierAttribute().equals(nodeTo.getConcept()))
				nodeID = nodeTo;
		}
		
		// The sample-data check runs only when the category has both a caption and an identifier
		// attribute.
		if (nodeID != null && nodeCaption != null)
		{
			Element elmCurr = mAnalyzer.getReport().addEntry( true, "examineCaptionUniqueness", "item1", nodeCaption.getDataItem().getName(), 
					"item2", nodeID.getDataItem().getName());
			
			DataCollector dc = new DataCollector(mSampleDataMgr, mAnalyzer.getReport());
			boolean b = dc.doValuesHaveOneOneAssociation(nodeCaption.getDataItem(), nodeID.getDataItem());
			nodeCaption.setProperty("isUnique", b ? Boolean.TRUE : Boolean.FALSE);
			// Pairs with the addEntry call above so the report's current element is reset to the
			// element that entry returned; keep the two together.
			mAnalyzer.getReport().resetCurrent(elmCurr);
		}
	}
	
	/**
	 * Metric nodes are bound directly to their data item and carry the group's base concept and
	 * confidence, with no edges.
	 */
	private INode makeNodeForPseudoMetricNode(IDataContainer dc, ItemGroupingDetector.PseudoMetricNode pn)
	{
		INode newNode = mAnalyzer.getModel().createNode(
				ENodeType.METRIC,
				pn.getBaseConcept(),
				pn.getDataItem(),
				pn.getBaseOverallConfidence());
		
		dc.addNode(newNode);
		return newNode;
	}
	
	/**
	 * The category node itself carries no data item. The attribute at position idx in
	 * getAttributes is bound to the candidate concept at the same position, so the two lists must
	 * stay index-aligned.
	 */
	private INode makeNodeForPseudoCategoryNode(IDataContainer dc, ItemGroupingDetector.PseudoCategoryNode pn)
	{
		ToolBox.Assert(pn.getAttributes().isEmpty() == false,
				"Expecting at least one data item when generating node! The base concept is:",pn.getBaseConcept().getName());
		
		Concept nodeConcept = pn.getBaseConcept();
		INode nodeBase = mAnalyzer.getModel().createNode(
				ENodeType.CATEGORY,
				nodeConcept,
				null,
				pn.getBaseOverallConfidence());
		
		dc.addNode(nodeBase);
		
		Concept con;
		for (int idx = 0; idx < pn.getAttributeCandidates().size(); idx++)
		{
			con = pn.getAttributeCandidates().get(idx).getConcept();
			makeAttrNode(dc, nodeBase, pn.getBaseConcept(), pn.getAttributes().get(idx).getDataItem(), con);
		}
		
		// Only month and day-of-week concepts get a stored temporal order, taken from the group's
		// first data item. A null or empty result leaves the property unset.
		if (nodeBase.getConcept().getName().equals("cMonth") ||
			nodeBase.getConcept().getName().equals("cDayOfWeek"))
		{
			List<IValue> results = DetectSortOrder.getSortOrderForTemporal(nodeBase.getConcept(), pn.getFirstDataItem());
			if (results != null && !results.isEmpty())
				nodeBase.setProperty("TEMPORAL_ORDER_LIST", results);
		}
		return nodeBase;
	}
	
	
	/**
	 * Attribute nodes start with confidence 0. A missing relation from the base concept is allowed
	 * only for the generic attribute, and in that case a default edge is built.
	 */
	private INode makeAttrNode(IDataContainer dc, INode nodeBase, Concept baseConcept, IDataItem di, Concept cAttr)
	{
		INode nodeAttr = mAnalyzer.getModel().createNode(
				ENodeType.ATTRIBUTE,
				cAttr,
				di,
				0);
		
		dc.addNode(nodeAttr);
		Relation r = (Relation)baseConcept.findRelationTo(cAttr);

		ToolBox.Assert(r != null || mKB.getGenericAttribute().equals(cAttr), 
				"Expecting a valid attribure relationship when generating attribute node for dataItem:", di.getName());
		makeEdgeForRelation(nodeBase, nodeAttr, r);
		return nodeAttr;
	}
	
	private IEdge makeEdgeForRelation(INode from, INode to, Relation r)
	{
		// With no relation, the edge gets an empty label, one-to-one cardinality and is not
		// whole-part. The model creates the edge itself, and callers ignore the returned value.
		IEdge newEdge = mAnalyzer.getModel().createEdge(
				from,
				to,
				r != null ? r.getLabel() : "",
				r != null ? r.getCardinality() : ECardinality.OneOne,
				r != null ? r.isWholePart() : false);
		return newEdge;
	}

	// Build the whole/part relationships between the root
	// category nodes.
	private void makeEdges(IDataContainer dc)
	{
		// Make edges from root nodes
		for (INode nodeFrom : dc.getNodes())
		{
			// Only root nodes get outgoing whole-part edges here; each whole-part relation of the
			// root's concept yields at most one edge.
			if (NavigationHelper.isRootNode(nodeFrom) == false)
				continue;
			IConcept conFrom = nodeFrom.getConcept();
			List<IRelation> rels = conFrom.getOutRelations();
			for (IRelation r : rels)
			{
				IConcept conTo = r.getToEnd();
				if (r.isWholePart()) {
					List<INode> partCandidates = findNodesByConcept(dc, conTo);
					INode nodeTo = findBestPartNode(nodeFrom, partCandidates);
					if (nodeTo != null)
						makeEdgeForRelation(nodeFrom, nodeTo, (Relation)r);
				}
			}
		}
	}
	
	// Choose which of two candidate nodes is closest to the given node
	static INode findClosestNode(LexicalAnalyzer anAnalyzer, INode aNode, INode nodeOne, INode nodeTwo)
	{
		DataItemExtension dixChild = anAnalyzer.findDataItemExtension(HierarchyDetector.getIdentifierNode(aNode).getDataItem(), true);
		DataItemExtension dixOne = anAnalyzer.findDataItemExtension(HierarchyDetector.getIdentifierNode(nodeOne).getDataItem(), true);
		DataItemExtension dixTwo = anAnalyzer.findDataItemExtension(HierarchyDetector.getIdentifierNode(nodeTwo).getDataItem(), true);

		// Distances are signed, but only their absolute values are compared. With the child at
		// index 5, one at 3 and two at 8, the distances are 2 and -3, so nodeOne wins when
		// overlaps tie. Equal distances return nodeTwo.
		int distOne = dixChild.getDataItemIndex()-dixOne.getDataItemIndex();
		int distTwo = dixChild.getDataItemIndex()-dixTwo.getDataItemIndex();
		float ovrOne = nameOverlaps(dixChild, dixOne);
		float ovrTwo = nameOverlaps(dixChild, dixTwo);
		
		// Prefer the higher name overlap; on a tie, compare by position
		// in the data item order
		if (ovrOne > ovrTwo)
			return nodeOne;
		else if (ovrOne < ovrTwo)
			return nodeTwo;
		// Then, choose the one that is closer than the other
		else if (Math.abs(distOne) < Math.abs(distTwo))
			return nodeOne;
		else
			return nodeTwo;
	}

	// Ratio of common lemmas to the average lemma count of both names
	private static float nameOverlaps(DataItemExtension dixOne, DataItemExtension dixTwo)
	{
		int overlappingTokens = LinguisticTools.countCommonLemmas(dixOne.getNameLemmas(), dixTwo.getNameLemmas());
		// One shared lemma between names of 2 and 4 lemmas gives 1/3. If both names have no lemmas
		// the float result is NaN, both overlap comparisons are false, and the choice falls to
		// distance.
		float overlap = overlappingTokens/((dixOne.getNameLemmas().size()+dixTwo.getNameLemmas().size())/2.0f);
		return overlap;
	}
	
	// Return the whole-part edge leading into the node, or null if it has no parent
	private static IEdge getParentEdge(INode aNode)
	{
		Iterable<IEdge> edges = aNode.getInEdges();
		for (IEdge e : edges)
		{
			// Returns the first whole-part in-edge found; findBestPartNode treats any such edge as
			// an existing parent.
			if (e.isWholePart())
				return e;
		}
		return null;
	}
	
	static List<INode> findNodesByConcept(IDataContainer dc, IConcept c)
	{
		// Result order follows dc.getNodes(), and that order breaks ties in findBestPartNode.
		List<INode> outNodes = new ArrayList<INode>(5);
		for (INode aNode : dc.getNodes())
		{
			if (aNode.getConcept().is(c))
				outNodes.add(aNode);
		}
		return outNodes;
	}
	
	// Make sure that all implicit whole-part relations are added
	// E.g., if we already have Location from / Street from, the
	// whole part node of Street, City, must be connected with the Location node
	private void addImplicitWholePartEdges(IDataContainer dc)
	{
		for (INode nodeFrom : dc.getNodes())
		{
			if (NavigationHelper.isRootNode(nodeFrom) == false)
				continue;
			IConcept conFrom = nodeFrom.getConcept();
			// This set is shared with the recursive helper, which adds to it, so concepts covered
			// by one relation are not linked again through a later one.
			Set<IConcept> existingPartConcepts = getPartConcepts(nodeFrom);

			// Otherwise, we need to find the indirect part overlaps
			for (IRelation directRel : conFrom.getOutRelations())
			{
				if (directRel.isWholePart() == false ||
					existingPartConcepts.contains(directRel.getToEnd()))
					continue;
				makeEdgesForIndirectlyRelatedConcepts(dc, nodeFrom, existingPartConcepts, directRel.getToEnd());
			}
		}
	}
	
	private Set<IConcept> getPartConcepts(INode nodeParent)
	{
		Set<IConcept> out = new HashSet<IConcept>(3);
		
		for (INode part : NavigationHelper.getPartNodes(nodeParent))
		{
			// Each part concept is expanded once into itself plus its own parts.
			if (!out.contains(part.getConcept()))
			{
				out.add(part.getConcept());
				out.addAll(part.getConcept().getParts());
			}
		}
		return out;
	}
	
	private void makeEdgesForIndirectlyRelatedConcepts(IDataContainer dc, INode nodeFrom, Set<IConcept> existingPartConcepts, IConcept dirConTo)
	{
		for (IRelation r : dirConTo.getOutRelations())
		{
			if (r.isWholePart() == false ||
				existingPartConcepts.contains(r.getToEnd()))
				continue;

			// We have found a concept not already represented that is a part 
			// concept of the destination
			Concept indirConTo = (Concept)r.getToEnd();
			// The candidate list is freshly built here, so findBestPartNode may prune it in place.
			List<INode> partCandidates = findNodesByConcept(dc, indirConTo);
			INode nodeTo = findBestPartNode(nodeFrom, partCandidates);
			if (nodeTo != null) {
				makeEdgeForRelation(nodeFrom, nodeTo, (Relation)r);
				// Once linked, the concept and its parts count as covered, which also stops the
				// recursion below for this concept.
				existingPartConcepts.add(indirConTo);
				existingPartConcepts.addAll(indirConTo.getParts());
			}
			// Check if this not an already processed node (i.e., a self-partwhole)
			if (!existingPartConcepts.contains(indirConTo))
				if (!indirConTo.isSelfPartWhole())
					makeEdgesForIndirectlyRelatedConcepts(dc, nodeFrom, existingPartConcepts, indirConTo);
		}
	}
	
	/**
	 * Prunes the candidate list in place. It drops nodes that already have a whole-part parent,
	 * nodes already connected to nodeFrom, and nodes with nodeFrom's own concept.
	 */
	private INode findBestPartNode(INode nodeFrom, List<INode> candidates)
	{
		// We must remove parts like Store from if there are already
		// edges between the nodes.
		// This code will also remove the item by itself like the other
		// node connects with the node itself (e.g., Supplier)
		for(Iterator<INode>itr = candidates.iterator(); itr.hasNext();)
		{
			INode nodePart = itr.next();
			// If the part already has a parent, we must remove it from
			// the candidate as multiple parents not allowed.
			if (getParentEdge(nodePart) != null)
				itr.remove();
				
			else if (nodeFrom.connectsWith(nodePart) || nodeFrom.getConcept().equals(nodePart.getConcept()))
				itr.remove();
		}
	
		if (candidates.isEmpty())
			return null;
		
		INode closestNode = candidates.get(0);
		// A running pairwise contest: the current winner meets each remaining candidate in list
		// order, so ties are decided by that order.
		for(int idx = 1; idx < candidates.size(); idx++)
			closestNode = findClosestNode(mAnalyzer, nodeFrom, closestNode, candidates.get(idx));
		return closestNode;
	}
}
