/*
 * Matches one phrase unit against every item in a search space by name. Case-insensitive name
 * equality and full token coverage count as exact matches, and token overlap plus one more test
 * counts as partial. Weak partial mode accepts any overlap.
 */
package com.ibm.norbevia.smd.question.matching;

import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.question.SearchPhrase;

import java.util.ArrayList;
import java.util.List;

public class NameMatcher{
	
	/**
	 * Strengths recorded on the match: 1.0 for whole-name equality and 0.9 for token-coverage or
	 * partial matches.
	 */
	private static final float  gMatch_Name_Concept 			 	= 1.0f;
	private static final float  gMatch_Name_Token_Concept 			= 0.9f;
	private static final float  gMatch_Concept_Partial_Name_Token 	= 0.9f;
	private ItemSearchSpace 	mSearchSpace = null;
	private boolean 			isWeakPartialMatching = false;

	
	public NameMatcher( ItemSearchSpace srchSpace, boolean weakPartialMatching ) {
		mSearchSpace		= srchSpace;
		isWeakPartialMatching = weakPartialMatching;
	}
	
	public ItemSearchSpace getSearchSpace(){
		return mSearchSpace;
	}
	
	/**
	 * Exact and partial results are never mixed: partial matches are returned only when there is
	 * no exact match at all.
	 */
	public List<MatchTrait> getBastMatch( SearchPhrase.Unit su ){
		
		List< MatchTrait > vExactMatches = new ArrayList< MatchTrait > (2);
		List< MatchTrait > vPartialMatches = new ArrayList< MatchTrait > (5);
		matchNodesLierally( su, vExactMatches, vPartialMatches );
		return vExactMatches.isEmpty() ? vPartialMatches : vExactMatches;
	}
	
	private void matchNodesLierally( SearchPhrase.Unit su, List< MatchTrait > vExactMatches, List< MatchTrait > vPartialMatches ) {

		for( SearchItem srchItem : mSearchSpace.getItems() ) {
			// An item matched here by case-insensitive name is not tested further.
			if( srchItem.getName().equalsIgnoreCase( su.getWord() ) ) {	
				//Exact name match!
				vExactMatches.add( new MatchTrait( srchItem, gMatch_Name_Concept, "exactNameMatch" ) );
			} else {		
				if( matchNameTokens( srchItem, su ) ) {
					vExactMatches.add( new MatchTrait( srchItem, gMatch_Name_Token_Concept, "exactNameMatch" ) );
				} else if( matchNamePartially( srchItem, su ) ) {
					vPartialMatches.add( new MatchTrait( srchItem,  gMatch_Concept_Partial_Name_Token, "nameMatch" ) );
				}
			}			
		}

	}

	/**
	 * Stop words are counted but not compared. Unit tokens "the", "sales", "amount" with word
	 * count 3 against name tokens [sales, amount] give overlap 2 and stopWords 1, so 3 == 3 and 2
	 * == 2 is true. Against [sales, amount, total] it is false. Token comparison uses
	 * List.contains and is case-sensitive.
	 */
	@SuppressWarnings("boxing")
	private boolean matchNameTokens( SearchItem srchItem, SearchPhrase.Unit su ) {
		/*
		 * This routine determines whether the word given in the SearchPhrase.Unit
		 * is the same as a full token in the name of the concept.
		 */

		List< String > nameTokens = srchItem.getNameTokens();
		
		int overlap = 0, stopWords = 0;
		
		for( String aToken : su.getTokens() ){
			if( su.getSearchPhrase().isStopWord( aToken ) ) { 
				stopWords = stopWords + 1;
			} else {
				if( nameTokens.contains( aToken ) ) {
					overlap++;		
				}
			}
		}
		
		if( overlap == 0 ) { 
			return false;
		}

		return su.getWordCount() == overlap + stopWords && overlap == nameTokens.size();	
	}

	/**
	 * Requires at least one non-stop token shared with the name tokens. After that, a single-token
	 * unit equal to the name, weak mode, or the item's non-generic concept among the unit's
	 * candidates decides.
	 */
	private boolean matchNamePartially( SearchItem srchItem, SearchPhrase.Unit su ) {
		
		List< String > nameTokens = srchItem.getNameTokens();
		IConcept cItem = srchItem.getConcept();

		int overlap = 0;
		
		for( String aToken : su.getTokens() ){
			if( !su.getSearchPhrase().isStopWord( aToken ) ) {
				if( nameTokens.contains( aToken ) )
					overlap++;		
			}
		}

		if( overlap == 0 ) return false;

		if( su.getTokens().size()==1 && srchItem.getName().equalsIgnoreCase( su.getTokens().get(0) ) ) {
			return true;
		} else if( isWeakPartialMatching ) {
			//This routine determines whether a fragment of the name and 
			//the token match
			return true;
		} else {
			// A null candidate list means the concept test cannot pass.
			if( su.getCandidates()!=null && !SemanticMatcher.isGenericConcept( (Concept)cItem ) && su.getCandidates().contains( cItem ) ) {
				return true;
			}
		}

		return false;
	}
}
