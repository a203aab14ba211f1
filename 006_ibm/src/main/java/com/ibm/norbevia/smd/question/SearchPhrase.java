/*
 * Turns a question into an ordered list of search units and attaches knowledge-base concept
 * candidates to each unit. The constructor trims the question and splits it into words. It strips
 * trailing sentence punctuation, then builds one unit per word from its extracted clue tokens;
 * these are the temporary units. breakupSerachPhrase must run before getUnits, getOverallTokens or
 * isFullyAccounted, because those read mUnits, which stays null until then. It merges adjacent
 * units that match the longest multi-word clue and resolves candidates for each unit. Match state
 * on units feeds isFullyAccounted, while intents and spelling suggestions are collected alongside
 * and intents are logged to the report.
 */
package com.ibm.norbevia.smd.question;

import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.core.model.NavigationHelper;
import com.ibm.norbevia.aurora.core.util.Pair;
import com.ibm.norbevia.smd.analyzer.AnalysisReport;
import com.ibm.norbevia.smd.analyzer.LexicalClueExtractor;
import com.ibm.norbevia.smd.kb.ActivationSpread;
import com.ibm.norbevia.smd.kb.CascadingLexicalClueResolver;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.utilities.LinguisticTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchPhrase
{

	private AnalysisReport mReport;
	private String mQuestion;
	private LexicalClueExtractor mClueExtractor;
	private CascadingLexicalClueResolver mClueResolver;



	/**
	 * A single word or several merged words, with the clue tokens extracted for it and its concept
	 * candidates; it is an inner class so isMatched and isStopWord can read the owning phrase's
	 * flag and resolver.
	 */
	public class Unit
	{
		private String mWord;		
		private int mWordCount;
		private List<String> mTokens;
		private Set<Concept> mCandidates;
		private Set<Concept> mInstanceBasedCandidates;
		private Concept mNodeConcept;
		private INode mBoundNode;				
		private boolean mMatched = false;

		Unit(String word)
		{
			mWord = word;
			// Counts whitespace-separated pieces, so "total sales" gives 2.
			mWordCount = word.split("\\s").length;			
		}

		/**
		 * Copies the tokens and candidates into new collections so combine can grow the copy
		 * without altering the original; instance-based candidates, node concept and bound node
		 * are not carried over, and the original's tokens must be non-null.
		 */
		public Unit(Unit original)
		{
			mWord = original.mWord;			
			mWordCount = original.mWordCount;
			mTokens =  new ArrayList<>(original.mTokens);
			
			if (original.mCandidates != null)
			{
				mCandidates = new HashSet<>(original.mCandidates);
			}
			mMatched = original.mMatched;
		}

		public SearchPhrase getSearchPhrase()
		{
			return SearchPhrase.this;
		}

		public String getWord()
		{
			return mWord;
		}

		public List<String> getTokens()
		{
			return mTokens;
		}

		public Set<Concept> getCandidates()
		{
			return mCandidates;
		}

		public Concept getNodeConcept()
		{
			return mNodeConcept;
		}

		public INode getBoundNode()
		{
			return mBoundNode;
		}
		
		public boolean isCandidateInstanceBased(Concept c)
		{
			// Only candidates added through addInstanceCandidates count as instance based.
			return (mInstanceBasedCandidates != null) && mInstanceBasedCandidates.contains(c);
		}
		
		public boolean signifyCommonAttribute()
		{
			if (mCandidates == null)
			    return false;

			for (Concept c : mCandidates)
			{
			    if (c.isCommonAttribute())
			        return true;
			}
			
			return false;
		}

		public int getWordCount()
		{
			return mWordCount;
		}

		public boolean isStopWord()
		{
			return mClueResolver.isStopWord(mWord);	
		}
		
		/**
		 * Appends the other unit's word after a space and all of its tokens, and raises the word
		 * count by exactly one whatever the other unit holds.
		 */
		private void combine(Unit aUnit)
		{
			StringBuilder combined = new StringBuilder(mWord);

			combined.append(" ");
			combined.append(aUnit.getWord());

			mWord = combined.toString();
			mWordCount++;

			mTokens.addAll(aUnit.mTokens);
		}

		/**
		 * Replaces any existing candidate set with the first concept of each activation spread; a
		 * null or empty list leaves the candidates untouched.
		 */
		private void addCandidate(List<ActivationSpread> listAS)
		{
			if (listAS == null || listAS.isEmpty())
				return;

			mCandidates = new HashSet<Concept>(listAS.size());

			for (ActivationSpread as : listAS)
				mCandidates.add(as.getConcepts()[0]);
		}
		
		/**
		 * Adds the concepts both to the general candidates and to the instance-based set, creating
		 * each set on first use.
		 */
		private void addInstanceCandidates(List<Concept> concepts)
		{
			if (mCandidates == null)
			{
				mCandidates = new HashSet<Concept>(concepts.size());
			}			
		    mCandidates.addAll(concepts);

		    if (mInstanceBasedCandidates == null)
		    	mInstanceBasedCandidates = new HashSet<Concept>(concepts.size());
		    
		    mInstanceBasedCandidates.addAll(concepts);
		}
		
		private void addRelatedCandidates(List<Concept> concepts)
		{
			if (mCandidates == null)
			{
				mCandidates = new HashSet<Concept>(concepts.size());
			}			
		    mCandidates.addAll(concepts);
		}


		/**
		 * Binds the node; when its concept is a common attribute, the stored concept is that of
		 * the category reached from the node, otherwise the node's own concept.
		 */
		public void addNodeConcept(INode aNode)
		{
			mBoundNode = aNode;

			Concept c = (Concept)aNode.getConcept();

			if (c.isCommonAttribute())
				mNodeConcept = (Concept) NavigationHelper.getCategoryFromAttribute(aNode).getConcept();
			else
				mNodeConcept = c;
		}


		public void setMatched(boolean bFlag)
		{
			mMatched = bFlag;
		}

		public boolean isMatched()
		{
			// When the phrase allows multiple matches, a unit never reports itself matched, so it
			// stays available to further matches.
			if (mAllowMultipleMatch)
				return false;

			return mMatched;
		}

		@Override
		public String toString()
		{
			return getWord() + ":"+ getTokens().toString();
		}

	}

	private Set<IConcept> mIntents = new HashSet<IConcept>(5);
	
	/**
	 * Set by the constructor from the initial word breakdown.
	 */
	private List<Unit> mTempUnits = null;
	/**
	 * Merged units with candidates; null until breakupSerachPhrase runs.
	 */
	private List<Unit> mUnits = null;
	private boolean mAllowMultipleMatch = false;
	private Map<String,List<String>> mSpellingSuggestionMap = null;
	private QuestionSpellingAid mQuestionSpellingAid;
	
	/**
	 * Constructor to create search phrase from the provided question.
	 * 
	 * @param aReport The analysis report.
	 * @param question The question to be processed.
	 * @param clueExtractor The lexical clue extrator.
	 * @param clueResolver The cascading lexical clue resolver.
	 */
	public SearchPhrase(AnalysisReport aReport, String question, LexicalClueExtractor clueExtractor, CascadingLexicalClueResolver clueResolver)
	{
		mQuestionSpellingAid = new QuestionSpellingAid();
		
		mReport = aReport;
		mQuestion = question.trim();
		mClueExtractor = clueExtractor;
		mClueResolver = clueResolver;		
		// initialBreakdown reads the question, extractor and resolver, so they must be assigned
		// before this call.
		mTempUnits = initialBreakdown();
		mUnits = null;
	
		
		for(Unit se : mTempUnits)
		{
			mReport.addEntry(false, "searchPhraseElement", "text", se.getWord());
		}		
		
		
		
	}
	
	
	
	/**
	 * Getter method for spelling suggestion map
	 * 
	 * @return The auto suggestions for the spelling error or null.
	 */
	
	public Map<String,List<String>> getSpellingSuggestionMap()
	{
		return mSpellingSuggestionMap;
	}

	/**
	 * Provides an auto suggestion for the spelling error.
	 * 
	 * @param aSuggestion - The word and corresponding suggestion list.
	 */
	public void addSpellingSuggestion(Pair<String,List<String>> aSuggestion )
	{
		// Created lazily; adding the same word again replaces its earlier suggestion list.
		if (mSpellingSuggestionMap == null)
		{
			mSpellingSuggestionMap = new HashMap<>(10);
		}

		mSpellingSuggestionMap.put(aSuggestion.getFirst(), aSuggestion.getSecond());
		
	}
	
	/**
	 * Method which returns whether suggestion are available for spelling errors.
	 * 
	 * @return Boolean value indicating whether suggestion are available for spelling errors.
	 */
	public boolean hasSuggestionForSpellingError() 
	{
		return (mSpellingSuggestionMap != null) && !mSpellingSuggestionMap.isEmpty();
	}

	/**
	 * @brief Perform spelling and grammar check on the question.
	 *  
	 */
	public void doSpellingCheck() 
	{
				
		mQuestionSpellingAid.doSpellingCheck(this, mClueExtractor.getLocale().getLanguage());
	}
	
	/**
	 * @brief Suggest question to improve the spelling and grammar.
	 *  
	 */
	public List<String> suggestQuestions() 
	{
				
		return mQuestionSpellingAid.suggestQuestions(this);
	}

	/**
	 * Allow multiple matches for terms.
	 * 
	 * @param flag A boolean value indicating whether to allow multiple matches for the same search phrase element.
	 */
	public void allowMultipleMatch(boolean flag)
	{
		mAllowMultipleMatch = flag;		
	}

	/**
	 * Split the phrase into units based on multi-word clues.
	 * 
	 * @param multiwordClues The multi word clue elements
	 * @return The resulting units.
	 */
	public List<Unit> breakupSerachPhrase(List<MultiWordClues> multiwordClues)
	{
		mUnits = doBreakupSearchPhrase(multiwordClues);
		
		for( Unit se : getUnits())
		{
			// Resets match state so a repeated breakup starts with every unit unmatched.
			se.setMatched(false);
			
			// Unit does not override equals, so contains compares identity: only merged units,
			// which are new objects, get logged here, since untouched units were logged in the
			// constructor.
			if(!mTempUnits.contains(se))
				mReport.addEntry(false, "searchPhraseElement", "text", se.getWord());
		}
				
		return mUnits;
	}
	
	private List<Unit> initialBreakdown() 
	{		
		List<String> words = LinguisticTools.detectWords(mQuestion);

		// In a language written without spaces the whole question can come back as one word; clue
		// extraction splits it, and its result is used only when it yields more than one piece.
		if (words.size() == 1 && mClueResolver.isForNonSpaceSeparatedLanguage())
		{
			List<String> temp = mClueExtractor.identifyClues(mQuestion, mReport, false);

			if (temp != null && temp.size() > 1)
				words = temp;
		}

		removePunctuation(words);
		
		List<Unit> tempUnits  =  tokenizeSearchUnits(words);		
		return tempUnits;		
	}
	
	/**
	 * Checks only the last word; the first end-sentence punctuation, in the resolver's order, that
	 * equals it removes the word and one that ends it is trimmed off, so "sales?" becomes "sales"
	 * when "?" is listed.
	 */
	private void removePunctuation(List<String> words)
	{
		if (words.isEmpty())
			return;
		
		String sLastWord = words.get(words.size() - 1);
		
		for (String s : mClueResolver.getEndSentencePunctuations())
		{
			if (sLastWord.equals(s))
			{
				words.remove(words.size() - 1);
				return;
			}
			else if (sLastWord.endsWith(s))
			{
				words.remove(words.size() - 1);
				sLastWord = sLastWord.substring(0, sLastWord.length() - s.length());
				words.add(sLastWord);
				return;
			}
		}
	}	

	private List<Unit> doBreakupSearchPhrase(List<MultiWordClues> multiwordClues)
	{
		List<Unit> combinedUnits = refineForKnownWordCombinations(multiwordClues, mTempUnits);

		for (Unit aUnit : combinedUnits)
		{
			// Whether activation spreads exist for the tokens picks the route: spread concepts
			// plus related-term concepts, or else instance lookups, marked instance based, plus
			// related-term concepts.
			List<ActivationSpread> as = mClueResolver.getActivationFor(aUnit.mTokens, null);

			if(as!=null && !as.isEmpty())
			{
				aUnit.addCandidate(as);
				aUnit.addRelatedCandidates(mClueResolver.lookupConceptsByRelatedTerms(aUnit.mTokens));
			}
			else
			{
				aUnit.addInstanceCandidates(mClueResolver.lookupConceptsByInstances(aUnit.mTokens));
				aUnit.addRelatedCandidates(mClueResolver.lookupConceptsByRelatedTerms(aUnit.mTokens));
			}
		}

		return combinedUnits;
	}

	public String getQuestion()
	{
		return mQuestion;
	}

	public Set<IConcept> getIntents()
	{
		return mIntents;
	}
	
	public final List<Unit> getUnits()
	{
		return mUnits;
	}
	
	public final List<Unit> getTempUnits()
	{
		return mTempUnits;
	}

	public boolean isPrepositionAcronym(Unit se)
	{
		return mClueResolver.isStopWord(se.getWord()) || mClueResolver.isAbbreviation(se.getWord());
	}

	public boolean isStopWord(String word)
	{
		return mClueResolver.isStopWord(word);
	}
	
	public boolean isStopWord(Unit se)
	{
		return mClueResolver.isStopWord(se.getWord());
	}

	public void addOverallIntent(IConcept cIntent)
	{
		mIntents.add(cIntent);

		mReport.addEntry(false, "intent", "type", cIntent.getName());
	}

	List<String> getOverallTokens()
	{
		// Package-private and requires mUnits to be set by breakupSerachPhrase.
		List<String> out = new ArrayList<>(mUnits.size() * 2);

		for (Unit qe : mUnits)
		{
			if (qe.mTokens != null && !qe.mTokens.isEmpty())
				out.addAll(qe.mTokens);
		}

		return out;
	}

	public boolean isFullyAccounted()
	{
		// Stop words and abbreviations are exempt; any other unmatched unit gives false, and an
		// empty unit list gives true.
		for (Unit qe : mUnits)
		{
			if (!isPrepositionAcronym(qe) && !qe.isMatched())
				return false;
		}

		return true;
	}

	private List<Unit> tokenizeSearchUnits(List<String> inWords)
	{
		List<Unit> out = new ArrayList<>(inWords.size());

		for (String aWord : inWords)
		{
			Unit srcUnit = new Unit(aWord);
			out.add(srcUnit);

			srcUnit.mTokens = mClueExtractor.identifyClues(aWord, mReport, false);

			// When no lemmatizer is available and extraction returned the word itself as its only
			// token, ignoring case, possible stems are appended as extra tokens so later lookups
			// can reach a base form; stop words and abbreviations skip this.
			if (!mClueExtractor.isLWLemmatizingAvailable() && !isPrepositionAcronym(srcUnit) && srcUnit.mTokens.size() == 1 && aWord.equalsIgnoreCase(srcUnit.mTokens.get(0)))
			{
				List<String> possibleWordStems = mClueExtractor.getPossibleStems(aWord, mReport);

				if (!possibleWordStems.isEmpty())
					srcUnit.mTokens.addAll(possibleWordStems);
			}
		}

		return out;
	}

	private List<Unit> refineForKnownWordCombinations(List<MultiWordClues> multiwordClues, List<Unit> inUnits)
	{
		if ((multiwordClues == null) || multiwordClues.isEmpty())
			return inUnits;

		List<Unit> outUnits = new ArrayList<>(inUnits.size());

		for (int wIdx = 0; wIdx < inUnits.size(); wIdx++)
		{
			Unit aUnit = inUnits.get(wIdx);

			// Units that already span several words are kept as they are.
			if (LinguisticTools.detectWords(aUnit.getWord()).size() > 1)
			{
				outUnits.add(aUnit);
				continue;
			}

			boolean isCombined = false;

			// The result is how many units the best clue spans from here; 0 means no clue spans
			// two or more.
			int nextIdx = findBestMatchIndex(multiwordClues, inUnits, wIdx);

			// Example: units "net", "sales", "region" and clue ["net","sales"] give 2, so a copy
			// of "net" absorbs "sales", wIdx moves to 1, and the loop resumes at "region".
			if (nextIdx > 1)
			{
				Unit combinedUnit = new Unit(inUnits.get(wIdx));

				for (int cIdx = 1; cIdx < nextIdx; cIdx++)
				{
					combinedUnit.combine(inUnits.get(++wIdx));
				}

				isCombined = true;

				outUnits.add(combinedUnit);
			}

			if (!isCombined)
				outUnits.add(aUnit);
		}

		return outUnits;
	}

	/**
	 * Keeps the largest span any clue reaches from wIdx, ignoring spans below 2, so the longest
	 * multi-word match wins and ties keep the first found.
	 */
	private int findBestMatchIndex(List<MultiWordClues> multiwordClues, List<Unit> inUnits, int wIdx)
	{
		int maxNextIdx = 0;

		for (MultiWordClues mwc : multiwordClues)
		{
			int nextIdx = mwc.matches(inUnits, wIdx);

			if (nextIdx >= 2 && nextIdx > maxNextIdx)
			{
				maxNextIdx = nextIdx;
			}
		}

		return maxNextIdx;
	}

	/**
	 * An ordered sequence of clue strings; with mIsRawText a clue may also match a unit's raw word
	 * case-insensitively, not only its tokens.
	 */
	public static final class MultiWordClues
	{
		private List<String> mClues;
		private boolean mIsRawText = false;

		public MultiWordClues(List<String> clues)
		{
			mClues = clues;
			// Flag is by default set to false.
			mIsRawText = false;
		}

		public MultiWordClues(List<String> clues, boolean isRawText)
		{
			mClues = clues;
			mIsRawText = isRawText;
		}

		/**
		 * Walks units from wIdx, letting one unit consume consecutive clues while it matches them,
		 * and advances to the next unit only if it matched at least one. Stops at a unit that
		 * matches nothing, at the end of the clues or at the end of the list, and returns the
		 * units matched. Example: clues ["net","sales"] over tokens [net],[sales],[region]: unit 0
		 * takes "net", unit 1 takes "sales", unit 2 finds no clue left, result 2. wIdx must be
		 * within the list.
		 */
		int matches(List<Unit> inWords, int wIdx)
		{
			int idx = 0;
			int clueIdx = 0;
			boolean matched = false;

			do
			{
				matched = false;
				Unit inUnit = inWords.get(wIdx + idx);

				while (clueIdx < mClues.size() && matches(inUnit, mClues.get(clueIdx)))
				{
					++clueIdx;
					matched = true;
				}

				if (matched)
					++idx;
			}
			while (matched && (wIdx + idx) < inWords.size());

			return idx;
		}

		private boolean matches(Unit inUnit, String mwClue)
		{
			if (inUnit.getTokens().contains(mwClue))
				return true;

			if (mIsRawText && inUnit.getWord().equalsIgnoreCase(mwClue))
				return true;

			return false;
		}

		List<String> getClues()
		{
			return mClues;
		}

		@Override
		public String toString()
		{
			// A null clue list renders as an empty string.
			if (mClues != null)
				return mClues.toString();

			return "";
		}
	}
}
