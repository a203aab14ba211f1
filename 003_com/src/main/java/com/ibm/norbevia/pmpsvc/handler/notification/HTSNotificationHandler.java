/*
 * Sends notifications to the HTS service over HTTP. sendRequest formats the information as JSON
 * through HTSNotificationData and serializes it, then builds a header XML string from the
 * credentials and parses it into an XmlObject. HTSServiceAPI converts the JSON into request beans
 * and invokes them at the dispatcher URI. A static readyToSend flag is cleared at the start of a
 * send and set once serialization succeeds. Building the app and action notification information
 * is handed to HTSNotificationData.
 */
package com.ibm.norbevia.pmpsvc.handler.notification;

import org.apache.axis.encoding.Base64;
import com.ibm.norbevia.application.admin.NotificationInformation;
import com.ibm.norbevia.fpmsvc.util.CAMDispatcherManager;
import com.ibm.norbevia.internal.hts.externalAPI.HTSServiceAPI;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.json.java.JSONObject;

import org.apache.commons.httpclient.HttpClient;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;

public class HTSNotificationHandler implements INotificationDispatcher
{
	/**
	 * Shared by all instances. Once set to true after serialization, it stays true even if a later
	 * step fails, until the next send or construction.
	 */
	public static Boolean readyToSend= false;
    private static Logger logger;
    
    public HTSNotificationHandler() 
    {
        // The static logger is assigned only here, so it is shared and renamed by each new
        // instance.
        logger = Logger.getLogger(getClass());
        readyToSend = false;
    }
    
    /*
     * Builds the notification information for the app.
     */
    @Override
	public NotificationInformation getAppNotificationInfo(
			RuntimeParameters runtimeParams, WorkflowHandler wFlowHandler)
			throws PMPSVCException 
    {
    	HTSNotificationData dataBuilder = new HTSNotificationData();
    	NotificationInformation updatedNotification = dataBuilder.buildAppNotificationInfo(runtimeParams, wFlowHandler);
		return updatedNotification;
	}
    
    /*
     * Builds the notification information for the action.
     */
	@Override
	public NotificationInformation getActionNotificationInfo(
			RuntimeParameters runtimeParams, WorkflowHandler wFlowHandler)
			throws PMPSVCException 
	{
    	HTSNotificationData dataBuilder = new HTSNotificationData();
		NotificationInformation updatedNotification = dataBuilder.buildActionNotificationInfo(runtimeParams, wFlowHandler);
		return updatedNotification;
	}
	
    /*
     * Send notification request.
     */
	@Override
	public void sendRequest(RuntimeParameters runtimeParams, NotificationInformation notificationInfo) throws Exception 
	{
	    // Cleared before formatting, so a formatting failure leaves it false.
	    readyToSend = false;
	    
	    String appID = runtimeParams.getAppID();
	    
		JSONObject notificationJson = HTSNotificationData.formatNotificationToJson(notificationInfo, appID);
		
		if (notificationJson != null)
		{
			sendRequest(runtimeParams, notificationJson);
		} 
	}

    /*
     * Send notification request.
     */
	private void sendRequest(RuntimeParameters runtimeParams, JSONObject notificationRequest) throws Exception 
	{
		// readyToSend becomes true right after serialization, before the header is built or the
		// call is made.
		try 
		{
			// Serialize Notification request
			String jsonParams = notificationRequest.serialize();

		    // Notification ready to be sent
		    readyToSend = true;
						
			// Get request header built up
			String busHeader = getRequestHeader(runtimeParams);
			
			// A new HttpClient is created for each request.
			HttpClient client = new HttpClient();
			HTSServiceAPI htsAPI = new HTSServiceAPI(client, CAMDispatcherManager.getCAMDispatcherURI());
			
			// The header is parsed from text, so a passport id containing XML markup characters
			// makes this parse throw; the catch below wraps it.
			XmlObject headerXObj = XmlObject.Factory.parse(busHeader); 
			XmlObject[] headers = {headerXObj}; 
			
			// The serialized JSON string, not the JSONObject, is what the API turns into XML
			// request beans.
			XmlObject []requests = htsAPI.jsonToXBeanRequest(jsonParams);
			
			htsAPI.invoke(headers, requests);
			    
		} 
		catch (Throwable ex) 
		{
			// Every Throwable, including header parsing and index errors, is logged and rethrown
			// wrapped in a plain Exception.
			logger.error("Failed to send a HTS notification request, with err: " + ex.getMessage(), ex);
			throw new Exception("Exception sending a request to HTS.", ex);
		}
	}
	
	private String getRequestHeader (RuntimeParameters runtimeParams){

		String credentials = runtimeParams.getCredentials();
		// The first four characters of the credentials are skipped before Base64 decoding.
		// Credentials shorter than four characters throw here, and the error reaches the caller
		// through sendRequest's catch.
		String camPassport = new String(Base64.decode(credentials.substring(4)));
				
		// The id is the decoded passport minus its first 2 and last 7 characters; for a
		// 20-character decoded string that is indices 2 through 12, 11 characters. Decoded strings
		// shorter than 9 characters throw. The id is inserted without escaping, and the CAM
		// settings are fixed values.
		String 
		busHeader = 
		"<bus:biBusHeader xsi:type=\"bus:biBusHeader\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
		"<bus:CAM xsi:type=\"bus:CAM\">" +
		"<CAMPassport xsi:type=\"bus:CAMPassport\">" +
		"<id xsi:type=\"xsd:string\">" +
		camPassport.substring(2,camPassport.length()-7) +
		"</id>" +
		"</CAMPassport>" +
		"<settings xsi:type=\"bus:CAMSettings\">" +
		"<anonymousAllowed xsi:type=\"xsd:boolean\">false</anonymousAllowed>" +
		"<namespacesConfigured xsi:type=\"xsd:boolean\">true</namespacesConfigured>" +
		"</settings>" +
		"</bus:CAM>" +
		"</bus:biBusHeader>";
		
		return busHeader;
	}

}
