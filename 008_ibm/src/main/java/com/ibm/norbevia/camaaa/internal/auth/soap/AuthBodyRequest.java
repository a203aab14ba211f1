/*
 * Finds the one authentication request in a SOAP envelope and wraps it in a typed request entry.
 * getSoapBody first checks whether the Body is absent or has no child elements. If so,
 * HeaderRequestConverter turns the CAM header action into a body-style document, which is searched
 * with XPATH_HEADER_REQUESTS; otherwise the Body's children are searched with XPATH_BODY_REQUESTS.
 * A non-empty Body together with a non-empty action, or more than one matching element, raises
 * UnrecoverableException. A single match goes to the private constructor, which maps the element's
 * QName to an int code and builds the matching request implementation that getBodyEntry returns.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBody;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.XPath;

public final class AuthBodyRequest implements SoapBody {

  /**
   * Matches child elements of the converted header document's root whose namespace and local name
   * pass COMMON_REQUESTS. The appended ")" closes the local-name group that COMMON_REQUESTS leaves
   * open. AuthBodyResponse reuses this expression.
   */
  static final XPath XPATH_HEADER_REQUESTS = DocumentHelper.createXPath(
  "./*[" + AuthBodyRequest.COMMON_REQUESTS + ")]");

  /**
   * Searches the envelope's Body children. The four extra names are added inside the still-open
   * local-name group before it is closed, so they too must be in one of the two namespaces. They
   * are not matched on the header path.
   */
  static final XPath XPATH_BODY_REQUESTS = DocumentHelper.createXPath(
  "./SOAP-ENV:Body/*[" + AuthBodyRequest.COMMON_REQUESTS + "or local-name()=\"terminateSessions\"" +
     "or local-name()=\"selectTenants\"" +
     "or local-name()=\"renewTC\"" +
     "or local-name()=\"clonePassport\"" + ")]");
     
  private static final XPath XPATH_SOAP_ENV_BODY = DocumentHelper.createXPath("./SOAP-ENV:Body");
  /**
   * Text of the action child of the CAM element in the biBusHeader; a non-empty value marks a
   * request sent through the header.
   */
  private static final XPath XPATH_ACTION = DocumentHelper.createXPath("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='CAM']/*[local-name()='action']/text()");
  
  /**
   * Codes used only as switch keys in the constructor; each must stay distinct and have a matching
   * case, or the constructor leaves bodyEntry null.
   */
  private static final int SACAM_GET_IDENTITY_REQUEST = 13;
  private static final int SELECT_TENANTS_REQUEST = 12;
  private static final int TERMINATE_SESSIONS_REQUEST = 11;
  private static final int RENEW_TC_REQUEST = 10;
  private static final int CLONE_PASSPORT_REQUEST = 9;
  private static final int HAVE_PASSPORTS_EXPIRED_REQUEST = 8;
  private static final int GET_IDENTITY_REQUEST = 7;
  private static final int RETRIEVE_CREDENTIAL_REQUEST = 6;
  private static final int GENERATE_TC_REQUEST = 5;
  private static final int SELECT_ROLES_REQUEST = 4;
  private static final int LOGOFF_REQUEST = 3;
  private static final int VALIDATE_REQUEST = 2;
  private static final int LOGON_TC_REQUEST = 1;
  private static final int LOGON_REQUEST = 0;

  /**
   * Shared by all instances and filled again by every constructor call with the same fourteen
   * QName-to-code pairs, so later puts only overwrite equal values.
   */
  private static HashMap<QName, Integer> bodyEntryTypes = new HashMap<QName, Integer>();
  /**
   * Accepts either namespace and opens a local-name alternative group without closing it, so every
   * user must append a closing parenthesis, optionally after adding more names.
   */
  private static final String COMMON_REQUESTS =
  	  "( namespace-uri()=\"http://developer.norbevia.com/schemas/bibus/3/\"" +
      " or namespace-uri()=\"http://developer.norbevia.com/schemas/saCAMService/1\")" +
      " and ( local-name()=\"logon\"" +
      "or local-name()=\"logonTC\"" +
      "or local-name()=\"logoff\"" +
      "or local-name()=\"validate\"" +
      "or local-name()=\"generateTC\"" +
      "or local-name()=\"retrieveCredential\"" +
      "or local-name()=\"getIdentity\"" +
      "or local-name()=\"selectRoles\"" +
      "or local-name()=\"havePassportsExpired\"";

  private SoapBodyEntry bodyEntry;

  private AuthBodyRequest(Element theBodyEntryElement) throws SoapFaultException {
    bodyEntryTypes.put(LogonRequestImpl.BIBUS_LOGON, new Integer(LOGON_REQUEST));
    bodyEntryTypes.put(LogonTCRequestImpl.BIBUS_LOGON_TC, new Integer(LOGON_TC_REQUEST));
    bodyEntryTypes.put(ValidateRequestImpl.BIBUS_VALIDATE, new Integer(VALIDATE_REQUEST));
    bodyEntryTypes.put(LogoffRequestImpl.BIBUS_LOGOFF, new Integer(LOGOFF_REQUEST));
    bodyEntryTypes.put(SelectRolesRequestImpl.BIBUS_SELECT_ROLES, new Integer(SELECT_ROLES_REQUEST));
    bodyEntryTypes.put(GenerateTCRequestImpl.BIBUS_GENERATE_TC, new Integer(GENERATE_TC_REQUEST));
    bodyEntryTypes.put(RetrieveCredentialRequestImpl.BIBUS_RETRIEVE_CREDENTIAL, new Integer(
        RETRIEVE_CREDENTIAL_REQUEST));
    bodyEntryTypes.put(GetIdentityRequestImpl.BIBUS_GET_IDENTITY, new Integer(GET_IDENTITY_REQUEST));
    bodyEntryTypes.put(SACAMGetIdentityRequestImpl.SACAM_GET_IDENTITY, new Integer(SACAM_GET_IDENTITY_REQUEST));
    bodyEntryTypes.put(HavePassportsExpiredRequestImpl.BIBUS_HAVE_PASSPORTS_EXPIRED,
        new Integer(HAVE_PASSPORTS_EXPIRED_REQUEST));
    bodyEntryTypes.put(ClonePassportRequestImpl.BIBUS_CLONE_PASSPORT, new Integer(CLONE_PASSPORT_REQUEST));
    bodyEntryTypes.put(RenewTCRequestImpl.BIBUS_RENEW_TC, new Integer(RENEW_TC_REQUEST));
    bodyEntryTypes.put(TerminateSessionsRequestImpl.SACAM_TERMINATE_SESSIONS, new Integer(TERMINATE_SESSIONS_REQUEST));
    bodyEntryTypes.put(SelectTenantsRequestImpl.SACAM_SELECT_TENANTS, new Integer(SELECT_TENANTS_REQUEST));
    this.bodyEntry = null;
    // A QName that is not in the map leaves type null, and intValue then throws
    // NullPointerException. Example: a clonePassport element in the bibus namespace maps to 9 and
    // builds ClonePassportRequestImpl.
    Integer type = bodyEntryTypes.get(theBodyEntryElement.getQName());
    switch (type.intValue()) {
    case LOGON_REQUEST:
      this.bodyEntry = new LogonRequestImpl(theBodyEntryElement);
      break;
    case LOGON_TC_REQUEST:
      this.bodyEntry = new LogonTCRequestImpl(theBodyEntryElement);
      break;
    case VALIDATE_REQUEST:
      this.bodyEntry = new ValidateRequestImpl(theBodyEntryElement);
      break;
    case LOGOFF_REQUEST:
      this.bodyEntry = new LogoffRequestImpl(theBodyEntryElement);
      break;
    case SELECT_ROLES_REQUEST:
      this.bodyEntry = new SelectRolesRequestImpl(theBodyEntryElement);
      break;
    case GENERATE_TC_REQUEST:
      this.bodyEntry = new GenerateTCRequestImpl(theBodyEntryElement);
      break;
    case RETRIEVE_CREDENTIAL_REQUEST:
      this.bodyEntry = new RetrieveCredentialRequestImpl(theBodyEntryElement);
      break;
    case GET_IDENTITY_REQUEST:
      this.bodyEntry = new GetIdentityRequestImpl(theBodyEntryElement);
      break;
    case HAVE_PASSPORTS_EXPIRED_REQUEST:
      this.bodyEntry = new HavePassportsExpiredRequestImpl(theBodyEntryElement);
      break;
    case CLONE_PASSPORT_REQUEST:
      this.bodyEntry = new ClonePassportRequestImpl(theBodyEntryElement);
      break;
    case RENEW_TC_REQUEST:
      this.bodyEntry = new RenewTCRequestImpl(theBodyEntryElement);
      break;
    case TERMINATE_SESSIONS_REQUEST:
      this.bodyEntry = new TerminateSessionsRequestImpl(theBodyEntryElement);
      break;
    case SELECT_TENANTS_REQUEST:
      this.bodyEntry = new SelectTenantsRequestImpl(theBodyEntryElement);
      break;
    case SACAM_GET_IDENTITY_REQUEST:
      this.bodyEntry = new SACAMGetIdentityRequestImpl(theBodyEntryElement);
      break;
    }
  }

  /**
   * Returns null when the selection yields an empty list, because neither the null check nor the
   * size checks below catch that case.
   */
  public static SoapBody getSoapBody(Element theSoapEnvelopeElement) throws SoapFaultException {
    SoapBody retval = null;
    List nodes = null;
    String action = DocumentHelper.valueOf(XPATH_ACTION, theSoapEnvelopeElement);
    boolean hasEmptyBody = hasEmptyBody(theSoapEnvelopeElement);
    if(hasEmptyBody == false && action != null && action.length() > 0){
    	//a request in both the body and the header action is rejected
    	throw new UnrecoverableException(AuthBodyRequest.class.toString(),
		        new Message("AAA_CAP_E_MULTIPLE_REQUESTS_FOUND"), new Message("AAA_REQ_E_MULTIPLE_REQUESTS_FOUND"));
    }
    // An absent or childless Body is treated as a header request even when the action text is
    // empty; a SoapFaultException from the converter propagates to the caller.
    if (hasEmptyBody) {
      Document doc = HeaderRequestConverter.createBodyRequest(theSoapEnvelopeElement);
      nodes = DocumentHelper.selectNodes(XPATH_HEADER_REQUESTS, doc.getRootElement());
    }
    else {
      nodes = DocumentHelper.selectNodes(XPATH_BODY_REQUESTS, theSoapEnvelopeElement);
    }
    // A null list is reported as an invalid request; an empty list is not caught here and leaves
    // retval null.
    if (nodes == null) {
      throw new UnrecoverableException(AuthBodyRequest.class.toString(),
          new Message("AAA_CAP_E_INVALID_REQUEST"), new Message("AAA_REQ_E_INVALID_REQUEST"));
    }
    else if (nodes.size() == 1) {
      retval = new AuthBodyRequest((Element) nodes.get(0));
    }
    else if (nodes.size() > 1) {
      throw new UnrecoverableException(AuthBodyRequest.class.toString(),
          new Message("AAA_CAP_E_MULTIPLE_REQUESTS_FOUND"), new Message("AAA_REQ_E_MULTIPLE_REQUESTS_FOUND"));
    }
    return retval;
  }

  /**
   * A missing Body counts as empty, and so does one with only text, because elements() lists child
   * elements only.
   */
  private static boolean hasEmptyBody(Element theSoapEnvelope) {
    Element body = (Element) DocumentHelper.selectSingleNode(XPATH_SOAP_ENV_BODY, theSoapEnvelope);
    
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
}
