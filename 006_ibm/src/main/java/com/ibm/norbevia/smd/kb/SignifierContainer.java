/*
 * Builds lookup indexes from signifier definitions held in dom4j XML elements, then answers
 * clue-to-signifier and clue-to-concept queries against them. setup reads "conceptSignifier"
 * elements and setupGeneric reads "signifier" elements; each child (label, data, combination,
 * related) is parsed into a Signifier and filed into one of several maps keyed by clue text,
 * concept or name. Clue strings come from addClues, which splits element text on whitespace and
 * resolves each token by the element's type attribute. Instance signifiers are added separately
 * through registerInstanceSignifiers, where names the given inventory cannot resolve are skipped.
 * Both concept lookups evaluate each candidate signifier against the whole multi-part clue and
 * keep only positive scores.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.smd.utilities.SmdMessage;
import com.ibm.norbevia.smd.utilities.ToolBox;
import com.ibm.icu.text.DateFormatSymbols;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;
import org.dom4j.Element;

final class SignifierContainer
{
    private Locale  mLocale;
    /**
     * Used only to resolve the conceptName attribute of a conceptSignifier element to its Concept.
     */
    private ExtensionsScope mExtensionScope;    
    /**
     * Built once for mLocale; the source of the localized month and weekday names that
     * addICUResources adds as clues.
     */
    private DateFormatSymbols mICUDateFormatSymbols;
    
    
    /* Given a clue, find concept signifiers that match the clue */
    private MultiMap mClues2Signifiers;
    
    /* Given a concept, find its data signifier (if any) */
    private Map<Concept, SignifierData> mConcept2DataSignifiers;
    
    /* Find a signifier by user-defined name (string) */
    private Map<String, Signifier> mNameBasedSignifiers; 
    
    /* 
     * Given a clue, find instance signifiers
     * (handled in a manner similar to the related signifiers, below, but 
     * kept in a separate container.)
     * */
    private MultiMap mClues2InstanceSignifiers;

    /* Given an instance signifier, find the implied concepts */
    private MultiMap mInstanceSignifier2Concepts;

    /* Given a clue, find the related signifiers */
    private MultiMap mRelatedClues2Signifiers;
        
    /* 
     * Special case: a related signifier may be defined as a combination of multi part clues,
     * i.e. multi-word phrases. For convenience, we will store these clues.
     * (note, however, that a signifier does NOT have to be defined as a combination.)
     */    
    private Map<Concept, List<List<String>>> mRelatedPhrases = new HashMap<Concept, List<List<String>>>();

    
    /**
     * Every index is created here except mRelatedPhrases, which is initialized at its declaration.
     * The MultiValueMap instances keep a collection per key, so put appends another value instead
     * of replacing the existing one.
     */
    SignifierContainer(ExtensionsScope extScope, Locale aLocale)
    {
        mLocale = aLocale;
        mExtensionScope = extScope;
        mICUDateFormatSymbols = new DateFormatSymbols(mLocale);
        mClues2Signifiers = new MultiValueMap();
        mConcept2DataSignifiers = new HashMap<Concept, SignifierData>(20);
        mNameBasedSignifiers = new HashMap<String, Signifier>(10);
        
        mClues2InstanceSignifiers = new MultiValueMap();
        mInstanceSignifier2Concepts = new MultiValueMap();
        mRelatedClues2Signifiers = new MultiValueMap();
    }

    /**
     * Adds each clue key of the concept-signifier index for which at least one signifier under
     * that key belongs to a concept in the list. The instance and related indexes are not scanned.
     * The cost is every clue times the signifiers stored under it.
     */
    @SuppressWarnings("unchecked")
    void collectCluesForConcepts(Set<String> outClues, List<Concept> concepts)
    {
        for (Object e : mClues2Signifiers.entrySet())
        {
            // The raw entrySet of a MultiValueMap yields each key paired with its whole value
            // collection, hence this cast.
            Map.Entry<String, Collection<Signifier>> entry = (Map.Entry<String, Collection<Signifier>>)e;
            boolean bConceptMatches = false;
            for (Signifier sig : entry.getValue())
            {
                if (concepts.contains(sig.getConcept()))
                {
                    bConceptMatches = true;
                    break;
                }
            }
            
            if (bConceptMatches)
                outClues.add(entry.getKey());                
        }
    }
    

    /**
     * Gathers every clue of the concept-signifier index plus the label clues of every name-based
     * signifier; related and instance clues are not included.
     */
    void collectLexicalClues(Set<String> clues)
    {
        clues.addAll(mClues2Signifiers.keySet());

        if (mNameBasedSignifiers != null)
        {
            for ( Map.Entry<String, Signifier> e : mNameBasedSignifiers.entrySet())
            {
                clues.addAll(e.getValue().getLabelClues());
            }
        }
    }
    
    SignifierData getDataSignifier(Concept c)
    {
        return mConcept2DataSignifiers.get(c);
    }

    /**
     * Returns the whole collection stored for the clue, or null when the clue was never
     * registered. The clue must match the stored form exactly; plain text label clues are stored
     * upper-cased by addClues.
     */
    Collection<?> lookupSignifiers(String clue)
    {
        @SuppressWarnings("unchecked")
        Collection<?> signifiers = (Collection<?>)mClues2Signifiers.get(clue);
        
        return signifiers;
    }
    
    Signifier lookupNameBasedSignifier(String sigName)
    {
        return mNameBasedSignifiers.get(sigName);
    }        
    
    void setup(Element elmRoot)
    {
        List<Element> elmConcepts = elmRoot.elements("conceptSignifier");
        for (Element elmCon : elmConcepts)
        {
            newConceptSignifier(elmCon);
        }
    }
    
    void setupGeneric(Element elmRoot)
    {
        List<Element> elmSigs = elmRoot.elements("signifier");
        for (Element elmSig : elmSigs)
        {
            newNameBasedSignifier(elmSig);
        }
    }

    
    /**
     * A signifier is put once under each of its label clues, so a lookup of any one of them
     * returns it. For a combination this covers the clues of all its nested labels.
     */
    private void registerClues(Signifier sig)
    {
        /* Add the signifier to the clue-based index 'mClues2Signifiers'
           The index will include entries for all the label clues of all       
           registered signifiers.
        */
       if (sig.getLabelClues() != null)
       {
           for (String ls : sig.getLabelClues())
           {
               mClues2Signifiers.put(ls, sig);
           }
       }             
    }
    
    /**
     * Each resolved signifier maps to concept c, and each of its label clues maps to the
     * signifier. Calling this for a second concept with the same signifier name adds that concept
     * under the same key.
     */
    void registerInstanceSignifiers(LexicalClueInventory lci, Concept c, List<String> signifierNames)
    {
        for (String sigName : signifierNames)
        {
            Signifier sig = lci.lookupSignifierByName(sigName);
            
            if (sig == null)
                continue;
            
            mInstanceSignifier2Concepts.put(sig, c);
            for (String ls : sig.getLabelClues())
            {
                mClues2InstanceSignifiers.put(ls, sig);
            }
        }
    }
    
    private void registerRelatedClues(Signifier sig)
    {
       if (sig.getLabelClues() != null)
       {
           for (String ls : sig.getLabelClues())
           {
               mRelatedClues2Signifiers.put(ls,  sig);
           }
       }          
    }
    
    /**
     * For each token, fetches the instance signifiers indexed under it, evaluates each against the
     * full clue and appends all concepts of those scoring above zero. Example: a sequence
     * combination of NEW then YORK is indexed under both words, so for the clue [NEW, YORK] it is
     * found and scores 1 at both tokens, and its concepts are appended twice.
     */
    @SuppressWarnings("unchecked")
    void lookupConceptsByInstances(List<String> multiPartClue, List<Concept> out)
    {
        for (String clue: multiPartClue)
        {
            Collection<?> signifiers = (Collection<?>)mClues2InstanceSignifiers.get(clue);
            if (signifiers == null || signifiers.isEmpty())
                continue;
            
            Iterator<?> itr = signifiers.iterator();
            while (itr.hasNext())
            {
                Signifier sig = (Signifier)itr.next();
                float match = sig.evaluateLabel(multiPartClue);
                if (match > 0)                      
                {
                    out.addAll((Collection<Concept>)mInstanceSignifier2Concepts.get(sig));
                }
            }      
        }        
    }
    
    /**
     * Works like lookupConceptsByInstances, but uses the related-clue index and adds only the
     * concept that owns each matching signifier.
     */
    @SuppressWarnings("unchecked")    
    void lookupConceptsByRelatedTerms(List<String> multiPartClue, List<Concept> out)
    {
        for (String clue: multiPartClue)
        {
            Collection <?> signifiers = (Collection<?>)mRelatedClues2Signifiers.get(clue);
            if (signifiers == null || signifiers.isEmpty())
                continue;
            
            Iterator<?> itr = signifiers.iterator();
            while (itr.hasNext())
            {
                Signifier sig = (Signifier)itr.next();
                float match = sig.evaluateLabel(multiPartClue);
                if (match > 0)                      
                {                
                    out.add(sig.getConcept());
                }                
            }            
        }
    }      
    
    /**
     * Starts from the related phrases stored for c, then adds the combination phrases of every
     * instance signifier that maps to c and is a SignifierComplex. Returns null when neither
     * source has phrases. Assigning instanceClues directly is harmless because getCombinationClues
     * builds a new list on each call.
     */
    @SuppressWarnings("unchecked")
    List<List<String>> CollectMultiWordCluesFor(Concept c)
    {
        List<List<String>> relatedPhrases = mRelatedPhrases.get(c);
        // copy so that the stored phrases are not extended on every call
        List<List<String>> out = relatedPhrases == null ? null : new ArrayList<List<String>>(relatedPhrases);
        
      for ( Object e : mInstanceSignifier2Concepts.entrySet())
      {
          Map.Entry<Signifier, Collection<Concept>> entry = (Map.Entry<Signifier, Collection<Concept>>)e;
          if (entry.getValue() != null && entry.getValue().contains(c))
          {
             if (entry.getKey() instanceof SignifierComplex)
             {
                 List<List<String>> instanceClues = ((SignifierComplex)entry.getKey()).getCombinationClues();
                 if (instanceClues != null)
                 {
                     if (out != null)
                         out.addAll(instanceClues);
                     else
                         out = instanceClues;
                 }
             }
          }

      }        
        return out;
    }
    
    /**
     * The conceptName must resolve to an existing concept before any child is read. Children are
     * handled in document order. A second data child replaces the first in
     * mConcept2DataSignifiers.
     */
    private void newConceptSignifier(Element elmSig)
    {
        String aValue = elmSig.attributeValue("conceptName");

        ToolBox.Assert( aValue != null &&  aValue.length() > 0,
                        "Expecting a valid concept name for conceptSignifier");
        
        /* The base concept is the concept that the signifier defines. */
        Concept baseConcept = mExtensionScope.findConcept(aValue);

        ToolBox.Assert(baseConcept != null,
                        "Unable to locate the signifier's base concept:", aValue);
        
        List<Element> listChildren = elmSig.elements();
        for (Element elmChild : listChildren)
        {
            String tagName = elmChild.getName();
            if (tagName.equals("label"))
            {
                Signifier sig = parseLabelSignifier(baseConcept, elmChild);
                registerClues(sig);
            }
            else if (tagName.equals("data"))
            {
                SignifierData sig = parseDataSignifier(baseConcept, elmChild);
                mConcept2DataSignifiers.put(baseConcept, sig);
            }
            else if (tagName.equals("combination"))
            {
                Signifier sig = parseComplexSignifier(baseConcept, elmChild);
                registerClues(sig);
            }            
            else if (tagName.equals("related"))
            {
                parseRelatedSignifiers(baseConcept, elmChild);
            }                                
            else
                ToolBox.Assert(false, "Unexpected element for ConceptSignifier:", tagName);
        }
        
    }    
    
    /**
     * All clue children of one related element merge into a single SignifierLabel. Each
     * combination child becomes its own SignifierComplex whose nested labels come from clue
     * elements, unlike parseComplexSignifier, which reads label elements.
     */
    private void parseRelatedSignifiers(Concept baseConcept, Element elmSig)
    {
        List<Element> elmLabelSigs = elmSig.elements("clue");        
        if (!elmLabelSigs.isEmpty())
        {
            SignifierLabel sig = new SignifierLabel(baseConcept);
            for (Element elmLabel : elmLabelSigs)
            {
                addClues(sig.getLabelClues(), sig.getLabelPatterns(), elmLabel, true);
            }
            registerRelatedClues(sig);
        }
        
        List<Element> elmComplxSigs = elmSig.elements("combination");
        for (Element elmComplxSig : elmComplxSigs)
        {
            String sigType = elmComplxSig.attributeValue("type");
            SignifierComplex sigParent = new SignifierComplex(baseConcept, sigType);
            List<Element> elmLNestedSigs = elmComplxSig.elements("clue");
            for (Element elmClue : elmLNestedSigs)
            {               
                SignifierLabel sigNested = new SignifierLabel(baseConcept);
                addClues(sigNested.getLabelClues(), sigNested.getLabelPatterns(), elmClue, true);
                sigParent.addNestedSignifier(sigNested);
            }
            // Example: nested clues "a b" and "c" of type text give nested labels [A, B] and [C],
            // which yield the phrases [A, C] and [B, C].
            registerRelatedClues(sigParent);    // register just like a label signifier 
            // TODO register individual word clues??
            List<List<String>> combinationClues = mRelatedPhrases.get(baseConcept);
            if (combinationClues == null)
                mRelatedPhrases.put(baseConcept, sigParent.getCombinationClues());
            else
                combinationClues.addAll(sigParent.getCombinationClues());
        } 
    }
    
    
    /**
     * The signifier has no concept, and its name must not be registered yet. If the element has
     * several label or combination children, each put replaces the previous one, so the last child
     * wins.
     */
    private void newNameBasedSignifier(Element elmSig)
    {
        String aName = elmSig.attributeValue("name");
        ToolBox.Assert( aName != null &&  aName.length() > 0, "Expecting a valid signifier name");
        
        ToolBox.Assert(mNameBasedSignifiers.get(aName) == null, "Another signifier with the same name already exists:", aName);
        
        List<Element> listChildren = elmSig.elements();
        for (Element elmChild : listChildren)
        {
            String tagName = elmChild.getName();
            if (tagName.equals("label"))
            {
                Signifier sig = parseLabelSignifier(null,  elmChild);
                mNameBasedSignifiers.put(aName, sig);
            }
            else if (tagName.equals("data"))
            {
                ToolBox.Assert(false, "Data clues are not currently supported for name-based signifiers:", aName);
            }
            else if (tagName.equals("combination"))
            {
                Signifier sig = parseComplexSignifier(null, elmChild);
                mNameBasedSignifiers.put(aName, sig);
            }
            else
                ToolBox.Assert(false, "Unexpected element:", tagName, " for signifier:", aName);            
        }        
    }
    
    /**
     * All clue children go into one signifier. The assertion runs after every clue is read, so a
     * signifier holds either plain clues or patterns, never both.
     */
    private SignifierLabel parseLabelSignifier(Concept baseConcept, Element elmSignifier)
    {
        SignifierLabel sig = new SignifierLabel(baseConcept);             
        List<Element> elmLabelSigs = elmSignifier.elements("clue");
        for (Element elmLabel : elmLabelSigs)
        {
            addClues(sig.getLabelClues(), sig.getLabelPatterns(), elmLabel, true);
        }
        ToolBox.Assert(sig.getLabelClues().isEmpty() || sig.getLabelPatterns().isEmpty(), "Patterns and non-patterns clues cannot be mixed!");
        return sig;
    }    

    /**
     * Value texts are added with isLabel false, so they keep their case, unlike label clues. The
     * from and to strings of each range element are passed unparsed to addRange.
     */
    private SignifierData parseDataSignifier(Concept baseConcept, Element elmSignifier)
    {
        SignifierData sig = new SignifierData(baseConcept);
        List<Element> elmLabelSigs = elmSignifier.selectNodes("value");
        for (Element elmLabel : elmLabelSigs)
        {
            addClues(sig.getValueClues(), null, elmLabel, false);
        }                
        List<Element> elmRanges = elmSignifier.elements("range");
        for (Element elmRange : elmRanges)
        {
            String sFrom = elmRange.attributeValue("from");
            String sTo = elmRange.attributeValue("to");
            sig.addRange(sFrom, sTo);
        }
                             
        return sig;
    }

    /**
     * Nested labels are added in document order; a sequence combination is evaluated in that
     * order, so reordering the label elements changes which phrases match.
     */
    private SignifierComplex parseComplexSignifier(Concept baseConcept, Element elmSignifier)
    {
        String sigType = elmSignifier.attributeValue("type");
        SignifierComplex sigParent = new SignifierComplex(baseConcept, sigType);
        List<Element> elmLNestedSigs = elmSignifier.elements("label");
        for (Element elmSig : elmLNestedSigs)
        {
            SignifierLabel sig = parseLabelSignifier(baseConcept, elmSig);
            sigParent.addNestedSignifier(sig);
        }
        return sigParent;
    }

    /**
     * The constant names must equal the type attribute exactly because addClues resolves it with
     * valueOf; any other value throws IllegalArgumentException.
     */
    private enum EResType
    {
        resMessage,
        resSection,
        text,
        ICU,
        pattern
    };
    
    
    /**
     * A missing or empty type attribute means text. Example: a text clue "new york" under a label
     * gives the two clues NEW and YORK, not one phrase. Message types add rendered text, ICU adds
     * localized names, and pattern tokens go to sigPatterns.
     */
    private void addClues(List<String> sigClues, List<String> sigPatterns, Element elmClue, boolean isLabel)
    {
        String resType = elmClue.attributeValue("type");
        if (resType == null || resType.length() == 0)
            resType = "text";
        EResType eResType = EResType.valueOf(resType);
        
        String s = null;
        String resValues = elmClue.getText();
        // Text with leading whitespace makes split return an empty first token, which the check
        // below skips.
        for (String resVal : resValues.split("\\s+"))
        {
            if (resVal.length() == 0)   // possibly empty line
                continue;
            
            switch (eResType)
            {
                case resMessage:
                {
                    s = SmdMessage.renderMessage(resVal,  mLocale, isLabel);
                    if (s != null && s.length() > 0)
                        sigClues.add(s);
                    break;
                }
                case resSection:
                {
                    sigClues.addAll(SmdMessage.renderMessagesInSection(resVal,  mLocale, isLabel ));
                    break;
                }
                case ICU:
                    addICUResources(sigClues, resVal);
                    break;
                case pattern:
                    ToolBox.Assert(isLabel, "Clues of type 'pattern' are currently supported only for label clues");
                    sigPatterns.add(resVal);
                    break;
                // Label text is upper-cased with the container's locale, so lookups must pass
                // upper-cased tokens; data values are kept unchanged.
                default:
                    sigClues.add(isLabel? resVal.toUpperCase(mLocale) : resVal);
                    break;
            }
        }
    }

    /**
     * Both the short and the full forms are added, so either spelling of a month or weekday
     * matches as a clue.
     */
    private void addICUResources(List<String> sigClues, String icuResKey)
    {
        if ("ICU_MONTH_NAMES".equals(icuResKey))
        {
            addArrayToList(sigClues, mICUDateFormatSymbols.getShortMonths());
            addArrayToList(sigClues, mICUDateFormatSymbols.getMonths());
        }
        else if ("ICU_WEEK_DAY_NAMES".equals(icuResKey))
        {
            addArrayToList(sigClues, mICUDateFormatSymbols.getShortWeekdays());
            addArrayToList(sigClues, mICUDateFormatSymbols.getWeekdays());
        }
        else ToolBox.Assert(false, "Unexpected ICU resource key:", icuResKey);        
    }

    private void addArrayToList(List<String> sigClues, String[] array)
    {
        for (String s : array)
        {
            sigClues.add(s);
        }        
    }

}
