/*
 * Answers lexical-clue queries against a primary inventory, with a default inventory as an
 * optional fallback. Only data signifier lookup, named signifier lookup and signifier collection
 * fall back to the default inventory. Every other query goes to the primary inventory alone. For
 * activation, the signifiers from both inventories are merged, and the primary inventory turns
 * them into activation spreads.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.smd.analyzer.DataItemExtension;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class CascadingLexicalClueResolver {
	
	private final LexicalClueInventory mPrimaryClues;
	private final LexicalClueInventory mDefaultClues;
	
	public CascadingLexicalClueResolver(LexicalClueInventory primaryClues, LexicalClueInventory defaultClues) {
		
        mPrimaryClues = primaryClues; 
        mDefaultClues = defaultClues;
	}
	
	/**
	 * The default inventory is consulted only when the primary has no signifier for the concept
	 * and a default inventory exists.
	 */
	public SignifierData getDataSignifier(Concept c) {
        SignifierData signifier = mPrimaryClues.getDataSignifier(c);
        if (signifier == null && mDefaultClues != null) {
        	signifier = mDefaultClues.getDataSignifier(c);
        }
        return signifier;
    }
	public Set<String> getLexicalClues() {
		return mPrimaryClues.getLexicalClues();
	}
	
	public Set<String> getLexicalCluesForConcepts(List<Concept> concepts) {
		return mPrimaryClues.getLexicalCluesForConcepts(concepts);
	}
	
	public boolean isAbbreviation(String clue) {
		return mPrimaryClues.isAbbreviation(clue);
	}
	public boolean isStopWord(String word) {
		// Words are upper-cased with the primary inventory's locale before the lookup, so callers
		// may pass any case.
		return mPrimaryClues.getStopWords().contains(word.toUpperCase(mPrimaryClues.getLocale()));
	}
	
	public List<String> getEndSentencePunctuations() {
		return mPrimaryClues.getEndSentencePunctuations();
	}
	
	/**
	 * Works on a copy, so the caller's clue list is never changed. usedClues is reused as an out
	 * list: it is cleared, or created when null.
	 */
	private Map<Signifier, Float> collectSignifiers (List<String> multiPartClue, List<String> usedClues) {
		List<String> clues = new ArrayList<String>(multiPartClue);
		if (usedClues == null) {
			usedClues = new ArrayList<String>();
		} else {
			usedClues.clear();
		}
        Map<Signifier, Float> signifiers = mPrimaryClues.collectSignifiers(clues, usedClues);
        // Clues the primary inventory reported as used are removed, so the default inventory sees
        // only what is left.
        clues.removeAll(usedClues);
        if (!multiPartClue.isEmpty() && mDefaultClues != null) {
        	// putAll lets the default inventory's entry replace the primary's when both return the
        	// same signifier key.
        	signifiers.putAll(mDefaultClues.collectSignifiers(clues, usedClues));
        }
        return signifiers;
	}
	
	public List<ActivationSpread> getActivationFor(List<String> multiPartClue, DataItemExtension dix) {
		
		Map<Signifier, Float> signifiers = collectSignifiers(multiPartClue, null);
		// The signifiers are merged from both inventories, but the primary inventory alone
		// converts them into activation spreads.
		return mPrimaryClues.getActivationFor(signifiers, dix);
	}
	
	public List<Concept> lookupConceptsByInstances(List<String> multiPartClue) {
		return mPrimaryClues.lookupConceptsByInstances(multiPartClue);
	}
	
	public List<Concept> lookupConceptsByRelatedTerms (List<String> multiPartClue) {
		return mPrimaryClues.lookupConceptsByRelatedTerms (multiPartClue);
	}
	
	public List<List<String>> getRelatedCombinationClues(Concept c) {
		return mPrimaryClues.getRelatedCombinationClues (c);
	}
	
	public boolean evaluateSignifier (String signifierName, DataItemExtension dix) {
		
		// lookupNamedSignifier asserts that the name resolves. Any label score above zero counts
		// as a match.
		float match = lookupNamedSignifier(signifierName).evaluateLabel(dix.getNameLemmas());
		return match > 0.0;
	}
	
	public Signifier lookupNamedSignifier (String signifierName) {
		
		Signifier sig = mPrimaryClues.lookupSignifierByName(signifierName);
		if (sig == null && mDefaultClues != null) {
			sig = mDefaultClues.lookupSignifierByName(signifierName);
		}
		
		ToolBox.Assert (sig != null, "UNable to lookup signifier by name:", signifierName);
		return sig;
	}
	
	public boolean evaluateValuePattern (ConceptInventory conceptInventory, String valuePatternName, DataItemExtension dix) {
		
		List<String> words = dix.getNameLemmas(); 
		// Only the YEAR pattern name is recognised, and any other name yields false. A lemma
		// matches when the toolbox year pattern is found anywhere inside it, since find is used
		// rather than a whole-string match.
		if (valuePatternName.equals("YEAR")) {
			int wordsSize = words.size();
			for (int i = 0; i < wordsSize; i++) {
				String word = words.get(i);
				Matcher matcher = ToolBox.FOUR_DIGIT_YEAR_REGEX_PATTERN.matcher(word);
				if (matcher.find()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isForNonSpaceSeparatedLanguage() {
		return mPrimaryClues.isForNonSpaceSeparatedLanguage();
	}
}
