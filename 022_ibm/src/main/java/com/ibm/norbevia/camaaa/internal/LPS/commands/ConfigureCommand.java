package com.ibm.norbevia.camaaa.internal.LPS.commands;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * The configure command will post to the configure service with the provided
 * Configuration then parse the capabilities and conformance properties from
 * the returned query result.
 * 
 * The setupConfiguration method will build a configure request based on the
 * provided configuration.
 * 
 */
public class ConfigureCommand extends LPSCommand {
	private static final String CONTENT_LOCALE = "contentLocale";
	private static final String PRODUCT_LOCALE = "productLocale";
	private static final String XSD_STRING = "xsd:string";
	private static final String TYPE = "type";
	private static final String VALUE = "value";
	private static final String NAME = "name";
	private static final String PARAMETER = "parameter";

	/**
	 * Empty until setupConfiguration runs, so writeRequest writes an empty body if it is called
	 * first.
	 */
	private String request = "";
	private String[] capabilities;

	/**
	 * Both results stay null until a successful parseResponse.
	 */
	private HashMap<String, String> conformancePropertiesMap;

	/**
	 * Adds and <tt>Element</tt> to the provided <tt>Element</tt> for the
	 * parameter that contains the <tt>String</tt> name and <tt>String</tt> value
	 * provided
	 * 
	 * @param instanceConfig
	 *            - Root <tt>Element</tt> to add to
	 * @param name
	 *            - Parameter name to add
	 * @param value
	 *            - Parameter value to add.
	 */
	private void addLocaleParameter(Element instanceConfig, String name,
			String value) {
		Element paramterElement = instanceConfig.addElement(PARAMETER);
		paramterElement.addAttribute(NAME, name);

		Element valueElement = paramterElement.addElement(VALUE);
		valueElement.addAttribute(TYPE, XSD_STRING);
		valueElement.setText(value);
	}
	
	/**
	 * Allows retrieval of all returned conformance properties
	 * @return the conformance properties
	 */
	public HashMap<String,String> getConformanceProperties(){
		return conformancePropertiesMap;
	}
	
	/**
	 * returns the list of nodes that match the second path element. The
	 * internal xpath will have the form "/configureResponse/*[local-name()='queryResponse']/*[local-name()='queryResult']/*[local-name()='item']/*[local-name()='" 
	 * + what + "']/*[local-name()='value']/item"
	 * @param response - The source document to search
	 * @param what - the <tt>String</tt> to match the local name to.
	 * @return the <tt>List</tt> of the matching <tt>Node</tt> elements
	 */
	private List<?> getElementsFromQueryResult(Document response, String what) {
		// The path is absolute, so it is resolved from the document root and expects a
		// configureResponse root; anything else yields an empty list.
		List<?> elements = response.getRootElement().selectNodes(
				"/configureResponse/*[local-name()='queryResponse']/*[local-name()='queryResult']/*[local-name()='item']/*[local-name()='"
					+ what + "']/*[local-name()='value']/item");
		return elements;
	}

	/**
	 * Returns an array of all capabilities present in the <tt>Document</tt> to
	 * send back to the client
	 * 
	 * @return the capabilities present in the configure response
	 */
	public String[] getNamespaceCapabilities() {
		return capabilities;
	}

	public String getRequestType() {
		return "configure";
	}

	/**
	 * Parse out all of the capabilities that are present in the
	 * <tt>Document</tt> and return a <tt>String</tt> array of them
	 * 
	 * @param response
	 * @return the capabilities found in the response
	 */
	private String[] parseCapabilities(Document response) {
		List<String> capabilitiesList = new ArrayList<String>();

		// Each matching item contributes its text, in document order, and duplicates are kept.
		List<?> elements = getElementsFromQueryResult(response, "capabilities");
		for (Iterator<?> it = elements.iterator(); it.hasNext();) {
			Node node = (Node) it.next();

			capabilitiesList.add(node.getText());
		}

		return capabilitiesList.toArray(new String[]{});
	}

	/**
	 * Parse out all of the conformance properties that are present in the
	 * <tt>Document</tt> and return a <tt>HashMap</tt> of them.
	 * 
	 * @param response
	 * @return Map containing conformance properties
	 */
	private HashMap<String, String> parseConformanceProperties(Document response) {		
		HashMap<String, String> propMap = new HashMap<String, String>();
		// Grab the propertities Element from the XML
		List<?> elements = getElementsFromQueryResult(response,
				"comformanceProperties");
		
		// Exit now if there are no comformance properties to add to the map
		if (elements == null) {
			return propMap;
		}

		for (Iterator<?> it = elements.iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			String property = node.getText();
			if (property != null) { // Property exists
				// The text is split only at the first "=". For example, "a=b=c" maps a to "b=c",
				// while "flag" maps flag to null. A later duplicate name overwrites the earlier
				// one.
				String values[] = property.split("=", 2);
				if (values.length == 2) {
					propMap.put(values[0], values[1]); // Name=value pair
				} else {
					propMap.put(values[0], null); // Un-named property
				}
			}
		}
		
		return propMap;
	}

	public void parseResponse(InputStream stream) throws LocalizableException {
		Document response = getResponseDocument(stream);
		int status = getResponseStatus(response);
		if (status >= 0) {
			capabilities = parseCapabilities(response);
			conformancePropertiesMap = parseConformanceProperties(response);
		} else {
			throwFaultFromResponse(response);
		}
	}

	public void setupConfiguration(Configuration config)
			throws LocalizableException {

		Document instanceConfig;
		try {
			// The exported configuration must be well-formed XML; a parse failure is reported as
			// an internal error.
			instanceConfig = DocumentHelper.parseText(config.export());
		} catch (DocumentException e) {
			throw new LocalizableException(new Message("AAA_SYS_E_INTERNAL_ERROR"), e);
		}

		// Both the product and the content locale are taken from the JVM default locale, for
		// example "en_US".
		addLocaleParameter(instanceConfig.getRootElement(), PRODUCT_LOCALE,
				Locale.getDefault().toString());
		addLocaleParameter(instanceConfig.getRootElement(), CONTENT_LOCALE,
				Locale.getDefault().toString());
		request = instanceConfig.asXML();

	}

	/**
	 * write the data to the <tt>Writer</tt>.
	 * @throws IOException 
	 */
	public void writeRequest(Writer wtr) throws IOException {
		wtr.write(request);
	}	
}
