package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.smd.SmartMetadataImpl;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.kb.ConceptInventory;
import com.ibm.norbevia.smd.utilities.SmdConfig;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * Builds category hierarchies for each data container from the lexical candidates of its data
 * items, partitioning the items and linking the partitions by one-to-many value associations.
 */
class LexicalHierarchyBuilder extends LexicalAnalyzer {
	
	/**
	 * Minimum density an item or partition must reach to stay out of the catch-all last partition;
	 * defaults to 0.9 when not configured.
	 */
	private static final float Density_Threshold = SmdConfig.getInstance().getValue("detectHierarchicalCategories", "densityThreshold", 0.9f);
	/**
	 * Any non-zero value makes known concept hierarchies also pass a one-to-many data check before
	 * a part partition is accepted.
	 */
	private static final int Enforce_OneMany_Data_Association =
		SmdConfig.getInstance().getValue("detectHierarchicalCategories", "requireOneManyDataAssociation", 0);

	private DataCollector mDataCollector;

	LexicalHierarchyBuilder(SmartMetadataImpl smd, IAssociativeModel model,	SmdReqContext reqContext) {
		super(smd, model, reqContext);
		mDataCollector = new DataCollector(getReport());
	}

	/**
	 * Children are handled before the container itself, so nested containers get their nodes
	 * first; containers without data items are skipped.
	 */
	@Override
	void determineMetadata(IDataContainer dc) {
		//  Process children first		
		for (IDataContainer sc : dc.getChildren())
			this.determineMetadata(sc);
		
		//  Now build hierarchy for the other items if possible
		if (dc.getDataItems().size() > 0)
			this.genHierarchy(dc);
	}
	
	/**
	 * When known groupings exist, each one is processed as its own list; a known hierarchy deeper
	 * than two levels ends processing of this container, and any remaining groupings are skipped.
	 */
	private void genHierarchy(IDataContainer dc) {
		List<List<DataItemExtension>> dixLists = this.validateCandidates(dc);
		
		for (List<DataItemExtension> dixList : dixLists) {		
			Element elmCurr = getReport().addEntry(true, "validateAndPartitionItems");
			//  Do as much as determining the categories (partioning & consolidation)
			List<DataItemPartition> partitions = DataItemPartition.partition(getReport(), dixList);
			// Later steps rely on this order: the last partition becomes the catch-all for
			// eliminated items, and path searches start from the front.
			Collections.sort(partitions, new DataItemPartition.CardinalityComparator());
			getReport().resetCurrent(elmCurr);
			
			DataItemPartition.reportPartitions(getReport(), partitions);
			
			elmCurr = getReport().addEntry(true, "checkForKnownHierarchy");
			List<DataItemPartition> knownPath = this.checkForKnownHierarchy(partitions);
			getReport().resetCurrent(elmCurr);
			
			// A known path of only one or two partitions is not trusted; the data-driven
			// refinement is used instead.
			if (knownPath.size() > 2) {
				this.genNodesForPartitionPaths(dc, partitions, knownPath);
				return;
			} else {
				//  Now start the refinement process until we push no more partitions into each other
				this.refinePartitions(partitions);
		
				// It could happen at this stage that some partition became empty, so we remove them first
				this.removeEmptyPartition(partitions);
				
				DataItemPartition.reportPartitions(getReport(), partitions);
	
				this.genDeepestOneManyPath(dc, partitions);
			}
		}
	}

	/**
	 * With fewer than two partitions there is nothing to eliminate into or merge with.
	 */
	private void refinePartitions(List<DataItemPartition> partitions) {
		if (partitions.size() < 2)
			return;

		Element elmCurr = getReport().addEntry(true, "refinePartitions");
		
		//  Now start the refinement process until we push no more partitions into each other
		this.eliminateItemsFromPartitions(partitions);

		// It could happen at this stage that some partition became empty, so we remove them first
		this.removeEmptyPartition(partitions);
		
		//  Finally, we consolidate partitions that have close cardinality counts 
		this.consolidatePrtitions(partitions);

		// Again some partitions may be empty due to collapsing the partitions, so we remove them first
		this.removeEmptyPartition(partitions);
		getReport().resetCurrent(elmCurr);
	}
	
