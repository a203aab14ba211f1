/*
 * Groups data items into pseudo-nodes, where each item carries a base concept candidate, an
 * attribute candidate, or both. Each metric item gets a node of its own, while other items are
 * folded into category nodes that collect several items as attributes of one base concept.
 * Candidates are added in order through addDataItemCandidate, then groupItems walks them once: it
 * tries the most recent category node first, then earlier category nodes, and otherwise opens a
 * new node. Decisions combine knowledge-base relations between concepts, name lemma overlap,
 * column statistics and value associations checked by DataCollector, and each is logged to the
 * analyzer's report. A final pass replaces attribute slots left null with identifier, caption or
 * generic attribute candidates.
 */
package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.smd.kb.IRelation;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.kb.ConceptInventory;
import com.ibm.norbevia.smd.utilities.LinguisticTools;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.dom4j.Element;

class ItemGroupingDetector {
	
	/**
	 * One input item: its data item plus a base candidate, an in-line attribute candidate, or
	 * both. The add methods always set at least one of them, and canItemsBeGrouped may later
	 * overwrite mInLineAttr.
	 */
	private static class ItemCandidate {
		ItemCandidate(DataItemExtension dix, Candidate base, Candidate inLineAttribute) {
			mDix = dix;
			mBase = base;
			mInLineAttr = inLineAttribute;
		}
		
		/**
		 * Throws NullPointerException when the item was added with only an attribute candidate, so
		 * callers test mBase first.
		 */
		Concept getBaseConcept() {
			return mBase.getConcept();
		}
		
		private DataItemExtension mDix;
		private Candidate mBase;
		private Candidate mInLineAttr;
	};

	static class PseudoNode {
		Concept getBaseConcept() {
			return mBase.getConcept();
		}
		
		float getBaseOverallConfidence() {
			return mBase.getOverallConfidence(); 
		}
		
		protected PseudoNode(Candidate can) {
			mBase = can;
		}
		
		private Candidate mBase;
	};
	
	/**
	 * Node for a single item whose base candidate is metric; no further items are ever added to
	 * it.
	 */
	static class PseudoMetricNode extends PseudoNode {
		PseudoMetricNode(Candidate cBase, DataItemExtension dix) {
			super(cBase);
			mIDataItem = dix;
		}
		
		IDataItem getDataItem() {
			return mIDataItem.getDataItem();
		}

		private DataItemExtension mIDataItem;
	}
	
	/**
	 * Category node made of one base candidate plus two lists that addAttribute keeps
	 * index-aligned: the item at index i has its attribute candidate at index i.
	 */
	static class PseudoCategoryNode extends PseudoNode {
		PseudoCategoryNode(Candidate cBase) {
			super (cBase);
			mIsDetailedLevel = false;
		}
		
		List<DataItemExtension> getAttributes() {
			return mAttributes;
		}
		
		List<Candidate> getAttributeCandidates() {
			return mAttributeCandidates;
		}
		
		/**
		 * cAttr is null for an item that arrived without an attribute candidate; groupItems fills
		 * such slots later.
		 */
		void addAttribute(Candidate cAttr, DataItemExtension dix) {
			mAttributes.add(dix);
			mAttributeCandidates.add(cAttr);
			// Only the first item decides mIsDetailedLevel. For example, density 0.95 with count
			// 500 and 500 distinct values gives true, while 480 distinct values give false. Later
			// items never change it.
			if (mAttributes.size() == 1) {
				IDataItemStats stats = dix.getDataItem().getStats();
				mIsDetailedLevel = (stats.density() > 0.9f && stats.count() == stats.distinctCount());
			}
		}

		/**
		 * Returns the item of the first slot whose candidate concept satisfies cAttr.is(...),
		 * skipping null slots; returns null when no slot matches.
		 */
		DataItemExtension findAttribute(Concept cAttr) {
			for(int idx = 0; idx < mAttributeCandidates.size(); idx++) {
				if(mAttributeCandidates.get(idx) != null && 
						cAttr.is(mAttributeCandidates.get(idx).getConcept()))
					return mAttributes.get(idx);
			}
			return null;
		}
		
		/**
		 * A null slot marks an item whose attribute role is not known yet.
		 */
		boolean containsUnknownAttribute() {
			for(Candidate c : mAttributeCandidates) {
				if(c == null)
					return true;
			}
			return false;
		}
		
