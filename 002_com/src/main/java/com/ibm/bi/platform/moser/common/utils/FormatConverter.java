package com.ibm.bi.platform.moser.common.utils;

import com.ibm.json.java.JSONObject;
import java.io.StringReader;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Gives a data format in the JSON form that the metadata responses carry. A format kept as XML
 * (e.g. {@code <formatGroup><numberFormat decimalSize="2"/></formatGroup>}) becomes the JSON of the
 * same names ({@code {"formatGroup":{"numberFormat":{"decimalSize":"2"}}}}): each element an
 * object under its name, holding its attributes and child elements. A format already in JSON, or
 * one that is not XML, is returned as it is.
 */
public class FormatConverter {

	public String convert(String format) {
		if (format == null) {
			return null;
		}
		String trimmed = format.trim();
		// Only text that starts with '<' after trimming is parsed. JSON or plain text comes back
		// exactly as given, surrounding whitespace included.
		if (!trimmed.startsWith("<")) {
			return format;
		}
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(trimmed)));
			Element root = doc.getDocumentElement();
			JSONObject result = new JSONObject();
			result.put(root.getNodeName(), toJson(root));
			return result.toString();
		} catch (Exception e) {
			// Text that starts with '<' but does not parse is returned unchanged. The caller gets
			// no error.
			return format;
		}
	}

	private static JSONObject toJson(Element element) {
		JSONObject o = new JSONObject();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node a = attributes.item(i);
			o.put(a.getNodeName(), a.getNodeValue());
		}
		for (Node c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				// Text nodes are skipped. A put under a name already present replaces it, so of
				// repeated sibling names only the last is kept, and a child replaces an attribute
				// of its own name.
				o.put(c.getNodeName(), toJson((Element) c));
			}
		}
		return o;
	}
}
