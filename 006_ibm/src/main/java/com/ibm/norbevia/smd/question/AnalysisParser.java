/*
 * Loads a vocabulary of tokens and phrases from an XML catalog on the classpath and uses it to
 * turn a search phrase into overall intents and per-node analysis arguments. The constructor reads
 * token and phrase definitions in document order. parse matches every unit against the tokens and
 * lets AnalysisParseTree fill phrase slots bottom-up, then reads the resolved phrases. Root
 * phrases with a concept become intents, a rank phrase adds direction and rank number to its
 * category, P_METRIC adds an aggregate to its metric, and P_COUNT_HINT adds a count to the
 * category unit that follows it. isAnalysisHint lets callers ask whether a single unit is an
 * aggregation word or a rank number.
 */
package com.ibm.norbevia.smd.question;

import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.kb.ConceptInventory;
import com.ibm.norbevia.smd.question.AnalysisParseTree.PNode;
import com.ibm.norbevia.smd.question.AnalysisParseTree.TNode;
import com.ibm.norbevia.smd.question.QuestionExposition.EAnalysisArgument;
import com.ibm.norbevia.smd.question.SearchPhrase.Unit;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

class AnalysisParser {

    
    /**
     * Absolute classpath path, because it starts with a slash; openResource fails with a
     * RuntimeException when the resource is absent.
     */
    private static final String DEFAULT_ANALYSIS_RESOURCE = "/com/ibm/norbevia/smd/question/AnalysisCatalog.xml";
    private ConceptInventory mKB;
    /**
     * Filled while the catalog is read, so a slot can only name a phrase defined earlier in the
     * file; a repeated phrase name replaces the earlier entry.
     */
    private Map<String, AnalysisPhrase> mPhrases = new HashMap<String, AnalysisPhrase>();
    /**
     * Kept in catalog order; parseUnit and lookupToken return the first match, so this order sets
     * precedence between tokens.
     */
    private List<AnalysisToken> mTokens = new ArrayList<AnalysisToken>();
    
    
    AnalysisParser(ConceptInventory kb) {
        mKB = kb;
        // setup must finish before any parse, since matching relies on the tokens it loads; a
        // missing or malformed catalog makes construction itself fail.
        setup();
    }
    
    
    
    //generate the parse tree for the search phrase and populate output with new intents as well as analysis instructions. 
    AnalysisParseTree parse(ConceptInventory kb, SearchPhrase srchPhrase, QuestionExposition output) {
        AnalysisParseTree pt = new AnalysisParseTree();
        
        //process the phrase units to built an initial dictionary of terms that carry semantic meaning
        for (Unit aUnit: srchPhrase.getUnits()) {
           // A unit can yield a term node from parseUnit and, when that token is T_WH_HINT or
           // T_NUMBER, a further one from parseExtendedConcept.
           pt.resolveUnit(aUnit, this);
        }        
        
        // Must follow the unit loop: slots are filled only from term nodes already collected.
        pt.parseTokens();

        //process the resolve phrases
        List<PNode> tops = pt.collectResolvedPhrases();

        //now, produce the results
        for (PNode pn: tops) {
            // Phrases without a concept give no intent here; P_METRIC and P_COUNT_HINT are read by
            // name further down, and that lookup does not require them to be roots.
            if (pn.getPhrase().getConcept() == null) continue;
            
            if (kb.getConcept("cRankQuestion").equals(pn.getPhrase().getConcept())) {
                
                //must discover the targeted category, TOP/BOTTOM intent and optional rank number 
                IValue sDirection = null;
                TNode tn = pn.getSlotFiller("direction");
                // isResolved only checks required slots, so this holds only when the catalog marks
                // the direction slot as required.
                ToolBox.Assert( tn != null, "Expecting a 'direction' slot for rank phrase");
                if ("T_TOP_RANK".equals(tn.getToken().getName())) {
                    output.addOverallIntent(kb.getConcept("cTopRankQuestion")); //rank is just an add intent modifying the main analytical question
                    sDirection = ValueFactory.createString("TOP");
                } else if ("T_BOTTOM_RANK".equals(tn.getToken().getName())) {
                    output.addOverallIntent(kb.getConcept("cBottomRankQuestion")); //rank is just an add intent modifying the main analytical question
                    sDirection = ValueFactory.createString("BOTTOM");
                } else {
                    ToolBox.Assert( false, "Unexpected direction token for rank phrase:", tn.getToken().getName());
                }

                //capture category, together with the RANK instructions
                TNode tnCat = pn.getSlotFiller("category");
                if (tnCat != null) {
                    // Direction and number attach to the category's bound node; with no category
                    // the rank instruction is dropped, although the top or bottom intent was
                    // already added above.
                    output.addAnalysisArgument(tnCat.getUnit().getBoundNode(), EAnalysisArgument.eRankDirection, sDirection);
                    TNode tnRank = pn.getSlotFiller("rankNumber");
                    // A number whose word already equals a restriction value, e.g. word "5" and a
                    // restriction "5", is taken as a filter value and not as a rank count.
                    if (tnRank!=null && !isUsedAsRestriction(output, tnRank)) {
                        // For an INTEGER pattern this is the parsed word; for a text terminal it
                        // is the terminal's position in its list.
                        IValue aValue = tnRank.getToken().getNumericValue(tnRank.getUnit());
                        output.addAnalysisArgument(tnCat.getUnit().getBoundNode(), EAnalysisArgument.eRankNumber, aValue);
                    }
                }
                
            } else {
                output.addOverallIntent(pn.getPhrase().getConcept()); //the intent standalone (such as reach question)
            }            
        }
        
        //get the metric phrase, must have an aggregate hint and must have a metric otherwise skip this 
        PNode pn = pt.getResolvedPhraseByName("P_METRIC");
        if (pn!=null && pn.getSlotFiller("aggrHint") != null && pn.getSlotFiller("metric")!=null) {
            TNode tnAggr = pn.getSlotFiller("aggrHint");
            TNode tnMetric = pn.getSlotFiller("metric");
            // The aggregate value is the hint token's name, e.g. T_SUM, the same naming as the
            // T_COUNT value used below.
            output.addAnalysisArgument(tnMetric.getUnit().getBoundNode(), EAnalysisArgument.eAggregate, ValueFactory.createString(tnAggr.getToken().getName()));
        }

        //now, scan for count phrase and resolve it to the category with column count
        PNode countHint = pt.getResolvedPhraseByName("P_COUNT_HINT");
        if (countHint!=null) {
            // The unit filling the count phrase's second slot is the reference; only a
            // generic-category unit directly after it is accepted.
            SearchPhrase.Unit uCategory = getClosestSlotOfType(srchPhrase, pn, countHint.getFilledSlots()[1].getUnit(), mKB.getGenericCategory());
            if (uCategory != null) {
                output.addAnalysisArgument(uCategory.getBoundNode(), EAnalysisArgument.eAggregate, ValueFactory.createString("T_COUNT"));                
            } else {
                output.setUnboundCount(true); //unable to bind the count to the category, so it is unqualified!
            }
        }
        
        return pt; 
    }
    
