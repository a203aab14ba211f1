package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.camaaa.internal.auth.TenancyInfoImpl;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.service.CAMAsyncServiceHandler;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.XPath;

/**
 * IdentityProvider specific to CAM AAA.
 * <p>
 * The CAM AAA identity provider handles authentication and create Identities
 * given passport.
 * <p>
 */
public class BridgeIdentityProviderImpl extends CAMCachedIdentityProvider
    implements BridgeIdentityProvider {
	
  // Query response XPath
  private static final XPath QUERY_RESPONSE_XPATH_EXP = DocumentHelper
          .createXPath("./*[local-name()='Body']/*[local-name()='queryResponse']");

  // Header/biBusHeader/CAM/CAMPassport/id XPath
  private static final XPath  CAM_PASSPORT_ID_XPATH_EXP = DocumentHelper
          .createXPath("./*[local-name()='Header']/*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='CAMPassport']/*[local-name()='id']/text()");

  // Query/queryResult/item/searchPath/value XPath
  private static final XPath  IDENTITY_VALUES_XPATH_EXP = DocumentHelper
          .createXPath("./*[local-name()='queryResult']/*[local-name()='item']/*[local-name()='searchPath']/*[local-name()='value']");

  // Query/queryResult/item/ XPath
  private static final String QUERY_RESULT_ITEM_XPATH_EXP = "./*[local-name()='queryResult']/*[local-name()='item']";

  // Relative value XPath
  private static final String VALUES_XPATH_EXP = "/*[local-name()='value']";
  
  // Relative item XPath
  private static final String ITEM_XPATH_EXP = "/*[local-name()='item']";

  // Query/queryResult/item/tenantID/value/ XPath
  private static final XPath  TENANTID_VALUES_XPATH_EXP = DocumentHelper
          .createXPath("./*[local-name()='queryResult']/*[local-name()='item']/*[local-name()='tenantID']/*[local-name()='value']");
  
  // Query/queryResult/item/readTenantIDs/item/ XPath
  private static final XPath  READTENANTID_VALUES_XPATH_EXP = DocumentHelper
          .createXPath("./*[local-name()='queryResult']/*[local-name()='item']/*[local-name()='readTenantIDs']/*[local-name()='item']");
  
  // Query/queryResult/item/writeTenantID/value/ XPath
  private static final XPath  WRITETENANTID_VALUES_XPATH_EXP = DocumentHelper
          .createXPath("./*[local-name()='queryResult']/*[local-name()='item']/*[local-name()='writeTenantID']/*[local-name()='value']");
  
  /**
   * Declared for the xsd:string type attribute; the passport id element below writes the same
   * literal directly.
   */
  private static final String XSD_STRING = "xsd:string";

  /**
   * Gets an instance of BridgeIdentityProviderImpl object.
   * 
   * @param theCacheTimeoutInSeconds
   *                timeout, in seconds, where the identity will be kept in the
   *                cache.
   */
  public BridgeIdentityProviderImpl(long theCacheTimeoutInSeconds)
  {
    super(theCacheTimeoutInSeconds);
  }
  /**
   * Construct SOAP Header
   * @param thePassportId
   * @return the SOAP header element carrying the passport id
   */
  private Element constructSoapHeader(String thePassportId)
  {
	// The element is built on its own, with no parent document, and is later wrapped into a full
	// request by constructSoapRequest.
	Element soapHeader = org.dom4j.DocumentHelper.createElement(XMLConstants.SOAPENV_HEADER);
	
	// Add namespaces
	soapHeader.addNamespace("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
	// The xsd, xsi and bus prefixes are declared once on the header, so the xsi:type values such
	// as "bus:CAM" and "xsd:string" used below can resolve against them.
	soapHeader.addNamespace("xsd", "http://www.w3.org/2001/XMLSchema");
	soapHeader.addNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	soapHeader.addNamespace("bus", "http://developer.norbevia.com/schemas/bibus/3/");

	// The element names and xsi:type values below are what the passport id XPath reads back from a
	// response: Header/biBusHeader/CAM/CAMPassport/id.
	Element biBusHeader = soapHeader.addElement(XMLConstants.BIBUS_BIBUSHEADER);
	biBusHeader.addAttribute(XMLConstants.XSI_TYPE, "bus:biBusHeader");
	
	// add CAM passport
    Element cam = biBusHeader.addElement("CAM");
    cam.addAttribute(XMLConstants.XSI_TYPE, "bus:CAM");
    Element campassport = cam.addElement("CAMPassport");
    campassport.addAttribute(XMLConstants.XSI_TYPE, "bus:CAMPassport");
    Element id = campassport.addElement("id");
    id.addAttribute(XMLConstants.XSI_TYPE, "xsd:string");
    id.setText(thePassportId);
    return soapHeader;
    
  }
  
  /**
   * Sends an authentication request with the given SOAP header and creates
   * the identity from the response.
   */
  public Identity getIdentity(Element soapHeader) throws AccessControlException
  {
    try
    {
    	Document soapRequestDoc;
		try {
			// The header is wrapped by the superclass and then parsed back into a Document,
			// because invokeImpl takes a Document rather than an Element.
			String soapRequest = super.constructSoapRequest(soapHeader);
			soapRequestDoc = DocumentHelper.parseText(soapRequest);
		} catch (DocumentException e) {
			throw new InternalErrorException (BridgeIdentityProviderImpl.class.getName(), e);
		}
		
	    
	    // Invoke authentication request
	    Element soapResponseElement = CAMAsyncServiceHandler.getInstance().invokeImpl(
	        soapRequestDoc,
	        "http://developer.norbevia.com/schemas/bibus/3#CAM.auth");
	    return super.createIdentity(soapResponseElement); 
	}
    catch (LocalizableException e)
    {
      // Any LocalizableException from building, parsing or sending the request, including the
      // InternalErrorException thrown for a parse failure, reaches the caller as an authentication
      // failure for the identity.
      throw new AccessControlException("AAA_ACM_E_AUTHENTICATION_FAILED_FOR_IDENTITY",
    		  e);
    }
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public Identity getIdentity(String passportId, int generation)
  	  throws AccessControlException
  {
    Identity identity =  super.getIdentityFromCache(passportId, generation); 
    if (identity == null)
    {
    	// On a cache miss the identity is rebuilt by a fresh CAM.auth call using only the passport
    	// id; the generation argument is used for the cache lookup and not sent in the request.
    	identity = getIdentity(constructSoapHeader(passportId));
        // add the identity to the cache.
        addCAMIdentityToTheCache((CAMIdentityCache) identity);
    }
    return identity;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Identity updateIdentity(String authenticateResponse)
	  		throws AccessControlException
  {
    Document doc = null;

    try
    {
    	// A response that fails to parse is swallowed here, so the caller gets null rather than an
    	// AccessControlException, the same result as a response with no queryResponse.
    	doc = DocumentHelper.parseText(authenticateResponse);
    }
    catch(DocumentException de)
    {    	
    }
    if(doc != null)
    {
    	return updateIdentity(doc.getRootElement());
    }
    else
    {
    	return null;
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Identity updateIdentity(Element authenticateResponse)
		throws AccessControlException
  {	
    Identity identity = null;
    
    if (authenticateResponse != null)
    {
      // Get the query response node
      Element queryResponse = DocumentHelper.selectSingleElement(QUERY_RESPONSE_XPATH_EXP,
          authenticateResponse);
    
      // Without a queryResponse node the passport id is not read and the cache is left unchanged.
      if (queryResponse != null)
      {
        // Get the passport ID
        String passportId = DocumentHelper.valueOf(CAM_PASSPORT_ID_XPATH_EXP,
                authenticateResponse);

        // Get the identity search path elements
        List identityValueElements = DocumentHelper.selectElements(IDENTITY_VALUES_XPATH_EXP,
            queryResponse);
      
        //Get the tenancy data from the query response
        TenancyInfo tenancyInfo = getTenancyFromResponse(queryResponse);

        // The passport id comes from the SOAP header of the whole envelope, while the search path
        // and tenancy values come from the queryResponse under the Body.
        identity = updateIdentity(passportId, identityValueElements, tenancyInfo);
      }
    }
    return identity;
  }
	
  /**
   * Get the tenancy data values from the query response for an identity search
   * paths. 
   * 
   * @param authenticateResponse
   * @return the tenancy data from the query response
   */
	private TenancyInfo getTenancyFromResponse(Element authenticateResponse) {
		
		// A TenancyInfo is always returned, even when the response carries no tenancy data at all.
		TenancyInfo tenancyInfo = new TenancyInfoImpl();
		
		// The three tenancy kinds are looked up independently; any that is absent stays unset in
		// the TenancyInfo instead of causing an error.
		getTenantFromResponse(authenticateResponse, tenancyInfo, TENANTID_VALUES_XPATH_EXP, TenancyInfo.TenancyType.TENANTID );
		getTenantFromResponse(authenticateResponse, tenancyInfo, READTENANTID_VALUES_XPATH_EXP, TenancyInfo.TenancyType.READ_TENANTID );
		getTenantFromResponse(authenticateResponse, tenancyInfo, WRITETENANTID_VALUES_XPATH_EXP, TenancyInfo.TenancyType.WRITE_TENANTID );
		return tenancyInfo;
	}
	
	/**
	 * The result is stored into tenancyInfo instead of being returned, so the order of the calls
	 * above does not matter.
	 */
	private void getTenantFromResponse(Element authenticateResponse, TenancyInfo tenancyInfo, XPath xPathExpr, TenancyInfo.TenancyType tenancyType)
	{
		  Element tenantID = DocumentHelper.selectSingleElement(xPathExpr,
			        authenticateResponse);
		  if (tenantID != null)
		  {
			  // Only the first matching element is read, so when readTenantIDs holds several items
			  // just the first item's trimmed text is kept.
			  tenancyInfo.setTenancy(tenancyType, tenantID.getTextTrim());
		  }
	}
	
   private Identity updateIdentity(String passportId, List identityValueElements, TenancyInfo tenancyInfo) throws AccessControlException
   {
	   Identity identity = null;
	   // Both a non-empty passport id and at least one search path value are required; otherwise
	   // nothing is touched in the cache and null is returned.
	   if (passportId != null && passportId.length() > 0 && identityValueElements != null && identityValueElements.size() > 0)
	   {
		   // Remove the entry from the cache if already present
           super.removeIdentityFromCacheAndTimer(passportId);
           
           //create an identity
           identity = super.createIdentity(passportId, identityValueElements, tenancyInfo);
           
           // add the identity to the cache.
           addCAMIdentityToTheCache((CAMIdentityCache) identity);  
	   }
	   return identity;  
   }
}
