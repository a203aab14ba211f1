/*
 * Builds the response Body for an authentication request, locating the request with the same tests
 * and XPaths as AuthBodyRequest but never throwing. When exactly one request element is found, the
 * constructor creates a Body element declaring the bus, SOAP-ENC, xsi and xsd namespaces. It then
 * picks the response implementation for the request's QName, which adds its own response element
 * to that Body. In every other case a bodiless response with no entry is returned.
 * ConvertToHeaderResponse later reads the header-request flag, and setFaultBodyEntry swaps the
 * Body's content for a serialized fault.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.service.XMLSerializer;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.XPath;

public final class AuthBodyResponse extends SoapBodyResponse {

  private final Element bodyElement;
  private SoapBodyEntry bodyEntry;
  private final boolean responseToHeaderRequest;
  private static final XPath XPATH_CAM_ACTION = DocumentHelper
      .createXPath("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='CAM']/*[local-name()='action']/text()");
  private RequestContext requestContext;

  /**
   * Used when no single request element is found: element, entry and requestContext all stay null,
   * so the result has no Body to write into.
   */
  private AuthBodyResponse(boolean isHeaderRequest) {
    this.bodyEntry = null;
    this.bodyElement = null;
    this.responseToHeaderRequest = isHeaderRequest;
  }

  /**
   * Compares the request QName against each request type in turn, and the first equal one decides
   * the response class. Example: a bibus clonePassport template yields ClonePassportResponseImpl,
   * which appends bus:clonePassportResponse to bodyElement. A QName that matches none leaves
   * bodyEntry null while bodyElement still exists.
   */
  private AuthBodyResponse(Element theBodyEntryTemplate, RequestContext theRequestContext, boolean isHeaderRequest) {
    this.requestContext = theRequestContext;
    bodyElement = org.dom4j.DocumentHelper.createElement(SOAPENV_BODY);
    bodyElement.add(new Namespace("bus", "http://developer.norbevia.com/schemas/bibus/3/"));
    bodyElement.add(new Namespace("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/"));
    bodyElement.add(new Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));
    bodyElement.add(new Namespace("xsd", "http://www.w3.org/2001/XMLSchema"));

    bodyEntry = null;
    if (theBodyEntryTemplate.getQName().equals(LogonRequestImpl.BIBUS_LOGON)) {
      bodyEntry = new LogonResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(LogonTCRequestImpl.BIBUS_LOGON_TC)) {
      bodyEntry = new LogonTCResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(ValidateRequestImpl.BIBUS_VALIDATE)) {
      bodyEntry = new ValidateResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(LogoffRequestImpl.BIBUS_LOGOFF)) {
      bodyEntry = new LogoffResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(SelectRolesRequestImpl.BIBUS_SELECT_ROLES)) {
      bodyEntry = new SelectRolesResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(GenerateTCRequestImpl.BIBUS_GENERATE_TC)) {
      bodyEntry = new GenerateTCResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(RetrieveCredentialRequestImpl.BIBUS_RETRIEVE_CREDENTIAL)) {
      bodyEntry = new RetrieveCredentialResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(GetIdentityRequestImpl.BIBUS_GET_IDENTITY)) {
      bodyEntry = new GetIdentityResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(SACAMGetIdentityRequestImpl.SACAM_GET_IDENTITY)) {
      bodyEntry = new SACAMGetIdentityResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(HavePassportsExpiredRequestImpl.BIBUS_HAVE_PASSPORTS_EXPIRED)) {
      bodyEntry = new HavePassportsExpiredResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(ClonePassportRequestImpl.BIBUS_CLONE_PASSPORT)) {
      bodyEntry = new ClonePassportResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(RenewTCRequestImpl.BIBUS_RENEW_TC)) {
      bodyEntry = new RenewTCResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(TerminateSessionsRequestImpl.SACAM_TERMINATE_SESSIONS)) {
      bodyEntry = new TerminateSessionsResponseImpl(bodyElement);
    }
    else if (theBodyEntryTemplate.getQName().equals(SelectTenantsRequestImpl.SACAM_SELECT_TENANTS)) {
      bodyEntry = new SelectTenantsResponseImpl(bodyElement);
    }
    this.responseToHeaderRequest = isHeaderRequest;
  }

  public static SoapBodyResponse getSoapBody(Element theSoapEnvelope, RequestContext theRequestContext) {
    boolean isHeaderRequest = false;
    SoapBodyResponse retval = null;
    List nodes = null;
    String action = DocumentHelper.valueOf(XPATH_CAM_ACTION, theSoapEnvelope);
    boolean hasEmptyBody = hasEmptyBody(theSoapEnvelope);
    if(hasEmptyBody == false && action != null && action.length() > 0){
    	//request in both the body and the header action: indeterminate response
    }
    else if (hasEmptyBody) {
      // A SoapFaultException from the converter is swallowed so that a response can still be
      // built. isHeaderRequest is set only after conversion and selection succeed, so it stays
      // false on failure.
      try {
        Document doc = HeaderRequestConverter.createBodyRequest(theSoapEnvelope);      
        nodes = DocumentHelper.selectNodes(AuthBodyRequest.XPATH_HEADER_REQUESTS, doc.getRootElement());
        isHeaderRequest = true;
      }
      catch (SoapFaultException e) {
        nodes = null;
      }
    }
    else {     
      nodes = DocumentHelper.selectNodes(AuthBodyRequest.XPATH_BODY_REQUESTS, theSoapEnvelope);
    }
    // A null list arrives here for a request in both the Body and the header action, or after a
    // failed conversion; an empty list arrives when nothing matched. All of these give the
    // bodiless response.
    if (nodes == null || nodes.isEmpty()) {
      retval = new AuthBodyResponse(isHeaderRequest);
    }
    else if (nodes.size() == 1) {
      retval = new AuthBodyResponse((Element) nodes.get(0), theRequestContext,isHeaderRequest);
    }
    else if (nodes.size() > 1) {
      retval = new AuthBodyResponse(isHeaderRequest);
    }
    return retval;
  }

  private static boolean hasEmptyBody(Element theSoapEnvelope) {
	  Element body = (Element) DocumentHelper.selectSingleNode("./SOAP-ENV:Body", theSoapEnvelope);
	    
	    if (body == null) {
	        return true;//a header only request
	    }
	    else {
	        return body.elements().isEmpty();
	    }
  }
  
  @Override
  public SoapBodyEntry getBodyEntry() {
    return this.bodyEntry;
  }

  @Override
  public Element getElement() {
    return this.bodyElement;
  }
  
  /**
   * True only when the request came from the header action and its conversion succeeded.
   */
  public boolean isResponseToHeaderRequest(){
	  return this.responseToHeaderRequest;
  }

  @Override
  public void setFaultBodyEntry(SoapFault theSoapFault) {
    // Removes every existing child, such as the response element added by the constructor, so the
    // fault is the Body's only child.
    Iterator it = bodyElement.elementIterator();
    while (it.hasNext()) {
      bodyElement.remove((Element) it.next());
    }
    // The fault becomes the entry, so its getType value is what ConvertToHeaderResponse switches
    // on.
    this.bodyEntry = theSoapFault;
    bodyElement.add(XMLSerializer.serialize(theSoapFault, this.requestContext));
  }
}
