/*
 * Static helpers that read a bus-style SOAP request held as dom4j elements and build the elements
 * of its reply. The get methods pull the request's name, namespace, name and objectPath text,
 * options and parameters into plain strings and Option or Parameter lists. Each accepts the list
 * from an earlier call, so a later same-named entry replaces an earlier one. The build methods
 * turn those lists, plus status and output data, back into bus-namespace elements typed with
 * xsi:type, with each SOAP-ENC arrayType length set to the number of children written.
 * rebuildElement and the two header methods copy or patch a request header into the bus namespace,
 * normalise prefixes and add the empty arrays a reply carries.
 */
package com.ibm.norbevia.birtservice.soap;

import com.norbevia.pogo.pdk.BIBusEnvelope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.xpath.DefaultXPath;

/**
 * Has no fields and every member is static, so calls share no state and can run in any order;
 * results pass between methods only as arguments and return values.
 */
public class SOAPHandler {

	/**
	 * Returns the local name of the request element without its prefix; buildResponse appends
	 * "Response" to this value to name the reply element.
	 */
	public static String getRequestType(Element requestNode) {
		String requestType = requestNode.getName();
		return requestType;
	}
	
	/**
	 * buildResponse binds the reply element to this same URI under the prefix rns1, so the reply
	 * stays in the request's service namespace.
	 */
	public static String getServiceNamespaceURI(Element requestNode) {
		String serviceNamespaceURI = requestNode.getNamespaceURI();
		return serviceNamespaceURI;
	}

	/**
	 * Reads the text of the first child whose local name is "name", in any namespace. When there
	 * is none, the passed-in value comes back unchanged, so a value found by an earlier call
	 * survives a later node that lacks the element.
	 */
	public static String getBusName(Element rootNode, String busNameString) {
		Element busName = rootNode.element("name");
		if (busName != null) busNameString = busName.getText();
		return busNameString;
	}
	
	/**
	 * Works like getBusName but reads the "objectPath" child. The passed-in value is returned as
	 * is when that child is missing.
	 */
	public static String getBusObjectPath(Element rootNode, String busObjectPathString) {
		Element busObjectPath = rootNode.element("objectPath");
		if (busObjectPath != null) busObjectPathString = busObjectPath.getText();
		return busObjectPathString;
	}
	
	/**
	 * Each option item becomes an Option. A "name" child sets its name and name type, a "value"
	 * child becomes one of four value shapes, and any other child is kept as extra content.
	 * Options are appended to the given list, and an item without a name is dropped. Example:
	 * <item type="T"><name>a</name><value>1</value></item> yields option "a" with a simple value
	 * "1" typed by the value's type attribute.
	 */
	public static ArrayList<Option> getBusOptionsItems(Element rootNode, ArrayList<Option> busOptionsItemList) {
		Element busOptions = rootNode.element("options");
		// A null list becomes a new empty one, so the method never returns null and callers can
		// pass null on the first call.
		if (busOptionsItemList == null) busOptionsItemList = new ArrayList<Option>();
		if (busOptions != null) {
			List<?> itemList = busOptions.elements("item");
			// Some requests nest options directly as "options" children instead of "item"
			// children; that form is used only when no "item" child exists.
			if (itemList.size() == 0) itemList = busOptions.elements("options");
			for (int i = 0; i < itemList.size(); i++) {
				Element item = (Element) itemList.get(i);
				String optionType = item.attributeValue("type");
				Option option = new Option(optionType);
				List<?> itemChildren = item.elements();
				for (int j = 0; j < itemChildren.size(); j++) {
					Element currItemChild = (Element) itemChildren.get(j);
					if (currItemChild.getName().equals("name")) {
						String itemNameString = currItemChild.getText();
						String itemNameTypeString = currItemChild.attributeValue("type");
						option.setName(itemNameString, itemNameTypeString);
					}
					else if (currItemChild.getName().equals("value")) {
						List<?> valueChildren = currItemChild.elements();
						OptionValue valueObj = null;
						// A value with no element children is a scalar. Its trimmed-free text and
						// type attribute become an OptionSimpleValue.
						if (valueChildren.size() == 0) {
							String itemValueString = currItemChild.getText();
							String itemValueTypeString = currItemChild.attributeValue("type");
							valueObj = new OptionSimpleValue(itemValueTypeString, itemValueString);
							option.setValue(valueObj);
						}
						else {
							// The type and arrayType attributes are read once and shared by every
							// list entry built below.
							String itemValueTypeString = currItemChild.attributeValue("type");
							String itemValueArrayString = currItemChild.attributeValue("arrayType");
							
							// The list shapes are tried only when all children are named item or
							// value. Any other child makes the whole value an opaque
							// OptionComplexValueOrOtherContent that keeps the element itself.
							if (SOAPHandler.hasOnlyChildNodesOfTypes(currItemChild, new String[] {"item", "value"})) {
								
								for (int k = 0; k < valueChildren.size(); k++) {
									Element currValueChild = (Element) valueChildren.get(k);
									// A leaf child adds its text to an OptionSimpleListValue,
									// which is created on the first leaf. Example:
									// <value><item>a</item><item>b</item></value> gives the list
									// [a, b].
									if (currValueChild.elements().size() == 0) {
										String itemValueString = currValueChild.getText();
										if (valueObj == null) valueObj = new OptionSimpleListValue(itemValueTypeString, itemValueArrayString);
										((OptionSimpleListValue) valueObj).addValue(itemValueString);
									}
									else {
										// A child made only of name and value elements is one
										// name/value pair of an OptionFullListValue, which is
										// created on the first such pair.
										if (SOAPHandler.hasOnlyChildNodesOfTypes(currValueChild, new String[] {"name", "value"})) {
											Element valueItemName = currValueChild.element("name");
											String valueItemNameString = valueItemName.getText();
											String valueItemNameTypeString = valueItemName.attributeValue("type");
											Element valueItemValue = currValueChild.element("value");
											String valueItemValueString = "";
											String valueItemValueTypeString = "";
											// When a pair's value has element children of its own,
											// the whole value is replaced by the complex form. The
											// break stops the scan, so pairs gathered before it
											// are discarded.
											if (valueItemValue.elements().size() > 0) {
												valueObj = new OptionComplexValueOrOtherContent(currItemChild);
												break;
											}
											else {
												valueItemValueString = valueItemValue.getText();
												valueItemValueTypeString = valueItemValue.attributeValue("type");
											}
											if (valueObj == null) valueObj = new OptionFullListValue(itemValueTypeString, itemValueArrayString);
											((OptionFullListValue) valueObj).addValue(valueItemNameString, valueItemNameTypeString, valueItemValueString, valueItemValueTypeString);
										}
										else {
											valueObj = new OptionComplexValueOrOtherContent(currItemChild);
											break;
										}
									}
								}
							}
							else {
								valueObj = new OptionComplexValueOrOtherContent(currItemChild);
							}
						}
						option.setValue(valueObj);
					}
					else {
						// Children other than name and value are kept in document order and
						// written back after the value by getBusOptionElements.
						option.addContent(new OptionComplexValueOrOtherContent(currItemChild));
					}
					// This scan runs after every child of the item, not once per item. It removes
					// saved options whose name equals this option's name, case-sensitively, so the
					// option appended below replaces them.
					Iterator<Option> savedOptionsIter = busOptionsItemList.iterator();
					while (savedOptionsIter.hasNext()) {
						Option savedOption = savedOptionsIter.next();
						String savedItemNameString = savedOption.getName();
						if (savedItemNameString != null) {
							if (option.getName().equals(savedItemNameString)) savedOptionsIter.remove();
						}
					}
				}
				// The option goes at the end of the list, so a replaced option moves to the
				// position of its latest occurrence.
				if (option.getName() != null) busOptionsItemList.add(option);
			}
			return busOptionsItemList;
		}
		return busOptionsItemList;
	}
	
