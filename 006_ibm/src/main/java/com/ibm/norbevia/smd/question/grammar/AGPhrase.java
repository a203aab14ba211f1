package com.ibm.norbevia.smd.question.grammar;

/**
 * A class represent a phrase element for the backend filter processing (a PHRASE definition)
 */
class AGPhrase {
	private String mName;

	/**
	 * Stays null until setRootElement is called; addElementEntry on a phrase without a root would
	 * fail.
	 */
	private AGPhraseElement mRoot = null;

	/**
	 * Construct a phrase with the name (id) specified and no root element yet;
	 * the root can later be set with setRootElement.
	 * @param name the id of the phrase used to distinguish the phrase internally; cannot be null.
	 */
	AGPhrase(String name) {
		mName = name;
	}

	AGPhraseElement getRoot() {
		return mRoot;
	}

	/** Allow the caller to add a pre-created element as the root.
	 * 
	 * @param root the element to use as the root of the definition
	 */
	void setRootElement(AGPhraseElement root) {
		mRoot = root;
	}

	String getName() {
		return mName;
	}

	@Override
	public String toString() {
		return mName;
	}
}