    private SearchPhrase.Unit getClosestSlotOfType(SearchPhrase srchPhrase, PNode pn, SearchPhrase.Unit refUnit, IConcept c) {
        // Example: a reference at index 2 accepts only the unit at index 3, and only if its
        // concept is c. If refUnit is absent, indexOf gives -1 and only index 0 can match.
        int idxRef = srchPhrase.getUnits().indexOf(refUnit);
        for (int idx=0; idx<srchPhrase.getUnits().size(); idx++) {
            Unit aUnit = srchPhrase.getUnits().get(idx);
            //take the unit of the given concept directly following the reference unit
            if (aUnit.getNodeConcept() != null && aUnit.getNodeConcept().is(c) && idx-idxRef==1) {
                return aUnit;
            }
        }
        return null;
    }

    boolean isUsedAsRestriction(QuestionExposition output, TNode tn) {
        // Compares each restriction value's string form with the unit's word, exactly and
        // case-sensitively, over every data item node.
        for (INode aNode: output.getDataItemNodes()) {
            Set<IValue> rests = output.getRestrictionFor(aNode);
            if (rests!= null) {
                for (IValue aRes : rests) {
                    if (aRes.stringValue().equals(tn.getUnit().getWord())) return true;
                }
            }
        }
        
        return false;
    }

    
    AnalysisToken parseExtendedConcept(Unit aUnit) {
        for (AnalysisToken t: mTokens) {
            // The non-short-circuit & runs evaluate even for tokens without concept terminals, and
            // evaluate may succeed through any terminal of a concept-type token, not only its
            // concept ones.
            if (t.isConceptType() & t.evaluate(aUnit)) return t;
        }
        return null;
    }
    
    AnalysisToken parseUnit(Unit aUnit) {
        for (AnalysisToken t: mTokens) {
            // The first matching token in catalog order wins, so a unit gets at most one token
            // here; null means the unit carries no analysis meaning.
            if (t.evaluate(aUnit)) return t;
        }
        return null;            
    }

    private boolean isAggrHint(AnalysisToken at) {
        return "T_AVG".equals(at.getName()) || "T_SUM".equals(at.getName()) ||"T_MIN".equals(at.getName())|| "T_MAX".equals(at.getName());
    }

    private boolean isRankNumber(SearchPhrase srchPhrase, Unit aUnit) {
        int idx = srchPhrase.getUnits().indexOf(aUnit);
        // Only the immediate neighbours count: for units [X, 10] or [10, X], where X parses to
        // T_TOP_RANK or T_BOTTOM_RANK, 10 is a rank number. Both bounds checks skip a neighbour
        // past either end.
        if (idx-1 >= 0) {
            AnalysisToken at = parseUnit(srchPhrase.getUnits().get(idx-1));
            if (at != null && ("T_TOP_RANK".equals(at.getName()) || "T_BOTTOM_RANK".equals(at.getName()))) {
                return true;
            }
        }
        if (idx+1 < srchPhrase.getUnits().size()) {
            AnalysisToken at = parseUnit(srchPhrase.getUnits().get(idx+1));
            if (at != null && ("T_TOP_RANK".equals(at.getName()) || "T_BOTTOM_RANK".equals(at.getName()))) {
                return true;
            }            
        }
        return false;
    }
    
