/*
 * Builds the link that opens a task in the inbox tool and returns it as a url element. The gateway
 * URI comes from the "gateway" property, with a local default when that property is unset. The
 * URI's path replaces the placeholder in the query template, and the task id is appended. The
 * string is then parsed as XML, which also turns the escaped ampersands back into plain ones.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.property.PropertiesException;
import com.norbevia.jsmcommon.util.XMLParser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.dom4j.io.DOMReader;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.w3c.dom.Document;

public class GetTaskUrl extends UsXpathFunction implements Function {
	/**
	 * The ampersands are escaped as &amp; because the URL is embedded in XML text below and
	 * parsed.
	 */
	private static final String TASKMANAGER_MSG_TASKID = "?b_action=xts.run&amp;m=portal/launch.xts&amp;ui.gateway="+GetTaskUrl.UI_GATEWAY+"&amp;ui.tool=MyInbox&amp;MsgTaskId=";
	/**
	 * This is a compile-time constant, so its value is already inlined into TASKMANAGER_MSG_TASKID
	 * even though it is declared afterwards.
	 */
	private static final String UI_GATEWAY = "%UI_GATEWAY%";
	
	public Object htsCall(Context context, List args) throws FunctionCallException {
		Object urlNode = null;
		try {
			String strTaskName = args != null && args.size() > 0 ? (String) args.get(0) : null;
			HTSTask task = null;
			if (strTaskName != null) {
				task = getTaskByName(strTaskName);
			}
			else {
				task = getTaskFromContext(context);
			}
			String gatewayURI = null;
			String l_gateWayURI = "http://localhost/norbevia/cgi-bin/norbevia.cgi";
			try {
				CRNProperties crnProps = CRNProperties.getInstance();
				gatewayURI = crnProps.getProperty("gateway");
				if (null == gatewayURI) {
					gatewayURI = l_gateWayURI;
				}
			} catch (PropertiesException e1) {
				Utils.throwHumanTaskServiceException(e1);
			}
			
			// Extract the path part of the gateway URI.
			String gatewayURIPath = null;
			try {
				URL tempURL = new URL(gatewayURI);
				gatewayURIPath = tempURL.getPath();
			} catch (MalformedURLException e1) {
				Utils.throwHumanTaskServiceException(e1);
			}
			
			String fullUrl = gatewayURI + TASKMANAGER_MSG_TASKID + task.getId();
			
			// Put the gateway path in place of the placeholder.
			fullUrl = fullUrl.replaceFirst(UI_GATEWAY, gatewayURIPath);
			
			StringReader reader1 = new StringReader("<url>" + fullUrl + "</url>");
			XMLParser parser = new XMLParser(reader1);
			Document doc = parser.parse();
	        DOMReader reader = new DOMReader();
	        org.dom4j.Document d = reader.read(doc);
	        urlNode = d.getRootElement();
            
        }
        catch (Exception e) {
        throw new FunctionCallException(e.getLocalizedMessage());
        }
        return urlNode;
    }
}
