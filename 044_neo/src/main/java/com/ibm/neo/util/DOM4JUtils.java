package com.ibm.neo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * Utilities for the <a href="http://www.dom4j.org">DOM4J XML library</a>.
 *
 * <p>In particular, there are methods to parse and serialize {@link Document}s and {@link Node}s.</p>
 */
public final class DOM4JUtils
{
	/**
	 * Shared dom4j factory used by every createDocument call in this class.
	 */
	public static final DocumentFactory DOCUMENT_FACTORY = DocumentFactory.getInstance();

	/**
	 * Creates an empty DOM4J {@link Document}.
	 *
	 * @return The document.
	 */
	public static Document createDocument() {
		return DOCUMENT_FACTORY
				.createDocument();
	}

	/**
	 * Creates an empty DOM4J {@link Document} with the encoding set to the specified value.
	 *
	 * @param encoding The encoding; may not be <code>null</code>.
	 *
	 * @return The document.
	 */
	public static Document createDocument(final String encoding) {
		return DOCUMENT_FACTORY
				.createDocument(encoding);
	}

	/**
	 * Creates a reader that never expands external general entities. External parameter
	 * entities and the external DTD are only loaded when validating.
	 */
	private static SAXReader createReader(final boolean validating)
		throws DocumentException
	{
		// External general entities are always disabled. When not validating, parameter entities
		// and the external DTD are switched off too, so parsing never fetches outside resources
		// for them.
		final SAXReader reader = new SAXReader(validating);
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			if (!validating) {
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// This is a Xerces-specific feature. A parser that lacks it throws SAXException
				// here, which turns into a DocumentException.
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
		}
		catch (final SAXException e) {
			// Rewraps the exception so that callers only have to handle DocumentException.
			throw new DocumentException(e.getMessage(), e);
		}
		return reader;
	}
	
	/**
	 * Reads a DOM4J {@link Document} from the specified system identifier.
	 * 
	 * @param str The system identifier (URI) to read from; may not be <code>null</code>.
	 * @param validating If <code>true</code>, the parser will validate the document.
	 * @return The document read.
	 * @throws DocumentException If anything goes wrong.
	 */
	public static Document parseDocument(final String str, final boolean validating)
		throws DocumentException
	{
		final SAXReader reader = createReader(validating);
		// The string is treated as a URI and not as XML text. Relative references resolve against
		// it.
		return reader.read(str);
	}
	
	/**
	 * Parses the specified input stream into a DOM4J {@link Document}.
	 * 
	 * @param is The input stream; may not be <code>null</code>.
	 * @param validating If <code>true</code>, the parser will validate the document.
	 * @return The document built from the stream.
	 * @throws DocumentException If anything goes wrong.
	 */
	public static Document parseDocument(final InputStream is, final boolean validating)
		throws DocumentException
	{
		final SAXReader reader = createReader(validating);
		return reader.read(is);
	}
	
	/**
	 * Parses the specified file into a DOM4J {@link Document}.
	 * 
	 * @param f The file; may not be <code>null</code>.
	 * @param validating If <code>true</code>, the parser will validate the document.
	 * @return The document built from the file.
	 * @throws IOException If the file cannot be opened for reading.
	 * @throws DocumentException If anything goes wrong.
	 */
	public static Document parseDocument(final File f, final boolean validating)
		throws IOException, DocumentException
	{
		// The stream is opened here and always closed in finally, even when parsing throws.
		final InputStream is = new FileInputStream(f);
		try {
			return DOM4JUtils.parseDocument(is, validating);
		}
		finally {
			is.close();
		}
	}
	
	/**
	 * Serializes the specified {@link Document} to the specified {@link OutputStream}.
	 * 
	 * @param os The output stream; may not be <code>null</code>.
	 * @param doc The document; may not be <code>null</code>.
	 * @param prettyPrint If <code>true</code>, the document will be written in "pretty print" format.
	 * @throws IOException If the document cannot be written to the output stream.
	 */
	public static void serializeDocument(final OutputStream os, final Document doc, final boolean prettyPrint)
		throws IOException
	{
		// Compact format strips whitespace between elements. Pretty print indents and adds
		// newlines.
		final OutputFormat format;
		if (prettyPrint) {
			format = OutputFormat.createPrettyPrint();
		}
		else {
			format = OutputFormat.createCompactFormat();
		}
		// The stream is not closed here; closing it stays the caller's job.
		final XMLWriter writer = new XMLWriter(os, format);
		
		writer.write(doc);
		// Flush is required because XMLWriter buffers its output. Without it, bytes may never
		// reach os.
		writer.flush();
	}
	
