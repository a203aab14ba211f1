package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IRelation;
import com.ibm.norbevia.smd.SmartMetadataImpl;
import com.ibm.norbevia.smd.kb.ActivationSpread;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.utilities.LinguisticTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * 
 * Analyzer implementation that is suitable for data blocks in which data items
 * are referenced only by their label (not by name!) and leads to the creation
 * of most appropriate concept nodes in the associative model.
 * 
 */
class LexicalAnalyzer extends AnalyzerBase
{
	
	/**
	 * Identified clues per container id.
	 */
	private final Map<String, List<String>> mContainerNameCluesById = new HashMap<>();

	/**
	 * Activations per container id.
	 */
	private final Map<String, List<ActivationSpread>> mContainerActivationsById = new HashMap<>();

    // -----------------------------------------------------------------------
	// Constructors                                                    LexicalAnalyzer
	// -----------------------------------------------------------------------

    /**
     * Creates an analyzer for the data block.
     *
     * @param smd Smart Metadata Implementation object
     * @param model  target associative model
     * @param reqContext the request context
     */
    public LexicalAnalyzer (SmartMetadataImpl smd, IAssociativeModel model, SmdReqContext reqContext)
    {
        super (smd, model, reqContext);
    }
    
    @Override
    void establishContext (IDataContainer dc) 
    {
    	// The root container is skipped, so it gets no container clues or activations.
    	if (!dc.equals(getModel().getRootContainer()))
    	{
    		// The container id string is the text tokenized here; the resulting clues are kept per
    		// container id for evaluateBasedOnContainerClues, which compares them against data item
    		// name lemmas.
    		List<String> containerClues = getClueExtractor().identifyClues (dc.getId().toString(), getReport());
	    	List<ActivationSpread> containerActivations = getClueInventory().getActivationFor (containerClues, null);
	    	getContext().addActivation (dc.getId().toString(), containerActivations);
	    	mContainerNameCluesById.put (dc.getId().toString(), containerClues);
	    	mContainerActivationsById.put (dc.getId().toString(), containerActivations);
    	}
    	
        IValue docPath = dc.getProperty ("documentPath");
        if (null!=docPath  &&  docPath.isOK()) {
        	List<String> stems = getClueExtractor().identifyClues (docPath.stringValue(), getReport());
        	getContext().addActivation (docPath.stringValue(), getClueInventory().getActivationFor (stems, null));
        }
        
        // Child containers are visited before this container's data items, so their activations
        // are added to the shared context first.
        for (IDataContainer sc: dc.getChildren()) {
        	establishContext (sc);
        }
        
    	// The index counts data items within this container only and restarts at 0 for each
    	// container; evaluateBasedOnContainerClues relies on index 0 meaning the first item. A
    	// short index wraps past 32767 items.
    	short idxDI = 0;
        for (IDataItem di: dc.getDataItems()) {
        	establishContext (di, idxDI);
        	idxDI++;
        }
    }

    /**
     * Creates a new concept for a data container.
     * The concept is created from the preliminary analysis of data items this
     * dat acontainer encloses.
     * 
     * @param dc the data container
     */
    @Override
	void determineMetadata (IDataContainer dc) {

    	// Children are resolved first, so their generated model exists before this container's own
    	// items are handled.
    	for (IDataContainer sc: dc.getChildren())    	
    		determineMetadata (sc);
    	
    	// get generic data model builder that can handle both categories as well as metrics
    	if (dc.getDataItems().size() > 0) {

        	// The generator is sized by the count of all known data item extensions, not by this
        	// container's items.
        	int maxCount = getDItemExtensionsMap().size();  		
        	ModelGenerator genModel = new ModelGenerator (this, maxCount);
        	
            for (IDataItem di: dc.getDataItems()) {
            	// Each item's report element is entered before analysis and restored afterwards,
            	// so entries added during analysis nest under that item.
            	Element elmCurr = reportDataItem (di);
            	determineMetadata (genModel, dc, di);
            	getReport().resetCurrent (elmCurr);
            }
       
            // generate the data model
            genModel.generate (dc);
    	}
    	
    }

