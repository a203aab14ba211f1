/*
 * Keeps a CCL configuration's "lc_<feature>_uri" parameters in step with a discovery feed whose
 * location is read from the configuration. update() compares the configured URI with the last one
 * applied, fetches and parses the feed through the DiscoveryClient, and turns its entries into a
 * queryResult/item element passed to the CCL configuration's init. The last applied URI and
 * document are held as instance state, and they change only after init succeeds. If a feed that
 * was loaded before can no longer be fetched, the old document is used again to write empty values
 * for its parameters.
 */
package com.ibm.norbevia.bux.lc;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.SOAPEnvelope;
import com.norbevia.pogo.util.PogoLogger;

import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ServiceConfig
{
    /**
     * Configuration key whose value is the discovery feed URI.
     */
    public static final String SERVICE_DISCOVERY_URI = "collaborationDiscoveryURI";

    /**
     * A feature name becomes a parameter name as prefix + feature + postfix, e.g. "abc" gives
     * "lc_abc_uri".
     */
    private static final String CFG_PARAMETER_NAME_PREFIX ="lc_";
    
    private static final String CFG_PARAMETER_NAME_POSTFIX = "_uri";
    
    private static final String DISC_DOC_ENTRY = "entry";
    
    private static final String DISC_DOC_FEATURE_ID = "id";
    
    private static final String DISC_DOC_FEATURE_ID_PREFIX = "urn:lsid:ibm.com:config:";
    
    private static final String DISC_DOC_LINK = "link";
    
    private static final String DISC_DOC_HREF = "href";
    
    private static final String DISC_DOC_REL = "rel";
    
    /**
     * Link rel used for an entry only when it has no link with the plain "alternate" rel.
     */
    private static final String DISC_DOC_REL_HTTPS = "http://www.ibm.com/xmlns/prod/sn/alternate-ssl";
    
    private static final String DISC_DOC_REL_HTTP = "alternate";
    
    private static final String CFG_INIT_QUERY_RESULT = "queryResult";

    private static final String CFG_INIT_ITEM = "item";

    private static final String CFG_INIT_VALUE = "value";

    private static PogoLogger cat = PogoLogger.getLogger();
    
    /**
     * Starts empty, so a missing or empty configured URI counts as unchanged on the first update.
     */
    private String m_uri = "";
    
    /**
     * Document behind m_uri, kept so its entries can be written out again with empty values when a
     * later fetch fails.
     */
    private Element m_discoveryDoc;
    
    private final DiscoveryClient m_discoveryClient;

	private static final String LC_SEVERCFG_FEED_GENERATOR_ELE_NAME = "generator";
	
	private static final String LC_SEVERCFG_FEED_VERSION_ELE_NAME = "version";

	private static final String LC_SEVERCFG_DEFAULT_VERSION = "0";

    public ServiceConfig()
    {
    	this(new DiscoveryClient());
    }

    public ServiceConfig(DiscoveryClient discoveryClient){
        m_discoveryClient = discoveryClient;
    }

    public String getURI()
    {
        return m_uri;
    }
    /**
     * update the CCL configuration with the Lotus Connections specific parameters 
     * @param configuration
     */
    public void update(Configuration configuration)
    {
    	// A null configuration is ignored and leaves the state unchanged.
    	if( configuration == null ){
    		return;
    	}
        String newURI = configuration.getValue(SERVICE_DISCOVERY_URI);
        if (uriHasChanged(newURI))
        {
        	Element newDiscoveryDoc = fetchDiscoveryDoc(newURI);
        	// Nothing to apply or reset: m_uri stays the same, so the same URI is fetched again on
        	// the next update.
        	if( m_discoveryDoc == null && newDiscoveryDoc == null){
        		return;
        	}
        	// Reset case: the new fetch failed but an older document exists, so its entries are
        	// reused with empty values.
        	boolean bResetConfig = (m_discoveryDoc != null && newDiscoveryDoc == null);
        	Element tmpDiscoveryDoc = bResetConfig ? m_discoveryDoc : newDiscoveryDoc;
        	if( !updateICCLConfig(configuration, bResetConfig, tmpDiscoveryDoc) ){
        		return;
        	}
        	// Reached only after init succeeds; on failure both fields keep their old values and
        	// the same URI is retried on the next call.
        	m_uri = newURI;
        	m_discoveryDoc = newDiscoveryDoc;
        }
    }
    /**
     * Update the CCL configration with new LC service endpoints
     * @param configuration
     * @param bResetConfig, if true, we are reseting the configuration, otherwise we are setting the configuration to new values
     * @param tmpDiscoveryDoc
     * @return true if the configuration was updated
     */
    private boolean updateICCLConfig(Configuration configuration,
						    		 boolean bResetConfig,
						    		 Element tmpDiscoveryDoc) {
		try {
			configuration.getICCLConfiguration().init(createConfigInitElem(tmpDiscoveryDoc, bResetConfig));
			return true;
		}
		catch( CCLConfigurationException e ) {
			cat.error("Unable to update the configuration object.", e);
			return false;
		}
	}

    private Element fetchDiscoveryDoc( String uri ) {
    	Element discoveryDoc = null;
    	// Returns null for an empty URI, for a parse failure, or for a NullPointerException such
    	// as a null response; other exceptions pass to the caller.
    	if (uri != null && uri.length() != 0)
        {
        	try {
        		String response = m_discoveryClient.get(uri);
                SAXReader reader = new SAXReader();
                // external entities in the fetched document are not resolved
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document doc = reader.read(new StringReader(response));
                discoveryDoc = doc.getRootElement();
        	} catch (DocumentException e) {
				cat.debug("Unable to parse the discovery doc from " + uri  ,e );
			} catch (SAXException e) {
				cat.debug("Unable to parse the discovery doc from " + uri  ,e );
			} catch (NullPointerException e) {
				cat.debug("Unable to parse the discovery doc from " + uri  ,e );
			}
        }
        else
        {
        	cat.debug("URI is null or empty." );
        }
    	return discoveryDoc;
    }
    private boolean uriHasChanged(String sNewURI)
    {
        // A null URI is compared as "".
        String sNormalizedURI = sNewURI == null ? "" : sNewURI;
        if( !sNormalizedURI.equals( m_uri ) ){
            return true;
        }
        return false;
    }
    /**
     * Creates a configInit element from the discovery feed document
     * @param discoveryDoc
     * @param bResetConfig, if true, we are reseting the configuration, otherwise we are setting the configuration to new values
     * @return the configInit element
     */
    private static Element createConfigInitElem(Element discoveryDoc, boolean bResetConfig)
    {
        Element cfgInitElement = DocumentHelper.createElement(CFG_INIT_QUERY_RESULT);
    	
        Element itemElement = cfgInitElement.addElement(CFG_INIT_ITEM);
        
        // The version item is added before any feature items.
        addItemVersionElement(itemElement, discoveryDoc);
        Iterator it = discoveryDoc.elementIterator(DISC_DOC_ENTRY);
        while( it.hasNext() )
        {
            Element entryElem = (Element) it.next();
            String sId = entryElem.elementText(DISC_DOC_FEATURE_ID);
            int idx = sId.indexOf(DISC_DOC_FEATURE_ID_PREFIX);
            // For an id "urn:lsid:ibm.com:config:abc:x", the feature is the text between the
            // prefix and the next colon, "abc", so the parameter is "lc_abc_uri"; ids without the
            // prefix or without a colon after it are skipped.
            if (idx != -1)
            {
                int endIdx = sId.indexOf(":", idx + DISC_DOC_FEATURE_ID_PREFIX.length());
                if (endIdx != -1)
                {
                    String sFeature = sId.substring(idx + DISC_DOC_FEATURE_ID_PREFIX.length(), endIdx);
                    String sName = CFG_PARAMETER_NAME_PREFIX + sFeature + CFG_PARAMETER_NAME_POSTFIX;
                    String sValue = "";
                    // On reset each parameter is still written, but with an empty value.
                    if (bResetConfig){
                        cat.debug("Resetting the configuration for ", sName);
                    } else {
                        String linkxpath = DISC_DOC_REL+"='"+DISC_DOC_REL_HTTP+"'";                            
                        // Matches on local-name so the link is found whatever namespace prefix it
                        // carries; a missing href gives "".
                        Element link = (Element) entryElem.selectSingleNode("*[local-name()='"+DISC_DOC_LINK+"'][@"+linkxpath+"]");
                        if(link != null){
                        	sValue = link.attributeValue(DISC_DOC_HREF, "");
                        }
                        else{ //check for SSL alternate
                        	linkxpath = DISC_DOC_REL+"='"+DISC_DOC_REL_HTTPS+"'";
                            link = (Element) entryElem.selectSingleNode("*[local-name()='"+DISC_DOC_LINK+"'][@"+linkxpath+"]");
                        	if(link != null){
                            	sValue = link.attributeValue(DISC_DOC_HREF, "");
                            }
                        }
                    }
                    // An entry with neither kind of link still gets an item, with an empty value.
                    addItemChildElement(itemElement, sName, sValue);
                }
            }
        }

        return cfgInitElement;
    }

    private static void addItemVersionElement(Element itemElement, Element feedDoc) {
		// Builds "lc_version_uri".
		String eleName = new StringBuilder(CFG_PARAMETER_NAME_PREFIX).append(LC_SEVERCFG_FEED_VERSION_ELE_NAME).append(CFG_PARAMETER_NAME_POSTFIX).toString();
		addItemChildElement(itemElement, eleName, getLCServerVersion(feedDoc));		
	}

	private static void addItemChildElement(Element itemElement, String eleName, String eleValue) {
		Element nameElement = itemElement.addElement(eleName);
        Element valueElement = nameElement.addElement(CFG_INIT_VALUE);
        // Each value is typed as an XSD string, giving <name><value
        // xsi:type=...>text</value></name>.
        valueElement.addAttribute(SOAPEnvelope.XSI_TYPE, SOAPEnvelope.XSD_STRING);
        valueElement.setText(eleValue);		
	}
  

	/**
	 * Reads the Lotus Connections server version from the feed's generator element,
	 * or returns the default version when none is given
	 */
	static private String getLCServerVersion(Element feedDoc)
	{
		String version = null;
		if( feedDoc != null ){
			Element ele_generator = feedDoc.element(ServiceConfig.LC_SEVERCFG_FEED_GENERATOR_ELE_NAME);
			if (ele_generator != null) {
				Attribute versionAttr = ele_generator.attribute(ServiceConfig.LC_SEVERCFG_FEED_VERSION_ELE_NAME);
				if(versionAttr != null){
					version = versionAttr.getText();
				}
			} 
		}
		// A missing generator element, a missing version attribute or a blank one gives "0".
		return (version != null && version.trim().length() > 0) ? version :  ServiceConfig.LC_SEVERCFG_DEFAULT_VERSION;
	}


}
