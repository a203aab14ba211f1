package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IRelation;

import java.util.List;

/**
 * ActivationSpread is the set of activated concepts that is initiated by one initial concept.
 * It is created in one method: activate, which always returns and instance.
 * 
 */
final public class ActivationSpread
{
	/**
	 * The inital activation value
	 */
	private static final float INITIAL_ACTIVATION = 1;
	
	/**
	 * Any relationship'd concepts inherits this percentage of the incoming activation.
	 */
	private static final float RELATED_SPREAD_FACTOR = 0.75f;
	
	/**
	 * Any whole-part relationship'd concepts inherits this percentage of the incoming activation.
	 */
	private static final float WHOLE_PART_SPREAD_FACTOR = 0.75f;
	
	/**
	 * Any concept that received no more than this amount of activation will not be spread out.
	 */
	private static final float SPREAD_THRESHOLD = .7F;
	
	/**
	 * Extra room in the collection of activated concepts
	 */
	private static final short MAX_ACTIVE_CONCEPT = 10;
		
	/**
	 * activate - this is the factory method of ActivationSpread. Do not create this class outside of this method.
	 *  
	 * @param kb - the concept inventory the spread is limited to
	 * @param c - the concept of the random signifier where the activation is eminanted from
	 * @return - an instance of been populated ActivationSpread.
	 */
	static ActivationSpread activate( ConceptInventory kb, Concept c )
	{
		// Counted before the spread runs, so the count includes spreads that fail.
		gCreated++;
		
		ActivationSpread as = new ActivationSpread( c );
				
		as.spread( kb, c, INITIAL_ACTIVATION );
		
		return as;
	}
	
	/**
	 * Count of created ActivationSpread instances, kept as a statistic
	 */
	static private int gCreated = 0;
	static int getCreated() { return gCreated; }
	
	/**
	 * Create the collection of activated Concepts.
	 * 
	 * @param c - the initial (already) activated concept.
	 */
	ActivationSpread( Concept c )
	{
		// The arrays are sized for the out- and in-relations of the first concept plus a fixed margin;
		// spread never grows them, so a spread deeper or wider than that overflows the arrays.
		int lB = c.getOutRelations().size() + c.getInRelations().size();
		
		mActivated = new Concept[ lB + MAX_ACTIVE_CONCEPT ];
		mActivation = new float[ lB + MAX_ACTIVE_CONCEPT ];
	}

	/**
	 * The collection of activated concept with their activation value (from 0 to 1)
	 */
	private Concept[] mActivated = null;
	
	/**
	 * Returns the internal array; only the first getSize() entries are filled, the rest are null.
	 */
	public Concept[] getConcepts()
	{
		return mActivated;
	}

	private float[] mActivation = null;

	/**
	 * Parallel to getConcepts(); entries past getSize() are 0.
	 */
	public float[] getActivations()
	{
		return mActivation;
	}

	/**
	 * The index of the next new concept added into the collection
	 */
	private short mIdx = 0;
	
	public short getSize()
	{
		return mIdx;
	}
	
	
	/**
	 * spread - the recursive method that collects of activated concepts
	 * 
	 * @param c - currently evaluated concept
	 * @param inActivation - the activation spread value of this concept 
	 */
	private void spread( ConceptInventory kb, Concept c, float inActivation )
	{
		// add the current concept
		mActivated[ mIdx ] = c;
		// Concepts reached along several relations are added again, one entry per path.
		mActivation[ mIdx ] = inActivation;
		mIdx++;
		
		// Attributes are added but never spread further.
		if( c.isAttribute() )
		{
			// this is an end of a branch pointer. no more recursion.
			return;
		}
		
		spreadToRelations( kb, c, inActivation, true );
		
		// Incoming relations are followed after outgoing ones, so their concepts come later in the
		// arrays.
		spreadToRelations( kb, c, inActivation, false );
	}
	
	/**
	 * 
	 * @param c
	 * @param inActivation
	 * @param bOutBound - whether to follow the outgoing or the incoming relations
	 */
	private void spreadToRelations( ConceptInventory kb, Concept c, float inActivation, boolean bOutBound )
	{
		List<IRelation> rels = bOutBound ? c.getOutRelations() : c.getInRelations();
		
		for( IRelation r : rels )
		{
			IConcept otherEnd  = bOutBound ? r.getToEnd() : r.getFromEnd();

			// Relations whose other end is unknown to this inventory are skipped, which keeps the
			// spread inside the given kb.
			IConcept otherEndResolved = kb.getConcept(otherEnd.getName());
			if (otherEndResolved == null)
				// this relation does not belong to that KB. ignore.
				continue;

			float outActivation = 0;
			if( r.isWholePart() )
			{
				outActivation = inActivation * WHOLE_PART_SPREAD_FACTOR;
			}
			else
			{
				if (otherEnd.isCommonAttribute())
					// only spread from the common attrs through the part-whole relationships
					continue;
					
				ECardinality eCard = r.getCardinality();
				// Only relations where the other end is single-valued from this side pass
				// activation: OneOne both ways, ManyOne outbound, OneMany inbound. Other
				// cardinalities leave outActivation at 0 and nothing spreads.
				if( (eCard == ECardinality.OneOne) || (bOutBound && eCard == ECardinality.ManyOne) || (!bOutBound && eCard == ECardinality.OneMany)  )
				{	
					outActivation = inActivation * RELATED_SPREAD_FACTOR;
				}			
			}

			// With factor 0.75 and threshold 0.7, only the first hop passes: 1 * 0.75 = 0.75
			// spreads, 0.75 * 0.75 = 0.5625 does not, so recursion stops at depth one.
			if( outActivation > SPREAD_THRESHOLD )
			{
				// The unresolved end is recursed into, not the one found in kb; the cast assumes
				// every relation end is a Concept.
				spread( kb, (Concept)otherEnd, outActivation );
			}
		}
	}
}