    /** 
     * This routine determines the real meaning of the data item, i.e. if the
     * data item is a category, a metric or an attribute.
     * 
     * @param genModel is the generic data model builder
     * @param dc the data container that encloses the data item
     * @param di the data item to be processed
     */
    private void determineMetadata (ModelGenerator genModel, IDataContainer dc, IDataItem di) 
    {
    	// get extension and candidate list
        DataItemExtension dix = findDataItemExtension (di, true);    	
        Candidate diBestCandidate = null;
        List<Candidate> candidates = dix.getCandidates();
        reportCandidates (candidates);
    	
        DataAnalyzer analData = new DataAnalyzer (this, dix);
        // When this returns true the item already has its node in the model; continuing would add
        // a second node for it.
        boolean areCandidateRelated = handleAsConceptAttribute (genModel, analData, dc, dix, candidates);
        if (areCandidateRelated) {
        	// we have already treated an attribute and it's base
        	return;
        }
  	       	    	
    	// analyze the data and how it combines with the clues from the context
        diBestCandidate = analData.evaluateCandidates(getContext(), candidates);
        if (diBestCandidate != null) {        	
        	
        	// the data item is related to a suitable concept
        	// check for special cases if the data item is to be treated as a
        	// metric or as an attribute of another node (category)
        	if (diBestCandidate.isAttribute()) {
        		
        		// if a related concepts was identified by clues, we might happen to have
        		// a "missed metric", i.e. the data item has the character of a metric is 
        		// used as an attribute. Therefore we use intrinsic data analysis here. If 
        		// data distribution is promising the clue-based selection of the possible 
        		// pre-conditional base Concept Instance will be null.        		
        		Candidate cBase = findPossibleBaseCandidateForAttribute (analData, diBestCandidate, dix, true, false);
        		// cBase may be null or a default concept here because
        		// findPossibleBaseCandidateForAttribute is called with bApplyDefault true.
        		genModel.addNodeForDataItem (dix, cBase, diBestCandidate);
        		
        	} else {        	

       			genModel.addNodeForDataItem (dix, diBestCandidate);        		
        	}
        
        } else {
        	
            // No candidate survived evaluation, so the item is resolved from its data values
            // against the currently active concepts, then from the default concept.
            List<Concept> activeConcepts = getContext().getContext();
        	Candidate c = analData.resolveBasedOnDataValues (activeConcepts);
        	if (c != null) {         		
        		genModel.addNodeForDataItem (dix, c);
        	} else {
        		genModel.addNodeForDataItem (dix, determineDefaultConcept (dix, null));
        	}
        }
    }
    
    /** 
     * This routine determines if the data item is to be treated as attribute of
     * one or several concepts. An example would be the 'milk' in the data item
     * 'Milk (kg)'.
     * 
     * @param genModel is the generic data model builder
     * @param analData the current data analyzer
     * @param dc the data container enclosing the data item
     * @param dix is the data item extension wrapper
     * @param candidates the list of candidates for the data item
     * @return true if the data item has been handled
     */
    private boolean handleAsConceptAttribute (ModelGenerator genModel, DataAnalyzer analData, IDataContainer dc, final DataItemExtension dix, final List<Candidate> candidates) {
    	
    	int countCategories;
    	// Capacity is only a hint; each list grows as needed, and with fewer than two candidates
    	// the initial capacity is 0.
    	List<Candidate> cCategories = new ArrayList <> (candidates.size() / 2);
    	List<Candidate> cMetrics = new ArrayList<> (candidates.size() / 2);
    	List<Candidate> cAttributes = new ArrayList<> (candidates.size() / 2);
    	
    	countCategories = 0;
    	
    	// we're separating the candidate list in the pot of categories, metrics and attributes ...
    	for (Candidate c: candidates) {
    		
    		// Category is tested before metric, so a candidate reporting both goes only into the
    		// category list; everything else counts as an attribute.
    		if (c.isCategory()) {
    			cCategories.add(c);
    			countCategories++;
    		} else if (c.isMetric()){
    			cMetrics.add(c);
       		} else {
       			cAttributes.add(c);
    		}
    	}
    	
    	// we have no attributes, thus cannot treat data item as part of a categore ...
    	if (cAttributes.isEmpty())
    		return false;
    	
    	// evaluate for attributes
        Candidate cAttr, cMetric, cBase;
        cAttr = analData.evaluateCandidates(getContext(), cAttributes);
        if (cAttr == null)
        	// no way to resolve the candidates to an attribute ...
        	return false;

        
        // evalaute from the metric / base candidate list
        cMetric = null;
        if (!cMetrics.isEmpty())
        	cMetric = analData.evaluateCandidates(getContext(), cMetrics); 	
        
        cBase = null;
        // With no categories, the defaulting base lookup is allowed only when no metric was
        // resolved, and the shortcut without evaluation only applies when the metric list is empty
        // too.
        if (cCategories.isEmpty()) {
        	
        	// categories are empty, we useually should be able to assign a default!
        	cBase = findPossibleBaseCandidateForAttribute (analData, cAttr, dix, cMetric==null, cMetrics.isEmpty() && cCategories.isEmpty());
        	
        } else {

        	// in case we have only one dedicated category, take this one
        	// and associate it with the attribute
        	if (countCategories == 1 && cMetric == null) {
        		// A single category is taken as the base without evaluating it, but only when no
        		// metric competes.
        		cBase = cCategories.get(0);
        	} else {
        		cBase = analData.evaluateCandidates(getContext(), cCategories);
        		// Evaluation rejected the only category; the container clues are the last chance
        		// to keep it.
        		if (cBase == null && cCategories.size() == 1) {
        			cBase = evaluateBasedOnContainerClues (dc, dix, cCategories.get(0));
        		}
        	}
        	
        	// if we have a valid base class - relate base-attribute at modeling level ...
	        if (cBase != null  && !cBase.getConcept().isRelatedTo (cAttr.getConcept())) {
	        	// discard association, categories should always be related to the attributes
	        	// ---- this is a pure safety measure, as to avoid false-positive mappings
	        	cBase = null;
	        }
        }
        
        // A resolved base wins over a resolved metric; the attribute is then attached to the base
        // and the metric is ignored.
        if (cBase!=null || cMetric!=null) {
            if (cBase!=null) {
            	genModel.addNodeForDataItem (dix, cBase, cAttr);   
	            getReport().addEntry (false
	            		, "resolved",  "as", cBase.getConcept().getName()
	            		, "rule", "categoryAttribute");
            } else {
            	genModel.addNodeForDataItem (dix, cMetric);  
	            getReport().addEntry (false
	            		, "resolved",  "as", cMetric.getConcept().getName()
	            		, "rule", "metric");
            }
        } else {
        	// Neither base nor metric resolved, so the caller falls back to evaluating all
        	// candidates itself.
        	return false;
        }
        
        // instruct people down there, that the data item has been handled
    	return true;
    }
    