	/**
	 * With no known groupings the container's own items form a single group; otherwise each
	 * grouping is validated separately and the container's items are not used.
	 */
	private List<List<DataItemExtension>> validateCandidates(IDataContainer dc) {
		//  Prepare DataItem/candidate lists if needed
		List<List<DataItemExtension>> out = null;
		Collection<List<IDataItem>> vGroupings = 
			getRequestContext().getDataItemsFor(SmdReqContext.EDataItemInfo.eKnownGroup);

		if (vGroupings == null) {
			out = new ArrayList<List<DataItemExtension>>(1);
			List<DataItemExtension> vDIXs = this.validateDataItemGroup(dc.getDataItems());
			out.add(vDIXs);
		} else {
			out = new ArrayList<List<DataItemExtension>>(vGroupings.size());
			for (List<IDataItem> dig : vGroupings) {
				List<DataItemExtension> vDIXs = this.validateDataItemGroup(dig);
				out.add(vDIXs);
			}
		}
		
		return out;
	}
	
	private List<DataItemExtension> validateDataItemGroup(List<IDataItem> vDIs) {
		List<DataItemExtension> vDIXs = new ArrayList<DataItemExtension>(vDIs.size());
		for (IDataItem di : vDIs) {
			Element elmCurr = this.reportDataItem(di);
			DataItemExtension dix = this.findDataItemExtension(di, true);
			vDIXs.add(dix);
			this.validateCandidates(dix);
			this.getReport().resetCurrent(elmCurr);
		}
		return vDIXs;
	}
	
	/**
	 * Candidates that the data analysis rejects (returns null for) are removed from the item in
	 * place.
	 */
	private void validateCandidates(DataItemExtension dix) {
		if (dix.getCandidates().isEmpty())
			return;

		DataAnalyzer analData = new DataAnalyzer(this, dix);
		Iterator<Candidate> cItr = dix.getCandidates().iterator();
		while(cItr.hasNext()) {
			Candidate c = analData.evaluateCandidate(this.getContext(), cItr.next());
			if (c == null)
				cItr.remove();
		}
	}
	
	/**
	 * A single partition only gets a node; a list emptied by removals would throw here.
	 */
	private void genDeepestOneManyPath(IDataContainer dc, List<DataItemPartition> partitions) {
		if (partitions.size() < 2) {
			this.genNodeForPartition(dc, partitions.get(0));
			return;
		}
		
		// If we have more than a 4 partitions then, we will try maximun 1/4 of the partition count
		// with an additional one to avoid no tryout if partition count < 4
		int maxTryouts = partitions.size() / 4 + 1;
		List<DataItemPartition> deepestPath = null;
		for (int idx = 0; idx < maxTryouts; idx++) {
			Element elmCurr = getReport().addEntry(true, "findOneManyPath");
			List<DataItemPartition> aPath = this.findOneManyPath(partitions, partitions.get(idx));
			// Ties keep the earlier path, so the first start partition wins among equally deep
			// paths.
			if (deepestPath == null || deepestPath.size() < aPath.size())
				deepestPath = aPath;
			
			getReport().resetCurrent(elmCurr);
		}
		
		this.genNodesForPartitionPaths(dc, partitions, deepestPath);
	}
	
