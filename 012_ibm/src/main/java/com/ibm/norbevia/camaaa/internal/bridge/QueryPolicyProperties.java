package com.ibm.norbevia.camaaa.internal.bridge;

import com.norbevia.CAM.AAAException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.XPath;

@SuppressWarnings( { "deprecation" })
public final class QueryPolicyProperties {
	private static final String OBJECT_CLASS = "objectClass";
	private static final String TYPE = "type";	
	private static final Namespace XSI_NS = new Namespace("xsi","http://www.w3.org/2001/XMLSchema-instance");
	private static final Namespace BIBUS_NS = new Namespace("bus","http://developer.norbevia.com/schemas/bibus/3/");
	private static final String ITEM = "item";	 
	private static final String QUERY_REQUEST = "<SOAP-ENV:Envelope "
			+ "xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" "
			+ "xmlns:bus=\"" + "http://developer.norbevia.com/schemas/bibus/3/"
			+ "\" "
			+ "xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" "
			+ "xmlns:xsd=\"" + "http://www.w3.org/2001/XMLSchema"
			+ "\" "
			+ "xmlns:xsi=\"" + "http://www.w3.org/2001/XMLSchema-instance" + "\">"
			+ "<SOAP-ENV:Header></SOAP-ENV:Header>"
			+ "<SOAP-ENV:Body><bus:query></bus:query></SOAP-ENV:Body>"
			+ "</SOAP-ENV:Envelope>";
	
	private static final String PROPERTIES = "<properties "
			+ "xmlns=\"http://developer.norbevia.com/schemas/bibus/2/\" "
			+ "xmlns:cm=\"" + "http://developer.norbevia.com/schemas/bibus/2/"
			+ "\" "
			+ " xmlns:xsi=\""
			+ "http://www.w3.org/2001/XMLSchema-instance"
			+ "\" "
			+ " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" "
			+ " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" "
			+ " xmlns:xsd=\"" + "http://www.w3.org/2001/XMLSchema"
			+ "\" "
			+ "xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:propEnum[]\"></properties>";
	
	private static final org.dom4j.XPath XPATH_SEARCH_PATH = DocumentHelper.createXPath("./*[local-name()='searchPath']/*[local-name()='value']");
	private static final org.dom4j.XPath XPATH_SECURITY_OBJECT = DocumentHelper.createXPath("./*[local-name()='securityObject']");
	
	/**
	 * @param description
	 * @param theProperties
	 * @param bridge
	 * @param passportID
	 * @throws DocumentException
	 * @throws AAAException
	 */

	public void addPropsToPolicyDescription(Element description, String theProperties, CmBridge bridge, String passportID) throws DocumentException, AAAException
	{
		//        Step1 - create
		Element properties = addSearchPathObjectClassToQueryProperties(theProperties);

		// Policies are found relative to the parent of description, so siblings of description are
		// searched, not its own children.
		List list = DocumentHelper.selectNodes("../*/value/item", description);
		
		// search for objectClass string in user property. 
		// if it is found then we update objectClass as a part of the property in securityObject element, 
		// otherwise we replace it with the objectClass from norbevia store
		boolean updateObjectForPolicy = false;
		
		// A plain substring test: any mention of objectClass, even inside another name or value,
		// turns the update on.
		if(theProperties == null)
		{
			updateObjectForPolicy = false;
		}
		else
		{
			if(theProperties.indexOf(OBJECT_CLASS)==-1)
			{
				updateObjectForPolicy = false;
			}
			else
			{
				updateObjectForPolicy = true;
			}
		}
					
		// Each policy gets its own query round trip; an empty list sends no requests.
		for(int i = 0; i < list.size() ; i++ )
		{
			Element policy = (Element) list.get(i);										
			//        Step2 - search
			String searchResult = searchForProperties(policy, properties, bridge, passportID);
			
			//        Step3 - update
			updatePolicy(policy, searchResult, updateObjectForPolicy);
		}
	}
	
	// The substring checks work on the raw text, so an existing mention of searchPath or
	// objectClass anywhere stops the item from being added again.
	private Element addSearchPathObjectClassToQueryProperties(String properties) throws DocumentException
	{
		Element propElement = null;
		
		// Caller-supplied properties are parsed as given, so their root keeps whatever namespaces
		// and array type the caller chose.
		if(properties != null)
		{
			Document prop = DocumentHelper.parseText(properties);
			propElement = prop.getRootElement();
		}
		else // if properties is null, the propElement definitely does not contain the searchPath
		{
			propElement = createPropertiesRootElement();			
		}
		
		String searchPath = "searchPath";
		
		if(properties == null || properties.indexOf(searchPath) == -1 )
		{
			Element item = propElement.addElement("item");
			item.setText(searchPath);
		}

		if(properties == null || properties.indexOf(OBJECT_CLASS) == -1 )
		{
			Element item = propElement.addElement("item");
			item.setText(OBJECT_CLASS);
		}
		
		return propElement;
	}

	private Element createPropertiesRootElement() throws DocumentException
	{
		Document doc = DocumentHelper.parseText(PROPERTIES);
		
		return doc.getRootElement();		
	}
	
