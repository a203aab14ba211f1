package com.ibm.norbevia.smd.question.grammar;

import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Records which parts of one phrase element have been matched so far, as the filling terminals,
 * the filling sub-charts, and the half-open word positions they cover.
 */
public final class AGChart {

    /** The storage of the position range covered by the element. 
     * For example:
     * The statement:
     * <CODE class="example">"who ate apples"</CODE> 
     * has 6 possible ranges:
     * - who: 0 to 1
     * - who ate: 0 to 2
     * - ate: 1 to 2
     * - ate apples: 1 to 3
     * - apples: 2 to 3
     * - who ate apples: 0 to 3
     * What is actually covered will depend on which component represents an AND.
     */
    private List<PosRange> mCoveredPos = null;

    /** This is a reference to the phrase component that is potentially filled. */
    private AGPhraseElement mFilling = null;

    /** This is a list of R_Terminal objects which have been used to fill this agpe */
    private List<AnalysisGrammar.R_Terminal> mFilledTerminals = new ArrayList<AnalysisGrammar.R_Terminal>();

    /** This is a list of AGChart objects which have been used to fill this agpe */
    private List<AGChart> mFilledElements = new ArrayList<AGChart>();

    /**
     * A private class to keep track of the position that the terminal covers in the char.
     */
    private static class PosRange {
        int mFrom = 0;
        /**
         * Ranges are half-open: a terminal at position 2 covers 2 to 3.
         */
        int mTo = 0;
        PosRange(int pos) {
            mFrom = pos;
            mTo = pos + 1;
        }

        PosRange(PosRange pos) {
            mFrom = pos.mFrom;
            mTo = pos.mTo;
        }

        int getFrom() { return mFrom; }

        int getTo() { return mTo; }
        
        void extendFrom(int pos) {
            mFrom = pos;
        }
        
        /**
         * Stores pos + 1 so the range keeps its half-open end; extending 2..3 with position 3
         * gives 2..4.
         */
        void extendTo(int pos) {
            mTo = pos + 1;
        }

        void combineTo(PosRange pr) {
            mTo = pr.getTo();
        }

        void combineFrom(PosRange pr) {
            mFrom = pr.getFrom();
        }
    }
    
    AGChart(AGPhraseElement agpe, AnalysisGrammar.R_Terminal term) {
        mFilling = agpe;
        mFilledTerminals.add(term);
        mCoveredPos = new ArrayList<PosRange>(5);
        addCoveredRange(term.getPosition());
    }
    
    AGChart(AGPhraseElement agpe, AGChart cComplete) {
        mFilling = agpe;
        mFilledElements.add(cComplete);
        mCoveredPos = new ArrayList<PosRange>(5);
        // Copies each range so that later merges into this chart do not change the sub-chart's
        // ranges.
        for (PosRange pos : cComplete.getCoveredRanges()) 
            mCoveredPos.add(new PosRange(pos));
    }
    
    // Creates an empty chart for the given element, covering no positions yet.
    AGChart(AGPhraseElement agpe) {
        mFilling = agpe;
        mCoveredPos = new ArrayList<PosRange>(5);
    }

    List<PosRange> getCoveredRanges() {
        return mCoveredPos;
    }
    
    AGPhraseElement getFillingElement() {
        return mFilling;
    }
    
    /**
     * Returns 0 when nothing is covered, so an empty chart reads as starting and ending at 0.
     */
    int getFirstCoveredPosition() {
        if (mCoveredPos.isEmpty()) return 0;
        return mCoveredPos.get(0).getFrom();
    }
    
    /**
     * Uses only the first range, so with several disjoint ranges this is the end of the earliest
     * one, not the overall end.
     */
    int getLastCoveredPosition() {
        if (mCoveredPos.isEmpty()) return 0;
        return mCoveredPos.get(0).getTo();
    }

