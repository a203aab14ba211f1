package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBody;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import org.dom4j.Element;
import org.dom4j.XPath;

/**
 * LegacyHeaderRequest extends a SoapBody.  It parses text within a
 * SoapHeader which is passed in and extracts the embedded requests.
 * Legacy Header Requests consist of single query elements which
 * are passed within the embedded request.  The list of methods
 * that are allowed are as follows:
 * 
 * 	 	validate
 * 	 	validateWithResponse
 * 	 	logon
 * 		logonAs
 * 		logoff
 * 		generateTC
 * 		generateCredential
 * 		clonePassport
 * 		selectRole
 *
 */
public final class LegacyHeaderRequest implements SoapBody {

	private static final XPath SOAP_HEADER_XPATH =
		DocumentHelper.createXPath( "./SOAP-ENV:Header"  );

	private static final XPath TC_XPATH =
		DocumentHelper.createXPath( "./bus:biBusHeader/*[local-name()='CAM']/*[local-name()='CAMTrustedCredential']"  );

	private static final XPath ACTION_XPATH =
		DocumentHelper.createXPath( "./bus:biBusHeader/*[local-name()='CAM']/*[local-name()='action']"  );
    
        
    private static final String ACTION_LOGOFF = "logoff";
    private static final String ACTION_LOGON = "logon";
    private static final String ACTION_LOGON_AS = "logonAs";
    private static final String ACTION_VALIDATE = "validate";
    private static final String ACTION_VALIDATE_WITH_RESPONSE = "validateWithResponse";
    private static final String ACTION_GENERATE_TC = "generateTC";
    private static final String ACTION_GENERATE_CREDENTIAL = "generateCredential";
    private static final String ACTION_CLONE_PASSPORT = "clonePassport";
    private static final String ACTION_SELECT_ROLES = "selectRole";

    /*-----------------------------------------------------------------------*\
     |*                             Instance Variables                        *|
     \*-----------------------------------------------------------------------*/

    private SoapBodyEntry bodyEntry;   

	/**
	 * Constructor to create the request matching the header's action
	 *
	 * @param theSoapEnvelope The XML element representing the Soap Envelope
	 * @param requestType The request type, -1 when unspecified or 2 for a logon
	 */
	private LegacyHeaderRequest(Element theSoapEnvelope, int requestType) throws SoapFaultException
	{
		Element soapHeader = (Element)DocumentHelper.selectSingleNode(SOAP_HEADER_XPATH,theSoapEnvelope);

		Element actionElement = DocumentHelper.selectSingleElement(ACTION_XPATH,
				soapHeader);
		
		String action = null;

		if( actionElement != null) {
			action = actionElement.getText();
		}

		// True when the header carries a CAMTrustedCredential. It decides which logonAs request is
		// built.
		boolean tc = (DocumentHelper.selectSingleNode(TC_XPATH, soapHeader) == null)?
				false:true;

		switch( requestType )
		{
			// Unspecified request type:
			// Create the appropriate request based on the incoming action value
			case -1:

				// A missing or empty action defaults to validate.
				if( (action == null) || (action.length() == 0))
					bodyEntry = new HeaderValidateRequestImpl(soapHeader);

				else if( action.equals(ACTION_VALIDATE) )
					bodyEntry = new HeaderValidateRequestImpl(soapHeader);

				else if( action.equals(ACTION_VALIDATE_WITH_RESPONSE) )
					bodyEntry = new HeaderValidateWithResponseRequestImpl(soapHeader);

				else if(action.equals(ACTION_LOGON) || ( action.equals(ACTION_LOGON_AS) && !tc))
					bodyEntry = new HdrLogonRequestImpl(soapHeader);

				else if( action.equals(ACTION_LOGOFF))
					bodyEntry = new HeaderLogoffRequestImpl(soapHeader);

				else if( action.endsWith(ACTION_GENERATE_CREDENTIAL))
					bodyEntry = new HeaderRetrieveCredentialRequestImpl(soapHeader);

				else if( action.endsWith(ACTION_GENERATE_TC))
					bodyEntry = new HeaderGenerateTCRequestImpl(soapHeader);

				else if( action.endsWith(ACTION_LOGON_AS) && tc)
						bodyEntry = new HdrLogonTCRequestImpl(soapHeader);
				
				else if( action.endsWith(ACTION_CLONE_PASSPORT))
					bodyEntry = new HeaderClonePassportRequestImpl(soapHeader);
				else if( action.endsWith(ACTION_SELECT_ROLES))
					bodyEntry = new HeaderSelectRolesRequestImpl(soapHeader);
				else
					// Unknown action
					throw new UnrecoverableException(LegacyHeaderRequest.class.getName(), 
							new Message("AAA_SYS_E_INTERNAL_ERROR"),
							new Message("AAA_AUT_VALUE_INVALID_FOR_ACTION",
									new String[] { action }));
								

				
				break;
			// Logon request type
			case 2:
				// Type 2 always builds a logon request, whatever the action or trusted credential.
				// The header's action text is rewritten to logon.
				bodyEntry = new HdrLogonRequestImpl(soapHeader);
				if (actionElement != null) {
					// make the request look like a plain logon request
					actionElement.setText(ACTION_LOGON);					
				}
				break;
			default:
				// Only types -1 and 2 are accepted.
				throw new IllegalArgumentException("Request type not implemented");
		}
	}

	
    /*-----------------------------------------------------------------------*\
    |*                          Static Methods                               *|
    \*-----------------------------------------------------------------------*/

    /**
     * Constructs a reference to a LegacyHeaderRequest Object from an
     * XML Document element representing a Soap Envelope.
     *
     * @param  theSoapEnvelope XML Document element representing a Soap Envelope.
     * @return LegacyHeaderRequest Object.
     */
    public static SoapBody getSoapBody(Element theSoapEnvelope) throws SoapFaultException
    {
        // Type -1 chooses the request from the header's action.
        return new LegacyHeaderRequest(theSoapEnvelope, -1);
    }
      
    /**
     * Constructs a reference to a LegacyHeaderRequest Object of the given type from an
     * XML Document element representing a Soap Envelope.
     *
     * @param  theSoapEnvelope XML Document element representing a Soap Envelope.
     * @param  theType The request type.
     * @return LegacyHeaderRequest Object.
     */
    static SoapBody getSoapBody(Element theSoapEnvelope, int theType) throws SoapFaultException
    {
        return new LegacyHeaderRequest(theSoapEnvelope, theType);
    }
      
   
    	/*-----------------------------------------------------------------------*\
        |*                      Methods from SoapBody                            *|
        \*-----------------------------------------------------------------------*/

    /**
     * Returns the request Body Entry Object.
     *
     * @return The SoapBodyEntry Object
     */
    public SoapBodyEntry getBodyEntry()
    {
        return bodyEntry;
    }	

}
