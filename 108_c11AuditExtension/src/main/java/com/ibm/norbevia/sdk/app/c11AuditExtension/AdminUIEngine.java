package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.cogHelperLibs.c10.NamespaceLogin;
import com.ibm.norbevia.sdk.app.c11AuditExtension.core.OperationResult;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the admin UI's XML result documents from the saved servers and namespace logins of
 * AdminEngine, and can render them through an XSL file. Each builder works in two phases. If the
 * empty results document cannot be set up, the method returns null. If loading the data fails, the
 * method returns the document with status="ERROR" on its root and an msg_error entry, so callers
 * can still render an error page.
 */
public class AdminUIEngine extends AdminEngine
{
    /**
     * A single logger is shared by all instances. Only the _isDebug flag is kept per instance.
     */
    private static final LogEngine _logger = new LogEngine();
    private boolean _isDebug = false;
    
    public AdminUIEngine() throws Exception
    {
        super();
        // The flag is read once per instance. Guarded debug lines follow the log level in force
        // when the engine was built, while the unguarded debug calls are made every time.
        _isDebug = _logger.isDebugEnabled();
    }
    
	/**
	 * Gets list of saved servers, in XML format
	 * @param passedMessage - optional message object to be passed in to the messaging in the XML document
	 * @param displayMode - display mode. If not specified "default" is used
	 * @return	- XML document, which will resolve to one of the following forms
	 * 			- FAILURE:  <results status='ERROR'><errors>..</errors></results>
	 * 			- SUCCESS:  <results><messages>..</messages><servers>[Server definition]/&lt;servers&gt;</results>
	 * 			- null if the results doc could not be created
	 */
	public Document getSavedServersXml(OperationResult passedMessage, String displayMode)
	{
	    if (_isDebug) _logger.debug("Method getSavedServersXml() called with message: " + passedMessage);
        if (passedMessage == null) { _logger.debug("Param passedMessage is null"); }
        else { _logger.debug("Param passedMessage: " + passedMessage); }
	    
	    // Default display mode
	    if ((displayMode == null) || (displayMode.length() == 0)) displayMode = "default";
	    
	    // New result doc, in event of problems
	    Document resultDoc;
	    Element topElement;
	    
	    try
	    {
	        // Get new result doc, add method message
	        resultDoc = XMLTools.getNewResultDocument();
	        XMLTools.addMessage(resultDoc, "msg_action", "method", "getSavedServers", "getSavedServers");
	        
	        // Add any error/action/warn/success messages (-1 = empty, 1 = error)
	        if ((passedMessage != null) && (passedMessage.getStatusCode() != -1))
	        {
	            // Status codes: -1 means no message and 1 is added as an error. Any other code,
	            // for example 0, is added as a result message.
	            if (passedMessage.getStatusCode() == 1)
	            {
	                XMLTools.addMessage(resultDoc, "msg_error", "passedError",
	                        passedMessage.getStatusText(), passedMessage.getMessage());
	            }
	            else
	            {
	                XMLTools.addMessage(resultDoc, "msg_result", "passedMessage",
	                        passedMessage.getStatusText(), passedMessage.getMessage());
	            }
	        }
	        
	        // Create servers element and add it to the document
	        topElement = resultDoc.createElement("servers");
            // The servers element is attached before it is filled. If the loop below throws part
            // way, the server elements already added stay in the returned error document.
            resultDoc.getDocumentElement().appendChild(topElement);
	    }
	    catch (Exception e)
	    {
	        // Critical error - need new results doc
	        _logger.error("Exception in getSavedServersXml()", e);
	        // No document exists to carry an error here, so callers must handle null.
	        return null;
	    }
	    
	    
	    // Now we should have a valid results doc with message and servers element ready
	    try
	    {
	        // Get list of servers as ServerDesc objects
	        ServerDesc[] servers = getSavedServers();
	        // A null array throws here and is reported through the catch below as
	        // ERR_GETSERVERS_GENERAL.
	        _logger.debug("Got " + servers.length + " ServerDesc");
	        
            for (int i = 0; i < servers.length; i++)
            {
                ServerDesc thisServer = servers[i];
                Element element = resultDoc.createElement("server");
                   
                element.setAttribute("server_id", String.valueOf(thisServer.getServerId()));
                element.setAttribute("server_desc", thisServer.getServerDesc());
                element.setAttribute("server_url", thisServer.getServerUrl());
                element.setAttribute("server_version", String.valueOf(thisServer.getServerVersionId()));
                
                topElement.appendChild(element);
            }
	    }
	    catch (Exception e)
	    {
	        // Non-critical error - add error and return results doc
	        _logger.error("Exception in getSavedServersXml()", e);
	        // The error is reported inside the document that is already built, so the caller still
	        // gets a renderable result.
	        if (resultDoc != null)
	        {
	            resultDoc.getDocumentElement().setAttribute("status", "ERROR");
	            XMLTools.addMessage(resultDoc, "msg_error", "error", "ERR_GETSERVERS_GENERAL",
	                    "An error occurred retrieving Servers");
	        }
	    }
 	    
	    if (_isDebug) _logger.debug("Method getSavedServersXml() returning");
        return resultDoc;
	}
	
    
	/*************************************************************************************************
	 * - GET SERVER XML -															 
	*************************************************************************************************/
	/** 
	 * Gets server with its namespace logins, in XML format
	 * @param serverId - server ID to get
	 * @param passedMessage - optional message object to be passed in to the messaging in the XML document
	 * @param displayMode - display mode. If not specified "default" is used
	 * @return	- XML document, which will resolve to one of the following forms
	 * 			- FAILURE:  <results status='ERROR'><errors>..</errors></results>
	 * 			- SUCCESS:  <results><messages>..</messages><server>[Server definition]/&lt;server&gt;</results>
	 * 			- null if the results doc could not be created
	 */
	public Document getServerXml( String serverId, OperationResult passedMessage, String displayMode )
	{
		if (_isDebug) _logger.debug("Method getServerXml() called for Server: " + serverId);
		if (passedMessage == null) { _logger.debug("Param passedMessage is null"); }
        else { _logger.debug("Param passedMessage: " + passedMessage); }
        
		// Default display mode
		if ((displayMode == null) || (displayMode.length() == 0)) displayMode = "default";
		
		Document resultDoc;
		
        // Simply prepare the results doc
        try 
		{
        	resultDoc = XMLTools.getNewResultDocument();
        	XMLTools.addMessage(resultDoc, "msg_action", "method", "getServer", "getServer");
        	// String.valueOf on a null serverId records the text "null" rather than failing.
        	XMLTools.addMessage(resultDoc, "msg_action", "param", "serverId", String.valueOf(serverId));
        	
        	// Add any error/action/warn/success messages (-1 = empty, 1 = error)
			if (( passedMessage != null ) && ( passedMessage.getStatusCode() != -1 ))
			{
				// Same status code rules as in getSavedServersXml: 1 is an error, and anything
				// other than -1 is a result.
				if ( passedMessage.getStatusCode() == 1 )
				{
		        	XMLTools.addMessage(resultDoc, "msg_error", "passedError",
		        			passedMessage.getStatusText(), passedMessage.getMessage());
				}
				else
				{
		        	XMLTools.addMessage(resultDoc, "msg_result", "passedMessage",
		        			passedMessage.getStatusText(), passedMessage.getMessage());
				}
			}
		}
        catch (Exception e)
        {
            _logger.error("Exception in getServerXml() for server " + serverId, e);
            // Only the empty document and messages exist at this point. Returning null tells the
            // transformed variant to give up.
            return null;
        }
       
        // Now we should have a valid results doc with message
		try 
		{
        	// Get the saved ServerDesc
        	ServerDesc theServer = getSavedServer(serverId);
        	// An unknown ID is an ERROR result with no server element, not an exception. The
        	// document is returned at once.
        	if (theServer == null) {
        		resultDoc.getDocumentElement().setAttribute("status", "ERROR");
            	XMLTools.addMessage(resultDoc, "msg_error", "error", "ERR_GETSERVER_GENERAL",
            			"Unable to get details for PAD: " + serverId);
            	return resultDoc;
        	}
        	_logger.debug("Got ServerDesc: " + theServer.toString());

            // Create the server element
            Element serverElement = resultDoc.createElement("server");      
            // The defaulted mode ("default" when empty or null) is passed to the XSL through this
            // attribute.
            serverElement.setAttribute("display_mode", displayMode);
            serverElement.setAttribute("server_id", theServer.getServerId());
            serverElement.setAttribute("server_desc", theServer.getServerDesc());
            serverElement.setAttribute("server_url", theServer.getServerUrl());
            serverElement.setAttribute("server_version", String.valueOf(theServer.getServerVersionId()));
            serverElement.setAttribute("audit_role", String.valueOf(theServer.isRoleAudit()));
            serverElement.setAttribute("audit_content", String.valueOf(theServer.isContentAudit()));
            serverElement.setAttribute("audit_account", String.valueOf(theServer.isAccountAudit()));
            serverElement.setAttribute("audit_status", String.valueOf(theServer.isStatusAudit()));
            serverElement.setAttribute("filter_account", theServer.getFilterAccountAudit());
            serverElement.setAttribute("filter_content", theServer.getFilterContentAudit());

            // Create a nslogins element
            Element nsloginElement = resultDoc.createElement("nslogins");
            // This records the requested ID, not the one on the loaded ServerDesc. A null ID
            // becomes "null".
            nsloginElement.setAttribute("server_id", String.valueOf( serverId ));
        	
            // Get namespace logins for this server
            NamespaceLogin[] logins = getNamespaceLogins( serverId );
            // A failure or a null array from getNamespaceLogins is handled by the catch below.
            // serverElement is only attached to the document after this loop, so in that case the
            // result has status ERROR and no server details at all.
            if (_isDebug) _logger.debug("Got " + logins.length + " NamespaceLogin");
        	
            for (int i = 0; i < logins.length; i++)
            {
            	NamespaceLogin thisLogin = logins[i];
            	
            	// Create element
            	Element element = resultDoc.createElement("nslogin");
            	element.setAttribute("nslogin_id", String.valueOf(thisLogin.getNamespaceId()));
            	// seq is the zero-based position in the returned array, not the namespace ID. For
            	// example, three logins get seq 0, 1 and 2 whatever their nslogin_id values.
            	element.setAttribute("seq", String.valueOf(i));
            	element.setAttribute("nslogin_user", thisLogin.getNamespaceUser());
            	// The password attribute is always written blank and the login's password is never
            	// read here. This keeps credentials out of the document and any transformed
            	// output, while templates that expect the attribute still find it.
            	element.setAttribute("nslogin_pwd", "");
                
            	// Add login to nslogins element
            	nsloginElement.appendChild(element);
            }
            
            // Add nslogins element to server element
            serverElement.appendChild(nsloginElement);
            
            // Append server to top of document
            resultDoc.getDocumentElement().appendChild(serverElement);
		}
        catch (Exception e)
        {
            // Log error
            _logger.error("Exception in getServerXml() for server " + serverId, e);
            // The server element is never attached on this path, so the document holds only the
            // messages and the error.
            if (resultDoc != null)
            {
            	resultDoc.getDocumentElement().setAttribute("status", "ERROR");
            	XMLTools.addMessage(resultDoc, "msg_error", "error", "ERR_GETSERVER_GENERAL",
            			"An error occurred retrieving server: " + serverId);
            }
        }
		
        if (_isDebug) { _logger.debug("Method getServerXml() returning"); }
		return resultDoc;
	}

	
	/*************************************************************************************************
	 * - GET NAMESPACE LOGINS XML -															 
	*************************************************************************************************/
	/** 
	 * Gets namespace logins for Server, in XML format
	 * @param serverId - serverId of server to get namespace logins for
	 * @param passedMessage - optional message object to be passed in to the messaging in the XML document
	 * @param displayMode - display mode. If not specified "default" is used
	 * @return	- XML document, or null if the results doc could not be created
	 */
	public Document getNamespaceLoginsXml( String serverId, OperationResult passedMessage, String displayMode )
	{
		if (_isDebug) _logger.debug("Method getNamespaceLoginsXml() called for server: " + serverId);
		if (passedMessage == null) { _logger.debug("Param passedMessage is null"); }
        else { _logger.debug("Param passedMessage: " + passedMessage); }
        
		// Default display mode
		if ((displayMode == null) || (displayMode.length() == 0)) displayMode = "default";
		
		// New results doc, in event of problems
		Document resultDoc;
		Element nsloginElement;
		
        // Get new result doc, add method message
		try {
			resultDoc = XMLTools.getNewResultDocument();
    		XMLTools.addMessage(resultDoc, "msg_action", "method", "getNamespaceLogins", "getNamespaceLogins");
    		// Unlike getServerXml, the ID is passed as it is, without String.valueOf.
    		XMLTools.addMessage(resultDoc, "msg_action", "param", "serverId", serverId);
        	
    		// Add any error/action/warn/success messages (-1 = empty, 1 = error)
			if (( passedMessage != null ) && ( passedMessage.getStatusCode() != -1 ))
			{
				// Same status code rules: 1 is an error, and anything other than -1 is a result.
				if ( passedMessage.getStatusCode() == 1 )
				{
		        	XMLTools.addMessage(resultDoc, "msg_error", "passedError",
		        			passedMessage.getStatusText(), passedMessage.getMessage());
				}
				else
				{
		        	XMLTools.addMessage(resultDoc, "msg_result", "passedMessage",
		        			passedMessage.getStatusText(), passedMessage.getMessage());
				}
			}
			
			// Create a nslogins element
            nsloginElement = resultDoc.createElement("nslogins");
            nsloginElement.setAttribute("server_id", String.valueOf(serverId));
            // display_mode is written on the nslogins element here and on the server element in
            // getServerXml.
            nsloginElement.setAttribute("display_mode", displayMode);
            
            // Append nslogins element to document
            resultDoc.getDocumentElement().appendChild(nsloginElement);
		}
        catch (Exception e)
        {
            // Critical error - need new results doc
            _logger.error("Exception in getNamespaceLoginsXml() for server " + serverId, e);
            // Without a document to report into, null is the only failure signal.
            return null;
        }
        
        // Now we should have a valid results doc with message and nslogins element ready
		try {
			
        	// Get namespace logins for this server
            NamespaceLogin logins[] = getNamespaceLogins(serverId);
            if (_isDebug) _logger.debug("Got " + logins.length + " NamespaceLogin");

            // Loop through logins, adding one element for each
           	for (int i = 0; i < logins.length; i++)
            {
           		NamespaceLogin thisLogin = logins[i];
            	
            	// Create element
            	Element element = resultDoc.createElement("nslogin");
            	element.setAttribute("nslogin_id", String.valueOf(thisLogin.getNamespaceId()));
            	element.setAttribute("seq", String.valueOf(i));
            	element.setAttribute("nslogin_user", thisLogin.getNamespaceUser());
            	// As in getServerXml, the password is never copied; only the attribute is present.
            	element.setAttribute("nslogin_pwd", "");
                
            	// Add login to nslogins element
            	nsloginElement.appendChild(element);
            }
		}
		catch (Exception e)
        {
            // Non-critical error - add error and return results doc
            _logger.error("Exception in getNamespaceLoginsXml() for server " + serverId, e);
            // Login elements added before the failure remain in the nslogins element.
            if (resultDoc != null)
            {
            	resultDoc.getDocumentElement().setAttribute("status", "ERROR");
            	XMLTools.addMessage(resultDoc, "msg_error", "error", "ERR_GETNSLOGINS_GENERAL",
            			"An error occurred retrieving tasks for PAD: " + serverId);
            }
        }
		if (_isDebug) _logger.debug("Method getNamespaceLoginsXml() returning");
		return resultDoc;
	}
	
    
    
    
   /** 
	 * Gets list of saved servers, in transformed format
	 * @param xslFile - full path to XSL file
	 * @param passedMessage - optional message object to be passed in to the messaging in the XML document
	 * @param displayMode - display mode. If not specified "default" is used
	 * @return	- String in output format as defined by <xsl:output method= in given XSL file
	 * 			- null on failure
	 */
	public String getSavedServersTransformed(String xslFile, OperationResult passedMessage, String displayMode)
	{
		if (_isDebug) _logger.debug("Method getSavedServersTransformed() called with XSL: " + xslFile);
		
		try
		{
	        // Get all servers in XML format
	        Document doc = getSavedServersXml(passedMessage, displayMode);
	        // Null only means the document could not be created. An ERROR-status document is still
	        // transformed, so the XSL must handle the error form.
	        if (doc == null)
	        {
	        	_logger.error("Got null result from getSavedServersXml() in getSavedServersTransformed()");
	        	return null;
	        }
	        
	        // Transform XML to string using given XSL file
			String transformed = XMLTools.transformXml(doc, xslFile);
	        // transformXml can signal failure by returning null as well as by throwing. Both end
	        // in null here.
	        if ( transformed == null )
	        {
	        	_logger.error("Got null result from XMLTools.transformXml() in getSavedServersTransformed()");
	        	return null;
	        }
	        
	        if (_isDebug) _logger.debug("Call to getSavedServersTransformed() returning string of length: " + transformed.length());
	        return transformed;
		}
		catch (Exception e)
		{
            _logger.error("Exception in getSavedServersTransformed() with XSL: " + xslFile, e);
            return null;
		}
	}

	
	/*************************************************************************************************
	 * - GET SERVER TRANSFORMED -															 
	*************************************************************************************************/
	/** 
	 * Gets Server for serverID, in transformed format
	 * @param serverId - ID of server to get
	 * @param xslFile - full path to xsl file
	 * @param passedMessage - optional message object to be passed in to the messaging in the XML document
	 * @param displayMode - display mode for Server. If not specified "default" is used
	 * @return	- String in output format as defined by <xsl:output method= in given XSL file
	 * 			- null on failure
	 */
	public String getServerTransformed(String serverId, String xslFile, OperationResult passedMessage, String displayMode)
	{
		if (_isDebug) _logger.debug("Method getServerTransformed() called for server: " + serverId + " with XSL: " + xslFile);
		
		try
		{
	        // Get server in XML format
	        Document doc = getServerXml(serverId, passedMessage, displayMode);
	        // An ERROR document from getServerXml (for example an unknown server) still goes
	        // through the transform. Only null stops it.
	        if (doc == null)
	        {
	        	_logger.error("Got null result from getServerXml() in getServerTransformed()");
	        	return null;
	        }
	        
	        // Transform XML to string using given XSL file
	        String transformed = XMLTools.transformXml( doc, xslFile );

	        // Check output
	        if (transformed == null)
	        {
	        	_logger.error("Got null result from XMLTools.transformXml() in getServerTransformed()");
	        	return null;
	        }
	        _logger.debug("Call to getServerTransformed() returning string of length: " + transformed.length());
	        return transformed;
		}
		catch (Exception e)
		{
            _logger.error("Exception in getServerTransformed() for server: " + serverId + " with XSL: " + xslFile, e);
            return null;
		}
	}
	