    /** Try adding to an existing range.
     * 
     * @param pos The position to add.
     * @return the new updated range, or null if no range could be updated.
     */
    private PosRange addToAnExistingRange(int pos) {
        // A position one below a range's start extends it downward, and a position equal to its
        // end extends it upward; the first range that matches is changed and no ranges are joined.
        for (PosRange rng : mCoveredPos) {
            if ((rng.getFrom() - pos) == 1) {
                rng.extendFrom(pos);
                return rng;
            } else if (pos == rng.getTo()) {
                rng.extendTo(pos);
                return rng;
            } else if ((pos > rng.getFrom()) && (pos < rng.getTo())) {
                ToolBox.Assert(false, "An invalid range overlap is happening!", mFilling.toString());
            } else
                continue; // keep looking
        }
        return null;
    }
    
    /**
     * Keeps mCoveredPos ordered by start: a position that no range absorbs is inserted before the
     * first range starting after it.
     */
    private void addCoveredRange(int termPos) {
        PosRange existing = addToAnExistingRange(termPos);
        if (existing == null) {
            int idx = 0;
            for (idx = 0; idx < mCoveredPos.size(); idx++) {
                PosRange rng = mCoveredPos.get(idx);
                if(termPos<rng.getFrom())
                    break;
            }
            if (idx<mCoveredPos.size()) {
                mCoveredPos.add(idx,new PosRange(termPos));
            } else {
                mCoveredPos.add(new PosRange(termPos));
            }
        } 
    }
    
