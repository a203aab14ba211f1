/*
 * Supplies test-environment settings and sessions through static helpers. Content manager and
 * dispatcher URLs are read from CCL configuration. A logon query to the content manager yields a
 * BI bus envelope and a conversation context ID, which are cached in static fields for later
 * calls. Aurora properties feed the QLS and SMD factories. The ID getter relies on the header
 * getter having run, so it triggers that call first.
 */
package com.ibm.norbevia.athena.qls.bi.util;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.pogo.bibus.SoapFaultException;
import com.norbevia.pogo.contentmanager.ContentManagerQueryCommand;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.xml.SAXReaderPool;
import com.ibm.norbevia.athena.qls.bi.cm.CMQuery;
import com.ibm.norbevia.athena.qls.bi.exception.QLSBIRuntimeException;
import com.ibm.norbevia.athena.qls.bi.exception.XQESOAPFaultException;
import com.ibm.norbevia.aurora.api.AuroraConfiguration;
import com.ibm.norbevia.aurora.api.QLSAPI;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.api.smd.SMDAPI;

import java.util.Properties;

import org.dom4j.Element;

public final class EnvironmentUtil {

	public static final String NAMESPACE_PREFIX_SOAP_ENV = "SOAP-ENV";
	public static final String SOAP_HEADER = "Header";
	public static final String SOAP_BODY = "Body";
	
	private static BIBusEnvelope junitBiBusEnvelope = null;
	private static String junitBiBusConversationContextID = null;

	// prepare the shared SAX reader pool
	static {
		SAXReaderPool.prepare(true, 10);
	}

	private EnvironmentUtil() {
		super();
	}

	/**
	 * Initializes the configuration on every call. It returns the text of the first item child of
	 * the value element when one exists, otherwise the value element's own text, so a list-valued
	 * property such as contentManagers gives back only its first entry. Configuration errors are
	 * rethrown unchecked.
	 */
	private static final String getCCLProperty(String propertyName) {
		
		ICCLConfiguration configuration = CCLConfigurationFactory.getInstance();
		try {
			configuration.init();
			
			Element valueElement = configuration.getValueElement(propertyName, true);
			Element itemElement = valueElement.element("item");
			if ( itemElement == null ) {
				return valueElement.getText();
			} 
			return itemElement.getText();
		} catch (CCLConfigurationException e) {
			throw QLSBIRuntimeException.wrap(e);
		}
	}
	
	public static final String getTestContentManagerURL() {
		return getCCLProperty("contentManagers");
	}
	
	public static final String getTestDispatcherURL() {
		return getCCLProperty("externalDispatcher");
	}
	
	public static BIBusEnvelope getOrCreateBiBusHeader() {
		// After one successful logon, every call returns this same envelope object, so any change
		// a caller makes to it is seen by later callers.
		if (junitBiBusEnvelope != null) {
			return junitBiBusEnvelope;
		}
		
		ContentManagerQueryCommand queryCommand = new CMQuery("/");
		try {

			BIBusEnvelope queryEnvelope = new BIBusEnvelope();
			queryEnvelope.setCAMaction("logon");
	
			queryCommand.setRequestEnvelope(queryEnvelope);
			queryCommand.execute();
			BIBusEnvelope responseEnvelope = queryCommand.getResponseEnvelope();
			// The response's request context becomes the conversation context ID and is stored in
			// the static field that the ID getter reads.
			junitBiBusConversationContextID = responseEnvelope.getRequestContext();
	
			responseEnvelope.setConversationContextID(junitBiBusConversationContextID);
			responseEnvelope.setConversationContextNodeID("TestEnvironment.getOrCreateBiBusHeader()FakeNodeId");
			responseEnvelope.setConversationContextProcessID(1234);
	
			junitBiBusEnvelope = responseEnvelope;
		} catch (SoapFaultException sfe) {
			// The fault details travel in the command's response envelope, which becomes the
			// payload of the rethrown exception.
			BIBusEnvelope faultEnvelope = queryCommand.getResponseEnvelope();
			throw new XQESOAPFaultException(faultEnvelope);

		}
		catch (Exception ex)
		{
			// Any failure other than a SOAP fault is rethrown unchecked and caches nothing, so
			// the next call tries the logon again.
			throw QLSBIRuntimeException.wrap(ex);
		}
		return junitBiBusEnvelope;

	}
	
	public static String getOrCreateBiBusConversationContextID() {
		// Called only for its side effect of filling the static ID field; the returned envelope is
		// ignored.
		getOrCreateBiBusHeader();
		return junitBiBusConversationContextID;
	}
	
	public static Properties getAuroraConfiguration() throws Exception {
		Properties props = AuroraConfiguration.getProperties();
		return props;
	}
	
	public static IQueryLogicalStorage initializeQLS() throws Exception {
		// Properties are fetched again on each call and handed to the factory.
		Properties props = AuroraConfiguration.getProperties();
		IQueryLogicalStorage qls = QLSAPI.getInstance( props );
		return qls;
	}
	public static ISmartMetadata initializeSMD() throws Exception {
		Properties props = AuroraConfiguration.getProperties();
		ISmartMetadata smd = SMDAPI.getInstance( props );
		return smd;
	}


}
