package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.smd.kb.LexicalClueInventory;
import com.ibm.norbevia.smd.kb.LexicalInfo;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

/**
 * Implements functions for the extraction of textual clues from data item
 * labels.
 *
 */
public class LexicalClueExtractor 
{
    // Private Data Members ------------------------------------------------------

    /**
     * The inventory holding the knowledge base
     */
    private final LexicalClueInventory mClueInventory;

    /**
     * Local storage of the lexical information instance, used for the information
     * about the delimiting pattern etc. (see inner class LexicalInfo for details).
     */
    private final LexicalInfo mLexicalInfo;
    
    /**
     * Buffered copy of all lexical clues in the knowledgebase.
     */
    private final Set<String> mLexicalClues;

    /**
     * Handler for reporting and logging.
     */
    private AnalysisReport mReport;

    
    // Constructors                                              LexicalClueExtractor
    // -----------------------------------------------------------------------



    /**
     * Creates a new lexical clue extractor instance that can be used for the
     * operation on a knowledgebase.
     * @param aInventory
     */
    public LexicalClueExtractor (LexicalClueInventory aInventory)
    {
        mClueInventory = aInventory;
        mLexicalInfo = aInventory.getLexicalInfo();
        mLexicalClues = aInventory.getLexicalClues();
    }

    public Locale getLocale ()
    {
        return mClueInventory.getLocale();
    }

    /**
     * No light-weight (dictionary based) lemmatizer is available; words are stemmed with the
     * knowledge base's replacement rules.
     */
    public boolean isLWLemmatizingAvailable ()
    {
        return false;
    }

    /**
     * As identifyClues(text), reporting to hlprReport; bUseLWLemmatizer asks for the light-weight
     * lemmatizer, which is not available.
     */
    public List<String> identifyClues (final String text, AnalysisReport hlprReport, boolean bUseLWLemmatizer)
    {
        return identifyClues (text, hlprReport);
    }

    public List<String> identifyClues (final String text, AnalysisReport hlprReport)
    {
        mReport = hlprReport;
        return identifyClues (text);
    }

    public List<String> getPossibleStems (String aWord, AnalysisReport hlprReport)
    {
        mReport = hlprReport;
        return getPossibleStems (aWord);
    }

    
    // Public Methods                                               LexicalClueExtractor
    // -----------------------------------------------------------------------


    /**
     * Examines the current data item and extracts clues from the name.
     * This routine searches for possible morphological deviations from the
     * term as it appears in the knowledge base.
     *
     * @param text the text to be parsed (e.g. the Data item name)
     * @return the found clues in the label
     */
    public List<String> identifyClues (final String text) 
    {
    	String[] tokens = tokenize (text);
    	List<String> out = new ArrayList <> (tokens.length);
        for (String t: tokens) {
        	if (ToolBox.hasStringValue(t)) {
        		advancedTokenize (t, out);
        	}
        }
        
        // Search-based tokenizing also runs for single-token text, since a text without delimiters
        // may still contain several known keywords.
        if (tokens.length == 1 || mClueInventory.requiresTokenBasedSearch()) {
        	searchBasedTokenize (text, out);
        }

        // Empty result falls back to the raw, unmodified text, so the returned list is never
        // empty.
        if (out.isEmpty()) {
        	out.add (text);
        }
        
        reportCluesFound (text, out);
        return out;
    }

    /**
     * Tries to produce possible word stems for a given clue.
     *
     * @param aWord the word for which we would like to produce stems
     * @return the possible stems
     */
    public List<String> getPossibleStems (String aWord) {
    	
        // translate token to upper case
        String sUpper = aWord.toUpperCase(mClueInventory.getLocale());

        // check token against all replacements
        List<String> stems = collectPossibleWordStems (sUpper);
        
        for (String s: stems)
            if (null != mReport)
                mReport.addEntry(false, "replaceClue", "original", aWord, "wordStem", s);

        return stems;
    }

