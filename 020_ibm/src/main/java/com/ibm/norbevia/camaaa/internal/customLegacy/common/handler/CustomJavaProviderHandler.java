package com.ibm.norbevia.camaaa.internal.customLegacy.common.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManager;
import com.ibm.norbevia.camaaa.internal.common.Visa;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapHeader;
import com.ibm.norbevia.camaaa.internal.common.util.ReadProperties;
import com.ibm.norbevia.camaaa.internal.customLegacy.auth.NamespaceAdapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.auth.NamespaceAdapterFactory;
import com.ibm.norbevia.camaaa.internal.customLegacy.auth.NamespaceAuthProviderBaseAdapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.auth.TrustedSignonProviderAdapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.auth.VisaAdapter;

/**
 * Message handler that routes SOAP requests to a custom Java provider, picked by the adapter type
 * created in init.
 */
public class CustomJavaProviderHandler extends DefaultHandler{
	/**
	 * Configuration parameters
	 */
	protected static final String NAMESPACE_ID_VALUE = 
		"./*[local-name()='parameter'][@name='id']" +
		"/*[local-name()='value']/text()"; 

	/**
	 * XPath into the handler configuration for the provider class name; getMandatoryValue requires
	 * it to be present.
	 */
	private static final String AUTH_MODULE_CLASS_VALUE = 
		"./*[local-name()='parameter'][@name='authModule']" +
		"/*[local-name()='value']/text()"; 
	
	private ReadProperties aProperties;
	
	private static BiBusHeader getBiBusHeader(MessageContext theContext) {
		SoapEnvelope soapEnv = (SoapEnvelope)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
		SoapHeader soapHdr = soapEnv.getHeader();
		return soapHdr.getBiBusHeader();
	}
	
	private static RequestContext getRequestContext(MessageContext theContext) {
		return (RequestContext)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
	}
	
	private static VisaAdapter getVisa(MessageContext theContext) {
		return (VisaAdapter)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");
	}
	
	private static void setVisa(Visa visa, MessageContext theContext) {
		theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.visa",visa);
	}
	
	private NamespaceAdapter providerAdapter;
	
	/**
	 * Closes this message handler. 
	 * Release any resource and cleans up before deallocation.
	 */
	public void destroy() {
		// Assumes init completed; destroy before init leaves providerAdapter null and throws
		// NullPointerException.
		providerAdapter.destroy();
	}