	/**
	 * Collects Parameter objects from the "parameters" and "parameterValues" children of the node.
	 * Each named item replaces any saved parameter with the same name, compared ignoring case, and
	 * then gathers its values. A null list is replaced by a new one, so the result is never null.
	 */
	public static ArrayList<Parameter> getParameters(Element rootNode, ArrayList<Parameter> parameterList) {
		// The order matters: parameterValues is read after parameters, so its entries override
		// same-named ones from parameters in the same call.
		String[] parameterElementNames = {"parameters", "parameterValues"};
		BiBusNamespaceContext namespaceContext = new BiBusNamespaceContext();
		if (parameterList == null) parameterList = new ArrayList<Parameter>();
		for (int i = 0; i < parameterElementNames.length; i++) {
			Element busParameters = rootNode.element(parameterElementNames[i]);
			if (busParameters != null) {
				List<?> itemList = busParameters.elements("item");
				if (itemList.size() == 0) itemList = busParameters.elements("parameterValues");
				// Third layout: the items sit under a "value" child whose arrayType (with the
				// SOAP-ENC prefix or without one) begins with "cm:parameterValue". For example,
				// "cm:parameterValue[2]" qualifies. Any other arrayType leaves the item list
				// empty.
				if (itemList == null || itemList.size() == 0) {
					Element value = busParameters.element("value");
					if (value != null) {
						String arrayType = value.attributeValue("SOAP-ENC:arrayType");
						if (arrayType == null) arrayType = value.attributeValue("arrayType");
						if (arrayType != null) {
							if (arrayType.startsWith("cm:parameterValue")) {
								itemList = value.elements("item");
							}
						}
					}
				}
				for (int j = 0; j < itemList.size(); j++) {
					Element item = (Element) itemList.get(j);
					Element itemName = item.element("name");
					if (itemName != null) {
						String itemNameString = itemName.getText();
						// Remove existing copies of this parameter (overwrite)
						Iterator<Parameter> savedParamsIter = parameterList.iterator();
						while (savedParamsIter.hasNext()) {
							Parameter savedParameter = savedParamsIter.next();
							// The match ignores case, so an incoming "Region" removes a saved
							// "region".
							if (savedParameter.getName().equalsIgnoreCase(itemNameString)) {
								savedParamsIter.remove();
							}
						}
						// The parameter is added before its values are read. A named item without
						// a value element therefore still yields a parameter with an empty value
						// list.
						Parameter parameter = new Parameter(itemNameString);
						parameterList.add(parameter);
						
						Element itemValue = item.element("value");
						if (itemValue != null) {
							// Values sit under value/item, or under value/value when there is no
							// item child.
							List<?> valueItemList = itemValue.elements("item");
							if (valueItemList.size() == 0) valueItemList = itemValue.elements("value");
							for (int k = 0; k < valueItemList.size(); k++) {
								Element valueItem = (Element) valueItemList.get(k);
								ParameterValue parameterValue = new ParameterValue();
								// Each of inclusive, display and use is first looked up through
								// the "bus" prefix of BiBusNamespaceContext, then as an element
								// with no namespace. A fresh XPath object is compiled for every
								// value item.
								DefaultXPath xPathBusInclusive = new DefaultXPath("./bus:inclusive");
								xPathBusInclusive.setNamespaceContext(namespaceContext);
								Element busInclusive = (Element) xPathBusInclusive.selectSingleNode(valueItem);
								if (busInclusive == null) {
									xPathBusInclusive = new DefaultXPath("./inclusive");
									busInclusive = (Element) xPathBusInclusive.selectSingleNode(valueItem);
								}
								// Only fields found in the request are set. Any other field keeps
								// whatever ParameterValue starts with, and getParameterElements
								// writes that value out as is.
								if (busInclusive != null) if (busInclusive.getText() != null) parameterValue.setInclusive(busInclusive.getText());
								DefaultXPath xPathBusDisplay = new DefaultXPath("./bus:display");
								xPathBusDisplay.setNamespaceContext(namespaceContext);
								Element busDisplay = (Element) xPathBusDisplay.selectSingleNode(valueItem);
								if (busDisplay == null) {
									xPathBusDisplay = new DefaultXPath("./display");
									busDisplay = (Element) xPathBusDisplay.selectSingleNode(valueItem);
								}
								if (busDisplay != null) if (busDisplay.getText() != null) parameterValue.setDisplay(busDisplay.getText());
								DefaultXPath xPathBusUse = new DefaultXPath("./bus:use");
								xPathBusUse.setNamespaceContext(namespaceContext);
								Element busUse = (Element) xPathBusUse.selectSingleNode(valueItem);
								if (busUse == null) {
									xPathBusUse = new DefaultXPath("./use");
									busUse = (Element) xPathBusUse.selectSingleNode(valueItem);
								}
								if (busUse != null) if (busUse.getText() != null) parameterValue.setUse(busUse.getText());
								
								parameter.addValue(parameterValue);
							}
						}
					}
				}
			}
		}
		return parameterList;
	}
	
	public static ArrayList<Element> getBusSpecification(Element rootNode, ArrayList<Element> busSpecificationList) {
		rootNode.element("specification");
		// A null list becomes an empty one, so buildPrimaryRequest can always take its size.
		if (busSpecificationList == null) busSpecificationList = new ArrayList<Element>();
		// Specification items are not collected; the list is returned as given (or empty)
		return busSpecificationList;
	}

	/**
	 * Example: request type "run" in namespace U gives an element rns1:runResponse bound to U.
	 */
	public static Element buildResponse(String requestType, String serviceNamespaceURI) {
		Namespace ns = new Namespace("rns1", serviceNamespaceURI);
		Element rns1Response = DocumentHelper.createElement(new QName(requestType+"Response", ns));
		return rns1Response;
	}

	/**
	 * The bare result element carries only its asynchReply type; callers add the children.
	 */
	public static Element buildResult() {
		Element busResult = DocumentHelper.createElement(new QName("result", BIBusEnvelope.NS_BUS));
		busResult.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchReply");	
		return busResult;
	}