    /**
     * Does an advanced tokenizatino that splits the text further down based
     * on cpaitalization heuristics.
     * Example CurrentCenter is a couplet od terms the 'C's are just for better
     * reading.
     * @param text the text to be examined
     * @param clues the target clue list (is being extended)
     */
    private void advancedTokenize(final String text, List<String> clues)
    {
        StringBuilder sb = new StringBuilder();
        boolean bLowerCase = true;

        for (int idx=0; idx < text.length(); idx++)
        {
            char c = text.charAt(idx);

            // build current token and put it into the list if it is filled
            int ssIdx = mLexicalInfo.getEmbeddedSymbols().indexOf(Character.toString(c));
            // Embedded symbols end the current token and are added as clues of their own,
            // unchanged.
            if (ssIdx >= 0) {
            	// we have found a special symbol, accept the current, create ne and continue ...
            	lemmatizeAndaddToList (sb, clues);
            	clues.add(mLexicalInfo.getEmbeddedSymbols().get(ssIdx));
            	continue;
            }

            // The case of the second character sets the split rule, e.g. "CurrentCenter" splits
            // into "Current" and "Center", while in "ABCdef" the first lowercase letter starts a
            // new token.
            if (sb.length() == 0)
            {
                // add always the first char
                sb.append (c);
                
            }
            else   if (sb.length() == 1)
            {
                // the first char was added. Now check the case of the second
                // char. It determines from which of the following characters
                // we have to create tokens as soon as the case is changing
                bLowerCase = Character.isLowerCase (c);
                sb.append (c);
            }
            else
            {
                // both first and second char fix the case whether we will have 
                // to create a new token if upper case is occurring (in case bLowerCase = true)
                // or to create a token if a lower case occurs. once the first switch occurs
                // we loose the information of current case.

            	if (bLowerCase ^ Character.isLowerCase (c))
                {
                    // now we build a token from string builder
            		lemmatizeAndaddToList (sb, clues);
                }
                sb.append (c);
            }
        }

        // finally, take the last token -> if any
    	lemmatizeAndaddToList (sb, clues);
    }
    
    /**
     * This routine searches for keywords that appear in the string but have been
     * missed by the tokenizer. This is particualarily common when dealing with
     * Asian text that writes words without separating charaters ...
     * @param text the string to be parsed
     * @param clues the target clue list
     */
    private void searchBasedTokenize (final String text, List<String> clues) {
    	
        // Keywords are found in the whole original text, not in the tokens.
        Set<String> distinctKeywords = mClueInventory.getSearchEngine().searchDistinctNonOverlap(text);


        if (mClueInventory.isForNonSpaceSeparatedLanguage()) {
        	
        	// Asian text keeps the order in which keywords appear in the text; each is appended
        	// only when not already present.
        	String[] sortedKeywords = sortKeywords (text, distinctKeywords);
        	for (String kw: sortedKeywords) {
        		if (!clues.contains(kw))
        			clues.add(kw);
        	}
        	
        } else {        		
        	
	        for (String kw: distinctKeywords) {
	        	if (clues.contains(kw))
	        		continue;
	        	
	        	// filter-out hits at the boundaries of words
	        	int kwIdx = keywordAppearsAtWordBoundaries (kw, clues);
	        	// Non-Asian keywords are kept only when they are the start or end of an existing
	        	// clue and are inserted right after that clue; other hits are dropped.
	        	if (kwIdx >= 0) {
	        		// we're adding this one to the clue list behind the current match
	        		clues.add (kwIdx+1, kw);
	        	}
	        }
        }
    }
    
    /**
     * Sorts the keywords according to the appearance in the original text
     * @param text the original text for sorting
     * @param distinctKeywords the keywords found in the text
     * @return the sorted array of words
     */
    private String[] sortKeywords (String text, Set<String> distinctKeywords) {
    	    	
		String[] sortedKeywords = new String[distinctKeywords.size()];
		distinctKeywords.toArray (sortedKeywords);
		Arrays.sort(sortedKeywords, new KeywordComparator(mClueInventory.getLocale(), text));
		return sortedKeywords;
    }
    
    /**
     * Sorting Helper for keyword sorting
     *
     */
    private static class KeywordComparator implements Comparator<String> {
    	
