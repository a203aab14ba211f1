package com.ibm.norbevia.aurora.api.smd.kb;

import com.ibm.norbevia.aurora.api.model.ECardinality;

/**
 * A relation between two concepts
 * 
 * A relation between concepts may be a whole-part relation or just a generic relation
 * The relation may also define cardinalities at either end
 *
 */
public interface IRelation {

	// None for generic relationship - "name" for whole-part relation
	public String getLabel();

	// Whether this is a whole-part relationship
	public boolean isWholePart();
	
	// Cardinality of each end of the relation - this may be no definition
	public ECardinality getCardinality();
	
	// Get from concept of the relation in the direction of the relationship
	public IConcept getFromEnd();
	
	// Get to concept of the relation in the direction of the relationship
	public IConcept getToEnd();
}
