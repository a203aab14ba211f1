package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.smd.kb.BusinessDomain;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.kb.DataHints;
import com.ibm.norbevia.smd.kb.Signifier;

import java.util.List;

import org.dom4j.Element;

/**
 * For the time being an utility class for the text analyzer to provide all the 
 * data analysis logic needed.
 */
class DataAnalyzer {

	private AnalyzerBase mAnalyzer;

    private DataItemExtension mDataItemExt = null;

    DataAnalyzer(AnalyzerBase analyzer, DataItemExtension dataItemExt)
    {
        super();
        mAnalyzer = analyzer;
        mDataItemExt = dataItemExt;
    }
    
	/**
	 * Evaluates the candidates and selects out the best one
	 * @param aContext
	 * @param candidates
	 * @return the best candidate, or null if none was evaluated
	 */
	Candidate evaluateCandidates(AnalysisContext aContext, List<Candidate> candidates) {
		// Stays null if the list is empty or every candidate was skipped; a non-null result may
		// still be unacceptable, so callers must check isAcceptable themselves.
		Candidate bestCandidate = null;
		for(Candidate curr : candidates) {
			float activation = aContext.getActivationLevel(curr.getConcept());
			Element elmExEntry = mAnalyzer.getReport().addEntry(true, "examiningCandidate", "name", curr.getConcept().getName(), "activationLevel", Float.toString(activation));

			// if concept is specific to out of scope domains then skip
			if (specificToOutOfScopeDomains(curr)) {
				mAnalyzer.getReport().addEntry(false, "skip", "name", curr.getConcept().getName(), "reason", "specificToOutOfScopeDomains");					
				continue;
			}
			curr.setConceptActivation(activation);
			
			evaluateDataClues(curr);
			
			// selects the best by comparing and update bestCandidate
			bestCandidate = curr.compare(bestCandidate);
			
			// Restores the report nesting opened by the examiningCandidate entry, so later entries
			// are not nested under this candidate; a skipped candidate continues before this
			// reset.
			mAnalyzer.getReport().resetCurrent(elmExEntry);
		}
		if (bestCandidate!=null && bestCandidate.isAcceptable()) {
			mAnalyzer.getReport().addEntry(false, "selecting", "name", bestCandidate.getConcept().getName());
		}
		return bestCandidate;
	}

	private boolean specificToOutOfScopeDomains(Candidate c)
	{
		// A single containing domain outside the applicable set is enough to skip the concept,
		// even if its other domains apply.
		List<BusinessDomain>vConceptDomians = mAnalyzer.getExtensionScope().getContainerDomains(c.getConcept());
		for(BusinessDomain cd : vConceptDomians)
		{
			if(!mAnalyzer.getApplicableDomains().contains(cd))
			{
				return true;
			}
		}
		return false; 
 	}
 
	/**
	 * Evaluates a single candidate and returns it if it is acceptable
	 * @param aContext
	 * @param c
	 * @return the candidate if acceptable, otherwise null
	 */
	Candidate evaluateCandidate(AnalysisContext aContext, Candidate c) {
		float activation = aContext.getActivationLevel(c.getConcept());
		Element elmExEntry = mAnalyzer.getReport().addEntry(true, "examiningCandidate", "name", c.getConcept().getName(), "activationLevel", Float.toString(activation));
		c.setConceptActivation(activation);
		
		evaluateDataClues(c);		
		
		mAnalyzer.getReport().resetCurrent(elmExEntry);
		return ((c.isAcceptable()) ? c : null );
	}
	
	/**
	 * Data hints checks always
	 * @param candidate
	 */
	void evaluateDataClues(Candidate candidate)
	{
        // Without applicable data hints no data results are set, leaving the candidate with only
        // its activation.
        DataHints dh = candidate.getConcept().getApplicableDataHints();
        if(null == dh) return;

		float rHints = dh.evaluateDataHints(mDataItemExt);
		candidate.setDataHintsEvaluationResult(rHints);
		mAnalyzer.getReport().addEntry(false, "dataHintsEvaluation", "result", DataHints.dataHintsResultAsString(rHints));
		// A zero hints result stops evaluation, so the nominal and data-value checks never run for
		// it.
		if(rHints ==  0.0F)
			return;
		
		// Additional detector for Generic Nominal
		if(candidate.getConcept().is(mAnalyzer.getConceptInventory().getGenericNominal()))
		{
			// Only concepts that are the generic nominal get this extra check; a negative result
			// ends evaluation before the data values are looked at.
			boolean isNomonal = NominalDetector.isBestRepresentedAsNominalCategory(mAnalyzer.getConceptInventory(), candidate, mDataItemExt.getDataItem());
			candidate.setDataNominalEvaluationResult(isNomonal ? 1 :0);
			mAnalyzer.getReport().addEntry(false, "dataNominalEvaluation", "result", DataHints.dataHintsResultAsString(isNomonal ? 1 :0));
			if(!isNomonal)
			{
				return;
			}
		}
		
		Signifier ds = mAnalyzer.getClueInventory().getDataSignifier(candidate.getConcept());
		if(null == ds)
		{
			return;
		}
		
		float rValues = ds.evaluateDataValues(mDataItemExt);
		candidate.setDataValuesMatchIndication(rValues);
		mAnalyzer.getReport().addEntry(false, "dataValuesEvaluation", "result", Signifier.dataValuesResultAsString(rValues));		
	}
	
	/**
	 * Returns null when no concept scores above 0.5, including for an empty list or when no
	 * concept has a data signifier.
	 */
	Candidate resolveBasedOnDataValues(List<Concept> activeConcepts)
	{
		// pick the active concept whose data values match best
		Concept bestConcept = null;
		float bestValueMatch = 0;
		for(Concept c :activeConcepts)
		{
			float res = 0;
			Signifier ds = mAnalyzer.getClueInventory().getDataSignifier(c);
			if(null != ds)
			{
				res = ds.evaluateDataValues(mDataItemExt);
			}		
			// Strict comparison: on a tie the earlier concept in the list wins, and a score of 0
			// never selects a concept.
			if(res > bestValueMatch)
			{
				bestConcept = c;
				bestValueMatch = res;
			}
		}
		// bestConcept is non-null here because bestValueMatch only rises above 0 when a concept is
		// assigned.
		if(bestValueMatch> 0.5f)
		{
			mAnalyzer.getReport().addEntry(false, "selecting", "name", bestConcept.getName(), "basedOn", "matchingDataValues");		
			Candidate outCandidate = new Candidate(bestConcept);
			outCandidate.setDataValuesMatchIndication(bestValueMatch);
			return outCandidate;
		}
		return null;
	}
	
}
