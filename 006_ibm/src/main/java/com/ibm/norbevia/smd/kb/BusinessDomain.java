/*
 * Models a business domain read from an XML spec: optional concepts, signifiers, a default metric
 * and identifier concepts, plus the business areas registered on it. Concept lookup tries the
 * domain's own container first and then each area in order. Signifier and concept containers are
 * gathered from the domain and all its areas. isApplicable tests the identifier concepts against
 * an analysis context's activation levels, and findApplicableBusinessAreas scores each area
 * against a model's concepts.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.smd.analyzer.AnalysisContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dom4j.Element;

public final class BusinessDomain {

    private String mName;
    private BusinessDomain mBaseDomain;
    private ExtensionsScope mExtensionScope;
    private SignifierContainer mSignifierContainer;
    private ConceptContainer mConceptContainer;
    private List<BusinessArea> mBusinessAreas = new ArrayList<BusinessArea>(); 
    private Concept mDefaultMetric = null;
    private List<Concept> mIdentifierConcepts = null;
    /**
     * An identifier concept counts as present only at activation 1.0 or above.
     */
    private static final float Min_Concept_Activation = 1.0f;
    
    BusinessDomain (ExtensionsScope extScope, String dName, BusinessDomain baseDomain) {
    	mName = dName;
    	mBaseDomain = baseDomain;
    	mExtensionScope = extScope;
    }
    
    public String getName() {
        return mName;
    }

    public BusinessDomain getBaseDomain() {
    	return mBaseDomain;
    }

    public IConcept getDefaultMetric() {
    	return mDefaultMetric;
    }

    /**
     * With no identifiedBy element, or one holding no tokens, the domain applies to every context.
     * Otherwise one identifier below the threshold rules it out.
     */
    public boolean isApplicable (AnalysisContext aContext) {
    	if (null == mIdentifierConcepts || mIdentifierConcepts.isEmpty()) {
    		return true;
    	}
    	for (Concept cKey : mIdentifierConcepts) {
    		if (aContext.getActivationLevel(cKey) < Min_Concept_Activation) {
    			return false;
    		}
    	}
    	return true;
    }
    
    /**
     * Returns the first match: the domain container first, then areas in the order they were
     * added. Returns null when nothing matches.
     */
    Concept findConcept (String aName) {
    	Concept out = null;
    	if (mConceptContainer != null) {
    		out = mConceptContainer.getConcept(aName);
    	}
    	if (out != null) {
    		return out;
    	}
    	
    	for (BusinessArea ba : mBusinessAreas) {
    		out = ba.findConcept(aName);
    		if (out != null) {
    			return out;
    		}
    	}
    	return out;
    }

    void addAreaOfAnalysis (BusinessArea ba) {
    	mBusinessAreas.add (ba);
    }

    void collectSignifierContainers (List<SignifierContainer> containers) {
        if (mSignifierContainer != null) {
        	containers.add(mSignifierContainer);
        }

        for (BusinessArea ba : mBusinessAreas) {
        	ba.collectSignifierContainers(containers);
        }
    }

    void collectConceptContainers (List<ConceptContainer> containers) {
        if (mConceptContainer != null) {
        	containers.add(mConceptContainer);
        }
        for (BusinessArea ba : mBusinessAreas) {
        	ba.collectConceptContainers(containers);
        }
    }

    /**
     * Both conceptSignifiers and signifiers feed one signifier container, created on first use.
     * The first goes through setup and the second through setupGeneric.
     */
    void setup (Element elmSpec) {
    
        Element elmConcepts = elmSpec.element ("concepts");
        if (null != elmConcepts) {
            mConceptContainer = new ConceptContainer(mExtensionScope);
            mConceptContainer.setup (elmConcepts);
        }

        Element elmSignifiers = elmSpec.element ("conceptSignifiers");
        if (null != elmSignifiers) {
        	getSignifierContainer().setup (elmSignifiers);
        }

        elmSignifiers = elmSpec.element ("signifiers");
        if (null != elmSignifiers) {
        	getSignifierContainer().setupGeneric (elmSignifiers);
        }

        Element elmDefault = elmSpec.element("defaultMetric");
        if (elmDefault != null) {
        	mDefaultMetric = mExtensionScope.findConcept(elmDefault.getText());
        }

        Element elmIdentifiers = elmSpec.element("identifiedBy");
        if (elmIdentifiers != null) {
        	// Splitting on a single whitespace character leaves empty tokens for repeated or
        	// leading spaces: "A  B" gives A, an empty string, and B. The empty tokens are skipped
        	// below.
        	String[] sKeys = elmIdentifiers.getText().split("\\s");
        	mIdentifierConcepts = new ArrayList<Concept>(sKeys.length);
        	for (String k : sKeys) {
        		if (!k.isEmpty()) {
        			mIdentifierConcepts.add(mExtensionScope.findConcept(k));
        		}
        	}
        }
    }

	/**
	 * Lazily creates the domain's signifier container with an English locale, so both signifier
	 * elements in setup share one instance.
	 */
	private SignifierContainer getSignifierContainer() {
		if (null == mSignifierContainer) {
			mSignifierContainer = new SignifierContainer(mExtensionScope, new Locale ("en"));
		}
		return mSignifierContainer;
	}

	/**
	 * Domain concepts are gathered once and passed to every area, so each area's match rate counts
	 * the domain's concepts together with its own.
	 */
	void findApplicableBusinessAreas(List<IConcept> modelConcepts, List<BusinessAreaApplicability> vOut) {

        List<Concept> domainConcepts = new ArrayList<Concept>();
        // mConceptContainer is only created from a concepts element in the domain spec, so it
        // may be absent.
        if (mConceptContainer != null) {
        	mConceptContainer.collectAllConcepts(domainConcepts);
        }
        
        for (BusinessArea ba : mBusinessAreas) {
        	ba.findApplicableBusinessAreas(domainConcepts, modelConcepts, vOut);
        }
	}
}