	/*************************************************************************************************
	 * - GET NAMESPACE LOGINS TRANSFORMED -															 
	*************************************************************************************************/
	/** 
	 * Gets list of namespace logins for Server, in transformed format
	 * @param serverId - ID of Server to get namespace logins for
	 * @param xslFile - full path to XSL file
	 * @param passedMessage - optional message object to be passed in to the messaging in the XML document
	 * @param displayMode - display mode. If not specified "default" is used
	 * @return	- String in output format as defined by <xsl:output method= in given XSL file
	 * 			- null on failure
	 */
	public String getNamespaceLoginsTransformed(String serverId, String xslFile, OperationResult passedMessage, String displayMode)
	{
		if (_isDebug) _logger.debug("Method getNamespaceLoginsTransformed() called for server: " + serverId + " with XSL: " + xslFile);
		
		try
		{
	        // Get all namespace logins in XML format
	        Document doc = getNamespaceLoginsXml(serverId, passedMessage, displayMode);
	        // As with the other transformed variants, error documents are rendered and only a null
	        // document is treated as failure.
	        if (doc == null)
	        {
	        	_logger.error("Got null result from getNamespaceLoginsXml() in getNamespaceLoginsTransformed()");
	        	return null;
	        }
	        
	        // Transform XML to string using given XSL file
	        String transformed =  XMLTools.transformXml( doc, xslFile );

	        // Check output
	        if (transformed == null)
	        {
	        	_logger.error("Got null result from XMLTools.transformXml() in getNamespaceLoginsTransformed()");
	        	return null;
	        }
	        if (_isDebug) _logger.debug("Call to getNamespaceLoginsTransformed() returning string of length: " + transformed.length());
	        return transformed;
		}
		catch (Exception e)
		{
            _logger.error("Exception in getNamespaceLoginsTransformed() for server: " + serverId + " with XSL: " + xslFile, e);
            return null;
		}
	}
	