		/**
		 * Returns null only for an empty node; nodes built by addPseudoCategoryNode start with one
		 * item.
		 */
		DataItemExtension getLastDataItem() {
			int s = mAttributes.size();
			if(s == 0)
				return null;
			return mAttributes.get(s-1);
		}

		DataItemExtension getFirstDataItem() {
			int s = mAttributes.size();
			if(s == 0)
				return null;
			return mAttributes.get(0);
		}

		private List<DataItemExtension> mAttributes = new ArrayList<DataItemExtension>(3);
		private List<Candidate> mAttributeCandidates = new ArrayList<Candidate>(3);
		/** this pseudo-node represents detailed category level, like Product or Location */
		private boolean mIsDetailedLevel;
	}
	
	/**
	 * num only sizes the lists. DEFAULT_ATTRIBUTE_CANDIDATE wraps the identifier attribute, and
	 * that one instance goes into every slot findBestCandidate fills with it.
	 */
	ItemGroupingDetector(int num, LexicalAnalyzer az) {
		mAnalyzer = az;
		mItems = new ArrayList<ItemCandidate>(num);
		mGroupedItems = new ArrayList<PseudoNode>(num);
		mDataCollector = new DataCollector(mAnalyzer.getSampleDataManager(), mAnalyzer.getReport());
		ConceptInventory gKB = mAnalyzer.getConceptInventory();
		DEFAULT_ATTRIBUTE_CANDIDATE = new Candidate(gKB.getIdentifierAttribute());
	}
	
	/**
	 * An attribute candidate becomes the in-line attribute with no base; any other candidate
	 * becomes the base with no attribute. c must not be null.
	 */
	void addDataItemCandidate(DataItemExtension dix, Candidate c) {
		if(c.isAttribute()) {
			mItems.add(new ItemCandidate(dix, null, c));
		}
		else {
			mItems.add(new ItemCandidate(dix, c, null));
		}
	}
	
	/**
	 * Both candidates are required here; the item name goes to ToolBox.Assert for its message.
	 */
	void addDataItemCandidate(DataItemExtension dix, Candidate cBase, Candidate cAttr) {
		ToolBox.Assert(cBase != null && cAttr != null, "Expecting valid base/attribute concepts for item:", 
				dix.getDataItem().getName());
		mItems.add(new ItemCandidate(dix, cBase, cAttr));
	}

	private PseudoMetricNode addPseudoMetricNode(ItemCandidate ic) {
		PseudoMetricNode pn = new PseudoMetricNode(ic.mBase, ic.mDix);
		mGroupedItems.add(pn);
		return pn;
	}

	/**
	 * The new node takes ic.mBase as its base and ic's item as its first slot, so this item sets
	 * mIsDetailedLevel.
	 */
	private PseudoCategoryNode addPseudoCategoryNode(ItemCandidate ic) {
		PseudoCategoryNode pn = new PseudoCategoryNode(ic.mBase);
		mGroupedItems.add(pn);
		pn.addAttribute(ic.mInLineAttr, ic.mDix);
		return pn;
	}
	
