package com.ibm.norbevia.smd.question;

import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//extracts meaning from a common structure that is generated from the parsed string of the search phrase.
class AnalysisParseTree
{
	
    /**
     * A term node pairs one search unit with the token it matched. One unit can yield several term
     * nodes when an extended concept token also matches it.
     */
    class TNode
    {
        private SearchPhrase.Unit mUnit = null; 
        private AnalysisToken mToken = null;
        
        TNode(SearchPhrase.Unit aUnit, AnalysisToken at) {
            mUnit = aUnit;  
            mToken = at;            
        }
        
        AnalysisToken getToken() {
            return mToken;
        }
        
        SearchPhrase.Unit getUnit() {
            return mUnit;
        }
        
        /**
         * True when no phrase slot accepts this token, so this node cannot feed any phrase.
         */
        boolean isTopLevel() {
            return mToken.getUsedBy().isEmpty();
        }
    }
    
    /**
     * A phrase node records which term node fills each slot of one phrase. Entries are indexed in
     * the same order as the phrase's slot list.
     */
    class PNode
    {        
        private AnalysisPhrase mPhrase;
        private TNode[] mFilledBy=null; //slots filled by TNodes        
        
        PNode(AnalysisPhrase p) {
            mPhrase = p;
            // One entry per slot, where null means the slot is not filled yet.
            mFilledBy = new TNode[p.getSlots().size()];
            Arrays.fill(mFilledBy, null);
        }
        
        /**
         * The slot must belong to this phrase. The assert fires if the same slot gets a second
         * filler.
         */
        void slotFilledBy(AnalysisPhrase.ASlot aSlot, TNode tn) {
            int idx = mPhrase.getSlots().indexOf(aSlot);
            ToolBox.Assert(mFilledBy[idx]==null, "Slot is being filled more than once!", aSlot.getName());//make clear that it is the problem of the pharse definition
            mFilledBy[idx] = tn;
        }
        
        
        /**
         * Only required slots count here; optional slots may stay null. A phrase with no required
         * slots counts as resolved as soon as its node exists.
         */
        boolean isResolved() {
            for (int idx=0; idx<mPhrase.getSlots().size(); idx++) {
                AnalysisPhrase.ASlot as = mPhrase.getSlots().get(idx);
                if (as.isRequired()) { //make sure that *REQUIRED* slots are filled
                    if (mFilledBy[idx] == null) return false;
                }
            }
            return true;
        }
        
        /**
         * A root phrase fills no slot of another phrase, so it is a top-level result.
         */
        boolean isRoot() {
            return mPhrase.getUsedBy().isEmpty();
        }
        
        AnalysisPhrase getPhrase() {
            return mPhrase;
        }
        
        TNode[] getFilledSlots() {
            return mFilledBy;
        }

        /**
         * Returns the filler of the first filled slot with this name. Returns null when no slot
         * has the name or none of them is filled.
         */
        TNode getSlotFiller(String slotName) {
            for (int idx = 0; idx <mPhrase.getSlots().size(); idx++) {
                if (mPhrase.getSlots().get(idx).getName().equals(slotName)) {
                    if (mFilledBy[idx] != null) return mFilledBy[idx];
                }
            }
            return null;
        }
    }
    
    List<TNode> mTermNodes = new ArrayList<TNode>();
    /**
     * Keyed by phrase, so each phrase has at most one node per tree and repeated matches reuse it.
     */
    Map<AnalysisPhrase, PNode> mFilledPhrases = new HashMap<AnalysisPhrase, PNode>(); //all phrases being found either partially or completely
    
