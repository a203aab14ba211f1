package com.ibm.norbevia.smd.question.grammar;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.question.SearchPhrase;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A named terminal of the grammar: a list of tokens (concepts, patterns or text) that a
 * unit of the search phrase can match.
 */
class AGTerminal {
	private String mName;
	
	private List<Token> mTokens = new ArrayList<Token>();
	private List<AGPhraseElement> mUsedBy = new ArrayList<AGPhraseElement>();
	
	enum EvalType {
		concept,
		pattern,
		text
	}
	
	private class Token {
		private EvalType mEvalType;
		private String[] mValues;

		Token(EvalType e, String[] values) {
			mEvalType = e;
			mValues = values;
		}
	}
	
	AGTerminal(String name) {
		mName = name;
	}
	
	String getName() {
		return mName;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("TOKEN:");
		sb.append(mName);
		sb.append(Arrays.toString(mTokens.toArray()));
		return sb.toString();
	}
	
	Token addTokenTerminal(String type, String terminals) {
		// A null type means text; values are split on whitespace, so "a  b" gives two
		// alternatives.
		Token out = new Token(type==null?EvalType.text:EvalType.valueOf(type),terminals.split("\\s+"));
		mTokens.add(out);
		return out;
	}

	void usedIn(AGPhraseElement agpe) {
		if (!mUsedBy.contains(agpe))
			mUsedBy.add(agpe);
	}
	
	private boolean isConceptType() {
		// Only a terminal made of one concept token takes part in best-concept selection in
		// resolve.
		return ((mTokens.size()==1) && (mTokens.get(0).mEvalType==EvalType.concept));
	}
	
	List<AGPhraseElement> getUsedIn() {
		return mUsedBy;
	}
	
	private boolean evaluate(SearchPhrase.Unit aUnit) {
		for (Token t : mTokens) {
			switch(t.mEvalType) {
				case concept: if (evaluateConcept(t,aUnit)) return true; break;
				case pattern: if (evaluatePattern(t,aUnit)) return true; break;
				case text: if (evaluateText(t,aUnit)) return true; break;
				default:
					ToolBox.Assert(false, "Unexpcted token type:",t.mEvalType.toString());
			}
		}
		return false;
	}
	
	/**
	 * Takes the value of the first pattern or text token that yields one; a concept token reaches
	 * the assert.
	 */
	IValue getNumericValue(SearchPhrase.Unit aUnit) {
		IValue out = null;
		for (Token t : mTokens) {
			switch(t.mEvalType) {
				case pattern: out =  getPatternValue(t,aUnit); break;
				case text: out = getTextValue(t,aUnit); break;
				default: 
					ToolBox.Assert(false, "Unable to get token value for token of type:",t.mEvalType.toString());
			}
			if (out != null) break;
		}
		return out;
	}
	
	private boolean evaluateConcept(Token t, SearchPhrase.Unit aUnit) {
		if (aUnit.getNodeConcept() == null) return false;
		for (String v : t.mValues) {
			if (aUnit.getNodeConcept().is(v)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The concept of this terminal that the unit is: the first of the unit's concept and its bases
	 * that the concept token names, so the most specific one.
	 */
	private Concept getConcept(SearchPhrase.Unit aUnit) {
		for (Concept c = aUnit.getNodeConcept(); c != null; c = (Concept) c.getBaseConcept()) {
			if (Arrays.asList(mTokens.get(0).mValues).contains(c.getName())) return c;
		}
		return null;
	}

	private boolean evaluatePattern(Token t, SearchPhrase.Unit aUnit) {
		for (String v : t.mValues) {
			// Only INTEGER is supported; the result of the first INTEGER value decides, and the
			// values after it are never tried.
			if ("INTEGER".equals(v)) {
				try {
					Integer.parseInt(aUnit.getWord());
					return true;
				} catch (NumberFormatException e) {
					return false;
				}
			}
			ToolBox.Assert(false, "Unsupported token pattern:",v);
		}
		return false;
	}

	private IValue getPatternValue(Token t, SearchPhrase.Unit aUnit) {
		for (String v : t.mValues) {
			if ("INTEGER".equals(v)) {
				try {
					int num = Integer.parseInt(aUnit.getWord());
					return ValueFactory.createInteger(num);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			ToolBox.Assert(false, "Unsupported token pattern:",v);
		}
		return null;
	}
	
	private boolean evaluateText(Token t, SearchPhrase.Unit aUnit) {
		for (String v : t.mValues) {
			// Matches the whole word or any of its tokens, ignoring case.
			if (aUnit.getWord().equalsIgnoreCase(v)) return true;
			for (String ut : aUnit.getTokens()) 
				if (ut.equalsIgnoreCase(v)) return true;
		}
		return false;
	}
	
	private IValue getTextValue(Token t, SearchPhrase.Unit aUnit) {
		for (int idx=0; idx<t.mValues.length; idx++) {
			if (aUnit.getWord().equalsIgnoreCase(t.mValues[idx])) {
				// The value is the index of the matching alternative, for example "two" in "one
				// two three" gives 1; only the whole word is compared, not its tokens.
				return ValueFactory.createInteger(idx);
			}
		}
		return null;
	}
	
	/** Attempt to find a terminal that best matches the unit supplied.
	 * 
	 * @param aUnit the unit to match first
	 * @param terminals a collection of terminals to try to match to the unit
	 * @return the terminal that can find the best concept (if applicable), else the first matching literal terminal (non-concept)
	 */
	static AGTerminal resolve(SearchPhrase.Unit aUnit, Collection<AGTerminal> terminals) {
		Concept bestConcept = null;
		AGTerminal bestConceptTerminal = null;
		// Terminals are tried in collection order, so the order of the collection decides which
		// literal terminal wins.
		for (AGTerminal agt : terminals) {
			if (agt.evaluate(aUnit)) {
				if (agt.isConceptType()) {
					Concept concept = agt.getConcept(aUnit);
					if (bestConcept==null) {
						bestConcept = concept;
						bestConceptTerminal = agt;
						continue;
					}
					// Replaces the stored concept terminal only when this terminal's concept is
					// more specific: neither the stored concept nor one of its bases.
					if (!bestConcept.is(concept)) {
						bestConcept = concept;
						bestConceptTerminal = agt;
					}
					continue;
				}
				// the first matching non-concept terminal wins
				return agt;
			}
		}
		return bestConceptTerminal;
	}
}