    	private String mUpperText;
    	
    	KeywordComparator (Locale aLocale, String text) {
    		mUpperText = text.toUpperCase(aLocale);
    	}
    	
    	@Override
        public int compare (String kw1, String kw2) {

    		// Positions are looked up in the upper-cased text, so this relies on the keywords
    		// being in upper case; the assert flags any keyword that is missing from the text.
    		int pos1 = mUpperText.indexOf(kw1);
    		ToolBox.Assert (pos1>=0, "Unexpected token '", kw1, "' for initial text:", mUpperText);

    		int pos2 = mUpperText.indexOf(kw2);
    		ToolBox.Assert (pos2>=0, "Unexpected token '", kw2, "' for initial text:", mUpperText);
    		
    		// Ties on equal positions keep Arrays.sort's stable order for objects.
    		return pos1 - pos2;
    	}
    }
    
    /** 
     * This routine filters out hits that appear in the temp result at the boundaries 
     * of actual words (i.e. on 'weu' pieces of the composite 'Gewinn und Verlust'
     * @param kw the candidate to be examined
     * @param clues the list of existing clues
     * @return returns -1 if no boundary match exists, otherwise the index after
     * which 'kw' may be inserted -> which is the position of the boundary match.
     */
    private int keywordAppearsAtWordBoundaries (final String kw, List<String> clues) {
    	
    	int kwLen = kw.length();
    	for (int idx=0; idx < clues.size(); idx++) {
    		
    		String aClue = clues.get (idx);
    		int clueLen = aClue.length();
    		// A keyword that is at least as long as a clue cannot be a boundary part of it and is
    		// skipped.
    		if (kwLen >= clueLen)
    			continue;
    		
    		// check at the boundaries
    		if (aClue.substring(0, kwLen).equals(kw) || aClue.substring(clueLen-kwLen).equals(kw)) {
    			return idx;
    		}
    		
    		// Inflected forms of the keyword are also tried, e.g. a suffix rule adding "S" makes
    		// "COST" match the start of "COSTSUM".
    		List <String> inflated = getInflatedForms (kw);
    		// check inflated forms (if any)
    		for (String anInflated: inflated) {
    			int infLen = anInflated.length();
    			if (infLen >= clueLen)
    				continue;
    			
    			// check at the boundaries
    			if (aClue.substring(0, infLen).equals(anInflated) || aClue.substring(clueLen-infLen).equals(anInflated)) {
    				return idx;
    			}
    		}
    		
    	}

    	return -1;
    }
    
    /**
     * Takes the current string buffer collecting word fragments and transfers
     * its lemmatized content into the given list.
     *
     * @param sb the buffer string that is currently being processed
     * @param tokens the collected list of words/terms in the current data item.
     */
    private void lemmatizeAndaddToList(StringBuilder sb, List <String> tokens)
    {
        // An empty builder adds nothing, so the calls at a symbol or at the end are harmless when
        // no token is pending.
        if (sb.length() == 0) return;

        String lemma = lemmatize (sb.toString());
        tokens.add (lemma);
        sb.setLength(0);
    }

    /**
     * Does lemmatization i.e. reduces the given token to one of its stems
     * known in the knowledge base by applying the morphologic replacements.
     *
     * @param term the word to be lemmatized
     * @return the matching stem, or the upper case term if no stem matches
     */
    private String lemmatize (String term) 
    {
    	String sUpper = term.toUpperCase(mClueInventory.getLocale());
    	
        // first check if we've got a direct match, then we don't do replacements
        if (mLexicalClues.contains(sUpper))
            return sUpper;

        String stem = null;
        List<String> stemList = collectPossibleWordStems (sUpper);
        for (String s: stemList) 
        	
        	// if a term has become an abbreviation we have lost it's meaning 
        	if (!mClueInventory.isAbbreviation(s) && mLexicalClues.contains(s)) {
        		stem = s;
        		break;
        	}

        if (null != stem && null != mReport)
            mReport.addEntry (false, "replaceClue", "original", term,  "wordStem",  stem);

        // Terms without a known stem are still returned, upper-cased, so that each token yields a
        // clue.
        return (stem!=null) ? stem : sUpper;
    }    
    
