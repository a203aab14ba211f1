/*
 * Names the two subset variants, each carrying the subset name returned by getSubsetName.
 */
package com.ibm.norbevia.pmpsvc.handler.enums;

public enum PlanningSubset {

	DEFAULT("Default"),
	FLAT("Flat");
	
	private String subsetName;
	
	private PlanningSubset(String subsetNameParam) {
		this.subsetName = subsetNameParam;
	}
	
	public String getSubsetName() { 
		return this.subsetName;
	}
}
