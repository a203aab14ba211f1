/*
 * Wraps one child of a phrase element that refers either to a terminal or to another phrase
 * element; each constructor sets one reference and leaves the other null, which referencesPhrase
 * reports.
 */
package com.ibm.norbevia.smd.question.grammar;

final class AGPhraseEntry extends AGPhraseEntryBase {
	
	private AGTerminal mRefTerminal = null;
	private AGPhraseElement mRefPhrase = null;
	
	AGPhraseEntry(Object parent, String tagName, 
			String name, String isOptional, AGTerminal refTer) {
		super(parent,tagName,name,isOptional);
		mRefTerminal = refTer;
	}
	
	AGPhraseEntry(Object parent, String tagName,
			 String name, String isOptional, AGPhraseElement refAgpe) {
		super(parent,tagName,name,isOptional);
		mRefPhrase = refAgpe;
	}
	
	AGTerminal getReferencedTerminal() {
		return mRefTerminal;
	}
	
	boolean referencesPhrase() {
		return mRefPhrase!=null;
	}
	
	AGPhraseElement getReferencedElement() {
		return mRefPhrase;
	}
}
