package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.cclcfgapi.base64;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * The helper class to convert a SOAP-ENV:Header request into a SOAP-ENV:Body
 * request so that the AaaRequest factory need only handle one format.
 * <p>
 * The following actions are supported:
 * <ul>
 * <li>validate
 * <li>validateWithResponse
 * <li>logon
 * <li>logonAs
 * <li>logoff
 * <li>generateTC
 * <li>logonTC
 * </p>
 * 
 */
public final class HeaderRequestConverter
{
	// actions

	private static final String ACTION_LOGOFF 				= "logoff"; //$NON-NLS-1$

	private static final String ACTION_LOGON 				= "logon"; //$NON-NLS-1$

	private static final String ACTION_LOGON_AS 			= "logonAs"; //$NON-NLS-1$

	private static final String ACTION_VALIDATE 			= "validate"; //$NON-NLS-1$

	private static final String ACTION_VALIDATE_WITH_RESPONSE 	= "validateWithResponse"; //$NON-NLS-1$
	
	private static final String ACTION_GENERATETC 	= "generateTC"; //$NON-NLS-1$
	
	private static final String ACTION_LOGONTC 	= "logonTC"; //$NON-NLS-1$
	
	// namespaces
	
	private static final String SOAP_ENCODING_NS_PREFIX	= "SOAP-ENC"; //$NON-NLS-1$
	
	// name tokens
	
	private static final String BUS_LOGONOPTIONENUM			= "bus:logonOptionEnum"; //$NON-NLS-1$

	private static final String BUS_XMLENCODEDXML			= "bus:xmlEncodedXML"; //$NON-NLS-1$

	private static final String SOAPENC_ARRAY				= SOAP_ENCODING_NS_PREFIX + ':' + "Array"; //$NON-NLS-1$

	private static final String SOAPENC_ARRAYTYPE			= SOAP_ENCODING_NS_PREFIX + ':' + "arrayType"; //$NON-NLS-1$

	private static final String XSI_TYPE					= "xsi:type"; //$NON-NLS-1$
	
	private static final QName SOAPENV_BODY = QName.get( "Body", "http://schemas.xmlsoap.org/soap/envelope/" ); //$NON-NLS-1$

	/** Does nothing. */
	private HeaderRequestConverter()
	{
		super();
	}

	/**
	 * Add the credential to the set of credentials
	 * 
	 * @param theCredentialsElement
	 * @param theCredential
	 */
	private static void addCredential( Element theCredentialsElement,
			Element theCredential )
	{
		// The credential goes in as serialized XML text inside credentials, marked with the
		// xmlEncodedXML type.
		String escapedValue = null;
		try {
			escapedValue = DocumentHelper.toCompactUtf8String(theCredential, true); 
		} catch (SAXException se) {
			// A credential that fails to serialize is sent as an empty credential rather than
			// dropped.
			escapedValue = "<credential/>"; //$NON-NLS-1$
		}

		theCredentialsElement.addText( escapedValue );
	}

	/**
	 * Add the credentials element to the specified logon element and return the
	 * added credentials element.
	 * 
	 * @param theLogonElement
	 * @return
	 */
	private static Element addCredentials( Element theLogonElement )
	{
		Element elem;
		elem = theLogonElement.addElement("credentials"); //$NON-NLS-1$
		elem.addAttribute( XSI_TYPE, BUS_XMLENCODEDXML );
		return elem;
	}

	/**
	 * Add the credentials to the specified logon element
	 * 
	 * @param theLogonElement
	 */
	private static void addCredentials( Element theLogonElement,
			List theCredentials )
	{
		Element credentialsElement = addCredentials( theLogonElement );
		// Each credential is appended as text to the same credentials element; null entries are
		// skipped.
		for ( int i = 0; i < theCredentials.size(); i++ ) {
			Element aCredential = (Element) theCredentials.get( i );
			if ( aCredential != null ) {
				addCredential( credentialsElement, aCredential );
			}
		}
	}

	/**
	 * Add the ignoreAnonymous logon option to the specified element. This
	 * method is called only if the action is logonAs
	 * 
	 * @param theLogonElement
	 */
	private static void addIgnoreAnonymousOption( Element theLogonElement )
	{
		// Builds a one-item SOAP-encoded array whose declared length "[1]" must match the single
		// item added.
		Element logonOptionElement = theLogonElement
				.addElement("logonOptions"); //$NON-NLS-1$

		logonOptionElement.addAttribute( XSI_TYPE, SOAPENC_ARRAY );

		logonOptionElement.addAttribute( SOAPENC_ARRAYTYPE,
				BUS_LOGONOPTIONENUM + "[1]" ); //$NON-NLS-1$

		Element itemElement = logonOptionElement.addElement("item"); //$NON-NLS-1$

		itemElement.addAttribute( XSI_TYPE, BUS_LOGONOPTIONENUM );
		itemElement.addText("ignoreAnonymous"); //$NON-NLS-1$
	}

