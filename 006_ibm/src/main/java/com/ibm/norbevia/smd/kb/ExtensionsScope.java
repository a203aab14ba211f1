package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.smd.analyzer.AnalysisContext;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 *  This object is the entrance point to
 *  query extension related information for an Assessment run.
 *
 *  A Runtime User of this class can ask for an Inventory of the extensions
 *  in the context of a particular model 
 */
public class ExtensionsScope {

    // Extension Sources preserve the order in which they are added.
    private List<ExtensionSource> mExtSources = new ArrayList<ExtensionSource>();

    // Created by setupConceptInventory
    private ConceptInventory mConceptInventory; 
    
    // A place-holder for Concepts not found (and which, if found, later on, would be replaced)
    private List<Concept>  mPlaceHolders = new ArrayList<Concept>(10);


    ExtensionsScope() {
    }

    void addExtensionSource(ExtensionSource extSrc) {
        // Duplicates are detected with List.contains, which goes by equals on ExtensionSource.
        ToolBox.Assert(! mExtSources.contains(extSrc), "The extension source is already included in the scope:", extSrc.getSourceID());
        mExtSources.add(extSrc);
    }


    /**
     * Must run after all sources are set up; any placeholder still pending at that point makes the
     * assertion fail.
     */
    void setupConceptInventory() {

        // make sure all Concepts reference were resolved
        ensureAllReferencesAreResolved();

        // create the concept inventory
        mConceptInventory = new ConceptInventory(this);
    }

    public ConceptInventory getConceptInventory() {
        // Callers need setupConceptInventory to have run first.
        ToolBox.Assert(mConceptInventory != null, "The concept inventory has not been initalized yet!");
        return mConceptInventory;
    }


    List<SignifierContainer> getSignifierContainers(){

        List<SignifierContainer> vOut = new ArrayList<SignifierContainer>();
        for (ExtensionSource extSrc : mExtSources) {
            extSrc.collectSignifierContainers(vOut); 
        }

        return vOut;
    }

    
    List<ConceptContainer> getConceptContainers() {
    	 List<ConceptContainer> vOut = new ArrayList<ConceptContainer>();
         for (ExtensionSource extSrc : mExtSources) {
             extSrc.collectConceptContainers(vOut); 
         }

         return vOut;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Public Section - usable from and by Analyzers - API
    // ----------------------------------------------------------------------------------------------------------------

    /*
     * Return the list of domains that apply to the context and that the user may be interested in
     */
    public List<BusinessDomain> findApplicableDomains(AnalysisContext aContext) {

        List<BusinessDomain> vOut = new ArrayList<BusinessDomain>();
        
        for (ExtensionSource extSrc: mExtSources) {
            BusinessDomain bd = extSrc.getBusinessDomain();
            if ( bd!= null && bd.isApplicable(aContext))   vOut.add(bd);
        }
        return vOut;
    }

    
    
    /*
     * Return the list of domains that encompass the concept
     */
    public List<BusinessDomain> getContainerDomains(Concept c) {

        List<BusinessDomain> vOut = new ArrayList<BusinessDomain>();
        
        for (ExtensionSource extSrc: mExtSources) {
            BusinessDomain bd = extSrc.getBusinessDomain();
            if ( bd == null) {                
            	continue; 
            }
            else {
            	Concept foundConcept = bd.findConcept(c.getName());
    			// A domain counts only when the name resolves to this very concept; a different
    			// concept with the same name does not match.
    			if (c.equals(foundConcept)) {
    				vOut.add(bd);
    			}
            }        
        }
        return vOut;
    }

    
    /**
     *  find BA that are applicable.
     *
     *  This allows to identify the right entry question of a BusinessArea that can be used by
     *  the interview. 
     *
     */
    public List<BusinessAreaApplicability> findApplicableBusinessAreas(List<IConcept> modelConcepts) {

        List<BusinessAreaApplicability> vOut = new ArrayList<BusinessAreaApplicability>();

        // search applicable Business area in all Business Domains defined 
        for( ExtensionSource extSrc : mExtSources) {
            BusinessDomain bd = extSrc.getBusinessDomain();
            if ( bd == null) {            	
                continue; 
            }
            else { 
            	// Each domain appends into the shared list, which is then sorted once with the
            	// BAAComparator, so source order matters only for equal elements.
            	bd.findApplicableBusinessAreas(modelConcepts, vOut);
            }
                       
        }
        
        // Sort the applicable Business Areas
        Collections.sort(   vOut, new BusinessAreaApplicability.BAAComparator() );
        
        return vOut; 
    }

    
 
    // ----------------------------------------------------------------------------------------------------------------
    // Package sub-scope  
    // ----------------------------------------------------------------------------------------------------------------

    // Resolves a concept name through the extension sources in the scope,
    // falling back to the place-holders
    Concept findConcept( String aName) {

        Concept out = null;

        // The first source in insertion order that knows the name wins, so earlier sources shadow
        // later ones.
        for (ExtensionSource ext : mExtSources) {
            out = ext.findConcept(aName);
            if (out != null) return out; 
        }

        // Passing false leaves the placeholder in the list, so it still counts as unresolved.
        out = findConceptPlaceHolder( aName, false );

        return out; 
    }

    BusinessDomain findDomain( String dName) {
        
        for ( ExtensionSource extSrc : mExtSources) {
            
            BusinessDomain bd = extSrc.getBusinessDomain();
            // The first domain with a matching name is returned; a later duplicate name is never
            // found.
            if (bd != null && bd.getName().equals(dName)) {
                return bd;
            }

        }

        return null;  
    }


    Concept addPlaceHolderConcept( String aName) {
        // The placeholder is appended without checking for an existing one of the same name, so
        // duplicates are possible; lookup returns the first.
        Concept c = new Concept( aName); 
        mPlaceHolders.add(c); 
        return c; 
    }

    
    // Called to retrieve the place-holder objects for concepts referenced by other concepts but 
    // not yet defined in the extension models 
    Concept findConceptPlaceHolder( String aName, boolean bRemove) {

        for (Concept aPlaceHolder : mPlaceHolders) {

            if ( aPlaceHolder.getName().equals(aName)) {
                // Removing and then returning at once avoids a ConcurrentModificationException
                // from continuing the iteration.
                if (bRemove) mPlaceHolders.remove(aPlaceHolder); 
                return aPlaceHolder;
            }
        }
        return null; 
    }


    // ----------------------------------------------------------------------------------------------------------------
    // Private Section
    // ----------------------------------------------------------------------------------------------------------------

    private void  ensureAllReferencesAreResolved() {
        if (! mPlaceHolders.isEmpty()) {
            StringBuilder sb = new StringBuilder("Some concepts are unresolved:");
            for (Concept c : mPlaceHolders) {
                sb.append(c.getName()); 
                sb.append(", "); 
            }
            // The names are joined with trailing ", " separators, so the message ends with a
            // comma.
            ToolBox.Assert(false, sb.toString()); 

        }
    }
}