    /**
     * Adds a node for the unit's first matching token. For a hint or number token it also tries
     * the first concept-type token, which adds a second node for the same unit.
     */
    void resolveUnit(SearchPhrase.Unit aUnit, AnalysisParser parser) {
        AnalysisToken t = parser.parseUnit(aUnit);
        if (t != null) {
            TNode rn = new TNode(aUnit, t);
            mTermNodes.add(rn);
        }
        //check extended concepts
        if (t != null && "T_WH_HINT".equals(t.getName())) {
            t = parser.parseExtendedConcept(aUnit);
            if (t!= null) {
                TNode rn = new TNode(aUnit, t);
                mTermNodes.add(rn);
            }                
        }        
        // By this point t may already hold the extended token from the hint check, so this tests
        // the current token's name.
        if (t != null && "T_NUMBER".equals(t.getName())) {
            t = parser.parseExtendedConcept(aUnit);
            if (t!= null) {
                TNode rn = new TNode(aUnit, t);
                mTermNodes.add(rn);
            }                
        }        
    }
    
    /**
     * Must run after every unit has been resolved, so that all term nodes exist.
     */
    void parseTokens() {
        for (TNode tn : mTermNodes) {
            resolveNode(tn);
        }
    }
    
    /**
     * Returns only root phrases whose required slots are all filled. The order follows HashMap
     * iteration and is not defined.
     */
    List<PNode> collectResolvedPhrases() {
        List<PNode> out = new ArrayList<PNode>();
        for (PNode pn: mFilledPhrases.values()) {
            if (pn.isRoot() && pn.isResolved()) {
                out.add(pn);
            }
        }        
        return out;
    }
    
    /**
     * Unlike collectResolvedPhrases, this does not require the phrase to be a root. Returns null
     * when the name is absent or the phrase is unresolved.
     */
    PNode getResolvedPhraseByName(String name) {
        for (Map.Entry<AnalysisPhrase, PNode> e: mFilledPhrases.entrySet()) {
            if (name.equals(e.getKey().getName()) && e.getValue().isResolved()) {
                return e.getValue();
            }
        }
        return null;
    }
    
    /**
     * Offers the term node to every phrase slot its token can fill, then pushes it up into the
     * parent phrases of each phrase that is resolved.
     */
    void resolveNode(TNode tn) {
        resolveSlots(tn.mToken.getUsedBy(), tn);
    }
    
    /**
     * Offers the same term node to each parent phrase that this phrase can fill. Recursion
     * continues only while a parent turns out resolved.
     */
    void resolveNode(PNode pn, TNode tn) {
        resolveSlots(pn.mPhrase.getUsedBy(), tn);
    }

    /**
     * Offers the term node to each slot and pushes every phrase that is resolved up into
     * its own parent phrases.
     */
    private void resolveSlots(List<AnalysisPhrase.ASlot> slots, TNode tn) {
        for (AnalysisPhrase.ASlot aSlot: slots) {
            PNode newPn = findOrAddPhraseNode(aSlot, tn);
            if (newPn.isResolved()) {
                resolveNode(newPn, tn); //keep the phrase resolution going!
            } 
        }        
    }

    /**
     * Creates the phrase node on first use. The slot is left as is when this term node already
     * fills a slot, or another node bound to the same model node does, or the named slot already
     * has a filler. This keeps the assert in slotFilledBy from firing.
     */
    PNode findOrAddPhraseNode(AnalysisPhrase.ASlot aSlot, TNode tn) {
        PNode out = mFilledPhrases.get(aSlot.getPhrase());
        if (out == null) {
            out = new PNode(aSlot.getPhrase());
            mFilledPhrases.put(aSlot.getPhrase(), out);
        }
        
        //make sure we don't fill slots with the same nodes that are already used
        for(TNode ftn: out.getFilledSlots()) {
            if (tn.equals(ftn)) return out;
        }
        for(TNode ftn: out.getFilledSlots()) {
            if (ftn == null) continue;
            // Units with no bound node are never deduplicated by binding.
            if (tn.getUnit().getBoundNode() == null) continue;
            if (tn.getUnit().getBoundNode().equals(ftn.getUnit().getBoundNode())) return out;
        }
        if (out.getSlotFiller(aSlot.getName())==null) {
            out.slotFilledBy(aSlot, tn);
        } 
        return out;
    }
}
