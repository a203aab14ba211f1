package com.ibm.norbevia.smd.question;

import com.ibm.norbevia.smd.kb.Concept;

import java.util.ArrayList;
import java.util.List;

/**
 * A named pattern of slots. Once resolved, it may fill slots of the parent phrases listed in
 * usedBy.
 */
class AnalysisPhrase {
    
    private String mName; //unique for the catalog
    private Concept mConcept; //optional concept to associate to 
    private List<ASlot> mSlots = new ArrayList<ASlot>(); //collection of slots to be matched for the phrase
    private List<ASlot> mUsedBy = new ArrayList<ASlot>(); // collection of slots this phrase will fill once resolved
    
    class ASlot {
        
        private boolean mRequired;
        private String mName;
        
        ASlot(String req, String name) {
            // Only the exact string "true" makes a slot required; null or any other value means
            // optional.
            mRequired = "true".equals(req);
            mName = name;
        }
    
        AnalysisPhrase getPhrase() {
            return AnalysisPhrase.this;
        }
        
        boolean isRequired() {
            return mRequired;
        }
        
        String getName() {
            return mName;
        }
    }
            
    AnalysisPhrase(String name, Concept c) {
        mName = name;
        mConcept = c;
    }
    
    String getName() {
        return mName;
    }
    
    public String toString() {
        return mName;
    }
    
    Concept getConcept() {
        return mConcept;
    }
    
    private ASlot findSlot(String name) {
        for (ASlot as : mSlots) {
            if (as.getName().equals(name)) {
                return as;
            }
        }
        return null;
    }
    
    /**
     * Slots are shared by name, so several tokens can fill the same slot.
     */
    void addTokenSlot(String req, String name, AnalysisToken token) {
        ASlot slot = findSlot(name);
        if (slot==null) {
            slot= new ASlot(req, name);
            mSlots.add(slot);
        }
        token.usedBy(slot) ;
    }

    //master phrase is the one that gets resolved when this on is complete
    void addPhraseSlot(String req, String name, AnalysisPhrase phrase) {
        ASlot slot = findSlot(name);
        if (slot==null) {
            slot= new ASlot(req, name);
            mSlots.add(slot);
        }
        phrase.usedBy(slot);
    }
    
    
    void usedBy(ASlot slot) {
        //to cover situations when this is not the first us, such as in situation with metric slot
        if (mUsedBy.contains(slot) == false) { 
            mUsedBy.add(slot); 
        }
    }
    
    List<ASlot> getUsedBy() {
        return mUsedBy;
    }
    
    List<ASlot> getSlots() {
        return mSlots;
    }    

    
}
