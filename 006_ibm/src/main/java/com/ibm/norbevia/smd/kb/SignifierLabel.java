package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.List;

/**
 * A label signifier holds either exact clue words or patterns, never both.
 */
class SignifierLabel extends Signifier
{
    /**
     * This is a label Hint for a Concept; it holds either lexical clues or
     * clue patterns. Each part of a multi-part clue is tested at a time and a
     * match yields a "share" of the overall label-score.
     */
    SignifierLabel(Concept c)
    {
        super(c);
        mLabelClues    = new ArrayList<String>(5);
        mLabelPatterns = new ArrayList<String>(2);
    }
    
    
    @Override
    public List<String> getLabelClues()
    {
        return mLabelClues;
    }

    
    public List<String> getLabelPatterns()
    {
        return mLabelPatterns;
    }
    
    
    @Override
    public float evaluateLabel(List<String> multiPartClue)
    {
        for(String clue : multiPartClue)
        {
            if(evaluateSingle(clue)){
                /**
                 * All parts of the clue are equally significant: a match
                 * yields its share of the label score.
                 */
                return (float)(1.0 / multiPartClue.size());
            }
        }
        return 0.0f;
    }
    
    
    @Override
    public boolean includesPattern()
    {
        return ! mLabelPatterns.isEmpty();
    }
    
    
    boolean evaluateSingle(String singleToken)
    {
        /**
         * Plain clues are matched directly; otherwise the patterns are tested.
         */
        if(! mLabelClues.isEmpty()){
            // Matching is case-sensitive, so tokens must already be upper-cased like the stored
            // clues.
            return mLabelClues.contains(singleToken);
        }
        
        for(String pattern : mLabelPatterns)
        {
            /**
             * Only "ANY" is currently supported as pattern; it matches any
             * value.
             */
            if("ANY".equals(pattern)){
                return true;
            }
            // Any pattern other than "ANY" fails the assertion.
            ToolBox.Assert(false, "Unexpected label clue pattern:", pattern);
        }
        return false;
    }
    

    private List<String> mLabelClues;
    private List<String> mLabelPatterns;
}
