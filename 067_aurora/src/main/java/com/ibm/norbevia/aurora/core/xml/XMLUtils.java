package com.ibm.norbevia.aurora.core.xml;

import com.ibm.norbevia.aurora.api.exception.LocalizedRuntimeException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Provides utility methods to operate on XML
 * 
 */
public final class XMLUtils {

	private static final String COLON = ":";

	/**
	 * XMLNS namespace
	 */
	public static final String XMLNS = "xmlns";

	/** XMLNS namespace URI, as defined by the W3C */
	public static final String NS_URI_XMLNS = "http://www.w3.org/2000/xmlns/";

	/** XML namespace prefix, as defined by the W3C */
	public static final String NS_PREFIX_XML = "xml";

	/** XMLNS namespace prefix, as defined by the W3C */
	public static final String NS_PREFIX_XMLNS = "xmlns";

	/** <code>utf-8</code>String constant */
	public static final String UTF_8 = "utf-8";

	private static final String DEFER_NODE_EXPANSION = "http://apache.org/xml/features/dom/defer-node-expansion";
	private static final String LOAD_EXTERNAL_DTD = "http://apache.org/xml/features/nonvalidating/load-external-dtd";
	private static final String LOAD_DTD_GRAMMAR = "http://apache.org/xml/features/nonvalidating/load-dtd-grammar";

	/** The XQE NameSpace prefix */
	public static final String NS_PREFIX_EXTENSIONS = "xqe-fn";
	/** The XQE NameSpace URI */
	public static final String NS_URI_XQUERY_EXTENSIONS = "http://www.ibm.com/xqe";

	private static final String DOUBLE_QUOTE = "\"";
	private static final String SINGLE_QUOTE = "'";

	/**
	 * One builder is shared by every newDocument call; DocumentBuilder is not guaranteed
	 * thread-safe, so concurrent use relies on the parser implementation.
	 */
	private static DocumentBuilder builder;
	static {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		builderFactory.setNamespaceAware(true);
		builderFactory.setValidating(false);

		// Skip loading DTD grammars and external DTDs, so a DOCTYPE reference is never fetched
		// while parsing with this non-validating builder.
		builderFactory.setAttribute(LOAD_DTD_GRAMMAR, Boolean.FALSE);
		builderFactory.setAttribute(LOAD_EXTERNAL_DTD, Boolean.FALSE);

		try {
			builder = builderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw LocalizedRuntimeException.wrap(e);
		}
	}

	private XMLUtils() {
		// force non-instantiability
	}

	/**
	 * Creates and returns a new document using the shared document builder
	 * 
	 * @return document The newly created document
	 */
	public static Document newDocument() {

		return builder.newDocument();
	}

