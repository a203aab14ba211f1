package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A signifier built from nested signifiers, matched either as an unordered set ("any") or as an
 * ordered sequence of tokens.
 */
public class SignifierComplex extends Signifier
{
    private List<Signifier> mNestedSignifiers;   // will usually contain SignifierLabel objects
    private ESigType mType = ESigType.eCombinationAny;
    
    /**
     * A null type keeps the default "any"; any value other than "any" or "sequence" fails the
     * assertion.
     */
    protected SignifierComplex(Concept c, String sType)
    {
        super(c);
        if (sType != null)
        {
            ToolBox.Assert("any".equals(sType) || "sequence".equals(sType), "Expecting either 'any' or 'sequence' for a combination signifier type");
            if ("sequence".equals(sType))
                mType = ESigType.eCombinationSequence;              
        }
    }
    
    /**
     * Add another signifier to the internal list of nested signifiers.
     * @param s Usually a SignifierLabel to be added to the internal list of nested 
     * signifiers.
     */
    void addNestedSignifier(SignifierLabel s)
    {
        // Both allowed types are the only values the constructor can set, so this assertion holds
        // for every instance.
        ToolBox.Assert(mType == ESigType.eCombinationSequence || mType ==ESigType.eCombinationAny,
                        "Nested Signifiers are allowed only for sinifiers of type 'combination' or 'sequence'");
        if (mNestedSignifiers == null)
            mNestedSignifiers = new ArrayList<Signifier>(5);
        
        mNestedSignifiers.add(s);
    }
    
    /**
     * Flattens the label clues of all nested signifiers in order; returns null when nothing was
     * nested, not an empty list.
     */
    public List<String> getLabelClues()
    {
        if (mNestedSignifiers == null)
            return null;
        
        List<String> combinedClues = new ArrayList<String>(mNestedSignifiers.size() * 2);
        for (Signifier s : mNestedSignifiers)
        {
            combinedClues.addAll(s.getLabelClues());
        }
        return combinedClues;
    }
    
    /** 
     * Combine the individual clues from the nested signifiers into multi-part (or multi-word) 
     * clues. 
     */
    public List<List<String>> getCombinationClues()
    {
        // Null rather than an empty list when nothing was nested, which callers check for.
        if (mNestedSignifiers == null) return null;

        List<List<String>> combinedClues = new ArrayList<List<String>>();        
        combineClues(0, new ArrayList<String>(), combinedClues);
        return combinedClues;
    }
    
    /**
     * Builds the cartesian product of the nested clue lists, one clue per nested signifier, in
     * nested order. With clue lists [A, B] and [C, D, E] the result is AC, AD, AE, BC, BD, BE: 2 x
     * 3 = 6 combinations, so the count grows multiplicatively. A nested signifier with no clues
     * yields no combinations at all.
     */
    private void combineClues(int idx, List<String> runningCombination, List<List<String>> combinedClues)
    {
        for (String s : mNestedSignifiers.get(idx).getLabelClues())
        {
            // A fresh list per branch so sibling combinations never share the running prefix.
            List<String> out = new ArrayList<String>(runningCombination.size() + 1);
            out.addAll(runningCombination);
            out.add(s);
            
            if (idx == mNestedSignifiers.size() - 1)
            {
                combinedClues.add(out);
            }
            else
            {
                combineClues(idx + 1, out, combinedClues);
            }
        }
    }
    
    /**
     * Any type other than the two handled cases scores zero.
     */
    @Override
    public float evaluateLabel(List<String> multiPartClue)
    {
        switch (mType)
        {
            case eCombinationAny:
                return evaluateCombination(multiPartClue);
            case eCombinationSequence:
                return evaluateSequence(multiPartClue);
            default:
                break;
        }
        return 0;
    }

    @Override
    public boolean includesPattern()
    {
        if (mNestedSignifiers == null)
            return false;
        for (Signifier s : mNestedSignifiers)
        {
           if (s.includesPattern())
              return true;
        }
        return false;
    }

    /**
     *  In order for the combination to match, all of the nested signifiers must have a non-zero match.
     *  
     *  The entire combination of signifiers is matched against the entire multi-word phrase,
     *  so the matching degree is inversely proportional to the size of the input phrase
     *  (number of word tokens in the phrase). 
     */
    private float evaluateCombination(List<String> multiPartClue)
    {
        if (mNestedSignifiers == null)
            return 0;
        
        // Each nested signifier needs at least one token, so a phrase shorter than the nesting
        // cannot match.
        if (mNestedSignifiers.size() > multiPartClue.size())
            return 0;
       
        float [] nestedResuts = new float[mNestedSignifiers.size()] ;
        Arrays.fill(nestedResuts, 0);
        
        for (int idx = 0; idx < mNestedSignifiers.size(); idx++)
        {
            nestedResuts[idx] = mNestedSignifiers.get(idx).evaluateLabel(multiPartClue); 
        }
        
        /*
         *   For the combination to match, all the signifiers in the combination must generate a non-zero
         *   score. A zero score for any one of the signifiers will bring the entire combination down to zero.       
         */ 
        for (int idx = 0; idx < nestedResuts.length; idx++)
        {
            if (nestedResuts[idx] == 0) 
                return 0;
        }
        /* the minimum number of tokens needed to match all the signifiers, relative to the phrase length. */
        return (float)mNestedSignifiers.size() / multiPartClue.size();
        
    }
                
    /**
     * All-or-nothing: returns 1 only if each nested signifier matches a token strictly after the
     * token matched by the previous one, otherwise 0. Extra tokens in between are allowed. The
     * cast requires every nested signifier to be a SignifierLabel.
     */
    private float evaluateSequence(List<String> multiPartClue)
    {
        if (mNestedSignifiers == null)
            return 0;
        // Starting at -1 makes the first search begin at token 0.
        int idxClue = -1;
        
        for (int idx = 0; idx < mNestedSignifiers.size(); ++idx)
        {
            SignifierLabel nestedSig = (SignifierLabel)mNestedSignifiers.get(idx);
            idxClue = findNextMatchInSequence(nestedSig, idxClue + 1, multiPartClue);
            if (idxClue == -1)
                return 0;
        }

        return 1;
    }




    /**
     * Returns the index of the first token at or after startTokenIdx that the signifier accepts,
     * or -1.
     */
    private int findNextMatchInSequence(SignifierLabel nestedSig, int startTokenIdx, List<String> multiPartClue)
    {
        if (startTokenIdx >= multiPartClue.size())
            return -1;
        
        for (int idx = startTokenIdx; idx < multiPartClue.size(); ++idx)
        {
            if (nestedSig.evaluateSingle(multiPartClue.get(idx)))
            {
                return idx;
            }   
        }
        
        return -1;
    }



}