	/**
	 * Initializes the message handler based on the supplied parameters. 
	 * @param theConfig The HandlerConfig supplied by the framework. 
	 * @exception LocalizableException Thrown exception on any error in 
	 resolving parameters.
	 */
	public void init(HandlerInfo theConfig) throws LocalizableException {
		// Must come first: the trace check below uses aProperties.
		readPropertiesSetting();		
		Configuration configuration = (Configuration) theConfig.get(
				"com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
		String authModuleClass = configuration.getMandatoryValue(AUTH_MODULE_CLASS_VALUE);
		String namespaceId = configuration.getMandatoryValue(NAMESPACE_ID_VALUE);	
		//Construct the Provider based on the authModule path
		NamespaceAdapterFactory adapterFactory = new NamespaceAdapterFactory(authModuleClass, namespaceId);
		//Output the package information
		if (aProperties.traceLogicEnabled())
		{
			Package pkg = adapterFactory.getPackage();
			logTraceForPackageInformation(pkg);
		}
		//Create the proper adapter
		providerAdapter = adapterFactory.createINamespaceAdapter();
		
		// Initialize ProviderAdapter
		providerAdapter.init(configuration);
		
		// Runs after providerAdapter.init, so the namespace record is passed to an already
		// initialized provider.
		configure(theConfig,namespaceId);
	}
	
	
	/**
	 * Logs the provider package information.
	 */
	private void logTraceForPackageInformation(Package pkg) {
		
		if (pkg != null){
			aProperties.logTraceLogic("Package information:");
			aProperties.logTraceLogic("Name:  " +  pkg.getName());
			aProperties.logTraceLogic("Implementation title:  " +  pkg.getImplementationTitle());
			aProperties.logTraceLogic("Implementation verdor: " +  pkg.getImplementationVendor());
			aProperties.logTraceLogic("Implementation version: " + pkg.getImplementationVersion());
			aProperties.logTraceLogic("Secificaiton title: " + pkg.getSpecificationTitle());
			aProperties.logTraceLogic("Secificaiton vendor: " +  pkg.getSpecificationVendor());
			aProperties.logTraceLogic("Secificaiton version: " +  pkg.getSpecificationVersion());
			// Tests the provider package's specification version against "1.1".
			if (pkg.isCompatibleWith("1.1"))
			{
				aProperties.logTraceLogic("Is compatible with current specification");
			} else
			{
				aProperties.logTraceLogic("Is NoT compatible with current specification");
			}
		}	
	}

	/**
	 * Read the properties file
	 */
	private void readPropertiesSetting(){
		aProperties = new ReadProperties(); 
	}
	
	/**
	 * Passes the namespace record to the provider adapter.
	 */
	protected void configure(HandlerInfo theConfig, String namespaceId) 
	throws SoapFaultException {
		try { 
			// obtain NamespaceManager
		    NamespaceManager nsManager = (NamespaceManager) theConfig.get(
		    "com.ibm.norbevia.camaaa.internal.common.NamespaceManager");
		    // retrieve namespace record, then pass it to the provider
		    Namespace ns = nsManager.getNamespace(namespaceId);
		    // The format is set before populateNamespace so it is in place while the namespace is
		    // filled.
		    providerAdapter.setNamespaceFormat(ns.getNamespaceFormat());
		    providerAdapter.populateNamespace(ns);

		} catch (SoapFaultException e) {
			logTraceException(e);
			throw e;
		}	
	}

	/**
	 * logTraceException
	 * Procedure will log to a file using special trace log format for exception.
	 */
	private void logTraceException(SoapFaultException e) {
		// Guards calls made before readPropertiesSetting has run.
		if(aProperties != null)
			aProperties.logTraceException(e);
	}

	/**
	 * This method handles the inbound request, based on the 
	 provider type
	 */
	protected boolean handleInboundRequest(MessageContext theContext) 
	throws SoapFaultException {
		boolean processStatus = false;
		try {
			// Any adapter that is not an auth provider is treated as a trusted signon provider and
			// cast accordingly.
			if (providerAdapter instanceof NamespaceAuthProviderBaseAdapter) {
				processStatus = processAuthProviderRequest(theContext);
			} else {
				processStatus = processTrustedSignonProviderRequest(theContext);
			}

		} catch (SoapFaultException e) {
			logTraceException(e);
			throw e;
		}
		return processStatus;
	}

	protected void setProviderAdapter(NamespaceAdapter theProviderAdapter){
		providerAdapter = theProviderAdapter;
	}

	/**
	 * This method process Authentication provider request
	 * 	 
	 * @param theContext	The message context
	 * @return true 	If the request is processed successfully
	 * 	       false 	Otherwise
	 * @throws SoapFaultException. 	If the any soap fault exception occurred.
	 */
	private boolean processAuthProviderRequest(MessageContext theContext)
		throws SoapFaultException {
		// Process the authentication provider request
		SoapEnvelope soapEnv = (SoapEnvelope)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
		
		VisaAdapter visa = null;
		BiBusHeader biBusHdr = getBiBusHeader(theContext);
		RequestContext requestContext = getRequestContext(theContext);
		SoapBodyEntry reqBodyEntry = soapEnv.getBody().getBodyEntry();
		NamespaceAuthProviderBaseAdapter authProvider = (NamespaceAuthProviderBaseAdapter)providerAdapter;
		// Request type codes: 1 query, 2 and 22 logon, 4 logoff, 5 trusted credential, 6
		// credential; any other returns false so another handler may take it.
		switch (reqBodyEntry.getType()) {
			case 4:  // Logoff
				visa = getVisa(theContext);
				// The visa may be null here; it is passed to logoff unchecked.
				authProvider.logoff(visa, biBusHdr, theContext);
				break;
			case 6:  // generate credential
				visa = getVisa(theContext);
				// The visa may have been null if this was an anonymous connection
				if (visa instanceof VisaAdapter)	// use VisaAdapter to access internal methods
				{
					Credential credential = visa.generateCredential( biBusHdr, theContext );
					// Stored as a one-element array even when the credential is null.
					setCredential(credential,theContext);
				}
				break;
			case 5:  // generate trusted credential
				visa = getVisa(theContext);
				// The visa may have been null if this was an anonymous connection
				if (visa instanceof VisaAdapter)	// use VisaAdapter to access internal methods
				{
					Credential credential = visa.generateTC( theContext, biBusHdr );
					setCredential(credential,theContext);
				}
				break;
			case 2:  // logon
			case 22:  // logon
				// The new visa replaces any visa already in the context.
				visa = authProvider.logon(biBusHdr,theContext);
				setVisa(visa, theContext);
					break;			
			case 1:  // query
				visa = getVisa(theContext);				
				Query query = (Query)theContext.get(Query.class.getName());
				QueryResult queryResult = (QueryResult)theContext.get(QueryResult.class.getName());
				Namespace namespace = (Namespace)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespaceObject");
				authProvider.search(visa, query, requestContext, queryResult,namespace);
				break;
			// False means not handled; true below means handled.
			default:   // "This handler cannot process this request"
					return false;
		}
		return true;
	}
	
	/**
	 * This method process TrustedSignon Provider
	 * 	 
	 * @param theContext	The message context
	 * @return true 	If the request is processed successfully
	 * 	       false 	Otherwise
	 * @throws SoapFaultException. 	If the any soap fault exception occurred.
	 */
	private boolean processTrustedSignonProviderRequest(MessageContext theContext)
		throws SoapFaultException {
		// Process the trustedSigon provider request
		TrustedSignonProviderAdapter trustedSignonProvider = (TrustedSignonProviderAdapter)providerAdapter;
		trustedSignonProvider.processLogonRequest(theContext);
		// Every request goes to the trusted signon provider, so this path always reports it
		// handled.
		return true;
	}
	
	
	private void setCredential(Credential credential, MessageContext theContext) {
		theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials",new Credential[] {credential});
	}
	
}
