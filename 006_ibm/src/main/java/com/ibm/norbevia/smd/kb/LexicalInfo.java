/*
 * Holds one locale's tokenizer settings and four word-stemming tables, and uses them to turn words
 * into candidate stems or stems back into inflected forms. The settings are a delimiter regex,
 * embedded symbols, a compounding flag, stop words and end punctuation. LexicalClueInventory fills
 * it from the clues XML, storing keys in uppercase and an empty replacement as null, so callers
 * should pass uppercase words. The handleAs methods append to the caller's list rather than
 * returning a new one.
 */
package com.ibm.norbevia.smd.kb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;

//..hosts the basic tokenizer settings plus the stop words of interest for the current locale.
public class  LexicalInfo {
  /**
   * These defaults apply until the clues XML overrides them. The delimiter is any run of
   * whitespace, underscore, hyphen, dot, backslash, slash, colon or digits, and ?, . and ! count
   * as sentence ends.
   */
  LexicalInfo() {
    this.mDelimitingPattern = "(\\s|_|-|\\.|\\\\|/|:|[0-9])+";
    this.mEmbeddedSymbols = new ArrayList<String>();
    this.mIsCompounding = false;
    this.mStopWords = new ArrayList<String>(40);
    this.mEndPunctuations = new ArrayList<String>(5);
    this.mPrefixPatterns = new MultiValueMap();
    this.mInfixPatterns = new MultiValueMap();
    this.mSuffixPatterns = new MultiValueMap();
    this.mSpecialPatterns = new HashMap<String, String>();
    this.mEndPunctuations.add("?");
    this.mEndPunctuations.add(".");
    this.mEndPunctuations.add("!");
  }
  
  /**
   * Null or empty input is ignored, so the default delimiter survives a blank delimitingPattern
   * element.
   */
  void setDelimitingPattern(String sPtrn) {
    if (sPtrn != null && sPtrn.length() > 0)
      this.mDelimitingPattern = sPtrn; 
  }
  
  public final String getDelimitingPattern() {
    return this.mDelimitingPattern;
  }
  
  void addEmbeddedSymbolToDetect(String symb) {
    this.mEmbeddedSymbols.add(symb);
  }
  
  public List<String> getEmbeddedSymbols() {
    return this.mEmbeddedSymbols;
  }
  
  void setIsCompounding(boolean ic) {
    this.mIsCompounding = ic;
  }
  
  public final boolean isCompounding() {
    return this.mIsCompounding;
  }
  
  /**
   * Each word is uppercased with the given locale so locale-specific case rules apply; duplicates
   * are kept.
   */
  void addStopWords(Locale aLocale, String[] stopWords) {
    for (String aWord : stopWords)
      this.mStopWords.add(aWord.toUpperCase(aLocale)); 
  }
  
  public List<String> getStopWords() {
    return this.mStopWords;
  }
  
  public List<String> getEndPunctuations() {
    return this.mEndPunctuations;
  }
  
  /**
   * A MultiMap lets one affix carry several replacements, each producing its own stem; a null
   * replacement means the affix is simply removed.
   */
  MultiMap getPrefixReplacement() {
    return this.mPrefixPatterns;
  }
  
  MultiMap getInfixReplacement() {
    return this.mInfixPatterns;
  }
  
  MultiMap getSuffixReplacement() {
    return this.mSuffixPatterns;
  }
  
  /**
   * Special cases map a whole word to a single stem; a later entry with the same source overwrites
   * an earlier one.
   */
  Map<String, String> getSpecialReplacements() {
    return this.mSpecialPatterns;
  }
  
  /**
   * Every prefix key the word starts with yields one stem per replacement. For example, key UN
   * with a null replacement turns UNDONE into DONE. Matching is case-sensitive.
   */
  public void handleAsPrefixReplacement(String word, List<String> stems) {
    for (Object eo : this.mPrefixPatterns.entrySet()) {
      Map.Entry<String, Collection<String>> e = (Map.Entry<String, Collection<String>>)eo;
      if (word.startsWith(e.getKey())) {
        for (String replace : e.getValue()) {
          String stem = replacePrefix(word, e.getKey(), replace);
          stems.add(stem);
        } 
      } 
    } 
  }
  
