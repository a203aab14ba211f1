/*
 * Implements the StAX writer interface by delegating every call to a writer from the platform's
 * XMLOutputFactory that targets a DOMResult, so output accumulates as nodes of an in-memory W3C
 * document instead of text. The constructor creates the empty document and that inner writer, and
 * toElement afterwards reads the document element back. Rules on nesting, namespace handling and
 * unsupported calls all come from the inner writer, so behaviour depends on which StAX
 * implementation the factory returns.
 */
package com.ibm.norbevia.bux.buxservice.stax;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * An XMLStreamWriter that builds a W3C DOM document instead of writing text; toElement() gives
 * its document element.
 */
public class DOMXMLStreamWriter implements XMLStreamWriter {
	/**
	 * Target of the inner writer; it starts empty and is filled only through the writer's calls.
	 */
	private final Document document;
	/**
	 * Inner StAX writer bound to the document; every interface method forwards to it unchanged.
	 */
	private final XMLStreamWriter writer;

	/**
	 * Throws ParserConfigurationException when no document builder can be made, or
	 * XMLStreamException when the factory cannot create a writer for a DOMResult.
	 */
	public DOMXMLStreamWriter() throws ParserConfigurationException, XMLStreamException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		document = dbf.newDocumentBuilder().newDocument();
		// The DOMResult wraps the document as the node that written content is appended to, and
		// each instance gets its own document and writer.
		writer = XMLOutputFactory.newInstance().createXMLStreamWriter(new DOMResult(document));
	}

	/** The document element written, or null when none was. */
	public Element toElement() {
		// Reads from the document rather than the writer, so it returns whatever element the inner
		// writer has added to it.
		return document.getDocumentElement();
	}

	/**
	 * Each method from here on passes its arguments straight to the inner writer and adds no
	 * checks of its own.
	 */
	public void writeStartElement(String localName) throws XMLStreamException { writer.writeStartElement(localName); }
	public void writeStartElement(String namespaceURI, String localName) throws XMLStreamException { writer.writeStartElement(namespaceURI, localName); }
	public void writeStartElement(String prefix, String localName, String namespaceURI) throws XMLStreamException { writer.writeStartElement(prefix, localName, namespaceURI); }
	public void writeEmptyElement(String namespaceURI, String localName) throws XMLStreamException { writer.writeEmptyElement(namespaceURI, localName); }
	public void writeEmptyElement(String prefix, String localName, String namespaceURI) throws XMLStreamException { writer.writeEmptyElement(prefix, localName, namespaceURI); }
	public void writeEmptyElement(String localName) throws XMLStreamException { writer.writeEmptyElement(localName); }
	public void writeEndElement() throws XMLStreamException { writer.writeEndElement(); }
	public void writeEndDocument() throws XMLStreamException { writer.writeEndDocument(); }
	/**
	 * Closes only the inner writer; the document is held separately, so toElement still returns
	 * its element afterwards.
	 */
	public void close() throws XMLStreamException { writer.close(); }
	public void flush() throws XMLStreamException { writer.flush(); }
	public void writeAttribute(String localName, String value) throws XMLStreamException { writer.writeAttribute(localName, value); }
	public void writeAttribute(String prefix, String namespaceURI, String localName, String value) throws XMLStreamException { writer.writeAttribute(prefix, namespaceURI, localName, value); }
	public void writeAttribute(String namespaceURI, String localName, String value) throws XMLStreamException { writer.writeAttribute(namespaceURI, localName, value); }
	public void writeNamespace(String prefix, String namespaceURI) throws XMLStreamException { writer.writeNamespace(prefix, namespaceURI); }
	public void writeDefaultNamespace(String namespaceURI) throws XMLStreamException { writer.writeDefaultNamespace(namespaceURI); }
	public void writeComment(String data) throws XMLStreamException { writer.writeComment(data); }
	public void writeProcessingInstruction(String target) throws XMLStreamException { writer.writeProcessingInstruction(target); }
	public void writeProcessingInstruction(String target, String data) throws XMLStreamException { writer.writeProcessingInstruction(target, data); }
	public void writeCData(String data) throws XMLStreamException { writer.writeCData(data); }
	public void writeDTD(String dtd) throws XMLStreamException { writer.writeDTD(dtd); }
	public void writeEntityRef(String name) throws XMLStreamException { writer.writeEntityRef(name); }
	public void writeStartDocument() throws XMLStreamException { writer.writeStartDocument(); }
	public void writeStartDocument(String version) throws XMLStreamException { writer.writeStartDocument(version); }
	public void writeStartDocument(String encoding, String version) throws XMLStreamException { writer.writeStartDocument(encoding, version); }
	public void writeCharacters(String text) throws XMLStreamException { writer.writeCharacters(text); }
	public void writeCharacters(char[] text, int start, int len) throws XMLStreamException { writer.writeCharacters(text, start, len); }
	/**
	 * Namespace bindings are tracked by the inner writer, so lookups reflect only namespaces
	 * written or set through this object.
	 */
	public String getPrefix(String uri) throws XMLStreamException { return writer.getPrefix(uri); }
	public void setPrefix(String prefix, String uri) throws XMLStreamException { writer.setPrefix(prefix, uri); }
	public void setDefaultNamespace(String uri) throws XMLStreamException { writer.setDefaultNamespace(uri); }
	public void setNamespaceContext(NamespaceContext context) throws XMLStreamException { writer.setNamespaceContext(context); }
	public NamespaceContext getNamespaceContext() { return writer.getNamespaceContext(); }
	/**
	 * Property names are answered by the inner writer, which may throw IllegalArgumentException
	 * for names it does not know.
	 */
	public Object getProperty(String name) throws IllegalArgumentException { return writer.getProperty(name); }
}