	/**
	 * Builds the asynchDetail array with up to three items: report status, parameter values and
	 * report output, in that order. count starts at 3 and drops by one for each missing section,
	 * so the arrayType length matches the items actually added. Example: status set, no
	 * parameters, one output object gives asynchDetail[2] with a status item and an output item.
	 */
	public static Element buildDetails(String reportStatus, ArrayList<Parameter> parameters, ArrayList<String[]> outputObjects, String[] outputPages) {

		int count = 3;
		boolean reportStatusExists = true;
		boolean parameterValuesExists = true;
		boolean reportOutputExists = true;
		
		// An empty status counts as missing, the same as null.
		if (reportStatus == null || reportStatus.equals("")) {
			count--;
			reportStatusExists = false;
		}
		if (parameters == null || parameters.size() == 0) {
			count--;
			parameterValuesExists = false;
		}
		// The output section is dropped only when both output objects and pages are missing. If
		// either one is present, the whole output item is written.
		if ((outputObjects == null || outputObjects.size() == 0) && (outputPages == null || outputPages.length == 0)) {
			count--;
			reportOutputExists = false;
		}
		
		Element busDetails = DocumentHelper.createElement(new QName("details", BIBusEnvelope.NS_BUS));
		busDetails.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
		busDetails.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchDetail["+count+"]");

		if (reportStatusExists) {
			Element item = DocumentHelper.createElement("item");
			item.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchDetailReportStatus");
			busDetails.add(item);
			
			Element busStatus = DocumentHelper.createElement(new QName("status", BIBusEnvelope.NS_BUS));
			busStatus.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchDetailReportStatusEnum");
			busStatus.addText(reportStatus);
			item.add(busStatus);
		}
		
		if (parameterValuesExists) {
			Element item = DocumentHelper.createElement("item");
			item.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchDetailParameterValues");
			busDetails.add(item);
			
			Element busParameters = DocumentHelper.createElement(new QName("parameters", BIBusEnvelope.NS_BUS));
			busParameters.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
			// The length can use parameters.size() because getParameterElements makes exactly one
			// item per parameter.
			busParameters.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":parameterValue["+parameters.size()+"]");
			item.add(busParameters);
			
			ArrayList<Element> item_busParameterValueList = getParameterElements(parameters);
			for (int i = 0; i < item_busParameterValueList.size(); i++) {
				Element item_busParameterValue = item_busParameterValueList.get(i);
				busParameters.add(item_busParameterValue);
			}
		}
		if (reportOutputExists) {
		
			// A null list or array counts as length zero. One of the two can then be null while
			// the other is filled, and the empty one is still written as a [0] array.
			int outputObjectsLength = 0;
			int outputPagesLength = 0;
			if (outputObjects != null) outputObjectsLength = outputObjects.size();
			if (outputPages != null) outputPagesLength = outputPages.length;
			
			Element item = DocumentHelper.createElement("item");
			item.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchDetailReportOutput");
			busDetails.add(item);
			
			Element busOutputObjects = DocumentHelper.createElement(new QName("outputObjects", BIBusEnvelope.NS_BUS));
			busOutputObjects.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
			busOutputObjects.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":baseClass["+outputObjectsLength+"]");
			item.add(busOutputObjects);
			
			// Each output object array must hold at least four entries in this order: default
			// name, object class, search path, store ID.
			for (int i = 0; i < outputObjectsLength; i++) {
				String[] outputObject = outputObjects.get(i);
				String defaultName = outputObject[0];
				String objectClass = outputObject[1];
				String searchPath = outputObject[2];
				String storeID = outputObject[3];
				
				Element item_baseClass = DocumentHelper.createElement("item");
				item_baseClass.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":output");
				busOutputObjects.add(item_baseClass);