    /**
     * The main worker for the lemmatization process. It analyses all the replacements
     * defined in the knowledgebase and checks if the given word matches any of
     * the morphological rules. As the rules allow for a deduction of stems from
     * statistical frequency, we might get multiple stems as result disregarding
     * if they actually are useful stems or not, we collect any result at not get
     * stuck after the first match. That one could let to bad results.
     *
     * @param word the term to be stemmed
     * @return the collected replacements as list of strings
     */
    private List <String> collectPossibleWordStems (final String word)
    {
        List <String> out = new ArrayList<String>();
        mLexicalInfo.handleAsSpecialReplacements (word, out);
        mLexicalInfo.handleAsPrefixReplacement (word, out);
        mLexicalInfo.handleAsInfixReplacement (word, out);
        mLexicalInfo.handleAsSuffixReplacement (word, out);
        return out;
    }
    
    private List <String> getInflatedForms (final String stem)
    {
    	return mLexicalInfo.getInflatedForms (stem);
    }
    
    /**
     * Replaces the given <code>suffix</code> in the <code>word</code> with
     * the value <code>replace</code>. This is typically the name of the 
     * relation for which the suffix is defined.
     * 
     * @param word the word currently processed
     * @param suffix the suffix in the word to be replaced
     * @param replace the text that replaces the suffix.
     * @return the resulting derivate
     */
    private String replaceSuffix (final String word, final String suffix, final String replace) 
    {
        int lenWord = word.length();
        int lenSuffix = suffix.length();
        
        // sometimes we have defined a suffix indicating that we rather want to 
        // delete that suffix than aipplying a new word stem
        if (null == replace) {
        	// A null replacement removes the suffix, e.g. "COSTS" with suffix "S" gives "COST".
        	// Callers must make sure the word ends with the suffix.
        	return word.substring (0, lenWord - lenSuffix);
        }
        
        // otherwise, we replace the word stem with a new termination specified 
        // in the suffix
        StringBuilder sb = new StringBuilder (word.substring (0, lenWord - lenSuffix));
        sb.append (replace);

        return sb.toString();
    }

    /**
     * Replaces the given <code>prefix</code> in the <code>word</code> with
     * the value <code>replace</code>. This is typically the name of the 
     * relation for which the prefix is defined.
     * 
     * @param word the word currently processed
     * @param prefix the prefix in the word to be replaced
     * @param replace the text that replaces the prefix.
     * @return the resulting derivate
     */
    private String replacePrefix (final String word, final String prefix, final String replace) 
    {
        int lenPrefix = prefix.length();
        
        // common case is end of the prefix at all -> delete it
        if (null == replace) {
            // A null replacement just removes the prefix.
            return word.substring (lenPrefix);        	
        }

        // replace the prefix with its replacement
        StringBuilder sb = new StringBuilder (replace);
        sb.append (word.substring (lenPrefix));

        return sb.toString();
    }

    /**
     * Logs, reports and dumps the report for a text for which we were 
     * trying to identify clues
     * @param text the text to be analyzed
     * @param clues the resulting clues
     */
    private void reportCluesFound (final String text, final List<String> clues) {
    	
    	if (null != mReport && !clues.isEmpty()){
    		
        	// The report element is entered for the tokens and restored afterwards, so later
        	// entries are not nested under it.
        	Element elmTokens = mReport.addEntry (true, "identifiedClues", "label", text);
            for (String s: clues) {
            	mReport.addText (s);
            	mReport.addText ("\t\t");
            }
            mReport.resetCurrent (elmTokens);
        }
    }
    
    
    /**
     * Tokenizes a word list using the standard, default delimiting pattern.
     *
     * @param text The source text from which tokens shall be extracted
     * @return returns a string list of un-touched tokens
     */
    private String [] tokenize(final String text)
    {
        // split the string using the delimiting pattern. results are already in 
        // bulk format and can be easily added to the target list
        return text.split (mLexicalInfo.getDelimitingPattern());
    }

}
