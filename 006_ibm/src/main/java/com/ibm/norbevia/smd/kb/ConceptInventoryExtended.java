/*
 * Concept inventory layered over the core inventory: lookups try this inventory's own concepts
 * before the core ones, and activation spreads are computed for both concept sets.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.smd.utilities.ToolBox;

final class ConceptInventoryExtended extends ConceptInventory {

	private ConceptInventory mCoreConceptInventory = ConceptInventory.getCoreInventory();
	private ExtensionSource	mExtensionSrc;
	
	ConceptInventoryExtended(ExtensionSource extSource) {
		super();
		mExtensionSrc = extSource;
		super.initializeMembers();
	}
	
	public IConcept getConcept(String name) {
		// A concept defined here hides a core concept of the same name; null is returned only when
		// neither inventory has it.
		IConcept cOut = super.getConcept(name);
		if (cOut == null) {
			cOut = mCoreConceptInventory.getConcept(name);					
		}
		return cOut;
	}
	
	@Override
	void calculateActivationSpreads() {
		// References are resolved before any spreads are calculated.
		ensureAllReferencesAreResolved();
		// The returned value is passed back at the end to close this timing indicator.
		long b4 = ToolBox.logPerfIndicators("/KB/activationSpreads/time", 0);
		doCalculateActivationSpreads(getConcepts());
		doCalculateActivationSpreads(mCoreConceptInventory.getConcepts());
		ToolBox.trace(mExtensionSrc.getSourceID() + "/KB/activationSpreads/totalActivationSpreadPatterns", Integer.toString(ActivationSpread.getCreated()));
		ToolBox.logPerfIndicators("/KB/activationSpreads/time", b4);
	}
}