	/**
	 * Creates the body of the AAA request as a dom4j document object from the
	 * specified SOAP envelope element.
	 * 
	 * @param theSoapEnvelopeElement
	 * @return
	 * @throws SoapFaultException
	 */
	
	static Document createBodyRequest( Element theSoapEnvelopeElement )
			throws SoapFaultException
	{
		Document bodyRequest = null;
		
		// Takes the CAM element from the biBusHeader; a missing CAM element leaves action empty,
		// so the request becomes a validate.
		Element theCAMElement = (Element) DocumentHelper.selectSingleNode( 
										"./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='CAM']", 
										theSoapEnvelopeElement );
		
		String action = DocumentHelper.valueOf( 
										"./*[local-name()='action']/text()", 
										theCAMElement );

		// No action means validate, matching the explicit validate actions.
		if ( action == null || action.length() == 0 ) {
			bodyRequest = createValidateRequest();
		} else if ( action.equals(ACTION_VALIDATE) || action.equals(ACTION_VALIDATE_WITH_RESPONSE) ) {
			bodyRequest = createValidateRequest();
		} else if ( action.equals(ACTION_LOGON) || action.equals(ACTION_LOGON_AS) ) {
				bodyRequest = createLogonRequest( action, theCAMElement );
		} else if ( action.equals(ACTION_LOGOFF) ) {
				bodyRequest = createLogoffRequest();
		} else if ( action.endsWith(ACTION_GENERATETC) ) {
	            bodyRequest = createGenerateTCRequest();
        } else if ( action.endsWith(ACTION_LOGONTC) ) {
            bodyRequest = createLogonRequestFromTC( theCAMElement );
    }

		return bodyRequest;
	}
	
	/**
	 * Creates the body of the AAA generateTC request as a dom4j document object.
	 * 
	 * @return
	 */
	private static Document createGenerateTCRequest( ) {
		return createRequest( GenerateTCRequestImpl.BIBUS_GENERATE_TC );
	}

	/**
	 * Creates the body of the AAA logoff request as a dom4j document object.
	 * 
	 * @return
	 */
	private static Document createLogoffRequest( )
	{
		return createRequest( LogoffRequestImpl.BIBUS_LOGOFF );
	}

	/**
	 * Creates the body of the AAA logon request as a dom4j document object from
	 * the specified credentials.
	 * 
	 * @param action
	 * @param theCAMElement
	 * @return
	 */
	private static Document createLogonRequest( String action, Element theCAMElement )
	{
		List credentialList = null; 
		
		// A single direct credential takes precedence; otherwise every credential under a
		// credentials wrapper is used.
		Element credential = (Element) DocumentHelper.selectSingleNode( "./*[local-name()=\'credential\']", theCAMElement );
		
		if ( credential != null ) {
			credentialList = new LinkedList();
			
			credentialList.add( credential );
		}
		else
			credentialList = DocumentHelper.selectNodes( "./*[local-name()=\'credentials\']/*[local-name()=\'credential\']", theCAMElement );
		
		return createLogonRequestWithCredentials( credentialList, action );
	}
	
    private static Document createLogonRequestFromTC( Element camElement )
            throws SoapFaultException
    {
        try {
            Credential credential = retrieveCredentialsFromTC(camElement);

            // Every name must hold exactly one value, or getCredentialValue throws and the logon
            // fails with an internal error.
            String names[] = credential.getCredentialNames();

            
            Element credentialElement = org.dom4j.DocumentHelper.createElement("credential"); //$NON-NLS-1$
            
            credentialElement.detach(); // we do not need this element in any document
            
            for( int i=0; i<names.length; i++ ) {
                
                Element valueElement = credentialElement.addElement(names[i]);
                
                valueElement.setText(credential.getCredentialValue(names[i]));
            }
                
            List credentialList = new LinkedList();
            
            credentialList.add( credentialElement );
            
            
            // A trusted credential is turned into a plain logon, so no ignoreAnonymous option is
            // added.
            return createLogonRequestWithCredentials( credentialList, ACTION_LOGON );
        } catch ( LocalizableException le ) {
            throw new InternalErrorException(HeaderRequestConverter.class.toString(), le);
        }
    }
    
