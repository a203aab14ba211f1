package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.smd.utilities.ToolBox;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 *   An ExtensionSource is an XML document describing Concepts and how the concepts are represented in the analyzed model 
 *   through signifiers, and optionally can define a BusinessDomain. 
 *   
 *   The format of the XML document is not described here. 
 *
 */
class ExtensionSource {

    private String              mSourceID = null; 

    private boolean             mIsConfigured = false;

    private BusinessDomain      mDomain = null;              // optional 

    private ConceptContainer    mConceptContainer = null;    // at most one
    private SignifierContainer  mSignifierContainer = null;  // at most one

    private Date                mLastModified; 


    private ExtensionsScope  mExtensionScope;

    /**
     *  Only the knowledge base system can create ExtensionSource objects
     */
    ExtensionSource(String sourceID, boolean isConfigured, Date lastModified) {
        mSourceID = sourceID; 
        mIsConfigured = isConfigured;
        mLastModified = lastModified; 
    }

    /**
     * After construction the setup method is needed
     *       extProvider - provides a way to get extension data awith an ID obtained from a property file 
     *       extID - the "identifier" of an Extension Source
     */
    void setup(ExtensionProvider extProvider, String extID, ExtensionsScope inScopeExtensions) {

        // performance indicators  - starts
        mExtensionScope = inScopeExtensions; 
        // The start timer is logged under a fixed key, while the end timer is logged with the
        // source ID as a prefix.
        long startTime = ToolBox.logPerfIndicators("/extension/setup/time", 0);

        readContent(extProvider, extID );

        // performance indicators - completion : the ending timer
        ToolBox.logPerfIndicators(mSourceID +"/extension/setup/time",  startTime);

    }

    // ----------------------------------------------------------------------------------------------------------------
    // Query Section
    // ----------------------------------------------------------------------------------------------------------------

    
    // General information 
    
    String getSourceID() { return mSourceID;    }

    Date getLastModified() {   return mLastModified; }  
    
    
    boolean isConfigured() {
        return mIsConfigured; 
    }
    
    BusinessDomain getBusinessDomain() { return mDomain; }

    /**
     *  Looks up a Concept by name, first in the concept container of this source,
     *  then in its Business Domain.
     */
    Concept findConcept( String aName) {
        // The local concept container wins over the domain, so a name defined in both resolves to
        // this source's own concept.
        Concept out = null; 

        if (mConceptContainer != null) {
            out = mConceptContainer.getConcept(aName); 
        }

        if (out == null && mDomain != null) {
            out = mDomain.findConcept(aName); 
        }

        return out; 
    }
    
    
    void collectSignifierContainers( List<SignifierContainer> container) {
        // Domain containers are added before this source's own container, which fixes the order
        // callers see.
        if (mDomain != null) mDomain.collectSignifierContainers(container); 
        if (mSignifierContainer != null) {
            container.add(mSignifierContainer); 
        }
    }
    
    
    void collectConceptContainers( List<ConceptContainer> container) {
        if (mDomain != null) mDomain.collectConceptContainers(container); 
        if (mConceptContainer != null) {
            container.add(mConceptContainer); 
        }
    }
    
    
    // ----------------------------------------------------------------------------------------------------------------
    // Setup Section
    // ----------------------------------------------------------------------------------------------------------------


    private void readContent( ExtensionProvider extProvider, String extID )    
    {
        InputStream source = extProvider.getExtension( extID);
        try {
            SAXReader saxReader = new SAXReader();


            // set feature of reader - we do not desire additional setting on content. simply yes or no. 
            saxReader.setValidation(false);

            // Rejecting any DOCTYPE stops the parser from resolving external entities or expanding
            // entity definitions in the extension file; a document carrying a DOCTYPE fails here
            // and goes to the catch block.
            saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

            // read the XML document stored in the source 

            Document document = saxReader.read( source );

            Element elmRoot = document.getRootElement();

            // ---
            if ( "domain".equals( elmRoot.getName() ) ) {
                newDomain(elmRoot);

            } else {

                // Each root name is matched exactly and case-sensitively; an unknown root is only
                // printed to standard error and leaves the source with no domain and no
                // containers.
                if ( "analysisArea".equals( elmRoot.getName() ) ) {
                    newAnalysisArea(elmRoot);

                } else {

                    if ( "concepts".equals( elmRoot.getName() ) ) {
                        newConceptContainer(elmRoot);

                    } else {

                        if ( "conceptSignifiers".equals( elmRoot.getName() )) {
                            // The signifier container is created lazily, so a source holding both
                            // conceptSignifiers and signifiers (through an extension root) fills
                            // one shared container.
                            getSignifierContainer().setup(elmRoot);

                        } else {
                        	
                        	if ("signifiers".equals( elmRoot.getName() )) {
                        		getSignifierContainer().setupGeneric(elmRoot);
                        		
                        	} else {
                        	
	                            if ( "extension".equals( elmRoot.getName() ) ) {
	                                newExtension( elmRoot);
	                            } else {
	                                // We do not recognize the content of the XML file: only report it
	                                System.err.println( "Unrecognized extension content: " + elmRoot.getName() + 
	                                		"\n Expecting one of 'domain', 'analysisArea', 'extension', 'concepts', or 'conceptSignifiers' ") ;
	                            }
                        	}
                        }
                    }
                }
            }


        } 
        catch (Throwable e) 
        {
            extProvider.reportError( extID, e.toString() + e.getMessage()); 
            // Every failure is first reported to the provider under this extID, then rethrown as
            // unchecked, so a broken source aborts the setup instead of leaving a half-read scope.
            if (e instanceof RuntimeException) throw (RuntimeException)e;  else throw new RuntimeException(e);  
        }
        finally {
            // Close the Stream when work completed.
            try { if (null != source) source.close();  } catch (IOException ioe) {  System.err.println(ioe); }
        }  
    }


