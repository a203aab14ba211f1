/*
 * Finds misspelled words in a search phrase and turns the spelling suggestions into rewritten
 * versions of the question. doSpellingCheck must run first: it queries the language's spell aid
 * for each eligible unit and stores word-to-suggestions pairs on the SearchPhrase, which is the
 * state both methods share. suggestQuestions then reads that map and substitutes suggestions into
 * the question text to build a list of distinct candidate questions.
 */
package com.ibm.norbevia.smd.question;

import com.ibm.norbevia.aurora.core.util.Pair;
import com.ibm.norbevia.smd.uima.LWSpellAid;
import com.ibm.norbevia.smd.uima.LWSpellAidManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionSpellingAid {

	private final static int MAX_SUGGESTION = 9;
	private final static int MAX_SELECTION_PER_WORD = 2;

	public void doSpellingCheck(SearchPhrase srchPhrs, String langCode) {
		for (SearchPhrase.Unit unit : srchPhrs.getUnits()) {
			if (shouldCheckSpell(srchPhrs, unit)) {
				LWSpellAid aid = LWSpellAidManager.getInstance().getSpellAid(langCode);
				if (aid != null) {
					List<Pair<String, List<String>>> spellCheckResults = LWSpellAidManager.getInstance()
							.getSpellAid(langCode).spellingCheck(unit.getWord());
					if (spellCheckResults != null) {
						for (Pair<String, List<String>> pair : spellCheckResults) {
							// Only pairs with suggestions are stored, so each list in the map is
							// non-empty.
							if (!pair.getSecond().isEmpty())
								srchPhrs.addSpellingSuggestion(pair);
						}
					}
				}
			}
		}
	}

	public List<String> suggestQuestions(SearchPhrase srchPhrs) {
		// no spelling issues?
		if (!srchPhrs.hasSuggestionForSpellingError()) {
			// Returns null rather than an empty list when nothing was suggested.
			return null;
		}
		Map<String, List<String>> spellSuggestionMap = srchPhrs.getSpellingSuggestionMap();

		int size = ((int) Math.pow(spellSuggestionMap.keySet().size(), 2) <= MAX_SUGGESTION ? (int) Math.pow(spellSuggestionMap.keySet().size(), 2)
				: MAX_SUGGESTION);

		List<String> suggestedQuestion = new ArrayList<String>(size);
		List<String> spellErrors = new ArrayList<String>(spellSuggestionMap.keySet());
		for (int keyIndex = 0; keyIndex < spellErrors.size(); keyIndex++) {
			String aQuestion = srchPhrs.getQuestion();
			String curKey = spellErrors.get(keyIndex);
			String tmpKey = curKey;
			for (int curKeySugIndex = 0; curKeySugIndex < spellSuggestionMap.get(curKey).size() && curKeySugIndex < MAX_SELECTION_PER_WORD; curKeySugIndex++) {
				// Replacements chain: for a map entry teh -> [the, tea], the first pass turns teh
				// into the, and the second replaces that the with tea, so each pass rewrites the
				// previous suggestion.
				aQuestion = aQuestion.replace(tmpKey, spellSuggestionMap.get(curKey).get(curKeySugIndex));
				tmpKey = spellSuggestionMap.get(curKey).get(curKeySugIndex);
				for (int i = 0; i < MAX_SELECTION_PER_WORD; i++) {
					String suggestIt = aQuestion;
					for (int hIndex = 0; hIndex < spellErrors.size(); hIndex++) {
						String hKey = spellErrors.get(hIndex);
						// When i equals the list size the last suggestion is reused; with wrod ->
						// [word] and i = 1, word is used again.
						if (!hKey.equalsIgnoreCase(curKey) && (i <= spellSuggestionMap.get(hKey).size())) {
							if (i == spellSuggestionMap.get(hKey).size())
								suggestIt = suggestIt.replace(hKey, spellSuggestionMap.get(hKey).get(i - 1));
							else
								suggestIt = suggestIt.replace(hKey, spellSuggestionMap.get(hKey).get(i));
						}
					}
					// Identical rewrites are kept once.
					if (!suggestedQuestion.contains(suggestIt))
						suggestedQuestion.add(suggestIt);
				}
			}
		}

		return suggestedQuestion;
	}

	private boolean shouldCheckSpell(SearchPhrase srchPhrs, SearchPhrase.Unit toCheck) {
		return (!toCheck.isMatched()) && (!srchPhrs.isPrepositionAcronym(toCheck)) && (!hasSpellChecked(toCheck.getWord(), srchPhrs.getSpellingSuggestionMap()));
	}

	private boolean hasSpellChecked(String word, Map<String, List<String>> spellMap) {
		return spellMap != null && spellMap.containsKey(word);
	}

}
