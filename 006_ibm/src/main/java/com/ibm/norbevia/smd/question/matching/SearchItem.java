/*
 * Describes one searchable item: its name, name tokens, concept, optional category concept and
 * sample values. It is built either from a model node or from a spec object with its concepts
 * given directly. isNodeBased tells the two apart.
 */
package com.ibm.norbevia.smd.question.matching;

import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.core.model.NavigationHelper;
import com.ibm.norbevia.smd.kb.Concept;

import java.util.List;
import java.util.Set;

public class SearchItem {
		
	//private attributes
	private INode			mBaseNode 		= null;
	private Object			mBaseObj  		= null;
	private String 			mName;
	private List<String> 	mTokens;
	private Concept 		mConcept;
	private Concept			mCategoryConcept= null;
	private Set<IValue>		mSampleValues 	= null;

	/**
	 * The node must be non-null and its concept must be a Concept. For an attribute concept, the
	 * category concept comes from the node's category through NavigationHelper, and otherwise it
	 * stays null.
	 */
	SearchItem( INode aNode, String name, List< String > tokens, Set< IValue > sampleValues ) {
		mBaseNode = aNode;
		mBaseObj = null;
		mName = name;
		mTokens = tokens;
		mConcept = (Concept) aNode.getConcept();
		if( mConcept.isAttribute() ) {
			mCategoryConcept = (Concept) NavigationHelper.getCategoryFromAttribute( aNode ).getConcept();
		}
		mSampleValues = sampleValues;
	}
	
	/**
	 * The base node is left null, so isNodeBased returns false and getBaseObject carries the spec.
	 */
	SearchItem( String name, List< String > tokens, Concept c, Concept categoryC, Object spec, Set< IValue > sampleValues ) {
		mBaseNode = null;
		mBaseObj = spec;
		mName = name;
		mTokens = tokens;
		mConcept = c;
		mCategoryConcept = categoryC;
		mSampleValues = sampleValues;
	}

	public String getName() { 
		return mName; 
	}
	
	/**
	 * Returns the stored list; the name matcher tests unit tokens against it with contains and
	 * compares its size to the overlap count.
	 */
	List<String> getNameTokens() {
		return mTokens;
	}
	
	public Set<IValue>	getSampleValues(){
		return mSampleValues;
	}
	
	Concept getConcept(){
		return mConcept;
	}

	public Concept getCategoryConcept(){
		return mCategoryConcept;
	}
	
	public boolean isNodeBased() { return mBaseNode != null; }
	public INode   getBaseNode()  { return mBaseNode; }
	public Object  getBaseObject(){ return mBaseObj; }
}