	private String extractObjectType(Element itemElement)
	{
		// Keeps the text after the first colon, so "cm:account" gives "account"; a missing type
		// attribute gives "nil".
		String typeValue = itemElement.attributeValue(TYPE);
		
		String objectType;
		
		if(typeValue != null)
		{
			int pos = typeValue.indexOf(":");
			
			if(pos != -1)
			{
				objectType = typeValue.substring(pos+1);
			}
			else
			{
				objectType = typeValue;
			}
		}
		else
		{
			objectType = "nil";
		}
		
		return objectType;
	}
	
	private String formQueryRequest(String camID, Element properties) throws DocumentException
	{		
		Document requestDoc = DocumentHelper.parseText(QUERY_REQUEST);
		
		Element soapRequest = requestDoc.getRootElement();
		
		Element queryElement = (Element) DocumentHelper.selectSingleNode(
				"*[local-name()='Body']/*[local-name()='query']",
				soapRequest);

		// Created without a namespace object; the bus prefix is expected to resolve against the
		// declaration on the envelope root when serialized.
		Element searchElement = org.dom4j.DocumentHelper.createElement("bus:search");
		
		searchElement.setText(camID);
		
		queryElement.add(searchElement);
		
		// A copy is sent so the shared properties element, reused for every policy, stays
		// unchanged between requests.
		Element propElement = properties.createCopy();
		
		propElement.detach();
		
		queryElement.add(propElement);
		
		return soapRequest.asXML();
	}
		
	@SuppressWarnings("unchecked")
	private void processPropElement(Element securityObject, List propElements, boolean updateObjectClassForPolicy)
	{													
		for(int j = 0; j < propElements.size() ; j++ )
		{
			Element propElement = (Element) propElements.get(j);
			
			// Each element is detached before it is added because dom4j rejects a node that still
			// has a parent.
			propElement.detach();

			if(!updateObjectClassForPolicy)
			{
				// We must not copy the objectClass property to securityObject unless it was requested.
				if(!propElement.getName().equalsIgnoreCase(OBJECT_CLASS))
				{
					securityObject.add(propElement);
				}								
			}
			else
			{
				securityObject.add(propElement);
			}
		}
	}
	
	/**
	 * Searches for a list of properties of a particular object (user, namespace etc are all the object here)
	 * @param policy the policy whose security object is searched for
	 * @param properties the list of properties to query
	 * @param bridge the bridge used to query CM
	 * @param passportID the passport of the caller
	 * @return a list of properties found for the given object path
	 * @throws DocumentException
	 * @throws AAAException
	 */
	@SuppressWarnings("unchecked")
	public String searchForProperties(Element policy, Element properties, CmBridge bridge, String passportID) throws DocumentException, AAAException
	{		
		Element securityObject = (Element) DocumentHelper.selectSingleNode(XPATH_SECURITY_OBJECT, policy);
		
		String camID = DocumentHelper.valueOf(XPATH_SEARCH_PATH, securityObject);
		
		String xmlRequest = formQueryRequest(camID, properties);
		
		// Query CM
		String result = bridge.Search(passportID, xmlRequest);
		
		return result;			
	}

	/**
	 * updates a policy xml with a set of properties
	 * @param policy the policy to update
	 * @param searchResultString an xml string containing the searched properties
	 * @param updateObjectForPolicy 
	 * @throws DocumentException
	 */
	@SuppressWarnings("unchecked")
	public void updatePolicy(Element policy, String searchResultString, boolean updateObjectForPolicy) throws DocumentException
	{
		Document searchDoc = DocumentHelper.parseText(searchResultString);
		
		Element searchResult = searchDoc.getRootElement();
		
		// A response without queryResult, or with an empty one, leaves the policy untouched.
		Element queryResultItem = (Element) DocumentHelper.selectSingleNode("./*[local-name()='queryResult']", searchResult);
		
		if(queryResultItem != null)
		{
			List itemElements = queryResultItem.elements();
			
			if(!itemElements.isEmpty())
			{									
				Element securityObject = (Element) DocumentHelper.selectSingleNode(XPATH_SECURITY_OBJECT, policy);
				// remove the contents of the security object first
				// clear the elements but not the security object itself
				securityObject.clearContent();
				// entry point into the search result
				for(int i = 0; i < itemElements.size() ; i++ )
				{
					Element itemElement = (Element) itemElements.get(i);
					
					String objectType = extractObjectType(itemElement);
						
					List propElements = itemElement.elements();
					
					processPropElement(securityObject, propElements, updateObjectForPolicy);
															
					List attributes = securityObject.attributes();
					
					// the attribute list is live, so remove from the end
					for(int attIndex = attributes.size() - 1; attIndex >= 0 ; attIndex--)
					{
						Attribute attr = (Attribute) attributes.get(attIndex);
						// All attributes are dropped each pass, so only the last item's type
						// remains on securityObject.
						securityObject.remove(attr);
					}
					
					// now add the namespace to security object
					securityObject.addAttribute("xsi:type", QName.get(objectType, BIBUS_NS).getQualifiedName());
					securityObject.add(XSI_NS);
					securityObject.add(BIBUS_NS);
				}
			}
		}
	}
}
