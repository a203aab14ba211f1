/*
 * Implements the StAX writer interface by building a dom4j element tree in memory. Each start call
 * creates an element, attaches it under the open element and makes it current, and each end call
 * moves current up to its parent. The first element started becomes the root, which toElement
 * returns, and starting another top-level element after the root has closed throws. Attributes,
 * text, comments, CDATA and namespaces all go to the current element, and each of these calls
 * throws when no element is open. Prefixes are looked up through the open element's ancestors,
 * then through an optional namespace context; writeStartDocument, writeDTD, flush and close do
 * nothing.
 */
package com.ibm.norbevia.bux.buxservice.stax;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/*
 * An XMLStreamWriter that builds a dom4j element tree instead of writing text; toElement() gives
 * the first element written.
 */
public class DOM4jXMLStreamWriter implements XMLStreamWriter {
	/**
	 * First element started; it is set once and never replaced.
	 */
	private Element root;
	/**
	 * Element that receives new children and content; null before the first start and again after
	 * the root is ended or writeEndDocument is called.
	 */
	private Element current;
	private NamespaceContext namespaceContext;

	public DOM4jXMLStreamWriter() {
	}

	/** The root element written, or null when none was. */
	public Element toElement() {
		return root;
	}

	/**
	 * Nests e under the open element, or makes it the root when none exists yet; for example
	 * start(a), start(b), end, start(c) gives a with the two children b and c.
	 */
	private void start(Element e) throws XMLStreamException {
		if (current != null) {
			current.add(e);
		} else if (root == null) {
			root = e;
		} else {
			throw new XMLStreamException("A second root element: " + e.getName());
		}
		current = e;
	}

	private Element current() throws XMLStreamException {
		if (current == null) {
			throw new XMLStreamException("No element is open");
		}
		return current;
	}

	public void writeStartElement(String localName) throws XMLStreamException {
		// An unprefixed element inherits the default namespace in scope at the current element, so
		// <x> under an element in default namespace N stays in N; at top level, or when no default
		// is bound, it gets no namespace.
		Namespace ns = current == null ? Namespace.NO_NAMESPACE : current.getNamespaceForPrefix("");
		start(DocumentHelper.createElement(QName.get(localName, ns == null ? Namespace.NO_NAMESPACE : ns)));
	}

	public void writeStartElement(String namespaceURI, String localName) throws XMLStreamException {
		// Reuses a prefix already bound to the URI; otherwise it falls back to the empty prefix,
		// which makes the URI the element's default namespace.
		String prefix = getPrefix(namespaceURI);
		writeStartElement(prefix == null ? "" : prefix, localName, namespaceURI);
	}

	public void writeStartElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
		start(DocumentHelper.createElement(QName.get(localName, prefix == null ? "" : prefix,
				namespaceURI == null ? "" : namespaceURI)));
	}

	public void writeEmptyElement(String namespaceURI, String localName) throws XMLStreamException {
		writeStartElement(namespaceURI, localName);
		writeEndElement();
	}

	public void writeEmptyElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
		writeStartElement(prefix, localName, namespaceURI);
		writeEndElement();
	}

	public void writeEmptyElement(String localName) throws XMLStreamException {
		writeStartElement(localName);
		writeEndElement();
	}

	public void writeEndElement() throws XMLStreamException {
		// Closing moves up one level, and closing the root sets current to null, after which every
		// content call throws.
		current = current().getParent();
	}

	public void writeEndDocument() throws XMLStreamException {
		current = null;
	}

	public void close() throws XMLStreamException {
	}

	public void flush() throws XMLStreamException {
	}

	public void writeAttribute(String localName, String value) throws XMLStreamException {
		current().addAttribute(localName, value);
	}

	public void writeAttribute(String prefix, String namespaceURI, String localName, String value)
			throws XMLStreamException {
		current().addAttribute(QName.get(localName, prefix == null ? "" : prefix, namespaceURI), value);
	}

	public void writeAttribute(String namespaceURI, String localName, String value) throws XMLStreamException {
		String prefix = getPrefix(namespaceURI);
		writeAttribute(prefix == null ? "" : prefix, namespaceURI, localName, value);
	}

	public void writeNamespace(String prefix, String namespaceURI) throws XMLStreamException {
		// A null prefix or the reserved xmlns prefix is treated as a declaration of the default
		// namespace.
		if (prefix == null || "xmlns".equals(prefix)) {
			prefix = "";
		}
		Element e = current();
		// Skips the declaration when it repeats the element's own prefix and URI, which the
		// element already carries in its QName.
		if (!(prefix.equals(e.getNamespacePrefix()) && namespaceURI.equals(e.getNamespaceURI()))) {
			e.addNamespace(prefix, namespaceURI);
		}
	}

	public void writeDefaultNamespace(String namespaceURI) throws XMLStreamException {
		writeNamespace("", namespaceURI);
	}

	public void writeComment(String data) throws XMLStreamException {
		current().addComment(data);
	}

	public void writeProcessingInstruction(String target) throws XMLStreamException {
		writeProcessingInstruction(target, "");
	}

	public void writeProcessingInstruction(String target, String data) throws XMLStreamException {
		current().addProcessingInstruction(target, data);
	}

	public void writeCData(String data) throws XMLStreamException {
		current().addCDATA(data);
	}

	public void writeDTD(String dtd) throws XMLStreamException {
	}

	public void writeEntityRef(String name) throws XMLStreamException {
		current().addEntity(name, null);
	}

	public void writeStartDocument() throws XMLStreamException {
	}

	public void writeStartDocument(String version) throws XMLStreamException {
	}

	public void writeStartDocument(String encoding, String version) throws XMLStreamException {
	}

	public void writeCharacters(String text) throws XMLStreamException {
		current().addText(text);
	}

	public void writeCharacters(char[] text, int start, int len) throws XMLStreamException {
		writeCharacters(new String(text, start, len));
	}

	public String getPrefix(String uri) throws XMLStreamException {
		// Walks from the current element up to the top and returns the nearest binding of the URI;
		// the namespace context is consulted only when no open element binds it, and null means
		// the URI is unbound.
		for (Element e = current; e != null; e = e.getParent()) {
			Namespace ns = e.getNamespaceForURI(uri);
			if (ns != null) {
				return ns.getPrefix();
			}
		}
		return namespaceContext == null ? null : namespaceContext.getPrefix(uri);
	}

	public void setPrefix(String prefix, String uri) throws XMLStreamException {
		// With no open element the call is ignored, so a prefix set before the first start is not
		// kept; otherwise it declares the namespace on the current element.
		if (current != null) {
			writeNamespace(prefix, uri);
		}
	}

	public void setDefaultNamespace(String uri) throws XMLStreamException {
		setPrefix("", uri);
	}

	public void setNamespaceContext(NamespaceContext context) throws XMLStreamException {
		this.namespaceContext = context;
	}

	public NamespaceContext getNamespaceContext() {
		return namespaceContext;
	}

	public Object getProperty(String name) throws IllegalArgumentException {
		// No properties are supported, so every name is rejected.
		throw new IllegalArgumentException("Unknown property " + name);
	}
}