    /**
     * Evaluates the data item and container clues for the external base candidate.
     * 
     * @param dc the data item container with the name clues
     * @param dix the extension object for the data item
     * @param orgCandidate the base candidate that was already determined
     * @return the candidate or null if cannot relate the data item to the base candidate
     */
    private Candidate evaluateBasedOnContainerClues (final IDataContainer dc, final DataItemExtension dix, final Candidate orgCandidate) {
    
    	// Only data item index 0 is considered, so later items in the container never take this
    	// path.
    	if (dix.getDataItemIndex() != 0) {
    		// it only makes sense for the first data item that has a very strong
    		// connection to the container to assume a connection
    	
    		return null;
    	}
    	
    	// if we don't have lemmas name lemmas are null
    	List<String> containerClues = mContainerNameCluesById.get (dc.getId().toString());
    	List<ActivationSpread> containerActivations = mContainerActivationsById.get (dc.getId().toString());
    	// The root container gets no clues in establishContext, so its items have none to compare.
    	if (containerClues == null) {
    		return null;
    	}
    	int overlappingTokens = LinguisticTools.countCommonLemmas (containerClues, dix.getNameLemmas());
    	// No shared lemma between container id and item name means the container gives no evidence
    	// for this category.
    	if (overlappingTokens == 0) {
    		// cannot relate as there is no common arguments
    		return null;
    	}
 	
 
    	for (ActivationSpread as: containerActivations) {
    		// Only the first concept of each activation is compared; the candidate is accepted
    		// only when the container itself activated its concept in first position.
    		if (orgCandidate.getConcept().equals(as.getConcepts()[0]))
    			return orgCandidate;
    	}
    	
    	return null;
    }
    
    /**
     * Finds a possible base candidate for an attribute. This is typically the 
     * most common category to which the attribute is related in/through the
     * knowledge base.  
     * 
     * @param analData is the context for evaluation
     * @param cAttr is the candidate that represents the attribute
     * @return the possible base candidate
     */
    private Candidate findPossibleBaseCandidateForAttribute (final DataAnalyzer analData, final Candidate cAttr, final DataItemExtension dix, final boolean bApplyDefault, final boolean bNoEvaluate) {
    	
    	IConcept related = null;
    	List<IRelation> cInRels = cAttr.getConcept().getInRelations();
    	// Only the first in-relation is used; if the attribute concept has several in-relations,
    	// the others are ignored.
    	if (cInRels.size() > 0) {
    		// we assume the most common use case, where an attribute is related to
    		// only one entity (category). So we simply get the starting point of 
    		// the self-part relation.
    		related = cInRels.get(0).getFromEnd();
    	}
        // When the concept has no in-relations, related stays null and the candidate is built with
        // a null concept.
        Candidate outCand = new Candidate ((Concept)related);
        
        // Shortcut without data evaluation: the related concept is taken directly unless the
        // attribute is a common one, nothing was related, or the related concept is the generic
        // category.
        if (bNoEvaluate && !cAttr.getConcept().isCommonAttribute() && null!=related && !related.equals(getConceptInventory().getGenericCategory())) { 
        	if (NominalDetector.isBestRepresentedAsNominalCategory (getConceptInventory(), outCand, dix.getDataItem())) {
        		outCand = new Candidate ((Concept)getConceptInventory().getGenericNominal());
        	}
        	return outCand;
        }
        
    	// at this point we know we've got to check for a possible attribute.
    	// however, in most cases the "missed metric" data identification method
    	// performs fairly well do we do not need to run this in ANY case and
    	// can save us some reasonning here
        outCand = analData.evaluateCandidate (getContext(), outCand);
        // A null result means data evaluation rejected the related concept; only then is the
        // default considered.
        if (outCand!=null) {
        	
        	// check for nominal category representation
        	if (NominalDetector.isBestRepresentedAsNominalCategory (getConceptInventory(), outCand, dix.getDataItem())) {
        		outCand = new Candidate ((Concept)getConceptInventory().getGenericNominal());
        	}    		
        	return outCand;
        }
    	
        // bApplyDefault is true, then we're looking up a real attribute base
        if (bApplyDefault)
        	outCand = determineDefaultConcept (dix, cAttr);
        
    	// May return null when evaluation failed and bApplyDefault is false.
    	return outCand;
    }

}