				Element busDefaultName = DocumentHelper.createElement(new QName("defaultName", BIBusEnvelope.NS_BUS));
				busDefaultName.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":tokenProp");
				item_baseClass.add(busDefaultName);
				Element value_defaultName = DocumentHelper.createElement(new QName("value", BIBusEnvelope.NS_BUS));
				value_defaultName.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:string");
				value_defaultName.addText(defaultName);
				busDefaultName.add(value_defaultName);
				
				Element busObjectClass = DocumentHelper.createElement(new QName("objectClass", BIBusEnvelope.NS_BUS));
				busObjectClass.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":classEnumProp");
				item_baseClass.add(busObjectClass);
				Element value_objectClass = DocumentHelper.createElement(new QName("value", BIBusEnvelope.NS_BUS));
				value_objectClass.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":classEnum");
				value_objectClass.addText(objectClass);
				busObjectClass.add(value_objectClass);
				
				Element busSearchPath = DocumentHelper.createElement(new QName("searchPath", BIBusEnvelope.NS_BUS));
				busSearchPath.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":stringProp");
				item_baseClass.add(busSearchPath);
				Element value_searchPath = DocumentHelper.createElement(new QName("value", BIBusEnvelope.NS_BUS));
				value_searchPath.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:string");
				value_searchPath.addText(searchPath);
				busSearchPath.add(value_searchPath);
				
				Element busStoreID = DocumentHelper.createElement(new QName("storeID", BIBusEnvelope.NS_BUS));
				busStoreID.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":guidProp");
				item_baseClass.add(busStoreID);
				Element value_storeID = DocumentHelper.createElement(new QName("value", BIBusEnvelope.NS_BUS));
				value_storeID.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":guid");
				value_storeID.addText(storeID);
				busStoreID.add(value_storeID);
			}
			
			// outputPages is always written inside the output item, even with zero pages, after
			// all output objects.
			Element busOutputPages = DocumentHelper.createElement(new QName("outputPages", BIBusEnvelope.NS_BUS));
			busOutputPages.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
			busOutputPages.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, "xs:string["+outputPagesLength+"]");
			item.add(busOutputPages);
			
			for (int i = 0; i < outputPagesLength; i++) {
				Element item_string = DocumentHelper.createElement("item");
				item_string.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:string");
				item_string.addText(outputPages[i]);
				busOutputPages.add(item_string);
			}
		}

		return busDetails;
	}
	
	/**
	 * Describes parameters as definitions rather than values, in a single-item asynchDetail[1]
	 * whose item holds a baseParameter array. parameters must not be null, since its size is read
	 * directly.
	 */
	public static Element buildDetails(ArrayList<Parameter> parameters) {
		Element busDetails = DocumentHelper.createElement(new QName("details", BIBusEnvelope.NS_BUS));
		busDetails.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
		busDetails.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchDetail[1]");
		Element item = DocumentHelper.createElement("item");
		item.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchDetailParameters");
		busDetails.add(item);
		Element busParameters = DocumentHelper.createElement(new QName("parameters", BIBusEnvelope.NS_BUS));
		busParameters.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
		busParameters.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":baseParameter["+parameters.size()+"]");
		item.add(busParameters);
		
		for (int i = 0; i < parameters.size(); i++) {
			Parameter parameter = parameters.get(i);
			Element item_busParameter = DocumentHelper.createElement("item");
			item_busParameter.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":parameter");
			busParameters.add(item_busParameter);
			
			// The capability array length counts what is written below. Example: a multi-select,
			// non-required parameter gives parameterCapabilityEnum[2] holding "multivalued" and
			// then "optional"; a single-select required one gives an empty [0] array.
			int capabilitiesCount = 0;
			if (parameter.isMultiSelect()) capabilitiesCount++;
			if (!parameter.isRequired()) capabilitiesCount++;
			Element busCapabilities = DocumentHelper.createElement(new QName("capabilities", BIBusEnvelope.NS_BUS));
			busCapabilities.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
			busCapabilities.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":parameterCapabilityEnum["+capabilitiesCount+"]");
			item_busParameter.add(busCapabilities);
			
			if (parameter.isMultiSelect()) {
				Element item_busParameterCapabilityEnum = DocumentHelper.createElement("item");
				item_busParameterCapabilityEnum.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":parameterCapabilityEnum");
				item_busParameterCapabilityEnum.setText("multivalued");
				busCapabilities.add(item_busParameterCapabilityEnum);
			}
			
			if (!parameter.isRequired()) {
				Element item_busParameterCapabilityEnum = DocumentHelper.createElement("item");
				item_busParameterCapabilityEnum.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":parameterCapabilityEnum");
				item_busParameterCapabilityEnum.setText("optional");
				busCapabilities.add(item_busParameterCapabilityEnum);
			}
			
			// caption, defaultValue and values are always written as empty arrays with length 0,
			// whatever the parameter holds.
			Element busCaption = DocumentHelper.createElement(new QName("caption", BIBusEnvelope.NS_BUS));
			busCaption.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
			busCaption.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":multilingualString[0]");
			item_busParameter.add(busCaption);
			
			Element busDefaultValue = DocumentHelper.createElement(new QName("defaultValue", BIBusEnvelope.NS_BUS));
			busDefaultValue.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
			busDefaultValue.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":parmValueItem[0]");
			item_busParameter.add(busDefaultValue);
			
			Element busName = DocumentHelper.createElement(new QName("name", BIBusEnvelope.NS_BUS));
			busName.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:string");
			busName.addText(parameter.getName());
			item_busParameter.add(busName);
			
			Element busType = DocumentHelper.createElement(new QName("type", BIBusEnvelope.NS_BUS));
			busType.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":parameterDataTypeEnum");
			// The type text is "xsd" followed directly by getDataType(), with no separator added.
			busType.addText("xsd"+parameter.getDataType());
			item_busParameter.add(busType);
			
			Element busValues = DocumentHelper.createElement(new QName("values", BIBusEnvelope.NS_BUS));
			busValues.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
			busValues.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":parmValueItem[0]");
			item_busParameter.add(busValues);
			
			Element busModelFilterItem = DocumentHelper.createElement(new QName("modelFilterItem", BIBusEnvelope.NS_BUS));
			busModelFilterItem.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:string");
			// Example: a parameter named Year gives the text "[].[].[Year]".
			busModelFilterItem.addText("[].[].["+parameter.getName()+"]");
			item_busParameter.add(busModelFilterItem);
		}
		return busDetails;
	}
	
	/**
	 * Builds the asynchRequest element. name and objectPath are written only when non-empty. The
	 * options, parameters and specification arrays are always written, possibly with length 0.
	 * busSpecificationList must not be null, since its size is read; getBusSpecification always
	 * returns a list.
	 */
	public static Element buildPrimaryRequest(String busNameString, String busObjectPathString, ArrayList<Option> busOptionsItemList, ArrayList<Parameter> parameterList, ArrayList<Element> busSpecificationList) {
		
		Element busPrimaryRequest = DocumentHelper.createElement(new QName("primaryRequest", BIBusEnvelope.NS_BUS));
		busPrimaryRequest.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchRequest");
		
		if (busNameString != null && !busNameString.equals("")) {
			Element busName = DocumentHelper.createElement(new QName("name", BIBusEnvelope.NS_BUS));
			busName.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:string");
			busName.addText(busNameString);
			busPrimaryRequest.add(busName);
		}
		
		if (busObjectPathString != null && !busObjectPathString.equals("")) {
			Element busObjectPath = DocumentHelper.createElement(new QName("objectPath", BIBusEnvelope.NS_BUS));
			busObjectPath.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":searchPathSingleObject");
			busObjectPath.addText(busObjectPathString);
			busPrimaryRequest.add(busObjectPath);
		}
		
		// getBusOptionElements can drop options it cannot build, so the array length is taken from
		// the element list and not from busOptionsItemList.
		ArrayList<Element> item_busOptionsItemList = getBusOptionElements(busOptionsItemList);
		Element busOptions = DocumentHelper.createElement(new QName("options", BIBusEnvelope.NS_BUS));
		busOptions.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
		busOptions.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":option["+item_busOptionsItemList.size()+"]");
		busPrimaryRequest.add(busOptions);
		
		for (int i = 0; i < item_busOptionsItemList.size(); i++) {
			Element item_busOptions = item_busOptionsItemList.get(i);
			busOptions.add(item_busOptions);
		}
		
		ArrayList<Element> item_busParameterValueList = getParameterElements(parameterList);
		Element busParameters = DocumentHelper.createElement(new QName("parameters", BIBusEnvelope.NS_BUS));
		busParameters.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
		busParameters.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":parameterValue["+item_busParameterValueList.size()+"]");
		busPrimaryRequest.add(busParameters);
		
		for (int i = 0; i < item_busParameterValueList.size(); i++) {
			Element item_busParameterValue = item_busParameterValueList.get(i);
			busParameters.add(item_busParameterValue);
		}

		Element busSpecification = DocumentHelper.createElement(new QName("specification", BIBusEnvelope.NS_BUS));
		busSpecification.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
		busSpecification.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchSpecification["+busSpecificationList.size()+"]");
		busPrimaryRequest.add(busSpecification);
		// The specification elements are added as they are. dom4j refuses to add a node that
		// already has a parent, so these elements must be detached.
		for (int i = 0; i < busSpecificationList.size(); i++) {
			Element item = busSpecificationList.get(i);
			busSpecification.add(item);
		}

		Element busStateData = DocumentHelper.createElement(new QName("stateData", BIBusEnvelope.NS_BUS));
		busStateData.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":xmlEncodedXML");
		busStateData.addText("");
		
		return busPrimaryRequest;
	}
	
	/**
	 * Writes one asynchSecondaryRequest item per name, each with empty options and parameters
	 * arrays. The array must not be null, since its length is read.
	 */
	public static Element buildSecondaryRequests(String[] secondaryRequestNames) {

		Element busSecondaryRequests = DocumentHelper.createElement(new QName("secondaryRequests", BIBusEnvelope.NS_BUS));
		busSecondaryRequests.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
		busSecondaryRequests.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchSecondaryRequest["+secondaryRequestNames.length+"]");
		for (int i = 0; i < secondaryRequestNames.length; i++) {
			String secondaryRequestName = secondaryRequestNames[i];
			
			Element item = DocumentHelper.createElement("item");
			item.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchSecondaryRequest");
			busSecondaryRequests.add(item);
			
			Element busName = DocumentHelper.createElement(new QName("name", BIBusEnvelope.NS_BUS));
			busName.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:string");
			busName.addText(secondaryRequestName);
			item.add(busName);
			
			Element busOptions = DocumentHelper.createElement(new QName("options", BIBusEnvelope.NS_BUS));
			busOptions.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
			busOptions.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":option[0]");
			item.add(busOptions);
			
			Element busParameters = DocumentHelper.createElement(new QName("parameters", BIBusEnvelope.NS_BUS));
			busParameters.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
			busParameters.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":parameterValue[0]");
			item.add(busParameters);
		}

		return busSecondaryRequests;
	}
	
	/**
	 * Wraps the given text in a status element typed asynchReplyStatusEnum.
	 */
	public static Element buildStatus(String status) {
		Element busStatus = DocumentHelper.createElement(new QName("status", BIBusEnvelope.NS_BUS));
		busStatus.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":asynchReplyStatusEnum");
		busStatus.addText(status);
		return busStatus;
	}

	/**
	 * Turns stored Option objects back into option item elements. Type strings are normalised the
	 * same way throughout: a type starting with "ns" that contains a colon has everything before
	 * the colon replaced by the bus prefix, and "xsd:" becomes "xs:". Example: "ns2:someType"
	 * becomes the bus prefix followed by ":someType". A null list gives an empty result.
	 */
	public static ArrayList<Element> getBusOptionElements(ArrayList<Option> options) {
		ArrayList<Element> busOptionsItems = new ArrayList<Element>();
		if (options != null) {
			for (int i = 0; i < options.size(); i++) {
				Option option = options.get(i);
				Element addedItem = null;
				// A missing type, name type or similar field raises NullPointerException somewhere
				// in this block. The item is added to the list early, so the handler below must
				// remove it to keep only complete options.
				try {
					String optionType = option.getType();
					if (optionType.startsWith("ns") && optionType.indexOf(":") >= 0) optionType = BIBusEnvelope.NS_BUS.getPrefix() + optionType.substring(optionType.indexOf(":"));
					Element item = DocumentHelper.createElement("item");
					item.addAttribute(BIBusEnvelope.XSI_TYPE, optionType.replace("xsd:", "xs:"));
					busOptionsItems.add(item);
					addedItem = item;
					
					String nameType = option.getNameType();
					String name = option.getName();
					if (nameType.startsWith("ns") && nameType.indexOf(":") >= 0) nameType = BIBusEnvelope.NS_BUS.getPrefix() + nameType.substring(nameType.indexOf(":"));
					Element busName = DocumentHelper.createElement(new QName("name", BIBusEnvelope.NS_BUS));
					busName.addAttribute(BIBusEnvelope.XSI_TYPE, nameType.replace("xsd:", "xs:"));
					busName.addText(name);
					item.add(busName);
					
					OptionValue value = option.getValue();
					if (value != null) {
						String valueType = value.getType();
						// The value type alone also maps "soapenc:" to "SOAP-ENC:", so
						// "soapenc:Array" becomes "SOAP-ENC:Array".
						valueType = valueType.replace("soapenc:", "SOAP-ENC:");
						if (valueType.startsWith("ns") && valueType.indexOf(":") >= 0) valueType = BIBusEnvelope.NS_BUS.getPrefix() + valueType.substring(valueType.indexOf(":"));
						Element busValue = DocumentHelper.createElement(new QName("value", BIBusEnvelope.NS_BUS));
						if (value instanceof OptionSimpleValue) {
							String valueValue = ((OptionSimpleValue) value).getValue();
							busValue.addAttribute(BIBusEnvelope.XSI_TYPE, valueType.replace("xsd:", "xs:"));
							busValue.addText(valueValue);
						}
						else if (value instanceof OptionSimpleListValue) {
							ArrayList<String> allValues = ((OptionSimpleListValue) value).getValues();
							String valueArrayType = ((OptionSimpleListValue) value).getArrayType();
							// The stored arrayType's "[]" gets the real count. Example:
							// "xsd:string[]" with 3 values becomes "xsd:string[3]" and is written
							// as "xs:string[3]". Each item's type is the text before the first
							// "[", here "xs:string".
							valueArrayType = valueArrayType.replace("[]", "[" + allValues.size() + "]");
							busValue.addAttribute(BIBusEnvelope.XSI_TYPE, valueType.replace("xsd:", "xs:"));
							busValue.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, valueArrayType.replace("xsd:", "xs:"));
							for (int j = 0; j < allValues.size(); j++) {
								String valueValue = allValues.get(j);
								String itemType = valueArrayType;
								itemType = itemType.substring(0, itemType.indexOf("["));
								if (itemType.startsWith("ns") && itemType.indexOf(":") >= 0) itemType = BIBusEnvelope.NS_BUS.getPrefix() + itemType.substring(itemType.indexOf(":"));
								Element value_item = DocumentHelper.createElement("item");
								value_item.addAttribute(BIBusEnvelope.XSI_TYPE, itemType.replace("xsd:", "xs:"));
								value_item.addText(valueValue);
								busValue.add(value_item);
							}
						}
						else if (value instanceof OptionFullListValue) {
							ArrayList<OptionFullListValue.ValueItem> allValues = ((OptionFullListValue) value).getValues();
							String valueArrayType = ((OptionFullListValue) value).getArrayType();
							// The same count filling as for simple lists; each entry is then
							// written as an item holding a name and a value, each with its own
							// normalised type.
							valueArrayType = valueArrayType.replace("[]", "[" + allValues.size() + "]");
							busValue.addAttribute(BIBusEnvelope.XSI_TYPE, valueType.replace("xsd:", "xs:"));
							busValue.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, valueArrayType.replace("xsd:", "xs:"));
							for (int j = 0; j < allValues.size(); j++) {
								OptionFullListValue.ValueItem valueItem = allValues.get(j);
								String itemType = valueArrayType;
								itemType = itemType.substring(0, itemType.indexOf("["));
								if (itemType.startsWith("ns") && itemType.indexOf(":") >= 0) itemType = BIBusEnvelope.NS_BUS.getPrefix() + itemType.substring(itemType.indexOf(":"));
								Element value_item = DocumentHelper.createElement("item");
								value_item.addAttribute(BIBusEnvelope.XSI_TYPE, itemType.replace("xsd:", "xs:"));
								busValue.add(value_item);
								
								String value_nameType = valueItem.getNameType();
								String value_name = valueItem.getName();
								if (value_nameType.startsWith("ns") && value_nameType.indexOf(":") >= 0) value_nameType = BIBusEnvelope.NS_BUS.getPrefix() + value_nameType.substring(value_nameType.indexOf(":"));
								Element value_item_busName = DocumentHelper.createElement(new QName("name", BIBusEnvelope.NS_BUS));
								value_item_busName.addAttribute(BIBusEnvelope.XSI_TYPE, value_nameType.replace("xsd:", "xs:"));
								value_item_busName.addText(value_name);
								value_item.add(value_item_busName);
	
								String value_valueType = valueItem.getValueType();
								String value_value = valueItem.getValue();
								if (value_valueType.startsWith("ns") && value_valueType.indexOf(":") >= 0) value_valueType = BIBusEnvelope.NS_BUS.getPrefix() + value_valueType.substring(value_valueType.indexOf(":"));
								Element value_item_busValue = DocumentHelper.createElement(new QName("value", BIBusEnvelope.NS_BUS));
								value_item_busValue.addAttribute(BIBusEnvelope.XSI_TYPE, value_valueType.replace("xsd:", "xs:"));
								value_item_busValue.addText(value_value);
								value_item.add(value_item_busValue);
							}
						}
						else if (value instanceof OptionComplexValueOrOtherContent) {
							// The complex form writes its stored element in place of the freshly
							// created busValue. Its original structure and types are kept without
							// any prefix rewriting.
							busValue = ((OptionComplexValueOrOtherContent) value).getElement();
						}
						item.add(busValue);
					}
					
					// Extra content is added after the name and value, in the order it was read.
					for (int j = 0; j < option.getExtraContent().size(); j++) {
						OptionComplexValueOrOtherContent extraContent = option.getExtraContent().get(j);
						item.add(extraContent.getElement());
					}
				}
				catch (NullPointerException npe) {
					// ignore this "option", as it isn't valid for whatever reason, but keep processing other options
					if (addedItem != null) {
						busOptionsItems.remove(addedItem);
					}
				}
			}
		}
		return busOptionsItems;
	}
	
	/**
	 * Makes one parameterValue item per parameter, in list order, each with a name and a
	 * parmValueItem array. A null list gives an empty result.
	 */
	public static ArrayList<Element> getParameterElements(ArrayList<Parameter> parameters) {
		
		ArrayList<Element> busParameterValueItems = new ArrayList<Element>();
		
		if (parameters != null) {
			for (int i = 0; i < parameters.size(); i++) {
				Parameter parameter = parameters.get(i);

				Element item_busParameterValue = DocumentHelper.createElement("item");
				item_busParameterValue.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":parameterValue");
				busParameterValueItems.add(item_busParameterValue);
				
				Element busName = DocumentHelper.createElement(new QName("name", BIBusEnvelope.NS_BUS));
				busName.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:string");
				busName.addText(parameter.getName());
				item_busParameterValue.add(busName);
				
				ArrayList<ParameterValue> parameterValues = parameter.getValues();
				// A parameter with no values falls back to its default value when it has one.
				// Example: no values and a default give parmValueItem[1]; neither gives an empty
				// [0] array.
				if (parameterValues.size() == 0) if (parameter.getDefaultValue() != null) {
					parameterValues = new ArrayList<ParameterValue>();
					parameterValues.add(parameter.getDefaultValue());
				}
				
				Element busValue = DocumentHelper.createElement(new QName("value", BIBusEnvelope.NS_BUS));
				busValue.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
				busValue.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":parmValueItem["+parameterValues.size()+"]");
				item_busParameterValue.add(busValue);

				// Every value is written as a simpleParmValueItem with inclusive, display and use,
				// in that order, taken directly from the ParameterValue.
				for (int j = 0; j < parameterValues.size(); j++) {
					ParameterValue parameterValue = parameterValues.get(j);
					Element item_simpleParmValueItem = DocumentHelper.createElement("item");
					item_simpleParmValueItem.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":simpleParmValueItem");
					busValue.add(item_simpleParmValueItem);
					
					Element busInclusive = DocumentHelper.createElement(new QName("inclusive", BIBusEnvelope.NS_BUS));
					busInclusive.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:boolean");
					busInclusive.addText(parameterValue.getInclusive());
					item_simpleParmValueItem.add(busInclusive);
					
					Element busDisplay = DocumentHelper.createElement(new QName("display", BIBusEnvelope.NS_BUS));
					busDisplay.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:string");
					busDisplay.addText(parameterValue.getDisplay());
					item_simpleParmValueItem.add(busDisplay);
					
					Element busUse = DocumentHelper.createElement(new QName("use", BIBusEnvelope.NS_BUS));
					busUse.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:string");
					busUse.addText(parameterValue.getUse());
					item_simpleParmValueItem.add(busUse);
				}
				
			}
			return busParameterValueItems;
		}
		return busParameterValueItems;
	}
	
	/**
	 * Walks the tree recursively and rewrites each arrayType so its bracket holds the element's
	 * child count. Example: "xs:string[0]" on an element with 2 children becomes "xs:string[2]".
	 * Every element visited, including every descendant, must carry an attribute with local name
	 * arrayType that contains "["; otherwise the exception propagates to the caller.
	 */
	public static void fixArrayLengths(Element element) {
		List<?> children = element.elements();
		Attribute arrayTypeAttribute = element.attribute("arrayType");
		String arrayType = arrayTypeAttribute.getValue();
		int indexOfStartingBracket = arrayType.indexOf("[");
		arrayType = arrayType.substring(0, indexOfStartingBracket) + "[" + children.size() + "]";
		arrayTypeAttribute.setValue(arrayType);
		for (int i = 0; i < children.size(); i++) {
			fixArrayLengths((Element)children.get(i));
		}
	}
	
	/**
	 * Returns true when every element child's local name is in the given list. An element with no
	 * element children returns true, and text nodes are ignored.
	 */
	public static boolean hasOnlyChildNodesOfTypes(Element element, String[] expectedChildNodes) {
		ArrayList<String> expectedChildNodesAL = new ArrayList<String>();
		for (int i = 0; i < expectedChildNodes.length; i++) {
			expectedChildNodesAL.add(expectedChildNodes[i]);
		}
		List<?> children = element.elements();
		for (int i = 0; i < children.size(); i++) {
			Element currChild= (Element) children.get(i);
			if (! expectedChildNodesAL.contains(currChild.getName())) return false;
		}
		return true;
	}
	
	/**
	 * Edits the given header in place. It adds an empty roles array under CAM, types environment,
	 * form field and cookie items, adds empty providers arrays under biBusHeader and tracking, and
	 * adds an empty status under conversationContext. Any exception is swallowed, and changes made
	 * before it stay.
	 */
	public static void appendResponseHeader(Element responseHeader) {
		try {
			Element biBusHeaderNode = responseHeader.element("biBusHeader");
			if (biBusHeaderNode != null) {
				Element camNode = biBusHeaderNode.element("CAM");
				if (camNode != null) {
					if (camNode.element("roles") == null) {
						Element rolesNode = DocumentHelper.createElement(new QName("roles", BIBusEnvelope.NS_BUS));
						rolesNode.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
						rolesNode.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, "xs:string[0]");
						camNode.add(rolesNode);
					}
				}
				
				Element hdrSessionNode = biBusHeaderNode.element("hdrSession");
				if (hdrSessionNode != null) {
					Element environmentVarsNode = hdrSessionNode.element("environmentVars");
					if (environmentVarsNode != null) {
						List<?> environmentVarsItemNodes = environmentVarsNode.elements("item");
						for (int i = 0; i < environmentVarsItemNodes.size(); i++) {
							Element itemNode = (Element) environmentVarsItemNodes.get(i);
							if (itemNode.attribute("xsi:type") == null) {
								itemNode.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":environmentVar");
							}
						}
					}
					Element formFieldVarsNode = hdrSessionNode.element("formFieldVars");
					if (formFieldVarsNode != null) {
						List<?> formFieldVarsItemNodes = formFieldVarsNode.elements("item");
						for (int i = 0; i < formFieldVarsItemNodes.size(); i++) {
							Element itemNode = (Element) formFieldVarsItemNodes.get(i);
							if (itemNode.attribute("xsi:type") == null) {
								itemNode.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":formFieldVar");
							}
						}
					}
					Element cookieVarsItemNode = hdrSessionNode.element("cookieVars");
					if (cookieVarsItemNode != null) {
						List<?> cookieVarsItemNodes = cookieVarsItemNode.elements("item");
						for (int i = 0; i < cookieVarsItemNodes.size(); i++) {
							Element itemNode = (Element) cookieVarsItemNodes.get(i);
							if (itemNode.attribute("xsi:type") == null) {
								itemNode.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":cookieVar");
							}
						}
					}
				}

				// providers is appended as the last child of biBusHeader only when none exists, so
				// calling this twice adds nothing new.
				if (biBusHeaderNode.element("providers") == null) {
					Element providersNode = DocumentHelper.createElement(new QName("providers", BIBusEnvelope.NS_BUS));
					providersNode.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
					providersNode.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":provider[0]");
					biBusHeaderNode.add(providersNode);
				}
				
				Element trackingNode = biBusHeaderNode.element("tracking");
				if (trackingNode != null) {
					if (trackingNode.element("providers") == null) {
						Element providersNode = DocumentHelper.createElement(new QName("providers", BIBusEnvelope.NS_BUS));
						providersNode.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
						providersNode.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":provider[0]");
						trackingNode.add(providersNode);
					}
					
					// When tracking has no conversationContext, the resulting NullPointerException
					// ends the method through the catch below. The steps above remain applied.
					Element conversationContextNode = trackingNode.element("conversationContext");
					if (conversationContextNode.element("status") == null) {
						Element statusNode = DocumentHelper.createElement(new QName("status", BIBusEnvelope.NS_BUS));
						statusNode.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:string");
						statusNode.setText("");
						conversationContextNode.add(statusNode);
					}
				}
			}
		}
		catch (Exception e) {
			// best effort: a malformed header is left as it is
		}
	}
	
	/**
	 * Applies the same additions as appendResponseHeader, but to the copy made by rebuildElement,
	 * so the request header itself stays untouched. If rebuildElement fails, it hands back the
	 * request header itself, and the additions then land on it. Any exception here returns a clone
	 * of the request header and discards the copy.
	 */
	public static Element rebuildResponseHeader(Element requestHeader) {
		try {
			
			Element responseHeader = rebuildElement(requestHeader);
			
			// Lookups by local name still find the copied children after rebuildElement moves them
			// into the bus namespace.
			Element biBusHeaderNode = responseHeader.element("biBusHeader");
			if (biBusHeaderNode != null) {
				Element camNode = biBusHeaderNode.element("CAM");
				if (camNode != null) {
					if (camNode.element("roles") == null) {
						Element rolesNode = DocumentHelper.createElement(new QName("roles", BIBusEnvelope.NS_BUS));
						rolesNode.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
						rolesNode.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, "xs:string[0]");
						camNode.add(rolesNode);
					}
				}
				
				Element hdrSessionNode = biBusHeaderNode.element("hdrSession");
				if (hdrSessionNode != null) {
					Element environmentVarsNode = hdrSessionNode.element("environmentVars");
					if (environmentVarsNode != null) {
						List<?> environmentVarsItemNodes = environmentVarsNode.elements("item");
						for (int i = 0; i < environmentVarsItemNodes.size(); i++) {
							Element itemNode = (Element) environmentVarsItemNodes.get(i);
							if (itemNode.attribute("xsi:type") == null) {
								itemNode.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":environmentVar");
							}
						}
					}
					Element formFieldVarsNode = hdrSessionNode.element("formFieldVars");
					if (formFieldVarsNode != null) {
						List<?> formFieldVarsItemNodes = formFieldVarsNode.elements("item");
						for (int i = 0; i < formFieldVarsItemNodes.size(); i++) {
							Element itemNode = (Element) formFieldVarsItemNodes.get(i);
							if (itemNode.attribute("xsi:type") == null) {
								itemNode.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":formFieldVar");
							}
						}
					}
					Element cookieVarsItemNode = hdrSessionNode.element("cookieVars");
					if (cookieVarsItemNode != null) {
						List<?> cookieVarsItemNodes = cookieVarsItemNode.elements("item");
						for (int i = 0; i < cookieVarsItemNodes.size(); i++) {
							Element itemNode = (Element) cookieVarsItemNodes.get(i);
							if (itemNode.attribute("xsi:type") == null) {
								itemNode.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.NS_BUS.getPrefix()+":cookieVar");
							}
						}
					}
				}

				if (biBusHeaderNode.element("providers") == null) {
					Element providersNode = DocumentHelper.createElement(new QName("providers", BIBusEnvelope.NS_BUS));
					providersNode.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
					providersNode.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":provider[0]");
					biBusHeaderNode.add(providersNode);
				}
				
				Element trackingNode = biBusHeaderNode.element("tracking");
				if (trackingNode != null) {
					if (trackingNode.element("providers") == null) {
						Element providersNode = DocumentHelper.createElement(new QName("providers", BIBusEnvelope.NS_BUS));
						providersNode.addAttribute(BIBusEnvelope.XSI_TYPE, BIBusEnvelope.SOAP_ENC_ARRAY);
						providersNode.addAttribute(BIBusEnvelope.SOAP_ENC_ARRAYTYPE, BIBusEnvelope.NS_BUS.getPrefix()+":provider[0]");
						trackingNode.add(providersNode);
					}
					
					Element conversationContextNode = trackingNode.element("conversationContext");
					if (conversationContextNode.element("status") == null) {
						Element statusNode = DocumentHelper.createElement(new QName("status", BIBusEnvelope.NS_BUS));
						statusNode.addAttribute(BIBusEnvelope.XSI_TYPE, "xs:string");
						statusNode.setText("");
						conversationContextNode.add(statusNode);
					}
				}
			}
			
			return responseHeader;
		}
		catch (Exception e) {
			// fall back to an unchanged copy of the request header
		}
		return (Element) requestHeader.clone();
	}
	
	/**
	 * Makes a deep copy for the reply. Header keeps its namespace, item gets none, and every other
	 * element moves into the bus namespace. Attributes are filtered and their prefixes and values
	 * normalised. Children are copied recursively. Trimmed text is added after the children, so
	 * whitespace-only text disappears. On any exception the original element is returned instead
	 * of a copy.
	 */
	public static Element rebuildElement(Element element) {
		try {
			String name = element.getName();
			Namespace namespace = element.getNamespace();
			
			if (name.equals("Header")) {
				namespace = element.getNamespace();
			}
			else if (!name.equals("item")) {
				// A colon is stripped from the name up to and including its first occurrence,
				// leaving only the part after it.
				if (name.contains(":")) {
					name = name.substring(name.indexOf(":") + ":".length());
				}
				namespace = BIBusEnvelope.NS_BUS;
			}
			else if (name.equals("item")) {
				namespace = null;
			}
			
			Element element_new;

			if (namespace == null) {
				element_new = DocumentHelper.createElement(name);
			} else {
				element_new = DocumentHelper.createElement(new QName(name, namespace));
			}
			
			@SuppressWarnings("unchecked")
			List<Attribute> attributes = element.attributes();
			for (int i = 0; i < attributes.size(); i++) {
				Attribute attribute = attributes.get(i);
				Namespace attrNamespace = attribute.getNamespace();
				// An attribute without a namespace has the empty prefix. It skips the namespace
				// branch below and is added by plain name.
				String attrPrefix = attrNamespace.getPrefix();
				String attrName = attribute.getName();
				String attrValue = attribute.getValue();
				// soapenc:root and soapenv:encodingStyle are left out of the copy; every other
				// attribute is kept.
				if (
						!(attrPrefix+":"+attrName).equals("soapenc:root") &&
						!(attrPrefix+":"+attrName).equals("soapenv:encodingStyle")
				) {
					if (attrPrefix.equals("soapenc")) {
						attrPrefix = "SOAP-ENC";
					} else if (attrPrefix.equals("soapenv")) {
						attrPrefix = "SOAP-ENV";
					}

					Namespace attrNamespace_new = null;
					if (!attrPrefix.equals("")) {
						// When the prefix is unchanged, the attribute's own namespace is reused. A
						// renamed prefix, such as soapenc to SOAP-ENC, gets a new Namespace with
						// the same URI.
						if (attrNamespace.getPrefix().equalsIgnoreCase(attrPrefix)) {
							attrNamespace_new = attrNamespace;
						} else {
							attrNamespace_new = new Namespace(attrPrefix, attrNamespace.getURI());
						}
					}
				
					attrValue = attrValue.replace("soapenc:", "SOAP-ENC:");
					attrValue = attrValue.replace("soapenv:", "SOAP-ENV:");
					attrValue = attrValue.replace("xsd:", "xs:");
					// Any other prefixed value gets the bus prefix. Values holding "://" are
					// excluded, so URIs keep their text. Example: "ns3:parameterValue" becomes the
					// bus prefix followed by ":parameterValue".
					if (attrValue.contains(":") && !attrValue.contains("://") && !attrValue.startsWith("SOAP-ENC:") && !attrValue.startsWith("SOAP-ENV:") && !attrValue.startsWith("xs:"))
					{
						attrValue = attrValue.substring(attrValue.indexOf(":") + ":".length());
						attrValue = BIBusEnvelope.NS_BUS.getPrefix() + ":" + attrValue;
					}
					// An open array length is filled from the child count. Example: "xsd:string[]"
					// on an element with 2 children becomes "xs:string[2]".
					if (attrValue.contains("[]")) {
						attrValue = attrValue.substring(0, attrValue.indexOf("[]"));
						attrValue += "[" + element.elements().size() + "]";
					}
					if (attrName.contains(":")) {
						attrName = attrName.substring(name.indexOf(":") + ":".length());
					}
					if (attrNamespace_new != null) element_new.addAttribute(new QName(attrName, attrNamespace_new), attrValue);
					else element_new.addAttribute(attrName, attrValue);
				}
			}
			
			@SuppressWarnings("unchecked")
			List<Element> children = element.elements();
			for (int i = 0; i < children.size(); i++) {
				Element child = children.get(i);
				Element child_new = rebuildElement(child);
				element_new.add(child_new);
			}
			String textValue = element.getTextTrim();
			textValue = (textValue == null ? "" : textValue);
			element_new.addText(textValue);
			
			return element_new;
		}
		catch (Exception e) {
			// fall back to the original element
		}
		return element;
	}
	/**
	 * A variant that builds names as "prefix:name" strings instead of QName and Namespace pairs,
	 * for both elements and attributes. Its children are copied with rebuildElement, so only the
	 * top element uses this string form. On any exception it returns the original element.
	 */
	public static Element rebuildElement_old(Element element) {
		try {
			String name = element.getName();
			if (name.equals("Header")) {
				// Header keeps its own prefix; other elements except item take the bus prefix in
				// front of their local name.
				name = element.getNamespacePrefix() + ":" + name;
			}
			else if (!name.equals("item")) {
				if (name.contains(":")) {
					name = name.substring(name.indexOf(":") + ":".length());
				}
				name = BIBusEnvelope.NS_BUS.getPrefix() + ":" + name;
			}
			Element element_new = DocumentHelper.createElement(name);
			
			@SuppressWarnings("unchecked")
			List<Attribute> attributes = element.attributes();
			for (int i = 0; i < attributes.size(); i++) {
				Attribute attribute = attributes.get(i);
				String attrPrefix = attribute.getNamespacePrefix();
				String attrName = attribute.getName();
				String attrValue = attribute.getValue();
				if (
						!(attrPrefix+":"+attrName).equals("soapenc:root") &&
						!(attrPrefix+":"+attrName).equals("soapenv:encodingStyle")
				) {
					if (attrPrefix.equals("soapenc")) {
						attrPrefix = "SOAP-ENC";
					} else if (attrPrefix.equals("soapenv")) {
						attrPrefix = "SOAP-ENV";
					}
				
					attrValue = attrValue.replace("soapenc:", "SOAP-ENC:");
					attrValue = attrValue.replace("soapenv:", "SOAP-ENV:");
					attrValue = attrValue.replace("xsd:", "xs:");
					if (attrValue.contains(":") && !attrValue.contains("://") && !attrValue.startsWith("SOAP-ENC:") && !attrValue.startsWith("SOAP-ENV:") && !attrValue.startsWith("xs:"))
					{
						attrValue = attrValue.substring(attrValue.indexOf(":") + ":".length());
						attrValue = BIBusEnvelope.NS_BUS.getPrefix() + ":" + attrValue;
					}
					if (attrValue.contains("[]")) {
						attrValue = attrValue.substring(0, attrValue.indexOf("[]"));
						attrValue += "[" + element.elements().size() + "]";
					}
					// An attribute name without a colon has its possibly renamed prefix put in
					// front, so soapenc attributes come out as SOAP-ENC ones.
					if (!attrName.contains(":")) {
						element_new.addAttribute(attrPrefix + ":" + attrName, attrValue);
					} else {
						element_new.addAttribute(attrName, attrValue);
					}
				}
			}
			
			@SuppressWarnings("unchecked")
			List<Element> children = element.elements();
			for (int i = 0; i < children.size(); i++) {
				Element child = children.get(i);
				Element child_new = rebuildElement(child);
				element_new.add(child_new);
			}
			String textValue = element.getTextTrim();
			textValue = (textValue == null ? "" : textValue);
			element_new.addText(textValue);
			
			return element_new;
		}
		catch (Exception e) {
			// fall back to the original element
		}
		return element;
	}
}