	/**
	 * All candidates must be added before this call, since mItems is read once in insertion order.
	 * The method returns mGroupedItems itself, not a copy.
	 */
	List<PseudoNode> groupItems() {
		long startMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
		Element elmCurr = mAnalyzer.getReport().addEntry(true, "groupDataItems");
		// Metric items do not reset lastCategoryNode, so an item that follows a metric can still
		// join the category node that came before the metric.
		PseudoCategoryNode lastCategoryNode = null;
		
		for(int idx = 0; idx < mItems.size(); idx++) {
			ItemCandidate ic = mItems.get(idx);
			// Attribute-only items have no base, so they always take the category path.
			if(ic.mBase != null && ic.mBase.isMetric()) {
				addPseudoMetricNode(ic);
			}
			else {
				lastCategoryNode = groupItem(lastCategoryNode, idx);
			}
		}
		
		// This pass runs after grouping is complete, so findBestCandidate sees every item of each
		// node.
		for(PseudoNode pn : mGroupedItems) {
			if(pn instanceof PseudoCategoryNode) {
				PseudoCategoryNode pcn = (PseudoCategoryNode) pn;
				for(int cIdx = 0; cIdx < pcn.mAttributeCandidates.size(); cIdx++) {
					// Slots are filled in index order and each result is stored at once, so later
					// slots see it. With two null slots and no identifier, the first slot gets the
					// identifier default and the second is judged against it.
					if(pcn.mAttributeCandidates.get(cIdx) == null) {
						pcn.mAttributeCandidates.set(cIdx, findBestCandidate(cIdx, pcn));
					}
				}
			}
		}

		// Elapsed milliseconds, logged under the groupDataItems entry before resetCurrent closes
		// it.
		mAnalyzer.getReport().addEntry(false, "performance", "time-ms", Long.toString(TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) - startMillis));
		mAnalyzer.getReport().resetCurrent(elmCurr);
		return mGroupedItems;
	}
	
	/**
	 * Rules in order: a lone item gets the identifier; a node without an identifier gets the
	 * identifier; a string item in a node without a caption may become the caption; anything else
	 * becomes generic.
	 */
	private Candidate findBestCandidate(int idx, PseudoCategoryNode pcn) {
		if(pcn.mAttributeCandidates.size() == 1) {
			return DEFAULT_ATTRIBUTE_CANDIDATE;
		}
		ConceptInventory gKB = mAnalyzer.getConceptInventory();
		DataItemExtension dixID = pcn.findAttribute(gKB.getIdentifierAttribute());
		if(dixID == null) {
			return DEFAULT_ATTRIBUTE_CANDIDATE;
		}
		// idx indexes both parallel lists of the node.
		DataItemExtension dixCurr = pcn.mAttributes.get(idx);
		if(pcn.findAttribute(gKB.getCaptionAttribute()) == null && 
				dixCurr.getDataItem().getDataType().isString()) {
			long dcID = dixID.getDataItem().getStats().distinctCount();
			long dcCurr = dixCurr.getDataItem().getStats().distinctCount();
			// Two columns with zero distinct values count as a caption pair here, because the
			// ratio check would compute 0/0 = NaN and return false.
			if(dcID == 0 && dcCurr == 0) {
				return new Candidate(gKB.getCaptionAttribute());
			}
			else if(doItemsHaveCloseCardinalityRatio(dixID, dixCurr)) {				
				// Example: an identifier with 1000 distinct values and a string item with 950 give
				// a ratio of 0.95 > 0.8, so the item becomes the caption.
				return new Candidate(gKB.getCaptionAttribute());
			}
		}
		// Also reached when a caption already exists or the counts are far apart, such as 1000
		// against 12.
		return new Candidate((Concept)gKB.getGenericAttribute());
	}
	
	/**
	 * @param idxCurr - index of the current data item in the list of DataItemCandidate-s
	 */
	private PseudoCategoryNode groupItem(PseudoCategoryNode lastCategoryNode, int idxCurr) {
		ItemCandidate currentIC = mItems.get(idxCurr);
		boolean bCanBeGrouped = false;
		// Only the most recent category node is tested here; its report entry names that node's
		// last item.
		if(lastCategoryNode != null) {
			Element elmCurr = mAnalyzer.getReport().addEntry(true, "canBeGroupedTogether", 
					"item1", lastCategoryNode.getLastDataItem().getDataItem().getName(), 
					"concept1", lastCategoryNode.getBaseConcept().getName(),
					"item2", currentIC.mDix.getDataItem().getName(),
					"concept2", currentIC.mBase != null ? currentIC.getBaseConcept().getName() : "",
					"attribute", currentIC.mInLineAttr != null ? currentIC.mInLineAttr.getConcept().getName() : "");
			bCanBeGrouped = canItemsBeGrouped(lastCategoryNode, currentIC, currentIC.mDix);
			mAnalyzer.getReport().resetCurrent(elmCurr);
		}

		// If canItemsBeGrouped reinterpreted the base as an attribute, mInLineAttr now holds that
		// base.
		if(bCanBeGrouped) {
			lastCategoryNode.addAttribute(currentIC.mInLineAttr, currentIC.mDix);
		}
		else {
			// The item does not fit the last node. With an attribute candidate it searches earlier
			// nodes, using different rules for common and typed attributes.
			if(currentIC.mInLineAttr != null) {
				boolean bWasGrouped = false;
				if(currentIC.mInLineAttr.getConcept().isCommonAttribute())
					bWasGrouped = findGroupingForCommonAttribute(currentIC, currentIC.mDix);					
				else
					bWasGrouped = findGroupingForTypedAttribute(currentIC, currentIC.mDix);

				// Only a newly created node replaces lastCategoryNode. Joining an earlier node
				// keeps the current one as the target for the next item.
				if(!bWasGrouped) {
					lastCategoryNode = addPseudoCategoryNode(currentIC);
				}
			}
			else {
				lastCategoryNode = addPseudoCategoryNode(currentIC);
			}
		}
		return lastCategoryNode;
	}
		
	/**
	 * @return true if current item has been grouped with some previously found category concept
	 */
	private boolean findGroupingForCommonAttribute(ItemCandidate currentIC, DataItemExtension dix) {
		PseudoCategoryNode candidateGrouping = null;
		// A single-lemma name is matched by detail level alone. Longer names look for the node
		// whose first item's name overlaps most.
		if(dix.getNameLemmas().size() == 1) {
			candidateGrouping = findDetailedCategoryForCommonAttribute(currentIC, dix);
		}
		else {
			candidateGrouping = findNameOverlappingCategoryForCommonAttribute(currentIC, dix);
		}
		if(candidateGrouping == null)
			return false;
		
		Element elmCurr = mAnalyzer.getReport().addEntry(true, "canBeGroupedTogether", 
				"item1", candidateGrouping.getFirstDataItem().getDataItem().getName(), 
				"concept1", candidateGrouping.getBaseConcept().getName(),
				"item2", currentIC.mDix.getDataItem().getName(),
				"concept2", currentIC.mBase != null ? currentIC.getBaseConcept().getName() : "",
				"attribute", currentIC.mInLineAttr != null ? currentIC.mInLineAttr.getConcept().getName() : "");
		
		// Either way, the group is accepted only if the values of the node's first item and this
		// item have a one-one association; otherwise the caller opens a new node.
		boolean bOneOne = mDataCollector.doValuesHaveOneOneAssociation(
				candidateGrouping.getFirstDataItem().getDataItem(), dix.getDataItem());
		if(bOneOne) {
			mAnalyzer.getReport().addEntry(false, "affirmative", "rule", "definedAttribute");
			candidateGrouping.addAttribute(currentIC.mInLineAttr, currentIC.mDix);
		}
		mAnalyzer.getReport().resetCurrent(elmCurr);
		return bOneOne;
	}
	
	private PseudoCategoryNode findDetailedCategoryForCommonAttribute(ItemCandidate currentIC, DataItemExtension dix) {
		// The scan runs from the second-to-last entry back to the front, so the newest node is
		// never returned and the nearest qualifying earlier node wins.
		Candidate cAttr = currentIC.mInLineAttr;
		// see if there is detailed-level category that does not contain any attribute of this type:
		for(int idx = mGroupedItems.size() - 2; idx >= 0; idx--) {
			PseudoNode pn = mGroupedItems.get(idx);
			if(pn instanceof PseudoCategoryNode) {
				PseudoCategoryNode pcn = (PseudoCategoryNode) pn;
				if(pcn.mIsDetailedLevel && pcn.findAttribute(cAttr.getConcept()) == null) {
					return pcn;
				}
			}
		}		
		return null;
	}
		
	private PseudoCategoryNode findNameOverlappingCategoryForCommonAttribute(ItemCandidate currentIC, DataItemExtension dix) {
		Candidate cAttr = currentIC.mInLineAttr;
		// maxOverlap starts at 0 and the test is strict, so a node sharing no lemma is never
		// chosen, and on a tie the newer node, found first, is kept.
		float maxOverlap = 0;
		PseudoCategoryNode catWithMaxOverlap = null;

		for(int idx = mGroupedItems.size() - 2; idx >= 0; idx--) {
			PseudoNode pn = mGroupedItems.get(idx);
			if(pn instanceof PseudoCategoryNode) {
				PseudoCategoryNode pcn = (PseudoCategoryNode) pn;
				DataItemExtension dixPcn = pcn.getFirstDataItem();
				int overlappingTokens = LinguisticTools.countCommonLemmas(dix.getNameLemmas(), dixPcn.getNameLemmas());
				// Common lemmas divided by the average name length. For example, "unit price" and
				// "list price amount" share one lemma, giving 1/2.5 = 0.4.
				float overlap = overlappingTokens / ((dix.getNameLemmas().size() + dixPcn.getNameLemmas().size()) / 2f);
				if(overlap > maxOverlap) {
					maxOverlap = overlap;
					catWithMaxOverlap = pcn;
				}
			}
		}
		// The best match must also lack this attribute, have the same base concept as the item,
		// and not form a part-whole hierarchy with it. An item without a base is rejected.
		if(catWithMaxOverlap == null) {
			return null;
		}
		else {
			// see if the category match is good and the lexical analysis makes the link possible
			if(catWithMaxOverlap.findAttribute(cAttr.getConcept()) == null && currentIC.mBase != null &&
					catWithMaxOverlap.getBaseConcept().equals(currentIC.getBaseConcept()) && 
					!hierarchyCandidate(currentIC.getBaseConcept(), catWithMaxOverlap.getFirstDataItem(), dix))  {
				return catWithMaxOverlap;
			}
			else {
				return null;
			}
		}
	}

	/**
	 * @return true if current item was grouped with some previously found category concept
	 */
	private boolean findGroupingForTypedAttribute(ItemCandidate currentIC, DataItemExtension dix) {
		Candidate cAttr = currentIC.mInLineAttr;
		PseudoCategoryNode candidateGrouping = null;
		// Takes only the nearest earlier category node, again skipping the newest entry, whose
		// base relates to the attribute and lacks it. If that node fails the value check, no other
		// node is tried.
		for(int idx = mGroupedItems.size() - 2; idx >= 0; idx--) {
			PseudoNode node = mGroupedItems.get(idx);
			if(node instanceof PseudoCategoryNode) {
				PseudoCategoryNode pcn = (PseudoCategoryNode) node;
				if(pcn.getBaseConcept().isRelatedTo(cAttr.getConcept()) && pcn.findAttribute(cAttr.getConcept()) == null) {
					candidateGrouping = pcn;
					break;
				}
			}
		}

		if(candidateGrouping == null)
			return false;

		Element elmCurr = mAnalyzer.getReport().addEntry(true, "canBeGroupedTogether", 
				"item1", candidateGrouping.getFirstDataItem().getDataItem().getName(), 
				"concept1", candidateGrouping.getBaseConcept().getName(),
				"item2", currentIC.mDix.getDataItem().getName(),
				"concept2", currentIC.mBase != null ? currentIC.getBaseConcept().getName() : "",
				"attribute", currentIC.mInLineAttr != null ? currentIC.mInLineAttr.getConcept().getName() : "");

		DataItemExtension candidGroupId = candidateGrouping.findAttribute(mAnalyzer.getConceptInventory().getIdentifierAttribute());
		// A node without an identifier item accepts the attribute with no value check.
		boolean bOneOne = true;
		if(candidGroupId != null) {
			bOneOne = mDataCollector.doValuesHaveOneOneAssociation(candidGroupId.getDataItem(), dix.getDataItem());
		}

		if(bOneOne) {
			mAnalyzer.getReport().addEntry(false, "affirmative", "rule", "definedAttribute");
			candidateGrouping.addAttribute(currentIC.mInLineAttr, currentIC.mDix);
		}
		
		mAnalyzer.getReport().resetCurrent(elmCurr);
		return bOneOne;
	}

	private boolean canItemsBeGrouped(PseudoCategoryNode lastCategoryNode, ItemCandidate currentIC, DataItemExtension dix) {
		ConceptInventory gKB = mAnalyzer.getConceptInventory();
		Candidate cBase = currentIC.mBase;
		Candidate cAttr = currentIC.mInLineAttr;
		// The node's first item is used for hierarchy tests, while the common-attribute check
		// below uses its last item.
		DataItemExtension lastCatgDix = lastCategoryNode.getFirstDataItem();
		
		// Temporal nodes never accept items through this path.
		if(lastCategoryNode.getBaseConcept().isTemporal()) {
			// special rule for temporal category: don't create attributes: too many and too similar names
			// to find more interesting concept
			mAnalyzer.getReport().addEntry(false, "negative", "rule", "noAttributeForTemporal");
			return false;
		}

		// "simplest" case for grouping
		if(cAttr != null && lastCategoryNode.getBaseConcept().isRelatedTo(cAttr.getConcept())) {
			// A node holds at most one slot per attribute concept.
			if(lastCategoryNode.findAttribute(cAttr.getConcept()) != null) {
				// do not allow duplication of attributes
				mAnalyzer.getReport().addEntry(false, "negative", "rule", "duplicateAttribute");
				return false;
			}
			
			// A non-common attribute related to the node's base is enough. A common attribute also
			// needs a base that equals the node's base without hierarchy, or that is the generic
			// category or generic nominal. Otherwise it falls through to conceptMismatch.
			if(!cAttr.getConcept().isCommonAttribute()) {
				mAnalyzer.getReport().addEntry(false, "affirmative", "rule", "definedAttribute");
				return true;
			}
			else if (cBase != null && ((cBase.getConcept().equals(lastCategoryNode.getBaseConcept()) && !hierarchyCandidate(cBase.getConcept(), lastCatgDix, dix)) ||
						gKB.getGenericCategory().equals(cBase.getConcept())||
						gKB.getGenericNominal().equals(cBase.getConcept()))) {
				
				return canCommonAttributeBeGrouped(lastCategoryNode.getLastDataItem(), dix);
			}
		}
		else if(cAttr == null) {		// attributes are probably omitted to show hierarchy/whole-part relationship
			// cAttr is null, so the item was added with only a base and cBase is set. A same-base
			// item joins if the node has no unknown slot, the items form no hierarchy and the
			// generic statistics check passes.
			if(!lastCategoryNode.containsUnknownAttribute() &&
					cBase.getConcept().equals(lastCategoryNode.getBaseConcept()) && 
					!hierarchyCandidate(cBase.getConcept(), lastCategoryNode.getFirstDataItem(), dix)) {
				return canItemsBeGroupedGenericly(lastCategoryNode.getFirstDataItem(), dix);
			}
			else if(canBeInterpretedAsAttribute(lastCategoryNode, cBase)) {
				mAnalyzer.getReport().addEntry(false, "affirmative", "rule", "definedConceptForDetailedCategory");
				// The base is reused as the attribute candidate, so the new slot is not null and
				// is not counted as unknown.
				currentIC.mInLineAttr = cBase;
				return true;
			}
		}	
		
		mAnalyzer.getReport().addEntry(false, "negative", "rule", "conceptMismatch");
		return false;
	}
	
	private boolean hierarchyCandidate(Concept commonConcept, DataItemExtension dixOne, DataItemExtension dixTwo) {
		// Concepts for which isSelfPartWhole is false never form a hierarchy here.
		if(!commonConcept.isSelfPartWhole())
			return false;
		
		// see if there is a consistent one-many mapping between the items
		long cardOne = dixOne.getDataItem().getStats().distinctCount();
		long cardTwo = dixTwo.getDataItem().getStats().distinctCount();
		
		// Larger over smaller distinct count. For example, 20 and 400 give 20, which is compared
		// with HierarchyDetector.MIN_HIERARCHY_CARDINALITY_RATIO; equal counts give 1.
		float cardRatio = (float) Math.max(cardOne, cardTwo) / Math.min(cardOne, cardTwo);
		if(cardRatio < HierarchyDetector.MIN_HIERARCHY_CARDINALITY_RATIO)
			return false;

		boolean goodHierarchy = false;
		// The one-many association is checked from the item with fewer distinct values to the one
		// with more.
		if(cardOne < cardTwo)
			goodHierarchy = mDataCollector.doValuesHaveOneManyAssociation(dixOne.getDataItem(), dixTwo.getDataItem());
		else
			goodHierarchy = mDataCollector.doValuesHaveOneManyAssociation(dixTwo.getDataItem(), dixOne.getDataItem());
		
		return goodHierarchy;
	}
	
	/** returns true for columns which may be Name/Identifier pairs */
	private boolean doItemsHaveCloseCardinalityRatio(DataItemExtension dixOne, DataItemExtension dixTwo) {
		long dcOne = dixOne.getDataItem().getStats().distinctCount();
		long dcTwo = dixTwo.getDataItem().getStats().distinctCount();
		// Smaller over larger distinct count, between 0 and 1: 90 and 100 give 0.9 (true), 79 and
		// 100 give 0.79 (false). Two zeros give NaN, which fails.
		float ratioCaptionID = (float) Math.min(dcOne, dcTwo) / Math.max(dcOne, dcTwo);
		return (ratioCaptionID > 0.8f);
	}

	private boolean canBeInterpretedAsAttribute(PseudoCategoryNode lastCategoryNode, Candidate cBase) {
		// Only a detailed-level node can take another concept as an attribute.
		if(!lastCategoryNode.mIsDetailedLevel)
			return false;
	
		// The relation is looked up from the node's base to the item's base; if there is no
		// relation, the result is false.
		IRelation toRel = lastCategoryNode.getBaseConcept().findRelationTo(cBase.getConcept());
		if(toRel != null) {
			return (toRel.getCardinality() == ECardinality.OneOne || 
					toRel.getCardinality() == ECardinality.ManyOne);
		}
		return false;
	}

	/**	 
	 * Check if we can group the two items based on their common attributes:
	 * first by name overlap combined with cardinality/density conditions, then by a one-one association of the values.
	 */
	private boolean canCommonAttributeBeGrouped(DataItemExtension dixOne, DataItemExtension dixTwo) {
		IDataItemStats statsOne = dixOne.getDataItem().getStats();
		IDataItemStats statsTwo = dixTwo.getDataItem().getStats();
		
		// check for several very common situations which makes the attributes group together:
		// 1) the items have close cardinality ratio (like Caption/ID columns)
		// 2) the first item has single or no distinct values 
		// or 3) the second item may be empty (have no data)
		// AND we see some name overlap between the items: Product Type and Base Product Type
		//
		if(nameOverlaps(dixOne, dixTwo) && (doItemsHaveCloseCardinalityRatio(dixOne, dixTwo) ||
			statsOne.distinctCount() < 2 || statsTwo.density() == 0.0f)) {
			// Example: "product type" against "base product type" gives 2/2.5 = 0.8, and 30
			// against 35 distinct values gives a ratio of about 0.857, so the items group without
			// a value check. The fallback below writes no report entry.
			mAnalyzer.getReport().addEntry(false, "affirmative", "rule", "nameOverlap");
			return true;
		}
		
		// Use more sophisticated check: if the items are associated 1-1
		return mDataCollector.doValuesHaveOneOneAssociation(dixOne.getDataItem(), dixTwo.getDataItem());
	}

	/**
	 * Some very generic checks for non-metric category items
	 */
	private boolean canItemsBeGroupedGenericly(DataItemExtension dixOne, DataItemExtension dixTwo) {
		IDataItemStats statsOne = dixOne.getDataItem().getStats();
		IDataItemStats statsTwo = dixTwo.getDataItem().getStats();
		// If the first item has fewer than two distinct values or the second has no data, only a
		// name overlap can group them.
		if(statsOne.distinctCount() < 2 || statsTwo.density() == 0.0f) {
			if(nameOverlaps(dixOne, dixTwo)) {
				mAnalyzer.getReport().addEntry(false, "affirmative", "rule", "nameOverlap");
				return true;
			}
		}
		else {
			// see if there is a consistent one-one mapping between the items
			if(statsOne.count() > statsOne.distinctCount() && statsOne.density() >= statsTwo.density()) {
				// The first item repeats values and is at least as dense as the second, so the
				// one-one association alone decides, and the later rules are not tried.
				return mDataCollector.doValuesHaveOneOneAssociation(dixOne.getDataItem(), dixTwo.getDataItem());
			}
			else if(statsOne.distinctCount() == statsTwo.distinctCount()) {
				// Equal distinct counts, such as 250 and 250, are enough; name overlap is the last
				// rule.
				mAnalyzer.getReport().addEntry(false, "affirmative", "rule", "matchingCardinality");
				return true;
			}
			else if(nameOverlaps(dixOne, dixTwo)) {
				mAnalyzer.getReport().addEntry(false, "affirmative", "rule", "nameOverlap");
				return true;
			}
		}
		return false;
	}
	
	private boolean nameOverlaps(DataItemExtension dixOne, DataItemExtension dixTwo) {
		int overlappingTokens = LinguisticTools.countCommonLemmas(dixOne.getNameLemmas(), dixTwo.getNameLemmas());
		// common lemmas relative to the average name length
		float overlap = overlappingTokens / ((dixOne.getNameLemmas().size() + dixTwo.getNameLemmas().size()) / 2f);
		// The 0.5 bound is inclusive. For example, "order id" against "order" gives 1/1.5 ≈ 0.67
		// and passes. Two empty lemma lists give 0/0 = NaN and fail.
		return overlap >= 0.5;
	}
	
	private LexicalAnalyzer mAnalyzer = null;
	/**
	 * Input items in the order they were added.
	 */
	private List<ItemCandidate> mItems = null;
	/**
	 * Output nodes, metric and category, in the order they were created.
	 */
	private List<PseudoNode> mGroupedItems = null;
	private DataCollector mDataCollector = null;
	private final Candidate DEFAULT_ATTRIBUTE_CANDIDATE;
}
