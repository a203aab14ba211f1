/*
 * Maps concept names to concepts over an ordered list of concept containers taken from an
 * extensions scope, and caches one activation spread per concept. A name lookup walks the
 * containers in order and returns the first match, so a concept in an earlier container hides one
 * with the same name in a later container. Construction must run in this order: compute every
 * activation spread, then resolve the special caption and identifier concepts by name. The generic
 * getters assert that a concept with a fixed name exists.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IConceptInventory;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConceptInventory implements IConceptInventory {
	/** ordered list of scopes - non null*/
	private List<ConceptContainer> 	mConceptContainers;
	/** 'caption' special attribute */
	private Concept			mAttributeCaption;
	/** 'identifier' special attribute */
	private Concept			mAttributeIdentifier;
	/**
	 * Filled only during construction, with one entry per concept object found in the containers;
	 * getActivationSpread returns null for any other concept.
	 */
	private Map<Concept,ActivationSpread> 		mConcept2Activation = new HashMap<Concept,ActivationSpread>(200);
	
	@SuppressWarnings({ "unchecked" })
	ConceptInventory(ExtensionsScope extScope) {
		mConceptContainers = extScope.getConceptContainers();
		// ActivationSpread.activate receives this inventory while the caption and identifier
		// fields are still null, because they are assigned only after the spreads are computed.
		this.setup();
	}
	
	private void setup() {
		calculateActivationSpreads();
		
		mAttributeCaption	=(Concept)this.getConcept("cCaption");
		mAttributeIdentifier=(Concept)this.getConcept("cIdentifier");
	}
	
	@Override
	public IConcept getConcept(String name) {
		// First match wins, so container order decides which concept a shared name resolves to.
		for(ConceptContainer cc:mConceptContainers) {
			Concept c=cc.getConcept(name);
			if (c!=null) return c;
		}
		// Null when no container holds the name; the generic getters turn that case into an
		// assertion.
		return null;
	}
	
	public IConcept getGenericAttribute() {
		IConcept gm=this.getConcept("cAttribute");
		ToolBox.Assert(gm!=null, "Expecting a valid 'generic' attribute");
		return gm;
	}
	@Override
	public IConcept getGenericCategory() {
		IConcept gc=this.getConcept("cCategory");
		ToolBox.Assert(gc!=null, "Expecting a valid 'generic' category");
		return gc;
	}
	
	@Override
	public IConcept getGenericMetric() {
		IConcept gm=this.getConcept("cMetric");
		ToolBox.Assert(gm!=null, "Expecting a valid 'generic' metric");
		return gm;
	}
	
	public IConcept getGenericNominal() {
		IConcept gm=this.getConcept("cNominal");
		ToolBox.Assert(gm!=null, "Expecting a valid 'generic' nominal category");
		return gm;
	}
	
	public IConcept getGenericTemporal() {
		IConcept gm=this.getConcept("cTemporal");
		ToolBox.Assert(gm!=null, "Expecting a valid 'generic' temporal category");
		return gm;
	}
	
	/**
	 * special 'identifier' attribute
	 */
	public Concept getIdentifierAttribute() {
		return mAttributeIdentifier;
	}
	
	/**
	 * special 'caption' attribute
	 */
	public Concept getCaptionAttribute() {
		return mAttributeCaption;
	}
	
	public ActivationSpread getActivationSpread(Concept c) {
		return mConcept2Activation.get(c);
	}
	
	/**
	 * collects all concepts within the entire knowledge base into the list that is provided
	 */
	public void collectAllConcepts(List<Concept> out) {
		for(ConceptContainer cc:mConceptContainers) {
			cc.collectAllConcepts(out);
		}
	}
	
	void calculateActivationSpreads() {
		// The start time returned here is passed back to the second call, which ends the timing
		// measurement.
		long startTime = ToolBox.logPerfIndicators("/KB/activationSpreads/time", 0);
		
		this.doCalculateActivationSpreads();
		
		ToolBox.trace("/KB/activationSpreads/totalActivationSpreadPatterns", Integer.toString(ActivationSpread.getCreated()));
		
		ToolBox.logPerfIndicators("/KB/activationSpreads/time", startTime);
	}
	
	private void doCalculateActivationSpreads() {
		for(ConceptContainer cc:mConceptContainers){
			// If the same concept object sits in two containers, the later container's spread
			// replaces the earlier one in the map.
			for(Map.Entry<String, Concept> e:cc.getConcepts().entrySet()) {
				ActivationSpread as=ActivationSpread.activate(this,e.getValue());
				mConcept2Activation.put(e.getValue(), as);
			}
		}
	}
	
	/**
	 * index the instances of the concepts
	 */
	void indexConceptInstances(LexicalClueInventory lci) {
		for(ConceptContainer cc:mConceptContainers){
			for(Map.Entry<String, Concept> e:cc.getConcepts().entrySet()) {
				List<String> namedSigs=e.getValue().getInstanceSignifierNames();
				// Concepts whose instance signifier list is null or empty are skipped and never
				// reach the lexical clue inventory.
				if (namedSigs==null || namedSigs.isEmpty() ) continue;
			
				lci.indexInstances(e.getValue(), namedSigs);
			}
		}
	}
}
