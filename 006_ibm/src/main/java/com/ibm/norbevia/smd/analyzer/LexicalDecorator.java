/*
 * Assigns knowledge-base concepts to the nodes of a data container tree in two passes.
 * establishContext walks the tree and turns the container id, its documentPath property and each
 * contributing data item into clue words and activations on the shared context. determineMetadata
 * then works children first and picks a best candidate for each data item that has an extension.
 * It retypes the associated node only when the candidate's concept is of the same kind. Candidate
 * choice tries context evaluation, then data-value resolution, then a default concept, and reads
 * the same context object that establishContext fills.
 */
package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.core.model.NodeFilters;
import com.ibm.norbevia.smd.SmartMetadataImpl;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.kb.ConceptInventory;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

class LexicalDecorator extends AnalyzerBase {

	public LexicalDecorator(SmartMetadataImpl smd,
			IAssociativeModel model, SmdReqContext reqCtx) {
		super(smd, model, reqCtx);
	}

	@Override
	void establishContext(IDataContainer dc) {
		// establish context for data container
		List<String> words = getClueExtractor().identifyClues(
				dc.getId().toString(), getReport());
		getContext().addActivation(
				dc.getId().toString(),
				getClueInventory().getActivationFor(words,
						null));
		// The document path adds a second activation only when the property exists and reports
		// isOK.
		IValue v = dc.getProperty("documentPath");
		if (null != v && v.isOK()) {
			words = getClueExtractor().identifyClues(
					v.stringValue(), getReport());
			getContext().addActivation(
					v.stringValue(),
					getClueInventory()
							.getActivationFor(words, null));
		}
		// process sub-namespaces first
		for (IDataContainer sc : dc.getChildren()) {
			establishContext(sc);
		}
		// process data items
		short idxDI = 0;
		for (INode n : dc.getNodes()) {
			// Metric nodes use their own data item, while category nodes borrow one from an
			// attached attribute node.
			if (n.isMetric() && n.getDataItem() != null) {
				establishContext(n.getDataItem(), idxDI);
				idxDI++;
			} else if (n.isCategory()) {
				IDataItem di = getDataItemForCategory(n);
				if (di != null){
					establishContext(di, idxDI);		
					idxDI++;
				}
			}
		}
	}

	/**
	 * An Identifier attribute wins at once. Otherwise the last Caption seen is used, and failing
	 * that the first other attribute. For example, attributes [other, Caption] give the Caption's
	 * item, and a later Identifier would override both.
	 */
	private IDataItem getDataItemForCategory(INode aNode) {
		IDataItem diFirst = null, diCaption = null;
		Iterable<IEdge> edges = aNode.getOutEdges();
		// see if there is a DI attached to a Caption or Identifier, in order of preference (Identifier, Caption, any)
		for (IEdge e: edges){
			if (!e.isWholePart() && e.getEnd().isAttribute()){
				INode nodeTo = e.getEnd();
				if ("cCaption".equals(nodeTo.getConcept().getName())){
					diCaption = nodeTo.getDataItem();
				}
				else if ("cIdentifier".equals(nodeTo.getConcept().getName())){
					return nodeTo.getDataItem();
				}
				else if (diFirst == null) { // just take the first one 
					diFirst = nodeTo.getDataItem();
				}
			}
		}
		if (diCaption != null) {
			return diCaption;
		}
		return diFirst;
	}