    private static Document createLogonRequestWithCredentials( List credentialList, String action )
    {
        Document bodyRequest = org.dom4j.DocumentHelper.createDocument();

        Element bodyElement = bodyRequest.addElement( SOAPENV_BODY );
        
        Element logonElement = bodyElement.addElement(LogonRequestImpl.BIBUS_LOGON);
        
        // With no credentials the logon element is sent without a credentials child.
        if ( credentialList.size() > 0  ) {
            addCredentials(logonElement, credentialList);
        }

        // Only logonAs adds the ignoreAnonymous option.
        if (action.equals( ACTION_LOGON_AS )) 
            addIgnoreAnonymousOption(logonElement);

        return bodyRequest;
    }

	/**
	 * Creates the SOAP body of a given element.
	 * 
	 * @param theRequest
	 * @return
	 */
	private static Document createRequest( QName theRequest )
	{
		// Each request is a new document whose root is SOAP-ENV:Body holding the single named
		// request element.
		Document bodyRequest = org.dom4j.DocumentHelper.createDocument();

		Element bodyElement = bodyRequest.addElement( SOAPENV_BODY );
		
		bodyElement.addElement( theRequest );
		
		return bodyRequest;
	}


	/**
	 * Creates the body of the AAA validate request as a dom4j document object.
	 * 
	 * @return
	 */
	private static Document createValidateRequest( )
	{
	    return createRequest( ValidateRequestImpl.BIBUS_VALIDATE );
	}
	
	
 	/**
 	 * Each call initializes a new crypto factory and session; every failure step is reported with
 	 * the call that failed.
 	 */
 	public static String decryptData( byte b[])
 				throws FunctionCallFailedException
 	{
 		CAMFactory camf = new CAMFactory();
 		EncryptingSession session = null;
 		
 		try {
 			camf.initialize("<initializeDocument><serviceID>GetCredentialsFromTC</serviceID></initializeDocument>".getBytes()); //$NON-NLS-1$
 		} catch ( CAMCryptoException cex ) {
 			throw new FunctionCallFailedException(HeaderRequestConverter.class.toString(), "CAMFactory.initialize", cex);  //$NON-NLS-1$
 		}
 		
 		try {
 			session = camf.createEncryptingSession();
 		} catch ( CAMCryptoException cex ) {
 			throw new FunctionCallFailedException(
 					HeaderRequestConverter.class.toString(), 
 					"CAMFactory.createEncryptingSession", //$NON-NLS-1$
 					cex);  
 		}
 		
 		String decryptedData = null;
 		
 		try {
			// The decrypted bytes are turned into text as UTF-8, the charset that encryption used.
			decryptedData=new String(session.decryptData(b), StandardCharsets.UTF_8);

 		} catch ( CAMCryptoException cex ) {
 			throw new FunctionCallFailedException(
 					HeaderRequestConverter.class.toString(), 
 					"EncryptingSession.decryptData", //$NON-NLS-1$
 					cex);  
 		}

 		return decryptedData;
 	}
 	
 	
 	private static Credential retrieveCredentialsFromTC( Element cam )
		throws InternalErrorException 
 	{
		// An absent CAMTrustedCredential element yields an empty value and is rejected before
		// parsing.
		String credentialValue = DocumentHelper.valueOf( "*[local-name()=\'CAMTrustedCredential\']", cam);

		CredentialImpl credential = null;
		
		if ( credentialValue.length() == 0 ){
			throw new InternalErrorException(
					HeaderRequestConverter.class.toString(),
					new RuntimeException("Invalid trusted credential value on logonTC header request")); //$NON-NLS-1$
		}
 		
 		SAXReader reader = null;

 		try {
 			reader = new SAXReader();
 			// the credential comes from the request, so document type declarations are refused
 			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
 			
 			// The header value is itself an XML document whose credential holds a base64 encrypted
 			// value.
 			org.dom4j.Document doc = reader.read(new StringReader(credentialValue));
 	 		
 			String encryptedValue = DocumentHelper.valueOf("/*[local-name()=\'credential\']/*[local-name()=\'encryptedValue\']", doc.getRootElement()); //$NON-NLS-1$
 	 		
 			byte decodedValue[] = base64.decode(0, encryptedValue);
 	 		
 			String decryptedValue = decryptData(decodedValue);
 	 		
 			// The decrypted text is parsed again with the same reader, so its credential XML has
 			// the same doctype refusal.
 			doc = reader.read(new StringReader(decryptedValue));
 	 		
 			// A decrypted root not named credential gives an empty credential, which has no names.
 			credential = new CredentialImpl(doc.getRootElement());
 		} catch ( Exception e ) {
 			throw new InternalErrorException(
 					HeaderRequestConverter.class.toString(),
 					e);
 		} 
 			
 		return credential;
 	}
}
