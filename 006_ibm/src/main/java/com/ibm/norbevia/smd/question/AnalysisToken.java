/*
 * Defines one named catalog token as a list of terminal groups and answers whether a phrase unit
 * matches it and what number the unit denotes. evaluate succeeds as soon as any group matches,
 * trying groups in the order they were added: concept groups test the unit's node concept, pattern
 * groups parse the word as an integer, text groups compare words ignoring case, and signifier
 * groups never match. AnalysisPhrase registers through usedBy the slots the token may fill, and
 * AnalysisParseTree reads them through getUsedBy.
 */
package com.ibm.norbevia.smd.question;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.smd.question.AnalysisPhrase.ASlot;
import com.ibm.norbevia.smd.question.SearchPhrase.Unit;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.List;

class AnalysisToken {

    enum EType { concept, pattern, signifier, text };
    
    /**
     * One terminal group: its type plus the values split from the catalog text.
     */
    private class Token {
        private EType mType;
        private String[] mValues;
        
        Token(EType e, String[] values) {
            mType = e;
            mValues=values;
        }
    }
    
    private String mName; //unique for the catalog
    private List<Token> mTokens = new ArrayList<Token>();
    /**
     * Deduplicated; kept in the order of first registration.
     */
    private List<ASlot> mUsedBy = new ArrayList<ASlot>(); // collection of slots this token will fill once resolved
    
 
    AnalysisToken(String name) {
        mName=name;
    }
    
    String getName() {
        return mName;
    }
    
    public String toString() {
        return "TOKEN:" + mName;
    }
    
    
    
    Token addTokenTerminal(String type, String terminals) {
        // EType.valueOf is case-sensitive and throws IllegalArgumentException for a name that is
        // not a constant, and NullPointerException when the type attribute is missing.
        Token out = new Token(EType.valueOf(type), terminals.split("\\s+"));
        mTokens.add(out);
        return out;
    }
    
    
    void usedBy(ASlot slot) {
        if (mUsedBy.contains(slot) == false) { //catches cases when token used more than once (such as RANK phrase)
            mUsedBy.add(slot); 
        }
    }
    
    List<ASlot> getUsedBy() {
        return mUsedBy;
    }
    
    boolean isConceptType() {
        for (Token t: mTokens) {
            if (t.mType == EType.concept) return true;
        }
        return false;
    }

    /**
     * True when any pattern group lists INTEGER; the parser combines this with the neighbour check
     * in isRankNumber.
     */
    boolean isIntegerPatternType() {  //TODO: this. Seems not scalable way to detect integer. A way to generate continuos range to validate. 
        for (Token t: mTokens) {
            if (t.mType == EType.pattern) {
                for(String v: t.mValues) {
                    if ("INTEGER".equals(v)) return true;
                }
            }
        }
        return false;
    }
    
    boolean evaluate(Unit aUnit) {
        for (Token t: mTokens) {
            switch (t.mType) {
            case concept : 
                if (evaluateConcept(t, aUnit)) return true;
                break;
            case pattern : 
                if (evaluatePattern(t, aUnit)) return true;
                break;
            case signifier : 
                if (evaluateSignifier(t, aUnit)) return true;
                break;
            case text: 
                if (evaluateText(t, aUnit)) return true;       
                break;
            default: 
                ToolBox.Assert(false, "Unexpcted token type:", t.mType.toString());
            }            
        }
        
        return false;
    }
    
    /**
     * Stops at the first non-null value; a concept or signifier group reaches the assertion
     * instead of giving a value.
     */
    IValue getNumericValue(Unit aUnit) {
        IValue out = null; 
        for (Token t: mTokens) {
            switch (t.mType) {
            case pattern : 
                out = getPatternValue(t, aUnit);
                break;
            case text: 
                out = getTextValue(t, aUnit);       
                break;
            default: 
                ToolBox.Assert(false, "Unable to get token value for token of type:", t.mType.toString());
            }
            if (out != null) break;
        }
        return out;        
    }
    
    private boolean evaluateConcept(Token t, Unit aUnit) {
        if (aUnit.getNodeConcept() == null) return false;
        for(String v: t.mValues) {
            if (aUnit.getNodeConcept().is(v)) return true;
        }
        return false;
    }

    private boolean evaluatePattern(Token t, Unit aUnit) {
        for (String v: t.mValues) {
            // Only INTEGER is supported, and any other value fails the assertion. parseInt accepts
            // "+5" and "007" but rejects "1,000" and values beyond the int range, so those words
            // do not match.
            if ("INTEGER".equals(v)) {
                try {
                    Integer.parseInt(aUnit.getWord()); // of INTEGER type then no need for the actual integer value produced (warnings will do just fine)                  
                    return true;
                } catch (NumberFormatException nfe) {
                    return false;
                }
            }
            ToolBox.Assert(false, "Unsupported token pattern:", v);
        }
        return false;
    }

    private IValue getPatternValue(Token t, Unit aUnit) {
        for (String v: t.mValues) {
            if ("INTEGER".equals(v)) {
                try {
                    // Follows the same parsing rules as evaluatePattern, so a matching word such
                    // as "12" yields 12.
                    int num = Integer.parseInt(aUnit.getWord());
                    return ValueFactory.createInteger(num);
                } catch (NumberFormatException nfe) {
                    return null;
                }
            }
            ToolBox.Assert(false, "Unsupported token pattern:", v);
        }
        return null;
    }

    
    
    private boolean evaluateSignifier(Token t, Unit aUnit) {
        //TODO: design this thing
        return false;
    }

    private boolean evaluateText(Token t, Unit aUnit) {
        for (String v: t.mValues) {
            if (aUnit.getWord().equalsIgnoreCase(v)) return true;
            // A unit matches through its whole word or through any of its tokens, ignoring case.
            for (String ut: aUnit.getTokens()) {
                if (ut.equalsIgnoreCase(v)) return true;
            }
        }
        return false;
    }
    
    private IValue getTextValue(Token t, Unit aUnit) {

        for (int idx = 0; idx<t.mValues.length; idx++) {
            // Only the whole word is compared, so a unit that matched through one of its tokens
            // gives null here. The result is the terminal's position: terminals "a b c" and word
            // "B" give 1.
            if (aUnit.getWord().equalsIgnoreCase(t.mValues[idx])) {
                return ValueFactory.createInteger(idx);
            }
        }
        
        return null;
    } 
}