    /**
     * According to Concrete Representation 
     *     <domain 
     *           name, string, required - unique
     *           extends, string, not required, the name of a base domain   
     */
    private void newDomain(Element elmSpec) {
        // defines the name
        String dName = elmSpec.attributeValue("name");
        ToolBox.Assert(dName != null && dName.length() > 0, "Expecting a valid name for 'domain'" );

        // see if we extend an existing domain
        BusinessDomain baseDomain = null; 
        String sExtends = elmSpec.attributeValue("extends");
        if (sExtends != null && sExtends.length() > 0) {

            // Checking the name against itself only catches direct self-inheritance; a longer
            // cycle cannot form here, because the base must already be registered in the scope.
            ToolBox.Assert( ! sExtends.equals(dName), 
                    "Domain cannot inherit from self. Double check the definition for Domain: " , dName );

            // The base domain is looked up only among sources already added to the scope, so the
            // source defining it must come earlier in the scope.
            baseDomain = mExtensionScope.findDomain(sExtends); 
            ToolBox.Assert(baseDomain != null, "Unable to find the base Domain for Domain: " , dName );

        }

        // create and setup the Domain 
        mDomain = new BusinessDomain(mExtensionScope, dName, baseDomain);  
        mDomain.setup(elmSpec); 
    }


    /**
     * According to Concrete Representation 
     *     <analysisArea 
     *           name, string,  required, unique 
     *           domain,   string, required -- Reference to a Domain - via the name of the domain 
     *            
     */
    private void newAnalysisArea(Element elmSpec) {

        // defines the name
        String dName = elmSpec.attributeValue("name");
        ToolBox.Assert(dName != null && dName.length() > 0, "Expecting a valid name for 'analysis area'" );

        // find the domain the analysis area belongs to
        String sDomain = elmSpec.attributeValue("domain");
        ToolBox.Assert(sDomain != null && sDomain.length() > 0, "Exoecting a valid 'domain' for analysis area: ", dName );

        BusinessDomain objDomain = mExtensionScope.findDomain(sDomain); 
        ToolBox.Assert(objDomain != null, "Unable to find the base Domain '" , sDomain , "' specified for analysisArea:", dName );

        // create the AnalysisArea, register it with its Domain, then set it up
        BusinessArea newArea = new BusinessArea( mExtensionScope, dName, objDomain);  
        // The area is registered with its domain before its own setup runs.
        objDomain.addAreaOfAnalysis(newArea); 
        newArea.setup(elmSpec);  
    }


    /**
     * According to Concrete Representation 
     * extension: support extensions coming from other containers.
     */
    private void newExtension(Element elmSpec) {


        // get the Container of Concept, instantiate it and give him control to complete its setup
        Element elm = elmSpec.element("concepts"); 
        if (elm != null) {
            // A second concepts element or a later call replaces the concept container, keeping at
            // most one per source.
            newConceptContainer(elm) ;
        }

        // get the Container of Signifier for Concept, instantiate it and give him control to complete its setup
        elm = elmSpec.element("conceptSignifiers");
        if (elm != null) {
            getSignifierContainer().setup(elm); 
        }
        
        // get the Container of Signifier for anything else than concepts
        elm = elmSpec.element("signifiers");
        if (elm != null) {
            getSignifierContainer().setupGeneric(elm); 
        }

    }


    /**
     * According to Concrete Representation 
     */
    private void newConceptContainer(Element elmSpec) {
        mConceptContainer = new ConceptContainer(mExtensionScope); 
        mConceptContainer.setup(elmSpec); 
    }
    
    
    private SignifierContainer getSignifierContainer() {
    	if (mSignifierContainer == null) {
    		// The locale for signifiers is always English.
    		mSignifierContainer = new SignifierContainer(mExtensionScope, new Locale("en"));
    	}
    	
    	return mSignifierContainer;
    }
}