	/**
	 * Serializes the specified {@link Document} to the specified {@link Writer}.
	 * 
	 * @param writer The writer; may not be <code>null</code>.
	 * @param doc The document; may not be <code>null</code>.
	 * @param prettyPrint If <code>true</code>, the document will be written in "pretty print" format.
	 * @throws IOException If the document cannot be written to the writer.
	 */
	public static void serializeDocument(final Writer writer, final Document doc, final boolean prettyPrint)
		throws IOException
	{
		final OutputFormat format;
		if (prettyPrint) {
			format = OutputFormat.createPrettyPrint();
		}
		else {
			format = OutputFormat.createCompactFormat();
		}
		// The caller's writer is flushed but not closed.
		final XMLWriter xmlWriter = new XMLWriter(writer, format);
		
		xmlWriter.write(doc);
		xmlWriter.flush();
	}
	
	/**
	 * Serializes the specified {@link Document} to the specified {@link File}.
	 * 
	 * @param f The output file; may not be <code>null</code>.
	 * @param doc The document; may not be <code>null</code>.
	 * @param prettyPrint If <code>true</code>, the document will be written in "pretty print" format.
	 * @throws IOException If the document cannot be written to the output file.
	 */
	public static void serializeDocument(final File f, final Document doc, final boolean prettyPrint)
		throws IOException
	{
		// Creates or truncates the file before writing. A failed write can leave a partial file.
		final OutputStream os = new FileOutputStream(f);
		try {
			DOM4JUtils.serializeDocument(os, doc, prettyPrint);
		}
		finally {
			os.close();
		}
	}
	
	/**
	 * Serializes the specified {@link Document} to a {@link String}.
	 * 
	 * @param f Not used.
	 * @param doc The document; may not be <code>null</code>.
	 * @param prettyPrint If <code>true</code>, the document will be written in "pretty print" format.
	 * @throws IOException If the document cannot be serialized.
	 */
	public static String serializeDocumentAsString(final File f, final Document doc, final boolean prettyPrint)
		throws IOException
	{
		// The file parameter is ignored; output goes only to memory.
		final StringWriter writer = new StringWriter();
		DOM4JUtils.serializeDocument(writer, doc, prettyPrint);
		return writer.toString();
	}

	public static void serializeNode(final OutputStream os, final Node node, final boolean prettyPrint)
		throws IOException
	{
		final OutputFormat format;
		if (prettyPrint) {
			format = OutputFormat.createPrettyPrint();
		}
		else {
			format = OutputFormat.createCompactFormat();
		}
		
		// Same formatting rules as serializeDocument, but it writes a single node, so there is no
		// XML declaration for an element.
		final XMLWriter writer = new XMLWriter(os, format);
		
		writer.write(node);
		writer.flush();
	}
	
	public static void serializeNode(final Writer writer, final Node node, final boolean prettyPrint)
		throws IOException
	{
		final OutputFormat format;
		if (prettyPrint) {
			format = OutputFormat.createPrettyPrint();
		}
		else {
			format = OutputFormat.createCompactFormat();
		}
		
		final XMLWriter xmlWriter = new XMLWriter(writer, format);
		
		xmlWriter.write(node);
		xmlWriter.flush();
	}
	
	public static void serializeNode(final File f, final Node node, final boolean prettyPrint)
		throws IOException
	{
		// The file is always closed in finally, even if serialization fails.
		final OutputStream os = new FileOutputStream(f);
		try {
			DOM4JUtils.serializeNode(os, node, prettyPrint);
		}
		finally {
			os.close();
		}
	}
	
	public static String serializeNodeAsString(final Node node, final boolean prettyPrint)
			throws IOException
	{
		final StringWriter writer = new StringWriter();
		DOM4JUtils.serializeNode(writer, node, prettyPrint);
		return writer.toString();
	}

	/**
	 * Returns dom4j's element list, which holds direct children only.
	 */
	public static List<Element> elementsOf(final Element elem) {
		return elem.elements();
	}

	public static List<Element> elementsOf(final Element elem, final String name) {
		return elem.elements(name);
	}

	/**
	 * Constructor is private to prevent instantiation.
	 */
	private DOM4JUtils() {
	}
}