  /**
   * String.replace swaps every occurrence of the key in the word, not only the first.
   */
  public void handleAsInfixReplacement(String word, List<String> stems) {
    for (Object eo : this.mInfixPatterns.entrySet()) {
      Map.Entry<String, Collection<String>> e = (Map.Entry<String, Collection<String>>)eo;
      if (word.indexOf(e.getKey()) >= 0)
        for (String replace : e.getValue()) {
          String stem = word.replace(e.getKey(), replace);
          stems.add(stem);
        }  
    } 
  }
  
  /**
   * For example, suffix IES with replacement Y turns CITIES into CITY; a word ending in several
   * keys gets stems for each of them.
   */
  public void handleAsSuffixReplacement(String word, List<String> stems) {
    for (Object eo : this.mSuffixPatterns.entrySet()) {
      Map.Entry<String, Collection<String>> e = (Map.Entry<String, Collection<String>>)eo;
      if (word.endsWith(e.getKey())) {
        for (String replace : e.getValue()) {
          String stem = replaceSuffix(word, e.getKey(), replace);
          stems.add(stem);
        } 
      } 
    } 
  }
  
  /**
   * Only an exact whole-word match counts, and an entry stored with a null replacement adds
   * nothing.
   */
  public void handleAsSpecialReplacements(String word, List<String> stems) {
    String sRep = this.mSpecialPatterns.get(word);
    if (sRep != null)
      stems.add(sRep); 
  }
  
  /**
   * Reverses stemming. If a special-case entry's value equals the stem, that entry wins alone and
   * only its key is returned (the first found in HashMap order). Otherwise each suffix rule is
   * inverted: a null replacement appends the suffix (CAR with S gives CARS), and a stem ending in
   * the replacement gets it swapped back (CITY with IES/Y gives CITIES). The result may be empty.
   */
  public List<String> getInflatedForms(String stem) {
    List<String> inflatedForms = new ArrayList<String>();
    for (Map.Entry<String, String> e : this.mSpecialPatterns.entrySet()) {
      if (stem.equals(e.getValue())) {
        inflatedForms.add(e.getKey());
        return inflatedForms;
      } 
    } 
    for (Object eo : this.mSuffixPatterns.entrySet()) {
      Map.Entry<String, Collection<String>> e = (Map.Entry<String, Collection<String>>)eo;
      for (String replace : e.getValue()) {
        if (replace == null) {
          String derived = stem.concat(e.getKey());
          inflatedForms.add(derived);
        } else if (stem.endsWith(replace)) {
          String derived = replaceSuffix(stem, replace, e.getKey());
          inflatedForms.add(derived);
        } 
      } 
    } 
    return inflatedForms;
  }
  
  /**
   * Precondition: word starts with prefix, which the caller has already checked.
   */
  private String replacePrefix(String word, String prefix, String replace) {
    int lenPrefix = prefix.length();
    if (replace == null)
      return word.substring(lenPrefix); 
    StringBuilder sb = new StringBuilder(replace);
    sb.append(word.substring(lenPrefix));
    return sb.toString();
  }
  
  /**
   * Precondition: word ends with suffix; otherwise the cut lands at the wrong position.
   */
  private String replaceSuffix(String word, String suffix, String replace) {
    int lenWord = word.length();
    int lenSuffix = suffix.length();
    if (replace == null)
      return word.substring(0, lenWord - lenSuffix); 
    StringBuilder sb = new StringBuilder(word.substring(0, lenWord - lenSuffix));
    sb.append(replace);
    return sb.toString();
  }
  
  private static final String gDefault_DelimiterPattern = "(\\s|_|-|\\.|\\\\|/|:|[0-9])+";
  
  private String mDelimitingPattern = "(\\s|_|-|\\.|\\\\|/|:|[0-9])+";
  
  private List<String> mEmbeddedSymbols = null;
  
  private boolean mIsCompounding = false;
  
  private List<String> mStopWords = null;
  
  private List<String> mEndPunctuations = null;
  
  private MultiMap mPrefixPatterns = new MultiValueMap();
  
  private MultiMap mInfixPatterns = new MultiValueMap();
  
  private MultiMap mSuffixPatterns = new MultiValueMap();
  
  private Map<String, String> mSpecialPatterns = null;
}
