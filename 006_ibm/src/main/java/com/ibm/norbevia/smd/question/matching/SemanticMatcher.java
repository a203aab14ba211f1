package com.ibm.norbevia.smd.question.matching;

import com.ibm.norbevia.smd.kb.Concept;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches a concept against the concept or category concept of every search item.
 */
public class SemanticMatcher{

	private ItemSearchSpace 	mSearchSpace = null;
	private static final float	gMatch_Base_Concept = 0.6f;
	private static final float	gMatch_Concept = 0.8f;
	/**
	 * Concepts whose names are listed here are too broad to match on, so they give no semantic
	 * matches.
	 */
	private static final List<String> GENERIC_CONCEPTS = new ArrayList<String>(); 
	
	static {
		//Define the basic concepts that should be ignored when trying to perform matching
		GENERIC_CONCEPTS.add("cCategory");
		GENERIC_CONCEPTS.add("cNominal");
		GENERIC_CONCEPTS.add("cMetric");
		GENERIC_CONCEPTS.add("cAttribute");
		GENERIC_CONCEPTS.add("cCaption");
		GENERIC_CONCEPTS.add("cDescription");
		GENERIC_CONCEPTS.add("cIdentifier");
		GENERIC_CONCEPTS.add("cQuantity");
	}
	
	public static boolean isGenericConcept( Concept c ) { return GENERIC_CONCEPTS.contains( c.getName() );	}

	//constructor
	public SemanticMatcher( ItemSearchSpace  searchSpace ) {
		mSearchSpace	= searchSpace;
	}


	public List<MatchTrait> matchNodesSemantically( Concept c, boolean useConceptHierarchy ) {
		return matchNodesSemantically( c, null, useConceptHierarchy );
	}

	public List<MatchTrait> matchNodesSemantically( Concept c, String strReason, boolean useConceptHierarchy ) {
		List< MatchTrait > matches = new ArrayList< MatchTrait >();

		if ( isGenericConcept( c ) ) {
			// A generic concept returns null, not an empty list, so callers must check for null.
			return null;
		}

		String reason;
		// A null or empty reason falls back to "semanticMatch".
		if ( strReason != null && !strReason.isEmpty() ) {
			reason = strReason;
		} else {
			reason = "semanticMatch";
		}

		for( SearchItem srchItem: mSearchSpace.getItems() ){
			compareConcept( srchItem, matches, c, reason, useConceptHierarchy );
		}

		return matches;
	}

	/**
	 * Compares the concept and category off the search item with the supplied
	 * concept and if a match is found, adds the search item, its confidence
	 * and the reason for the match to the list of matches.
	 * 
	 * @param srchItem the search item to compare to the supplied concept
	 * @param matches the list of matches to append the search item, confidence score
	 *        and reason to, when a match is found
	 * @param c the concept to compare with the search item's concept and category
	 * @param strReason the reason for the comparison
	 * @param useConceptHierarchy whether to use strict equality of the concepts or
	 *        the base concept hierarchy to compare
	 * @return whether a match was found
	 */
	private boolean compareConcept( SearchItem srchItem, List< MatchTrait > matches,  Concept c, String strReason, boolean useConceptHierarchy  ) {

		boolean bFound = false;
		// A hierarchy match scores 0.6, below the 0.8 of an exact concept match; the item's own
		// concept is tried before its category, and an item is added at most once.
		if ( useConceptHierarchy ) {
			if ( srchItem.getConcept().is( c ) ){
				matches.add( new MatchTrait( srchItem, gMatch_Base_Concept, strReason, c) );
				bFound = true;
			} else if( srchItem.getCategoryConcept() != null ) {
				if ( srchItem.getCategoryConcept().is( c ) ){
					matches.add( new MatchTrait( srchItem, gMatch_Base_Concept, strReason, c) );
					bFound = true;
				}
			}
		} else {
			if ( srchItem.getConcept().equals( c ) ){
				matches.add( new MatchTrait( srchItem, gMatch_Concept, strReason, c) );
				bFound = true;
			} else if( srchItem.getCategoryConcept() != null ) {
				if ( srchItem.getCategoryConcept().equals( c ) ){
					matches.add( new MatchTrait( srchItem, gMatch_Concept, strReason, c) );
					bFound = true;
				}
			}
		}
		return bFound;
	}

}
