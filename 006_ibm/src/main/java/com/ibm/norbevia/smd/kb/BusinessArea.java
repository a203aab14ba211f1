/*
 * Holds one business area within a business domain: its own optional concept and signifier
 * containers and the analyses defined for it. It is filled from an XML spec element by setup,
 * which should be called once, since each call appends more analyses. The domain gathers the
 * area's containers through the collect methods. It also asks the area to score itself against a
 * model's concepts, and an area is reported only when enough domain and area concepts appear in
 * the model.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.smd.kb.IConcept;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dom4j.Element;

public final class BusinessArea {

    private String mName;
    private ExtensionsScope mExtensionScope;
    private BusinessDomain mBasedOnDomain;
    private SignifierContainer mSignifierContainer;
    private ConceptContainer mConceptContainer;
    private List<BusinessAreaAnalysis> mAnalyses = new ArrayList<BusinessAreaAnalysis>();
    
    BusinessArea (ExtensionsScope extScope, String aName, BusinessDomain baseDomain) {
    	mName = aName;
    	mExtensionScope = extScope;
    	mBasedOnDomain = baseDomain;
    }
    
    public String getName() {
        return mName;
    }

    public BusinessDomain getDomian() {
    	return mBasedOnDomain;
    }
    /**
     * Returns the live internal list, so changes made by callers alter the area's analyses.
     */
    public List<BusinessAreaAnalysis> getAnalyses() {
    	return mAnalyses;
    }

    ExtensionsScope getExtensionScope() {
    	return mExtensionScope;
    }
    
    void collectSignifierContainers (List<SignifierContainer> containers) {
        if (mSignifierContainer != null) {
        	containers.add(mSignifierContainer);
        }
    }

    void collectConceptContainers (List<ConceptContainer> containers) {
        if (mConceptContainer != null) {
        	containers.add(mConceptContainer);
        }
    }

    Concept findConcept (String aName) {
    	Concept out = null;
    	if (mConceptContainer != null) {
    		out = mConceptContainer.getConcept(aName);
    	}
    	return out;
    }

    /**
     * Each container is created only when its child element exists, so a spec without concepts or
     * conceptSignifiers leaves that field null. Lookups then return null and the collect methods
     * add nothing.
     */
    void setup (Element elmSpec) {

        Element elmConcepts = elmSpec.element ("concepts");
        if (null != elmConcepts) {
            mConceptContainer = new ConceptContainer(mExtensionScope);
            mConceptContainer.setup (elmConcepts);
        }

        Element elmSignifiers = elmSpec.element ("conceptSignifiers");
        if (null != elmSignifiers) {
            mSignifierContainer = new SignifierContainer (mExtensionScope, new Locale ("en"));
            mSignifierContainer.setup (elmSignifiers);
        }

        // The relative path matches analysis elements inside an analyses child, in document order.
        List<Element> listAnalyses = elmSpec.selectNodes ("analyses/analysis");
        for (Element elmAnalysis : listAnalyses) {
        	BusinessAreaAnalysis analysis = BusinessAreaAnalysis.create (this, elmAnalysis);
        	mAnalyses.add (analysis);
        }
    }

    /**
     * Counts how many of the domain's concepts and this area's own concepts occur in the model's
     * concept list, using the list's contains and so equals. Each domain concept is counted once
     * per area.
     */
    void findApplicableBusinessAreas(List<Concept> domainConcepts, List<IConcept> modelConcepts, List<BusinessAreaApplicability> vOut) {

    	int totalMatches = 0;
    	for (Concept c : domainConcepts) {
    		if (modelConcepts.contains(c)) {
    			totalMatches++;
    		}
    	}
    	
        List<Concept> areaConcepts = new ArrayList<Concept>();
        if (mConceptContainer != null) {
        	mConceptContainer.collectAllConcepts(areaConcepts);
        }
        for (Concept c : areaConcepts) {
        	if (modelConcepts.contains(c)) {
        		totalMatches++;
        	}
        }
        
        // Rate is matches over all candidate concepts. For example, 4 domain concepts, 6 area
        // concepts and 4 matches give 0.4, so the area is added, while 3 matches give exactly 0.3,
        // which the strict comparison rejects. With no concepts at all the float division is 0/0,
        // giving NaN, so nothing is added.
        float rate = (float)totalMatches / (domainConcepts.size() + areaConcepts.size());
        final float Min_Match_Rate = 0.3F;
        if (rate > Min_Match_Rate) {
        	vOut.add(new BusinessAreaApplicability(this, rate));
        }
    }
}
