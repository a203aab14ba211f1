/*
 * Moves the result of a header-sourced authentication request from the SOAP Body into the CAM
 * element of the biBusHeader. createHeaderResponse acts only on an AuthBodyResponse flagged as a
 * header response, then switches on the body entry type. For a generateTC response (14), the
 * CAMCredentialPath element moves into CAM and the Body is emptied. For a fault (19), the detail
 * exception moves into CAM and a generic camHeaderFault exception is written into the fault detail
 * in its place. Other types stay in the Body. getCamElement finds or creates Header, biBusHeader
 * and CAM, in that order.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBody;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponseImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.Locale;

import org.dom4j.Element;

public final class ConvertToHeaderResponse {

  /**
   * Names and xsi:type values for the exception that addExceptionDetailToBody writes into the
   * fault detail.
   */
  private static final String ERRORCODE           = "errorCode";
  private static final String EXCEPTION           = "exception";
  private static final String MESSAGE             = "message";
  private static final String MESSAGESTRING       = "messageString";
  private static final String SEVERITY            = "severity";
  private static final String ERROR               = "error";
  private static final String BUS_EXCEPTION       = "bus:exception";
  private static final String BUS_MESSAGE         = "bus:message";
  private static final String XSI_TYPE            = "xsi:type";
  
  private ConvertToHeaderResponse() {

  }
  
  /**
   * Assumes the envelope holds a Fault with a detail child, as moveFaultToHeader leaves it. Adds
   * an exception with severity error, error code camHeaderFault and a message localized to the
   * product locale.
   */
  private static void addExceptionDetailToBody(SoapEnvelopeResponseImpl theSoapEnvelope,
		RequestContext requestContext) {		
		  Element element = null;
		  Element detailElement = (Element) DocumentHelper.selectSingleNode(
		  		"/SOAP-ENV:Envelope/SOAP-ENV:Body/SOAP-ENV:Fault/*[local-name()='detail']", theSoapEnvelope.getElement());		  
		  
		  Element exceptionElement = detailElement.addElement(EXCEPTION);
		  exceptionElement.addNamespace("bus", "http://developer.norbevia.com/schemas/bibus/3/");
		  exceptionElement.addAttribute(XSI_TYPE, BUS_EXCEPTION);
		  
		  element = exceptionElement.addElement(SEVERITY);
		  element.addText(ERROR);	
		  
		  element = exceptionElement.addElement(ERRORCODE);
		  element.addText("camHeaderFault");
		  
		  element = exceptionElement.addElement(MESSAGE);
		  element.addAttribute(XSI_TYPE, BUS_MESSAGE);
		  
		  element = element.addElement(MESSAGESTRING);
		  Locale theProductLocale = requestContext.getProductLocale();
		  element.addText(new Message("AAA_REQ_E_ERROR_IN_HEADER")
				.getLocalizedMessage(theProductLocale));		    
  }
  
  /**
   * Envelopes whose body is not an AuthBodyResponse, or whose request came in the Body, are left
   * unchanged.
   */
  public static void createHeaderResponse(SoapEnvelopeResponseImpl theSoapEnvelope, RequestContext requestContext) {
    SoapBody theSoapBody = theSoapEnvelope.getBody();        
	if(theSoapBody instanceof AuthBodyResponse){
		AuthBodyResponse theAuthBodyResponse = (AuthBodyResponse) theSoapBody;	
		if(theAuthBodyResponse.isResponseToHeaderRequest()){
			moveResponseToHeaderIfRequired(theSoapEnvelope, requestContext);
		}
	}	
  }
  
  /**
   * Each level is reused when present and created otherwise, so repeated calls return the same CAM
   * element. CAM is looked up by local name only and given an xsi:type of its qualified name.
   */
  private static Element getCamElement(SoapEnvelopeResponseImpl theSoapEnvelope){
    Element soapEnvelope = theSoapEnvelope.getElement();
    Element hdrElement = soapEnvelope.element(XMLConstants.SOAPENV_HEADER);    
    if (hdrElement == null) {
      hdrElement = soapEnvelope.addElement(XMLConstants.SOAPENV_HEADER);
    }
    Element bibusElement = hdrElement.element(XMLConstants.BIBUS_BIBUSHEADER);   
    if(bibusElement == null){
      bibusElement = hdrElement.addElement(XMLConstants.BIBUS_BIBUSHEADER);
      bibusElement.addNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
    }
    Element camElement = bibusElement.element(XMLConstants.BIBUS_CAM.getName());
    if(camElement == null){
      camElement = bibusElement.addElement(XMLConstants.BIBUS_CAM.getName());
      camElement.addAttribute("xsi:type",XMLConstants.BIBUS_CAM.getQualifiedName());
    }
    return camElement;
  }
  
  private static void moveFaultToHeader(SoapEnvelopeResponseImpl theSoapEnvelope, RequestContext requestContext){
	  Element camException = (Element) DocumentHelper.selectSingleNode("/SOAP-ENV:Envelope/SOAP-ENV:Body/SOAP-ENV:Fault/*[local-name()='detail']/*[local-name()='exception']",
		      theSoapEnvelope.getElement());
	  Element camElement = getCamElement(theSoapEnvelope);
	  // CAM is cleared first so the moved exception replaces any earlier content. The exception is
	  // detached before it is added because dom4j refuses an element that still has a parent.
	  camElement.clearContent(); 
	  camException.detach();
	  camElement.add(camException);
	  // Runs after the detach, so the detail gets the new generic exception in place of the moved
	  // one.
	  addExceptionDetailToBody(theSoapEnvelope, requestContext);
  }
  
  private static void moveGenerateTCResponseToHeader(SoapEnvelopeResponseImpl theSoapEnvelope){
	  Element camCredentialPath = (Element)DocumentHelper.selectSingleNode("/SOAP-ENV:Envelope/SOAP-ENV:Body/*[local-name()='generateTCResponse']/*[local-name()='CAMCredentialPath']",theSoapEnvelope.getElement());
	  // Detached before being added to CAM, for the same parent rule. Clearing the Body afterwards
	  // removes the now-empty generateTCResponse.
	  camCredentialPath.detach();
	  Element camElement = getCamElement(theSoapEnvelope);
	  camElement.add(camCredentialPath);
	  Element body = theSoapEnvelope.getElement().element("Body");
	  body.clearContent(); 
  }
  
  private static void moveResponseToHeaderIfRequired(SoapEnvelopeResponseImpl theSoapEnvelope, RequestContext requestContext){
	  // The type comes from the entry's getType; for a fault it is the SoapFault set by
	  // AuthBodyResponse.setFaultBodyEntry.
	  switch(theSoapEnvelope.getBody().getBodyEntry().getType()){
	  	case 14: // generateTC response
	  		moveGenerateTCResponseToHeader(theSoapEnvelope);
	  		break;
	  	case 19: // SOAP fault
	  		moveFaultToHeader(theSoapEnvelope, requestContext);
	  		break;
	  	default:
	  		break;
    }
  } 
}