	/**
	 * The last partition in the list collects the items of every partition that is not on the
	 * path.
	 */
	private void genNodesForPartitionPaths(IDataContainer dc, 
		List<DataItemPartition> allPartitions, List<DataItemPartition> deepestPath) {
		// Now we select the last partition as the special one in which all the non-OneMany partitions are placed
		Map<DataItemPartition, INode> mapParCat = new HashMap<DataItemPartition, INode>(deepestPath.size() + 1); 
		// The last partition always gets a node, even when it is on the path, because the closing
		// edge targets it.
		DataItemPartition prtnLast = allPartitions.get(allPartitions.size() - 1);
		for (DataItemPartition prtn : allPartitions) {
			// Generate Node only if needed then roll up the items to the last partition
			if (!deepestPath.contains(prtn) && !prtn.equals(prtnLast))
				prtnLast.moveItemsFrom(prtn);
			else {
				INode newNode = this.genNodeForPartition(dc, prtn);			
				mapParCat.put(prtn, newNode);
			}
		}
		
		INode lastWholeNode = null;
		for (DataItemPartition aPath : deepestPath) {
			//  Link each node of the path to its predecessor
			INode aPartNode = mapParCat.get(aPath);
			
			// Skips an edge when the two nodes are already connected, so no duplicate links are
			// created.
			if (lastWholeNode != null && !lastWholeNode.connectsWith(aPartNode))
				this.getModel().createEdge(lastWholeNode, aPartNode, "", ECardinality.OneMany, true);
				
			lastWholeNode = aPartNode;
		}
		
		//  Finally, our accumulated items
		this.getModel().createEdge(lastWholeNode, mapParCat.get(prtnLast),
			"", ECardinality.OneMany, true);
	}
	
	/**
	 * The identifier item always maps to the identifier attribute concept; other items take their
	 * best non-identifier attribute candidate.
	 */
	private INode genNodeForPartition(IDataContainer dc, DataItemPartition prtn) {
		Candidate c = this.pickBestCandidate(prtn.getIdentifierItem(), true);
		INode newNode = this.getModel().createNode(ENodeType.CATEGORY, c.getConcept(), 
			null, c.getOverallConfidence());
		dc.addNode(newNode);
				
		for (DataItemExtension dix : prtn.getDataItems()) {
			INode newAttr = null;
			//  If it's the identifier then we know it's cIDendifier
			if (dix.equals(prtn.getIdentifierItem())) {
				newAttr = this.getModel().createNode(ENodeType.ATTRIBUTE, 
					this.getConceptInventory().getIdentifierAttribute(), dix.getDataItem(),
					0.0f);
			} else {
				Candidate cattr = this.pickBestCandidate(dix, false);
				newAttr = this.getModel().createNode(ENodeType.ATTRIBUTE, 
					cattr.getConcept(), dix.getDataItem(), 0.0f);
			}
			
			dc.addNode(newAttr);
			this.getModel().createEdge(newNode, newAttr, "", ECardinality.OneOne, false);
		}
		
		return newNode;
	}
	
	/**
	 * Falls back to a new candidate on the generic category or generic attribute, so the result is
	 * never null.
	 */
	private Candidate pickBestCandidate(DataItemExtension dix, boolean isCategory) {
		ConceptInventory gKB = this.getConceptInventory();
		Candidate bestCandidate = null;
		for (Candidate c : dix.getCandidates()) {
			if ((isCategory && c.isCategory()) ||
				(!isCategory && c.isAttribute() && 
					!gKB.getIdentifierAttribute().equals(c.getConcept())))
				bestCandidate = c.compare(bestCandidate);
			//  For time being we ignore measures as category identifiers to avoid all the checking could come with it
		}
		
		if (bestCandidate != null)
			return bestCandidate;
		
		return new Candidate(
			isCategory ? (Concept)gKB.getGenericCategory() : (Concept)gKB.getGenericAttribute());
	}
	
	/**
	 * The last partition is never eliminated because it receives every removed item; removal
	 * through the iterator keeps the loop valid.
	 */
	private void eliminateItemsFromPartitions(List<DataItemPartition> partitions) {
		DataItemPartition last = partitions.get(partitions.size() - 1);
		Iterator<DataItemPartition> pItr = partitions.iterator();
		while(pItr.hasNext()) {
			DataItemPartition p = pItr.next();
			if (p.equals(last))
				continue;
			
			if (p.getDataItems().size() == 1) {
				//  If a single item partition does not qualify, we send it to a special
				// partition to be consider for others, including the special unique identifier.
				DataItemExtension dix = p.getDataItems().get(0);
				StringBuilder sbReason = new StringBuilder();
				if (this.canItemBeEliminatedFromPartition(dix, sbReason)) {
					getReport().addEntry(false, "eliminateItem",
						"name", dix.getDataItem().getName(),
						"fromPartition", p.getToken(), "reason", sbReason.toString());
					last.moveItemsFrom(p);
					pItr.remove();
				}
			} else if (this.canPartitionBeEliminated(p)) {
				getReport().addEntry(false, "eliminatePartition",
					"name", p.getToken(), "reason", "LowDesnityOrCardinality");
				last.moveItemsFrom(p);
				pItr.remove();
			}
		}
	}

