package com.ibm.norbevia.smd.question.grammar;

/** Each AGPhraseEntryBase is a part of a phrase defined in the grammar XML.  It can be a link to
 *  a Terminal implementation, it can be a Phrase element, or of a different type (see EType)
 *  These are container elements for the actual AGTerminal or AGPhrase element, which holds
 *  additional information about the grammar entry, like the type of entry (any, sequence, choice)
 *  and whether it is required or not.
 */
class AGPhraseEntryBase
{
	enum EType {
		any,
		choice,
		entry,
		sequence
	}
	
	private String mName;
	
	private Object mParent = null;

	private EType mType = null;
	private boolean mRequired = false;
	
	protected AGPhraseEntryBase(Object parent, String tagName, String name, String isOptional) {
		mName = name;
		mParent = parent;
		// The tag name must match an EType constant exactly, otherwise valueOf throws
		// IllegalArgumentException.
		mType = EType.valueOf(tagName);
		// Only the exact string "false" makes an entry required; null or any other value leaves it
		// optional.
		mRequired = "false".equals(isOptional);
	}
	
	EType getType() {
		return mType;
	}
	
	boolean isRequired() {
		return mRequired;
	}
	
	
	String getName() {
		return mName;
	}

	protected Object getParent() {
		return mParent;
	}
}