    boolean isAnalysisHint(SearchPhrase srchPhrase, Unit aUnit) {
        
        AnalysisToken at = parseUnit(aUnit); //not likely to be a generic, it will be bound already
        if (at == null) return false;
        if (isAggrHint(at)) return true; //currently no context is expected for the aggregation hint
        // Only the token parseUnit chose is tested, so an integer word counts only when that first
        // match has an INTEGER pattern and sits beside a rank word.
        if (at.isIntegerPatternType() && isRankNumber(srchPhrase, aUnit)) return true;
        return false;
    }    
    
    private void setup() {
        InputStream is = null;
        try {
            is = openResource(DEFAULT_ANALYSIS_RESOURCE); //TODO: need to parametrize this parser file name
            // The stream is closed in finally whatever readContent does; a close failure is only
            // printed, and is stays null when openResource throws.
            readContent(is);
            
        } finally {
            try {
                if (is != null) is.close();
            }
            catch (IOException ioe) {
                System.err.println(ioe);
            }
        }
    }
        
    @SuppressWarnings("unchecked")
    private void readContent(InputStream is) {
        try {
            SAXReader saxReader = new SAXReader();
            Document document = saxReader.read(is);
            Element elmRoot = document.getRootElement();
            List<Element> elms = elmRoot.elements();
            
            // Children are handled in document order, so every token or phrase must appear before
            // a phrase slot names it.
            for (Element elm: elms) {
                if ("token".equals(elm.getName())) {
                    parseToken(elm);
                } else if ("phrase".equals(elm.getName())){
                    parsePhrase(elm);
                } else {
                    ToolBox.Assert(false, "Unexpected TAG name:", elm.getName());
                }
            }            
        } catch (DocumentException e) {
            // Parse errors are rethrown unchecked, so construction fails instead of leaving an
            // empty catalog.
            throw new RuntimeException("Failed to set up the extension entries!", e);            
        }
    }

    private AnalysisPhrase parsePhrase(Element elm) {

        String name  = elm.attributeValue("name");
        ToolBox.Assert(name != null && name.length() > 0, "Expecting a valid name for the phrase:", elm.asXML());
        
        // conceptName is optional; when present it must resolve in the knowledge base, and the
        // result is cast to the concrete Concept class.
        String cName = elm.attributeValue("conceptName");
        Concept c = null;
        if (cName != null) {
            c = (Concept) mKB.getConcept(cName); //direct access, but 'smd' package referenced
            ToolBox.Assert(c != null, "Unable to lookup concept:", cName);
        }
        AnalysisPhrase out = new AnalysisPhrase(name, c);
        //parse slots, make sure to lookup for registered tokens!
        List<Element> elmSlots = elm.elements("slot");
        for (Element elmSlot: elmSlots) {
            // Slot text lists whitespace-separated alternatives, each added under the same slot
            // name, so the slot accepts any of them and keeps the required flag set when it was
            // first created.
            String[] defs = elmSlot.getTextTrim().split("\\s+");
            for (String def: defs) {
                // Token names are tried before phrase names, so a token hides a phrase of the same
                // name.
                AnalysisToken at = lookupToken(def);
                if (at != null) {
                    out.addTokenSlot(elmSlot.attributeValue("required"), elmSlot.attributeValue("name"), at);
                } else if (mPhrases.get(def) != null) {
                    AnalysisPhrase ap = mPhrases.get(def);
                    out.addPhraseSlot(elmSlot.attributeValue("required"), elmSlot.attributeValue("name"), ap);
                } else {
                    ToolBox.Assert(false, "Unable to lookup slots definitio:", def);
                }
            }
        }
        
        // Registered only after its slots are read, so a phrase cannot name itself in a slot.
        mPhrases.put(name, out);
        return out;
    }

    private AnalysisToken lookupToken(String def) {
        for (AnalysisToken t: mTokens) {
            // With duplicate token names the earliest definition is returned.
            if (def.equals(t.getName())) return t;
        }
        return null;
    }

    
    private AnalysisToken parseToken(Element elm) {

        String sName = elm.attributeValue("name");
        ToolBox.Assert(sName != null && sName.length() > 0, "Expecting a valid concept name for token");
        
        AnalysisToken out = new AnalysisToken(sName);
        List<Element> elmTs = elm.elements("t");
        for (Element elmT: elmTs) {
            // Each t child adds one terminal group; its type must name an EType constant, and its
            // trimmed text is split on whitespace into the group's values.
            out.addTokenTerminal(elmT.attributeValue("type"), elmT.getTextTrim());
        }
        mTokens.add(out);
        return out;
    }
    
    private InputStream openResource(String resSrc) {
        InputStream resourceStream = getClass().getResourceAsStream(resSrc);
        if (resourceStream == null) {
        	throw new RuntimeException("unable to access the extension source:" + resSrc);
        }
        return resourceStream;
    }   
}