	/**
	 * The reason buffer is cleared first, so it only ever holds the reason for the current item.
	 */
	private boolean canItemBeEliminatedFromPartition(
			DataItemExtension dix, StringBuilder sbReason) {
		sbReason.setLength(0);
		
		//  Only items that are no temporal and either contain no known candidates
		// or a own candidates that is not a measure are valid to stay in a partition
		IDataItem di = dix.getDataItem();
		IDataItemStats stats = di.getStats();
		List<Candidate> candidates = dix.getCandidates();
		// A single candidate named "cDate" counts as temporal even when the data type is not
		// temporal.
		if (di.getDataType().isTemporal() || 
			(candidates.size() == 1 && candidates.get(0).getConcept().getName().equals("cDate"))) {
			sbReason.append("temporalItem");
			return true;
		}
		
		if (candidates.size() == 1 && candidates.get(0).isMetric()) {
			sbReason.append("knownMetric");
			return true;
		}

		if ((stats.distinctCount() < HierarchyDetector.MIN_HIERARCHY_CARDINALITY) ||
			stats.density() < Density_Threshold) {
			sbReason.append("LowDesnityOrCardinality");
			return true;
		}
	
		Concept genericCategory = (Concept)this.getConceptInventory().getGenericCategory();
		// Numeric items with no candidates stay only if they score above zero on the generic
		// category data hints.
		if (di.getDataType().isNumeric() && 
			(candidates.size() == 0 && genericCategory.getDataHints().evaluateDataHints(dix) <= 0)) {
			sbReason.append("failedCategoryIdDataPatterns");
			return true;
		}
		
		return false;
	}
	
	/**
	 * A partition is eliminated only when every one of its items is below the density threshold;
	 * an empty partition also qualifies.
	 */
	private boolean canPartitionBeEliminated(DataItemPartition p) {
		boolean bResult = true; // Potentially can happen that we end up with all items having less density
		for (DataItemExtension dix : p.getDataItems()) {
			IDataItemStats stats = dix.getDataItem().getStats();
			if (stats.density() >= Density_Threshold)
				return false;
		}
		
		return bResult;
	}
	
	/**
	 * Grows a path greedily: each partition found to be one-to-many from the current start becomes
	 * the new start. The last partition is never examined because it is the catch-all.
	 */
	private List<DataItemPartition> findOneManyPath(List<DataItemPartition> partitions, DataItemPartition startPart) {
		List<DataItemPartition> outPath = new ArrayList<DataItemPartition>();
		outPath.add(startPart);
		for (int idx = 0; idx < partitions.size() - 1; idx++) {
			DataItemPartition currPart = partitions.get(idx);
			if (outPath.contains(currPart))
				continue;
			
			// If we run into a partition with lower cardinality, then don't consider it and continue
			if (currPart.getMaxDistCount() < startPart.getMaxDistCount())
				continue;
			
			Element elmCurr = getReport().addEntry(true, "canFormHierarchy",
				"partition1", startPart.getToken(),
				"item1", startPart.getIdentifierItem().getDataItem().getName(),
				"partition2", currPart.getToken(),
				"item2", currPart.getIdentifierItem().getDataItem().getName());
			
			boolean bOneMany = this.mDataCollector.doValuesHaveOneManyAssociation(
				startPart.getIdentifierItem().getDataItem(), currPart.getIdentifierItem().getDataItem());

			
			//  If this partition is part of the set, then make it as our new starting one
			if (bOneMany) {
				startPart = currPart;
				outPath.add(startPart);
			}
			
			getReport().resetCurrent(elmCurr);
		}
		
		Element elmCurr = getReport().addEntry(true, "oneManyPartitionPath");
		for (DataItemPartition prtn : outPath) {
			getReport().addText(prtn.getToken());
			getReport().addText("\t\t");
		}
		getReport().resetCurrent(elmCurr);

		return outPath;
	}
	
