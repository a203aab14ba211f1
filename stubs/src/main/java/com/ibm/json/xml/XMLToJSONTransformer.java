// Stand-in for the JSON4J library's com.ibm.json.xml.XMLToJSONTransformer: turns an XML document into JSON text.
package com.ibm.json.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.OrderedJSONObject;

/**
 * The document becomes {"rootName": value}. An element with neither attributes nor child
 * elements has its trimmed text as value; any other element becomes an object holding its
 * attributes, its child elements by name (a repeated name gathers an array) and, under
 * "content", its trimmed text when there is any.
 */
public class XMLToJSONTransformer {

	public static String transform(InputStream xml) throws SAXException, IOException {
		DocumentBuilder builder;
		try {
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
		Element root = builder.parse(xml).getDocumentElement();
		OrderedJSONObject json = new OrderedJSONObject();
		json.put(root.getNodeName(), value(root));
		return json.serialize(false);
	}

	private static Object value(Element element) {
		OrderedJSONObject json = new OrderedJSONObject();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
			json.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		StringBuilder text = new StringBuilder();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				String name = child.getNodeName();
				Object value = value((Element) child);
				Object before = json.get(name);
				if (before instanceof JSONArray) {
					((JSONArray) before).add(value);
				} else if (json.containsKey(name)) {
					JSONArray all = new JSONArray();
					all.add(before);
					all.add(value);
					json.put(name, all);
				} else {
					json.put(name, value);
				}
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		String content = text.toString().trim();
		if (json.isEmpty())
			return content;
		if (!content.isEmpty())
			json.put("content", content);
		return json;
	}
}
