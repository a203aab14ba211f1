package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.smd.analyzer.DataItemExtension;
import com.ibm.norbevia.smd.utilities.TextSearchEngine;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public final class LexicalClueInventory
{
  static LexicalClueInventory create(ExtensionsScope extScope, Locale aLocale, InputStream  sourceStream, String sourceName)
  {
    LexicalClueInventory out = new LexicalClueInventory(extScope, aLocale, sourceStream, sourceName);
    return out;
  }
  
  private LexicalClueInventory(ExtensionsScope extScope, Locale aLocale, InputStream  sourceStream, String sourceName)
  {
    mLocale = aLocale;
    mSourceName = sourceName;
    mSignifierContainer = new SignifierContainer(extScope, mLocale);
    mExtensionScope = extScope;
    mExtendedSigContainers = mExtensionScope.getSignifierContainers();
    // The stream is consumed and closed here, and the extension containers must already be fetched
    // because getLexicalClues runs inside readContent and walks them.
    readContent(sourceStream);
    //...register all content that is a (model) instance (of a concept). 
    // this will be done on the concept inventory side:
    extScope.getConceptInventory().indexConceptInstances(this);
  }
  
  final SignifierContainer getSignifierContainer()  {  return mSignifierContainer; }

  //..returns a list of activation spreads for those inferred concepts which the provided
  //  signifiers map to.
  public List<ActivationSpread> getActivationFor(Map<Signifier, Float> signifiers, DataItemExtension dix)
  {
    ConceptInventory            aKB  = mExtensionScope.getConceptInventory();
    List<ActivationSpread>      out  = new ArrayList<ActivationSpread>(signifiers.size());

    // Only signifiers whose concept has an activation spread contribute; the rest are dropped
    // silently, so the result can be shorter than the input map.
    for (Map.Entry<Signifier, Float> entry : signifiers.entrySet())
    {
      Signifier          sig = entry.getKey();
      Concept            c   = sig.getConcept();
      ActivationSpread   as  = aKB.getActivationSpread(c);
      if (as!=null)
      {
        out.add(as);
        if (dix!=null)//..add the clue
        {
          dix.addCandidate(as, entry.getValue());
        }
      }
    }
    return out;
  }

  void indexInstances(Concept instConcept, List<String> namedSigs)
  {  if (namedSigs == null || namedSigs.isEmpty()) { return;}
     mSignifierContainer.registerInstanceSignifiers(this, instConcept, namedSigs); }

  //..returns the list of all candidate concepts for a multi-word clue
  // by searching in the instance signifiers.
  public List<Concept> lookupConceptsByInstances(List<String> multiPartClue)
  {
    List<Concept>   out = new ArrayList<Concept>();
    mSignifierContainer.lookupConceptsByInstances(multiPartClue, out);
    //..do the same for all extension containers applicable to the current dataset 
    for(SignifierContainer sc : mExtendedSigContainers)
    {  sc.lookupConceptsByInstances(multiPartClue, out);}
  
    return out;
  }
  
  //..returns the list of all candidate concepts for a multi-word clue
  // by searching in the related terms provided by the data model.
  public List<Concept> lookupConceptsByRelatedTerms(List<String> multiPartClue)
  {
    List<Concept> out = new ArrayList<Concept>();
    mSignifierContainer.lookupConceptsByRelatedTerms(multiPartClue, out);
    //..do the same for all extension containers applicable to the current dataset
    for(SignifierContainer sc : mExtendedSigContainers)
    {  sc.lookupConceptsByRelatedTerms(multiPartClue, out);}

    return out;
  }

  public List<List<String>> getRelatedCombinationClues(Concept c)
  {
    // The first container that returns a non-null list wins; the local container is asked before
    // any extension container, and lists are never merged.
    List<List<String>> out = mSignifierContainer.CollectMultiWordCluesFor(c);
    if (out!=null) { return out;}
    //..look now for extensions
    for(SignifierContainer sc : mExtendedSigContainers)
    {
      out = sc.CollectMultiWordCluesFor(c);
      if (out!=null) { return out;}
    }
    return null;
  }


  public Locale    getLocale()            { return mLocale; }
  public String    getCluseSourceName()   { return mSourceName; }

  public List<String>   getStopWords()    { return mLexicalInfo.getStopWords(); }

  public List<String>   getEndSentencePunctuations() { return mLexicalInfo.getEndPunctuations(); }

  public Set<String>    getLexicalClues()
  {
    // The clue set is built once and cached, and the search engine is filled only on that first
    // call, so clues registered afterwards reach neither.
    if (mClues!=null) {  return mClues; }

    mClues = new HashSet<String>(300);
    mSignifierContainer.collectLexicalClues(mClues);
    //..do the same for all extension containers applicable to the current dataset
    for(SignifierContainer sc : mExtendedSigContainers)
    {  sc.collectLexicalClues(mClues);}

    //..build now the search engine (index based) used to find candidates and
    //  prune them during the multi-words detection process.
    if (mClues!=null)
    {
      for(String s : mClues)
      {
        //..ignore abbreviations/acronyms since they are assumed to be a case insensitive
        //  substring.
        if (!isAbbreviation(s)) { mSearchEngine.addKeyword(s); }
      }
    }
    return mClues;
  }

  //..collect all clues that correspond (map) to any (and not all) of the provided concepts
  public Set<String> getLexicalCluesForConcepts(List<Concept> concepts)
  {
    Set<String> outClues = new HashSet<String>(concepts.size()*2);

    mSignifierContainer.collectCluesForConcepts(outClues, concepts);
    //..do the same for all extension containers applicable to the current dataset
    for(SignifierContainer sc : mExtendedSigContainers)
    {  sc.collectCluesForConcepts(outClues, concepts);}

    return outClues;
  }

  public  LexicalInfo  getLexicalInfo()     {  return mLexicalInfo; }

  public TextSearchEngine getSearchEngine() {  return mSearchEngine; }

  public SignifierData   getDataSignifier(Concept c)
  { return mSignifierContainer.getDataSignifier(c); }

  //..abbreviations are clues of at most two characters, except for compounding
  //  or non space separated languages.
  public boolean   isAbbreviation(String clue)
  {
    // With "US" and an English locale this returns true; with a Japanese locale, or a clue of
    // three characters, it returns false.
    if (clue.length() > 2) { return false; }
    if (mLexicalInfo.isCompounding() || isForNonSpaceSeparatedLanguage()) { return false; }

    return true;
  }

  //..compounding or non space separated languages require a token based search.
  public boolean   requiresTokenBasedSearch()
  { return mLexicalInfo.isCompounding() || isForNonSpaceSeparatedLanguage(); }

  public boolean   isForNonSpaceSeparatedLanguage()
  {
    return Locale.JAPANESE.getLanguage().equals(mLocale.getLanguage())||
           Locale.CHINESE.getLanguage().equals(mLocale.getLanguage());
  }

  //..given a multi-parts clue, retrieve all signifiers it is matching.
  //  the algorithm does the following steps:
  //  a) retrieve all signifiers that match at least one part of the clue
  //  b) filter each matching (signifiers) set and retrieve only the ones with the
  //     max percentage of match
  //   c) accumulate all of these "best" signifiers across all parts of the clue.
  //
  //  the output list could be used to infer all relevant targeted concepts.
  public Map<Signifier, Float> collectSignifiers(List<String> multiPartClue, List<String> usedClues)
  {
    Map<Signifier, Float>    out = new HashMap<Signifier, Float>();
    //..search for all applicable signifiers
    // first in the scope of the provided KB specific to the current locale
    doCollect(mSignifierContainer, multiPartClue, usedClues, out);
    //..do the same for all extension containers applicable to the current dataset
    for(SignifierContainer sc : mExtendedSigContainers)
    {  doCollect(sc, multiPartClue, usedClues, out);}

    //..only one match or none?
    if (out.isEmpty() || out.size()==1) { return out;}
    //..check if we are in a situation where different concepts (categories or measures)
    //  should be discarded.
    Concept      lastConcept        = null;
    boolean      uniformConcepts    = true;
    Concept      patternConcept     = null;
    boolean      involvesPattern    = false;
    // Only the first signifier carrying a pattern sets patternConcept; later pattern signifiers do
    // not replace it.
    for(Iterator<Map.Entry<Signifier, Float>> iter = out.entrySet().iterator(); iter.hasNext();)
    {
      Signifier  s = iter.next().getKey();
      if (!involvesPattern && s.includesPattern())
      {
        involvesPattern  = true;
        patternConcept   = s.getConcept();
      }
      //..check if provided concepts are different
      uniformConcepts    = uniformConcepts && checkUniformity(lastConcept, s.getConcept());
      lastConcept        = s.getConcept();
    }

    // When a pattern is involved, non-pattern signifiers whose concept is not the pattern concept
    // are removed; pattern signifiers always stay.
    if (involvesPattern && uniformConcepts)
    {
      //..discard all other concepts but the ones matching the pattern concept
      for(Iterator<Map.Entry<Signifier, Float>> iter = out.entrySet().iterator(); iter.hasNext();)
      {
        Signifier  s = iter.next().getKey();

        if (s.includesPattern()) { continue; }
        if (!s.getConcept().is(patternConcept))
        {  iter.remove(); }
      }
    }

    return out;
  }

  //..finds a signifier by name irrespective of the clue it is associated with.
  public Signifier lookupSignifierByName(String sigName)
  {
    Signifier  sig = mSignifierContainer.lookupNameBasedSignifier(sigName);

    if (sig!=null) { return sig; }
    //..do the same for all extension containers applicable to the current dataset
    for(SignifierContainer sc : mExtendedSigContainers)
    {
      sig = sc.lookupNameBasedSignifier(sigName);
      if (sig!=null) { return sig;}
    }
    // Reaching here sig is null, so null means no container knows the name.
    return sig;
  }

  private boolean  checkUniformity(Concept last, Concept curr)
  {
    // The first concept in a run has nothing to compare with and counts as uniform.
    if (last==null)     { return true; }
    if (last.isAttribute() && !curr.isAttribute()) { return false;}
    if (last.isCategory()  && !curr.isCategory())  { return false;}
    if (last.isMetric()   && !curr.isMetric())     { return false;}

    return true;
  }

  /**
   * Each clue adds to out the signifier with the highest label match plus every other one within
   * 0.001 of it; a later put for the same signifier overwrites its earlier score.
   */
  private void doCollect(SignifierContainer   aSignifierContainer,
                         List<String>         multiPartClue,
                         List<String>         usedClues,
                         Map<Signifier, Float>  out)
  {
    String                     clue;
    Collection<Signifier>      signifiers;
    Signifier                  sig;
    Iterator<Signifier>        itr;
    Iterator<String>           itrClue = multiPartClue.iterator();
    float                      maxMatch;
    float                      match;
    Signifier                  maxSig;

    while (itrClue.hasNext())
    {
      clue        = itrClue.next();
      //..get the set of signifiers that are labeled with the current clue if any
      signifiers  = (Collection<Signifier>) aSignifierContainer.lookupSignifiers(clue);
      // A clue with no signifiers is neither scored nor recorded in usedClues.
      if (signifiers==null) { continue; }
      //..register this clue as now being used by some named signifiers
      if (usedClues!=null && !usedClues.contains(clue))
      { usedClues.add(clue); }

      itr = signifiers.iterator();
      //..did we hit "only one"?
      if (signifiers.size()==1)
      {
        sig   = itr.next();
        match = sig.evaluateLabel(multiPartClue);
        // A lone signifier is kept only when its score is strictly positive.
        if (match > 0) { out.put(sig, match); }
        //..done with the current clue
        continue;
      }
      //..multiple matches
      // 1.search now for the signifier with the max level of correspondence
      maxSig   = null;
      // Starting at zero means signifiers scoring zero or less can never become maxSig, so maxSig
      // is non-null whenever maxMatch > 0.
      maxMatch =  0;
      while (itr.hasNext())
      {
        sig   =  itr.next();
        match =  sig.evaluateLabel(multiPartClue);
        if (match > maxMatch)
        {
          maxMatch =  match;
          maxSig   =  sig;
        }
      }
      // 2.register the maximum match
      if (maxMatch > 0) { out.put(maxSig, maxMatch); }
      else              { continue; }//..skip the current clue, nothing matched
      // 3.accumulate all signifiers that have a correspondence that is
      // equal to the max one (within pre-defined precision).
      itr   =  signifiers.iterator();

      while (itr.hasNext())
      {
        sig  = itr.next();
        //..skip the signifier that is already considered (max one)
        if (maxSig.equals(sig)) { continue; }
        match =  sig.evaluateLabel(multiPartClue);
        // Ties use a 0.001 tolerance: with maxMatch 0.75, a score of 0.7495 is kept and 0.748 is
        // not.
        if (Math.abs(match - maxMatch) < 0.001)
        { out.put(sig, match); }
      }
    }
  }

  private void readContent(InputStream  source)
  {
    long           startTime = ToolBox.logPerfIndicators("/KBClues/setup/time", 0);

    try
    {
      try
      {
        SAXReader       saxReader = new SAXReader();
        //..do not resolve external entities or DTDs
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document        document  = saxReader.read(source);
        Element         elmRoot  = document.getRootElement();
        //...1. basic tokenizer initializations section
        parseTokenizerSection(elmRoot);
        //...2.assemble word stemming replacements
        parseWordStemmingSection(elmRoot);
        //...3.assemble model specific signifiers
        Element elmSignifiers = elmRoot.element("conceptSignifiers");
        if (elmSignifiers!=null)
        { mSignifierContainer.setup(elmSignifiers);   }
        //...4.assemble generic signifiers
        elmSignifiers = elmRoot.element("signifiers");
        if (elmSignifiers!=null)
        { mSignifierContainer.setupGeneric(elmSignifiers); }

        // Calling getLexicalClues here builds the clue cache and the search engine during
        // construction.
        ToolBox.trace(mSourceName + "/KBClues/setup/totalClues", Integer.toString(getLexicalClues().size()));
        ToolBox.logPerfIndicators("/KBClues/setup/time", startTime);
      }
      catch (DocumentException e)
      { throw new RuntimeException("Failed to set up the knowledge base clues!", e); }
      catch (SAXException e)
      { throw new RuntimeException("Failed to set up the knowledge base clues!", e); }
      finally
      {
        // The stream is closed even when parsing fails; an IOException from close is also wrapped
        // in a RuntimeException.
        if (null!=source) { source.close(); }
      }
    }
    catch (IOException e)
    { throw new RuntimeException("Failed to set up the knowledge base clues!", e); }
  }

  private void parseTokenizerSection(Element elmRoot)
  {
    Element               elmToken   = elmRoot.element("tokenizer");

    // The tokenizer element is mandatory in every clues file.
    ToolBox.Assert(elmToken!=null, "Expecting a valid 'tokenizer' element!");

    Element               elmDel = elmToken.element("delimitingPattern");
    if (elmDel!=null) //..a delimiting pattern is specified?
    {
      String  sDelimitingPattern = elmDel.getTextTrim();
      mLexicalInfo.setDelimitingPattern(sDelimitingPattern);
    }
    //..are there any embedded symbols of interest
    List<Element>  elmSymbols = elmToken.selectNodes("embeddedSymbolsToDetect/s");

    for(Element elm : elmSymbols)
    {  mLexicalInfo.addEmbeddedSymbolToDetect(elm.getTextTrim()); }

    //..do we need to treat this specially as a compounding language?
    Element  elmComp = elmToken.element("isCompounding");
    if (elmComp!=null)
    { mLexicalInfo.setIsCompounding("true".equals(elmComp.getTextTrim()));}
    //..get the stop words
    Element elmStopWords = elmToken.element("stopWords");
    if (elmStopWords!=null)
    { mLexicalInfo.addStopWords(mLocale, elmStopWords.getText().split("\\s+")); }
  }

  private void parseWordStemmingSection(Element elmRoot)
  {
    //..do prefix replacements first
    Element  elmPre=(Element)elmRoot.selectSingleNode("wordStemming/preFixSubstitutions");
    parseReplacementEntries(elmPre, mLexicalInfo.getPrefixReplacement());

    //..then infix replacements
    elmPre = (Element)elmRoot.selectSingleNode("wordStemming/inFixSubstitutions");
    parseReplacementEntries(elmPre, mLexicalInfo.getInfixReplacement());

    //..then suffix replacements
    elmPre = (Element)elmRoot.selectSingleNode("wordStemming/suFfixSubstitutions");
    parseReplacementEntries(elmPre, mLexicalInfo.getSuffixReplacement());
    //..and finally the special cases
    elmPre = (Element)elmRoot.selectSingleNode("wordStemming/specialCases");
    parseReplacementEntries(elmPre, mLexicalInfo.getSpecialReplacements());
  }

  private void parseReplacementEntries(Element elmSec, Map replaceMap)
  {
    if (elmSec==null) { return; }
    List<Element>  elmReps = elmSec.elements("replace");

    for(Element elmRep : elmReps)
    {
      String  src  = elmRep.attributeValue("src");
      String  with = elmRep.attributeValue("with");//..optional

      ToolBox.Assert(src!=null&&src.length()>0, "Expecting a valid source for word stemming replacement instruction", elmRep.asXML());
      // Keys and values are upper-cased in the inventory locale; an absent or empty "with" is
      // stored as null, meaning the matched part is just removed.
      replaceMap.put(src.toUpperCase(mLocale),  (with==null||with.length()==0)?null:with.toUpperCase(mLocale));
    }
  }

  private SignifierContainer   mSignifierContainer;
  private Locale               mLocale;
  private String               mSourceName;
  private Set<String>          mClues = null;
  private LexicalInfo          mLexicalInfo = new LexicalInfo();
  private TextSearchEngine     mSearchEngine = new TextSearchEngine();
  private ExtensionsScope      mExtensionScope;
  private List<SignifierContainer> mExtendedSigContainers;
}