	@Override
	void determineMetadata(IDataContainer dc) {
		// process sub-namespaces first
		for (IDataContainer sc : dc.getChildren()) {
			determineMetadata(sc);
		}
		// Data items without an extension have no candidates and are skipped.
		if (dc.getDataItems().size() > 0) {
			for (IDataItem di : dc.getDataItems()) {
				DataItemExtension dix = findDataItemExtension(di, false);
				if (dix == null) {
					continue;
				}
				Element elmCurr = reportDataItem(di);
				Candidate diBestCandidate = determineMetadata(dix);
				INode node = findNodeAssociatedWithDItem(di);
				IConcept nodeConcept = node.getConcept();
				Concept canConcept = diBestCandidate.getConcept();
				// Because && binds tighter than ||, the whole-part check applies only to the
				// category-to-category case. A metric node never becomes a category, and a
				// category never becomes a metric.
				if (!nodeConcept.equals(canConcept)) {
					if (nodeConcept.isMetric() && canConcept.isMetric() ||
							nodeConcept.isCategory() && canConcept.isCategory()
							&& isWholePartAssociationValid(node, canConcept)) {
						node.setConcept(diBestCandidate.getConcept());
					}
				}
				// Restores the report position that reportDataItem moved, so the next item is
				// reported at the same level.
				getReport().resetCurrent(elmCurr);
			}
		}
	}

	/**
	 * Each whole-part parent must accept the candidate as a part, and each whole-part child must
	 * accept it as a whole. Nodes with the generic category are exempt.
	 */
	private boolean isWholePartAssociationValid(INode aNode,
			Concept candidate) {
		ConceptInventory kb = getConceptInventory();
		Iterable<IEdge> edges = aNode.getInEdges();
		for (IEdge e: edges){
			if (e.isWholePart()){
				INode nodeFrom = e.getStart();
				Concept cFrom = (Concept)nodeFrom.getConcept();
				if (!cFrom.equals(kb.getGenericCategory()) && !cFrom.isValidPart(candidate))
					return false;
			}
		}
		edges = aNode.getOutEdges();
		for (IEdge e: edges){
			if (e.isWholePart()){
				INode nodeTo = e.getEnd();
				Concept cTo = (Concept)nodeTo.getConcept();				
				if (!cTo.equals(kb.getGenericCategory()) && !cTo.isValidWhole(candidate))
					return false;
			}				
		}				
		return true;
	}

	/**
	 * Takes the first matching node. An attribute node is resolved to the start node of its first
	 * in-edge, which owns that attribute.
	 */
	private INode findNodeAssociatedWithDItem(IDataItem di) {
		Iterable<INode> itr = getModel().findNodes(NodeFilters.hasDataItem(di));
		Iterator<INode> iter = itr.iterator();
		ToolBox.Assert(iter.hasNext(),
				"Expecting a valid node corresponding to data item:",
				di.getName());
		INode node = iter.next();
		if (node.isMetric()) {
			return node;
		} else {
			Iterable<IEdge> inEdges = node.getInEdges();
			ToolBox.Assert(null != inEdges && inEdges.iterator().hasNext(),
					"Expecting one in-edge for the attribute node associated with data item",
					di.getName());
			IEdge edge = inEdges.iterator().next();
			return edge.getStart();
		}
	}

	private Candidate determineMetadata(DataItemExtension dix) {
		Candidate diBestCandidate = null;
		List<Candidate> candidates = dix.getCandidates();
		// Candidates are reported before attribute candidates are removed from the list, so the
		// report still includes those.
		reportCandidates(candidates);

		DataAnalyzer analData = new DataAnalyzer(this, dix);
		Iterator<Candidate> itr = candidates.iterator();
		while (itr.hasNext()) {
			Candidate c = itr.next();
			if (c.isAttribute())
				itr.remove();
		}
		// first consider candidates based on context
		diBestCandidate = analData.evaluateCandidates(getContext(), candidates);
		// Resolution from data values runs only when the item has counted values, that is, when
		// totalCount is above zero.
		if (null == diBestCandidate
				&& dix.getDataItem().getStats().totalCount() > 0) {
			// come here if we have a data item without any candidates derived
			// from the context...
			// here we perform an evaluation based on facts for a data item
			List<Concept> activeConcepts = getContext().getContext();
			diBestCandidate = analData
					.resolveBasedOnDataValues(activeConcepts);
		}
		if (null == diBestCandidate) {
			diBestCandidate = determineDefaultConcept(dix, null);
		}
		return diBestCandidate;
	}
}