	private void removeEmptyPartition(List<DataItemPartition> partitions) {
		// It could happen at this stage that some partition became empty, so we remove them first
		Iterator<DataItemPartition> pItr = partitions.iterator();
		while(pItr.hasNext()) {
			DataItemPartition curr = pItr.next();
			if (curr.getDataItems().isEmpty())
				pItr.remove();
		}
	}
	
	/**
	 * Equal counts always count as close. Otherwise the result depends on the ratio of the first
	 * count to the second, e.g. counts of 10 and 40 give 0.25, which is compared against the
	 * minimum ratio.
	 */
	private boolean doPartitionsHaveCloseCardinality(
		DataItemPartition partOne, DataItemPartition partTwo) {
		boolean result = (partOne.getMaxDistCount() == partTwo.getMaxDistCount()) ||
			(((float)partOne.getMaxDistCount() / (float)partTwo.getMaxDistCount()) < 
				HierarchyDetector.MIN_HIERARCHY_CARDINALITY_RATIO);
		return result;
	}
	
	/**
	 * Walks from the end of the list back to the front, comparing each partition with the current
	 * base in prev.
	 */
	private void consolidatePrtitions(List<DataItemPartition> partitions) {
		DataItemPartition prev = partitions.get(partitions.size() - 1);
		for (int idx = partitions.size() - 2; idx >= 0; idx--) {
			DataItemPartition curr = partitions.get(idx);
			
			// (THIS WE CAN NOT ASSUME AS GUARANTEE) We trust that the partitions have been sorted 
			if (this.doPartitionsHaveCloseCardinality(prev, curr)) {
				//  If the partition that we are in is trying to get absorbed into the one that we've 
				// select as base then we may end up moving it to the next available after a consolidation
				// or we just merge with the new base (current th select one).
				DataItemExtension diID = 
					DataItemPartition.betterIdentifier(prev.getIdentifierItem(), curr.getIdentifierItem());
				// Identity comparison: prev stays the base only when the better identifier is
				// exactly prev's own item.
				if (diID == prev.getIdentifierItem()) {
				   // Considering prev as a potential base, so if we managed to absorb
				  // the curr within it, then select the new prev to take the role
				 // and if we fail, then curr becomes the new prev
					boolean bMerged = this.mergeIntoIfPossible(curr, prev);
					prev = bMerged ? prev : curr;
				} else {
					// Because the identifier has shifted to the currently iterated partition, we need to
					// try merging the other way round and set curr as the base of the consolidation.
					this.mergeIntoIfPossible(prev, curr);
					prev = curr; // Setting curr as prev (the new base) can't be avoided here!
				}
			} else // No consolidation happened because of different cardinality counts
				prev = curr;
		}
	}
	
	/**
	 * Moves source into target only when target's identifier values map one-to-one onto source's;
	 * the result reports whether the move happened.
	 */
	private boolean mergeIntoIfPossible(DataItemPartition source,
		DataItemPartition target) {
		
		Element elmCurr = getReport().addEntry(true, "canBeMerged",
			"partition1", source.getToken(),
			"item1", source.getIdentifierItem().getDataItem().getName(),
			"partition2", target.getToken(),
			"item2", target.getIdentifierItem().getDataItem().getName());

		
		boolean bRes = this.mDataCollector.doValuesHaveOneOneAssociation(
			target.getIdentifierItem().getDataItem(), source.getIdentifierItem().getDataItem());

		if (bRes) {
			target.moveItemsFrom(source);
			this.getReport().addEntry(false, "mergePartition",
				"name", source.getToken(), "into", target.getToken(),
				"reason", "expectingOneOneValueAssociation");
		}
		
		getReport().resetCurrent(elmCurr);
		return bRes;
	}
	