    /**
     * Joins an incoming range to the first range it touches end to start; an incoming range that
     * touches none is added as a copy, keeping the ranges ordered by start.
     */
    private void mergeCoveredRanges(List<PosRange> inRanges) {
        for (PosRange inRng : inRanges) {
            boolean merged = false;
            for (PosRange rng : mCoveredPos) {
                if (rng.getTo()==inRng.getFrom()) {
                    rng.combineTo(inRng);
                    merged = true;
                    break;
                } else if (rng.getFrom()==inRng.getTo()) {
                    rng.combineFrom(inRng);
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                int idx = 0;
                while (idx < mCoveredPos.size() && mCoveredPos.get(idx).getFrom() < inRng.getFrom())
                    idx++;
                mCoveredPos.add(idx, new PosRange(inRng));
            }
        }
    }

    /** Determines if this chart can be filled with the terminal specified.
     * 
     * @precondition  terminals must be supplied to fill() in the same sequence as the are in the SearchPhrase, 
     * otherwise two entries with the same value will conflict.
     * 
     * @param term
     * @return true if term can fill this element
     */
    private boolean canFill(AnalysisGrammar.R_Terminal term) {
        // Rejects a terminal whose name is already filled, so each named terminal fills a chart at
        // most once; this is why terminals must arrive in phrase order.
        if (!mFilling.hasEntry(term.getTerminal())) { 
            return false;
        }
        
        for (AnalysisGrammar.R_Terminal filled : mFilledTerminals) {
            if (filled.getTerminal().getName().equals(term.getTerminal().getName())) {
                return false;
            }
        }
        return true;
    }
    
    boolean fill(AnalysisGrammar.R_Terminal term) {
        // If this chart cannot take the terminal, it is offered to each sub-chart in turn; on
        // success this chart's ranges grow too, so ancestors cover everything below them.
        if (this.canFill(term)) {  // Checking here saves us from having to check in each element.
            mFilledTerminals.add(term);
            addCoveredRange(term.getPosition());
            return true;
        }
        for (AGChart sub : mFilledElements) {
            if (sub.fill(term)) {
                addCoveredRange(term.getPosition());
                return true;
            }
        }
        return false;
    }
    
    /** Determines if this chart can be filled with the sub-chart specified.
     * 
     * @precondition  terminals must be supplied to fill() in the same sequence as the are in the SearchPhrase, 
     * otherwise two entries with the same value will conflict.
     * 
     * @param c the sub-phrase that will fill the chart
     * @return true if c can fill this element
     */
    private boolean canFill(AGChart c) {
        // A sub-element type may fill only once per chart.
        if (!mFilling.hasSubElement(c.getFillingElement())) { 
            return false;
        }
        
        for (AGChart filled : mFilledElements) {
            if (filled.getFillingElement().equals(c.getFillingElement())) {
                return false;
            }
        }
        
        // Is this a sequence 
        if (mFilling.getType()==AGPhraseEntryBase.EType.sequence) {
            // Must match the sequence numbering.
            if (c.getFirstCoveredPosition() < this.getLastCoveredPosition())
                return false;
        }
        return true;
    }
    
    /**
     * Adds the sub-chart with no type or order check and no range merge.
     */
    void fillWithoutChecking(AGChart c) {
        mFilledElements.add(c);
    }
    
    boolean fill(AGChart c) {
        if (canFill(c)) {
            mFilledElements.add(c);
            // Merges covered ranges only after the sub-chart is stored; a sub-chart accepted
            // deeper down also widens each chart on the way up.
            mergeCoveredRanges(c.getCoveredRanges());
            return true;
        }
        for (AGChart sub : mFilledElements) {
            if (sub.fill(c)) {
                mergeCoveredRanges(c.getCoveredRanges());
                return true;
            }
        }
        return false;
    }
    
    boolean isComplete() {
        // The enum also has entry, which reaches the assert and returns false.
        switch (mFilling.getType()) {
            //ALL required (terminals & elements) to match
            case any: return isAnyComplete();
            //filledTerminals OR filledElements
            case choice: return isChoiceComplete();
            //ALL (teminals & elements) to match
            case sequence: return isSequenceComple();
            default:
                ToolBox.Assert(false,"Unexpected phrase element type!",mFilling.getType().toString());
        }
        return false;
    }
    
    private boolean isChoiceComplete() {
        return !(mFilledTerminals.isEmpty() && mFilledElements.isEmpty());
    }
    
    private boolean isSequenceComple() {
        // Every child counts, including optional ones; a child sub-element is filled only when its
        // chart is complete.
        for (AGPhraseEntryBase child : mFilling.getSubElements()) {
            if (child instanceof AGPhraseEntry) {
                AGPhraseEntry entChild = (AGPhraseEntry)child;
                if (entChild.referencesPhrase()) {
                    if (!isElementFilled(entChild.getReferencedElement()))
                        return false;
                } else {
                    if (!isTerminalFilled(entChild.getReferencedTerminal().getName()))
                        return false;
                }
            }
            else {
                AGPhraseElement pchild = (AGPhraseElement)child;
                if (!isElementFilled(pchild))
                    return false;
            }
        }
        return true;
    }
    
    private boolean isAnyComplete() {
        for (AGPhraseEntryBase child : mFilling.getSubElements()) {
            if (child.isRequired()) {
                if (child instanceof AGPhraseEntry) {
                    AGPhraseEntry entChild = (AGPhraseEntry)child;
                    if (entChild.referencesPhrase()) {
                        if (!isElementFilled(entChild.getReferencedElement()))
                            return false;
                    } else {
                        if (!isTerminalFilled(entChild.getReferencedTerminal().getName()))
                            return false;
                    }
                }
                else {
                    AGPhraseElement pchild = (AGPhraseElement)child;
                    if (!isElementFilled(pchild))
                        return false;
                }
            }
        }
        return true;
    }
    
    private boolean isTerminalFilled(String name) {
        for (AnalysisGrammar.R_Terminal term : mFilledTerminals) {
            if (term.getTerminal().getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
    
    boolean isElementFilled(AGPhraseElement agpe) {
        for (AGChart c : mFilledElements) {
            // Recurses through isComplete, so completeness is checked all the way down the tree.
            if (c.mFilling.equals(agpe) && c.isComplete()) return true;
        }
        return false;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<chart Filling=\"");
        sb.append(mFilling.toString());
        sb.append("\"><pos>");
        for (PosRange pr : mCoveredPos) {
            sb.append("<r from=\"");
            sb.append(pr.getFrom());
            sb.append("\" to=\"");
            sb.append(pr.getTo());
            sb.append("\"/>");
        }
        sb.append("</pos><filledTerms>");
        for (AnalysisGrammar.R_Terminal term : mFilledTerminals) {
            sb.append(term.toString());
        }
        sb.append("</filledTerms><filledElements>");
        for (AGChart c : mFilledElements) {
            sb.append(c.toString());
        }
        sb.append("</filledElements></chart>");
        return sb.toString();
    }
    
}