	/**
	 * Appends the text and CDATA content of a node and all its descendants
	 * to the buffer.
	 * 
	 * @param n
	 *            The node whose text content to fetch
	 * @param buffer
	 *            The buffer the text content is appended to
	 */
	private static void recursiveAddTextContent(Node n, StringBuffer buffer) {
		if (n != null) {
			// Only text and CDATA values are collected; the recursion still descends into every
			// child, so nested text is appended in document order.
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				buffer.append(n.getNodeValue());
			}
			NodeList nodes = n.getChildNodes();
			// Recursion
			int ct = nodes.getLength();
			for (int i = 0; i < ct; i++) {
				Node child = nodes.item(i);
				recursiveAddTextContent(child, buffer);
			}
		}
	}

	/**
	 * 
	 * Collects the text and CDATA content of a node and its descendants.
	 * 
	 * @param n
	 *            The node whose text content to fetch
	 * @return The text content of the node and all its descendants.
	 */
	public static String getTextContent(Node n) {
		// A null node yields an empty string.
		StringBuffer buffer = new StringBuffer();
		recursiveAddTextContent(n, buffer);
		return buffer.toString();
	}

	/**
	 * Convert a {@link org.dom4j.Node} to its pretty-printed String
	 * representation.
	 * 
	 * @param node
	 *            The Node to convert
	 * @return String The node's String value
	 * @throws IOException
	 */
	public static String toString(org.dom4j.Node node) throws IOException {
		StringWriter stringWriter = new StringWriter();
		XMLWriter writer = null;

		writer = new XMLWriter(stringWriter, OutputFormat.createPrettyPrint());
		writer.write(node);
		// Closing flushes the writer, which pretty-printed output needs before the string is read.
		writer.close();
		return stringWriter.toString();
	}

	/**
	 * Write a {@link List} of {@link Element} to a StringWriter.
	 * 
	 * @param elements
	 *            The {@link List} of elements
	 * @param writer
	 *            The StringWriter to write to
	 * @throws IOException
	 */
	public static void write(List<Element> elements, StringWriter writer) throws IOException {
		// Elements are written back to back with no separator or XML declaration between them.
		for (Element element : elements) {
			element.write(writer);
		}
	}

	/**
	 * Declare a name space.
	 * 
	 * @param element
	 *            The element to declare on
	 * @param namespaceUri
	 *            The namespace to declare
	 * @param prefix
	 *            The name space prefix
	 * @return The namespace prefix
	 */
	public static String declareNamespace(Element element, String namespaceUri, String prefix) {
		String nsDeclAttrName = null;
		// A null prefix declares the default namespace as a plain xmlns attribute; otherwise the
		// attribute is xmlns:prefix.
		if (prefix != null) {
			nsDeclAttrName = XMLNS + COLON + prefix;
		} else {
			nsDeclAttrName = XMLNS;
		}
		// Add namespace definition as xmlns:<prefix>=<uri>
		Attribute attr = DocumentHelper.createAttribute(element, nsDeclAttrName, namespaceUri);
		// The attribute is added to the element and the prefix is returned unchanged, null
		// included.
		element.add(attr);
		return prefix;
	}

	/**
	 * Declare a name space with null prefix.
	 * 
	 * @param element
	 *            The element to declare on
	 * @param namespaceUri
	 *            The namespace to declare
	 * @return The namespace prefix
	 */
	public static String declareNamespace(Element element, String namespaceUri) {
		return declareNamespace(element, namespaceUri, null);
	}

	/**
	 * 
	 * @param node
	 * @param prefix
	 *            The namespace prefix to test
	 * @return the namespace for a prefix
	 */

	public static String getNamespaceURIFromPrefix(Node node, String prefix) {
		short type = node.getNodeType();

		switch (type) {
		case Node.ELEMENT_NODE:
			break;

		// Attributes have no parent node in DOM, so start from the owning element instead.
		case Node.ATTRIBUTE_NODE:
			node = ((org.w3c.dom.Attr) node).getOwnerElement();
			break;

		// Text, comments and other children resolve against their parent element. A document node
		// has no parent, so it yields null.
		default:
			node = node.getParentNode();
			break;
		}

		// Walk up the ancestor elements until the first declaration of the prefix; the walk stops
		// at the document node or a detached node and returns null.
		for (; node != null && node.getNodeType() == Node.ELEMENT_NODE; node = node.getParentNode()) {
			org.w3c.dom.Element e = (org.w3c.dom.Element) node;
			String namespaceURI;
			// A null prefix looks up the default namespace declared by a bare xmlns attribute.
			if (prefix == null) {
				namespaceURI = getAttribute(e, XMLNS);
			} else {
				namespaceURI = getAttribute(e, XMLNS + COLON + prefix);
			}
			if (namespaceURI != null) {
				return namespaceURI;
			}
		}

		// Either not an element, or do not have the XMLNS attribute set.
		return null;
	}

	public static String getAttribute(Node node, String localName) {
		return getAttributeNS(node, localName, null);
	}

	public static String getAttributeNS(Node node, String localName, String namespaceURI) {
		// Non-element nodes, including null, have no attributes, so return null rather than
		// failing.
		if (!(node instanceof org.w3c.dom.Element)) {
			return null;
		}
		org.w3c.dom.Attr attr;
		// Without a namespace the lookup is by qualified name, so "xmlns:p" matches literally.
		if (namespaceURI == null) {
			attr = ((org.w3c.dom.Element) node).getAttributeNode(localName);
		} else {
			attr = ((org.w3c.dom.Element) node).getAttributeNodeNS(namespaceURI, localName);
		}

		if (attr == null) {
			return null;
		} else {
			return attr.getValue();
		}
	}

	public static Document parse(String s, boolean namespaceAware, boolean validating) {
		return parse(new InputSource(new StringReader(s)), namespaceAware, validating);
	}

	/**
	 * 
	 * @param iSource
	 *            The input source for the parser
	 * @param namespaceAware
	 *            Should the document be namespace aware
	 * @param validating
	 *            Should the parsing be validating, i.e., we validate the XML
	 *            against a DTD or schema
	 * @return The document object model as it is parsed
	 */
	public static Document parse(InputSource iSource, boolean namespaceAware, boolean validating) {
		// A fresh factory per call lets each caller choose namespace awareness and validation; the
		// shared static builder is not used here.
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(namespaceAware);
		f.setValidating(validating);
		// Nodes are built fully during parsing, so the returned DOM does not expand lazily on
		// first access.
		f.setAttribute(DEFER_NODE_EXPANSION, Boolean.FALSE);

		f.setAttribute(LOAD_DTD_GRAMMAR, Boolean.FALSE);
		f.setAttribute(LOAD_EXTERNAL_DTD, Boolean.FALSE);
		DocumentBuilder b = null;
		try {
			// Do not resolve external entities from the parsed input
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			b = f.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw LocalizedRuntimeException.wrap(e);
		}
		// Any parse failure, including IO and SAX errors, is rethrown unchecked, so callers never
		// see a checked exception.
		try {
			return b.parse(iSource);
		} catch (Exception e) {
			throw LocalizedRuntimeException.wrap(e);
		}
	}

	/**
	 * 
	 * @param value
	 * @return the value in quotes to resolve the presence of embedded quotes
	 */
	public static String xPathLiteral(String value) {
		StringBuilder stringBuilder = new StringBuilder();
		// A literal can't escape its own quote character, so pick whichever quote the value lacks.
		// For example, it's becomes "it's" and plain becomes 'plain'.
		if (value.indexOf(SINGLE_QUOTE) == -1) {
			// Value contains no single-quote: use single-quotes
			stringBuilder.append(SINGLE_QUOTE).append(value).append(SINGLE_QUOTE);
		} else if (value.indexOf(DOUBLE_QUOTE) == -1) {
			// Value contains no double-quote: use double-quotes
			stringBuilder.append(DOUBLE_QUOTE).append(value).append(DOUBLE_QUOTE);
		} else {
			// Value contains both quotes: use single-quotes and replace single-quotes by &apos;
			stringBuilder.append(SINGLE_QUOTE).append(value.replaceAll(SINGLE_QUOTE, "&apos;")).append(SINGLE_QUOTE);
		}
		return stringBuilder.toString();
	}

	/**
	 * Matches a leading XML declaration and captures the content following it.
	 */
	public static final Pattern XMLDECL_PATTERN = Pattern.compile("\\A\\s*<\\?\\s*[xX][mM][lL]\\s*.*?\\?>\\s*(.*)",
			Pattern.DOTALL);
}