	/**
	 * Returns an empty path when no partition's concept is a whole-part root, or when more than
	 * one is, since the choice would be ambiguous.
	 */
	private List<DataItemPartition> checkForKnownHierarchy(
		List<DataItemPartition> partitions) {
		
		List<DataItemPartition> paths = new ArrayList<DataItemPartition>();
		DataItemPartition root = null;
		Map<Concept, DataItemPartition> partitionConcepts = 
			new HashMap<Concept, DataItemPartition>(partitions.size());
		for (DataItemPartition p : partitions) {
			Concept c = 
				this.pickBestCandidate(p.getIdentifierItem(), true).getConcept();
			// Partitions with the same best concept overwrite one another here, so only the last
			// of them can be found by concept.
			partitionConcepts.put(c, p);
			
			if (c.isWholePartRoot()) {
				if (root == null)
					root = p;
				else  // Two or more paths ambigious for our case
					return paths;
			}
		}
		
		//  Exit of nothing root
		if (root == null)
			return paths;
		
		// Building the partitions for each level of the hierarchy
		// We are trusting that we'll reach the furtherest level with no ambigiouity
		paths.add(root);
		this.findPartPartition(partitionConcepts, paths);
		
		Element elmCurr = getReport().addEntry(true, "partitionPath");
		for (DataItemPartition prtn : paths) {
			getReport().addText(prtn.getToken());
			getReport().addText("\t\t");
		}
		getReport().resetCurrent(elmCurr);

		return paths;
	}
	
	/**
	 * Extends the path one level per call, taking the first immediate part concept that has a
	 * matching partition, and stops when none is found.
	 */
	private void findPartPartition(
		Map<Concept, DataItemPartition> partitionConcepts, List<DataItemPartition> paths) {
		
		DataItemPartition pWhole = paths.get(paths.size() - 1);
		DataItemPartition pPart = null;
		Concept cWhole = this.getPartitionConcept(pWhole, partitionConcepts);

		for (Concept cPart : cWhole.getImmediateParts()) {
			pPart = this.findPartPartition(partitionConcepts, cPart, pWhole);
			if (pPart != null)
				break;
		}
		
		if (pPart != null) {
			paths.add(pPart);
			this.findPartPartition(partitionConcepts, paths);
		}
	}
	
	private DataItemPartition findPartPartition(
		Map<Concept, DataItemPartition> partitionConcepts,
		Concept cPart, DataItemPartition pWhole) {
		DataItemPartition outPart = partitionConcepts.get(cPart);
		
		if (outPart == null)
			return null;
		
		if (Enforce_OneMany_Data_Association != 0) {
			Element elmCurr = getReport().addEntry(true, "canFormHierarchy",
				"partition1", pWhole.getToken(),
				"item1", pWhole.getIdentifierItem().getDataItem().getName(),
				"partition2", outPart.getToken(),
				"item2", outPart.getIdentifierItem().getDataItem().getName());
			
			boolean bOneMany = this.mDataCollector.doValuesHaveOneManyAssociation(
				pWhole.getIdentifierItem().getDataItem(), outPart.getIdentifierItem().getDataItem());
			
			getReport().resetCurrent(elmCurr);
			
			if (!bOneMany)
				outPart = null;
		}
		
		return outPart;
	}
	
	/**
	 * Reverse lookup through the map. A partition overwritten by another with the same concept is
	 * not found, and the assert fires.
	 */
	private Concept getPartitionConcept(DataItemPartition p, 
		Map<Concept, DataItemPartition> partitionConcepts) {
		for (Map.Entry<Concept, DataItemPartition> entry : partitionConcepts.entrySet()) {
			if (entry.getValue().equals(p))
				return entry.getKey();
		}
		
		ToolBox.Assert(false, "Expected to find a concept associated with a partition!");
		return null;
	}
}