	//  - -  -  - -  -  -  SERVER DIALOGUE METHODS  - - - - - - - - - - - - - - - -
	/*************************************************************************************************
	 * - GET DIALOGUE CONFIRM SERVER DELETION -															 
	*************************************************************************************************/
	/** 
	 * Gets transformed dialogue for confirming server deletion, using specified XSL
	 * @param serverId - ID of server to delete
	 * @param passedMessage - optional message object to be added to the XML
	 * @param xslFile - full path to XSL file to transform from 
	 * @return - String in output format as defined by <xsl:output method= in given XSL file
	 * 			- null on failure
	 */
	public String getDialogueConfirmServerDeletion(String serverId, OperationResult passedMessage, String xslFile)
	{
		_logger.debug("Method getDialogueConfirmServerDeletion() called for server: " + serverId);
		
        Document resultDoc;
        
        // Simply prepare the results doc
        try {
        	resultDoc = XMLTools.getNewResultDocument();
        	if (( passedMessage != null ) && ( passedMessage.getStatusCode() != -1 ))
			{
				// Same status code rules. Here the passed message goes in before the method and
				// param entries, the reverse of the other builders.
				if ( passedMessage.getStatusCode() == 1 )
				{
		        	XMLTools.addMessage(resultDoc, "msg_error", "passedError",
		        			passedMessage.getStatusText(), passedMessage.getMessage());
				}
				else
				{
		        	XMLTools.addMessage(resultDoc, "msg_result", "passedMessage",
		        			passedMessage.getStatusText(), passedMessage.getMessage());
				}
			}
        	XMLTools.addMessage(resultDoc, "msg_action", "method", "getDialogueConfirmServerDeletion", "getDialogueConfirmServerDeletion");
    		XMLTools.addMessage(resultDoc, "msg_action", "param", "padId", String.valueOf(serverId));

        }
        catch (Exception e)
        {
            // Log error
            _logger.error("Exception in getDialogueConfirmPadDeletion() for server: " + serverId);
            // The first phase failed before any document could carry the error, so nothing is
            // transformed.
            return null;
        }
        
        // Now we should have a valid results doc with message ready
        try
        {
            Element dlgElementTop = resultDoc.createElement("dialogues");
            Element dlgElement = resultDoc.createElement("dialogue");
            // The type value is what the XSL matches on to pick the delete confirmation dialogue.
            dlgElement.setAttribute("type", "confirm_delete_server");
            dlgElement.setAttribute("server_id", serverId);
            
            // Append to top level element
            dlgElementTop.appendChild(dlgElement);
            resultDoc.getDocumentElement().appendChild(dlgElementTop);
            
            // A null from transformXml is returned as it is, and the javadoc treats null as
            // failure.
            String transformed = XMLTools.transformXml( resultDoc, xslFile );
        	if (_isDebug) _logger.debug("Method getDialogueConfirmServerDeletion() returning string: " + transformed);
            return transformed;
        }
        catch (Exception e)
        {
            // Non-critical error - add error and return transformed results doc
        	_logger.error("Exception in getDialogueConfirmServerDeletion() for server " + serverId, e);
            // The error document is rendered with the same XSL. If that transform throws too, the
            // method returns null.
            if (resultDoc != null)
            {
            	resultDoc.getDocumentElement().setAttribute("status", "ERROR");
            	XMLTools.addMessage(resultDoc, "msg_error", "error", "ERR_GETDIALOGUE_GENERAL",
            			"An error occurred generating deletion dialogue for PAD: " + serverId);
            	
            	// Transform the doc carrying the error message
            	try
            	{
            		// This second transform has its own try, because an exception thrown inside a
            		// catch block would otherwise leave the method.
            		return XMLTools.transformXml( resultDoc, xslFile );
            	}
            	catch (Exception ex)
            	{
            		// If this fails too, return nothing
            		_logger.error("Exception", ex);
            		return null;
            	}
            }
            
            // Failing doc was null, return null
            return null;
        }
	}
	
	
}
