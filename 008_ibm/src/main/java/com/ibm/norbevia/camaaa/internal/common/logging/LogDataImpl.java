package com.ibm.norbevia.camaaa.internal.common.logging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * An implementation of the LogData interface. This will write to a dom4j Document in the following XML format:
 *
 * <function name="<FUNCTION-NAME>">
 *   <parameters>
 *     <item name="<PARAMETER-NAME>"><![CDATA[<VALUE>]]></item>
 *     <item ...>...</item>
 *   </parameters>
 *   <returnvalue><[CDATA[<RETURN-VALUE>]]></returnvalue>
 *   <exception><[CDATA[<STACK-TRACE>]]></exception>
 * </function>
 * 
 */
public class LogDataImpl implements LogData {

	/**
	 * The character encoding.
	 */
	private static final String UTF_8 = "UTF-8";
	/** The QName for the function element. */
	private static final QName FUNCTION = new QName("function");
	/** The QName for the name attribute used in the function and item elements. */
	private static final QName NAME = new QName("name");
	/** The QName for the parameters element. */
	private static final QName PARAMETERS = new QName("parameters");
	/** The QName for the item element inside parameters. */
	private static final QName ITEM = new QName("item");
	/** The QName for the exception element. */
	private static final QName EXCEPTION = new QName("exception");
	/** The QName for the returnvalue element. */
	private static final QName RETURN_VALUE = new QName("returnvalue");
	/** The constant used for "null" values. This value must be lowercase */
	private static final String NULL_VALUE = "null";
	
	/**
	 * Generates a compact string containing the contents of the element using the UTF-8 character encoding without XML
	 * Declaration.
	 * 
	 * @param theElement
	 *            -The Element to write.
	 * @return This will return the XML string. This can return null if the element is null.
	 */
	public static String toCompactNoDeclarationUtf8String(Element theElement) {
		String retval = null;
		if (theElement != null) {
			// Normalising merges adjacent text nodes before writing, so the output is compact and
			// stable.
			theElement.normalize();
			OutputFormat outformat = OutputFormat.createCompactFormat();
			outformat.setSuppressDeclaration(true);
			outformat.setEncoding(UTF_8);
			try {
			     // write to a byte stream and decode it as UTF-8
			     ByteArrayOutputStream out = new ByteArrayOutputStream();
			     XMLWriter writer = new XMLWriter(out, outformat);
			     writer.write(theElement);
			     writer.flush();
			     writer.close();
			     // Encoding and decoding both use UTF-8, so characters round-trip without loss.
			     retval = out.toString(UTF_8);
			     out.close();
			} catch (UnsupportedEncodingException e) {
				// Should never happen
				throw new RuntimeException(e);
			} catch (IOException e) {
				// Should never happen
				throw new RuntimeException(e);
			}
		}
	    return retval;
	}

	private Document document;
	private Element parameters;
	private Element returnValue;
	private Element exception;

	private Element function;

	/**
	 * Constructor for LogDataImpl.
	 */
	public LogDataImpl() {
		init();
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.LogData#addParameter(java.lang.String, java.lang.String)
	 */
	public void addParameter(String theName, String theValue) {
		// Parameters go under the function element when there is one, otherwise they become the
		// document root; an existing root is first moved under a new function element.
		if (parameters == null) {
			parameters = addUnderFunction(PARAMETERS);
		}
		Element item = parameters.addElement(ITEM);
		item.addAttribute(NAME, theName);
		if (theValue == null) {
			// Null values are written as the literal "null" so they can be told apart from an
			// empty string.
			item.addCDATA(NULL_VALUE);
		} else {
			item.addCDATA(theValue);
		}
	}

	/**
	 * Clears everything: starts a new empty document and resets the function, parameters, returnValue and
	 * exception elements to null.
	 */
	public void init() {
		// A fresh document is created rather than cleared, so elements held from before no longer
		// affect output.
		document = DocumentFactory.getInstance().createDocument();
		function = null;
		parameters = null;
		returnValue = null;
		exception = null;
	}

	/**
	 * Clears everything and starts a function element with the given name.
	 *
	 * @param theFunctionName
	 *            -The function name, null is a valid input value.
	 */
	public void init(String theFunctionName) {
		init();
		// The function element must be the root so parameters, return value and exception can all
		// be its children.
		function = document.addElement(FUNCTION);
		if (theFunctionName == null) {
			function.addAttribute(NAME, NULL_VALUE);
		} else {
			function.addAttribute(NAME, theFunctionName);
		}
	}

	/**
	 * Set the exception for this LogData object.
	 * 
	 * @param e
	 *            -The exception from which the stack trace will be generated.
	 */
	public void setException(Exception e) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(out);
		// The stack trace uses the platform default charset here, whereas toString reads it back
		// the same way.
		e.printStackTrace(ps);
		ps.close();
		if (exception != null) {
			// Any earlier exception is removed first so the data holds at most one exception
			// element.
			exception.detach();
		}
		exception = addUnderFunction(EXCEPTION);
		exception.addCDATA(out.toString());
	}

	/**
	 * Set the return value in log data.
	 * 
	 * @param theValue
	 *            -The value, null is a valid input value.
	 */
	public void setReturnValue(String theValue) {
		if (returnValue != null) {
			// Only the latest return value is kept; an earlier one is removed before adding the
			// new one.
			returnValue.detach();
		}
		returnValue = addUnderFunction(RETURN_VALUE);
		if (theValue == null) {
			returnValue.addCDATA(NULL_VALUE);
		} else {
			returnValue.addCDATA(theValue);
		}
	}

	/**
	 * Adds a new element under the function element when there is one, otherwise as the document
	 * root; an existing root is first moved under a new function element.
	 */
	private Element addUnderFunction(QName theName) {
		wrapRootInFunction();
		if (function != null) {
			return function.addElement(theName);
		} else {
			return document.addElement(theName);
		}
	}

	/**
	 * Moves an existing root element under a new function element so that further elements can be
	 * added beside it.
	 */
	private void wrapRootInFunction() {
		Element root = document.getRootElement();
		if (function == null && root != null) {
			root.detach();
			function = document.addElement(FUNCTION);
			function.add(root);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// With nothing added the document has no root, so this returns null.
		return LogDataImpl.toCompactNoDeclarationUtf8String(document.getRootElement());
	}
}
