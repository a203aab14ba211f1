/*
 * Models one node of a phrase definition tree, holding children that are nested elements or
 * entries pointing at a terminal or at another phrase's root, and recording which elements use
 * this one. The add methods build the tree and register the back-link on the referenced root or
 * terminal through usedIn, so addElementEntry needs the referenced phrase's root set beforehand.
 * hasEntry and hasSubElement tell a chart whether a terminal or element may fill this node, and
 * toString climbs parent links up to the owning phrase to form a path.
 */
package com.ibm.norbevia.smd.question.grammar;

import java.util.ArrayList;
import java.util.List;

/**
 * A element of a phrase representing the objects associated with a definition rule 
 */
class AGPhraseElement extends AGPhraseEntryBase {
	
	private List<AGPhraseEntryBase> mChildren = new ArrayList<AGPhraseEntryBase>();
	private List<AGPhraseElement> mUsedBy = new ArrayList<AGPhraseElement>();
	
	AGPhraseElement(AGPhrase parent, String tagName, String name, String isOptional) {
		super(parent,tagName,name,isOptional);
	}

	AGPhraseElement(AGPhraseElement parent,String tagName,String name, String isOptional) {
		super(parent,tagName,name,isOptional);
		// Only this constructor records the parent as a user; the phrase-level one leaves mUsedBy
		// empty.
		mUsedBy.add(parent);
	}
	
	void addSubElement(AGPhraseElement sub) {
		mChildren.add(sub);
	}
	
	void addElementEntry(String name,AGPhrase refPhrase, String isOptional) {
		AGPhraseEntryBase ent = new AGPhraseEntry(this,"entry",name,isOptional,refPhrase.getRoot());
		mChildren.add(ent);
		refPhrase.getRoot().usedIn(this);
	}
	
	void addTerminalEntry(String name,AGTerminal refTer,String isOptional) {
		AGPhraseEntryBase ent = new AGPhraseEntry(this,"entry",name,isOptional,refTer);
		mChildren.add(ent);
		refTer.usedIn(this);
	}

	boolean hasEntry(AGTerminal term) {
		for (AGPhraseEntryBase child : mChildren) {
			if (child instanceof AGPhraseEntry) {
				if (term.equals(((AGPhraseEntry)child).getReferencedTerminal())) {
					return true;
				}
			}
		}
		return false;
	}
	
	List<AGPhraseEntryBase> getSubElements() {
		return mChildren;
	}

	boolean hasSubElement(AGPhraseElement agpe) {
		// Accepts a directly nested element first, then any entry whose referenced element equals
		// agpe.
		if (mChildren.contains(agpe)) return true;
		for (AGPhraseEntryBase child : mChildren) {
			if (child instanceof AGPhraseEntry) {
				if (agpe.equals(((AGPhraseEntry)child).getReferencedElement())) {
					return true;
				}
			}
		}
		return false;
	}
	
	void usedIn(AGPhraseElement agpe) {
		// Skips a user already listed, so each appears once.
		if (!mUsedBy.contains(agpe))
			mUsedBy.add(agpe);
	}
	
	List<AGPhraseElement> getUsedIn() {
		return mUsedBy;
	}
	
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		Object p = this;
		while (p!=null) {
			if (p instanceof AGPhraseElement) {
				AGPhraseElement agpe = (AGPhraseElement)p;
				if (agpe.getName()!=null) {
					sb.insert(0,"]");
					sb.insert(0,agpe.getName());
					sb.insert(0,"[");
				}
				sb.insert(0,agpe.getType().toString());
				p = agpe.getParent();
			} else {				
				AGPhrase ag = (AGPhrase)p;
				sb.insert(0,ag.getName());
				p = null;
			}
			// Each step prepends a slash, so a sequence named n directly under phrase P yields
			// /P/sequence[n].
			sb.insert(0, "/");
		}
		return sb.toString();
	}
}
