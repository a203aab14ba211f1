package com.ibm.norbevia.smd.question.matching;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.smd.kb.Concept;

/**
 * One candidate match: the item, a strength in 0..1, a reason message, and at most one of a
 * matched value or a concept.
 */
public class MatchTrait {
	
	/*
	 * A match carries a message giving its reason, e.g.
	 * exactNameMatch: the name or all of its tokens matched.
	 * nameMatch: the name matched partially.
	 * semanticMatch: the concept matched.
	 * 
	 */
	
	public SearchItem getSearchItem(){
		return mSearchItem;
	}
	
	public float getStrength(){
		return mMatchStrength;
	}
	
	public String getMessage(){
		return mMatchMsg;
	}
	
	public IValue getMatchedValue(){
		return mMatchedValue;
	}

	public Concept getSemanticConcept() { return mSemanticConcept; }
		
	//constructor
	MatchTrait(SearchItem mi, float strength, String matchMsg) {
		mSearchItem 	= mi;
		mMatchStrength 	= strength;
		mMatchMsg 	= matchMsg;
		// A plain name match carries neither a value nor a concept.
		mMatchedValue	= null;
		mSemanticConcept= null;
	}
	
	MatchTrait(SearchItem mi, float strength, String matchMsg, IValue matchedValue) {
		mSearchItem 	= mi;
		mMatchStrength 	= strength;
		mMatchMsg 	= matchMsg;
		mMatchedValue	= matchedValue;
		mSemanticConcept= null;
		
	}

	MatchTrait(SearchItem mi, float strength, String matchMsg, Concept semanticConcept) {
		mSearchItem 	= mi;
		mMatchStrength 	= strength;
		mMatchMsg 		= matchMsg;
		mMatchedValue	= null;
		mSemanticConcept= semanticConcept;
		
	}

	//private attributes
	private SearchItem 	mSearchItem;
	private float 		mMatchStrength = 0;
	private String 		mMatchMsg;
	private IValue 		mMatchedValue;
	private Concept 	mSemanticConcept;
}
