/*
 * A TimerTask that asks the content manager, through CMAccessor, to end the session tied to a
 * passport ID and an account search path. run builds a SOAP endSession envelope as a string,
 * escaping both values, then sends it, parses the reply and looks for an endSessionResponse in the
 * body. A missing response element or any exception is recorded as a failed audit indication
 * instead of being thrown, so no exception escapes to the timer's thread.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.util.TimerTask;

import org.dom4j.Document;
import org.dom4j.Element;

class DestroyCmSessionTask extends TimerTask
{
	// TODO: move into soap util class when one is created for use with CMAccessor
	private static final String END_SESSION_RESPONSE =
		"*[local-name()='Body']/*[local-name()='endSessionResponse']";
	
	private final String passportID;
	private final String accountSearchPath;
	
	DestroyCmSessionTask(String thePassportID, String theAccountSearchPath)
	{
		passportID = thePassportID;
		accountSearchPath = theAccountSearchPath;
	} //end DestroyCmSessionTask()
	
	/**
	 * Every entry written here has status Failure, level 10000 and PassportManager as its object
	 * type. Log data is set only when it is not null, for example not for an exception without a
	 * localized message.
	 */
	private void log(String operation, String logData)
	{
		LogTypedLogger ipfLogger = LogTypedLogger.getInstance("Audit.RTUsage.CAM.AAA.SRVC",LogAuditAccessIndication.class);
		LogAuditAccessIndication indication = new LogAuditAccessIndication(ComponentImpl.getInstance().getID(),ComponentImpl.getInstance().getBuildNumber());
		indication.setOperation(operation);
		indication.setObjectType(PassportManager.class.getName());
		indication.setStatus("Failure");
		indication.setLevel(10000);
		if (logData != null)
			indication.setLogData(logData);
		ipfLogger.log(indication);
	} //end log()
	
	// Escapes XML special characters so that values can be embedded in element text.
	private static String escapeXml(String value)
	{
		// "&" must be replaced first; otherwise the entities made by the later replacements would
		// be escaped again, turning "<" into "&amp;lt;". A null value stays null, and
		// StringBuffer.append then writes the text "null" into the element.
		if(value == null) return null;
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	} //end escapeXml()
	
	public void run()
	{
		String functionName = "DestroyCmSessionTask.run";
		
		try
		{
			StringBuffer cmRequest = new StringBuffer();
			// TODO: move into soap util class when one is created for use with CMAccessor
			cmRequest.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" ");
			cmRequest.append("xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\" ");
			cmRequest.append("xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" ");
			cmRequest.append("xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ");
			cmRequest.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"> ");
			cmRequest.append("<SOAP-ENV:Header/><SOAP-ENV:Body> ");
			cmRequest.append("<cm:endSession xmlns:cm=\"http://developer.norbevia.com/schemas/bibus/3/\"> ");
			cmRequest.append("<id xsi:type=\"xsd:string\">");
			cmRequest.append(escapeXml(this.passportID));
			cmRequest.append("</id> ");
			cmRequest.append("<search xsi:type=\"xsd:string\">");
			cmRequest.append(escapeXml(this.accountSearchPath));
			cmRequest.append("</search> </cm:endSession> </SOAP-ENV:Body></SOAP-ENV:Envelope> ");
			String xmlResponse = null;
			xmlResponse = CMAccessor.getInstance().invoke(cmRequest.toString());
			Document doc = DocumentHelper.parseText(xmlResponse);
			Element responseElement = doc.getRootElement();
			// The expression is relative: evaluated against the Envelope root, it matches a Body
			// child and then its endSessionResponse child.
			Element endSessionResponse = (Element)DocumentHelper.selectSingleNode(DestroyCmSessionTask.END_SESSION_RESPONSE, responseElement);
			if(endSessionResponse == null)
			{
				log(functionName,"failed to destroy CM session: "+endSessionResponse);
			}//end if
		
		} catch(Exception e)
		{
			// Catches failures from sending, from parsing a null or malformed reply, and from the
			// cast. The message may be null, in which case no log data is set.
			log(functionName, e.getLocalizedMessage());
		}
	} //end run
}//end DestroyCmSessionTask
