/*
 * Holds settings for splitting names into tokens: a delimiter regular expression, symbols to
 * detect, a compounding flag and four string-to-string replacement maps, which callers fill and
 * read through the getters.
 */
package com.ibm.norbevia.smd.analyzer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LexicalInfo {
	
	/**
	 * Matches a run of one or more whitespace, underscore, hyphen, dot, backslash, slash, colon or
	 * digit characters, so "ab_12-c" has one delimiter run between "ab" and "c".
	 */
	private static final String gDefault_DelimiterPattern = 
			"(\\s|_|-|\\.|\\\\|/|:|[0-9])+";
	
	private String mDelimitingPattern =  gDefault_DelimiterPattern;
	private List<String> mEmbeddedSymbols = new ArrayList<String>();
	private boolean mIsCompounding = false;

	private Map<String, String> mPrefixPattaerns = new HashMap<String, String>();
	private Map<String, String> mInixPattaerns = new HashMap<String, String>();
	private Map<String, String> mSuffixPattaerns = new HashMap<String, String>();
	private Map<String, String> mSpecialPattaerns = new HashMap<String, String>();
	
	/**
	 * Null or empty input is ignored and the current pattern is kept, so the pattern is never
	 * unset.
	 */
	public void setDelimitingPattern(String sPtrn) {
		if (sPtrn != null && sPtrn.length() > 0)
			this.mDelimitingPattern = sPtrn;
	}
	
	public final String getDelimitingPattern() {
		return this.mDelimitingPattern;
	}
	
	public void addEmbeddedSymbolToDetect(String symb) {
		mEmbeddedSymbols.add(symb);
	}
	
	public List<String> getEmbeddedSymbols() {
		return mEmbeddedSymbols;
	}
	
	public void setIsCompounding(boolean ic) {
		this.mIsCompounding = ic;
	}
	
	public final boolean isCompounding() {
		return this.mIsCompounding;
	}
	
	/**
	 * Returns the live map, not a copy, as do the other three replacement getters, so entries put
	 * through it change this object.
	 */
	public Map<String, String> getPrefixReplacement() {
		return mPrefixPattaerns;
	}
	
	public Map<String, String> getInfixReplacement() {
		return mInixPattaerns;
	}
	
	public Map<String, String> getSuffixReplacement() {
		return mSuffixPattaerns;
	}
	
	public Map<String, String> getSpecialReplacements() {
		return mSpecialPattaerns;
	}
}
