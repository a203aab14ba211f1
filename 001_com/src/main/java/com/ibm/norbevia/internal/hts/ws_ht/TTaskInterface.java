/*
 * Describes the interface part of a task as an XmlBeans schema type: a port type and an operation,
 * which offer no isSet or unset, and a response port type and response operation, which can be
 * tested for presence and removed. Each value is reachable both as a plain Java value (QName or
 * String) and, through the x-prefixed methods, as an XmlBeans simple value that keeps its schema
 * type. The nested Factory builds or parses instances through the thread's context type loader
 * using the shared type handle.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TTaskInterface extends TExtensibleElements
{

	/**
	 * Looked up once from the same type system as the other task types; Factory methods pass it so
	 * parsed documents are checked against this type.
	 */
	public static final			SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(TTaskInterface.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("ttaskinterfaceb0dctype");
	
	/**
	 * Port types are QNames, so both namespace URI and local part count: new QName(ns, "Approval")
	 * is not equal to new QName("Approval").
	 */
	QName getPortType();

	/**
	 * xgetPortType returns the XmlQName form, which carries the value with its schema type and can
	 * be passed to another tree's xsetPortType without converting through QName.
	 */
	XmlQName xgetPortType();

	void setPortType(QName qName);

	void xsetPortType(XmlQName xmlQName);

	/**
	 * The operation is an NCName, so it holds no colon or namespace prefix; the string form and
	 * the XmlNCName form are two views of the same value.
	 */
	String getOperation();

	XmlNCName xgetOperation();

	void setOperation(String s);

	void xsetOperation(XmlNCName xmlNCName);

	QName getResponsePortType();

	XmlQName xgetResponsePortType();

	/**
	 * The response port type is optional: check isSetResponsePortType before relying on
	 * getResponsePortType, and call unsetResponsePortType to remove it.
	 */
	boolean isSetResponsePortType();

	void setResponsePortType(QName responsePortType);

	void xsetResponsePortType(XmlQName xmlQName);

	void unsetResponsePortType();

	String getResponseOperation();

	XmlNCName xgetResponseOperation();

	boolean isSetResponseOperation();

	void setResponseOperation(String responseOperation);

	void xsetResponseOperation(XmlNCName xmlNCName);

	void unsetResponseOperation();

	/**
	 * Each factory method hands TTaskInterface.type and the given or null options to the context
	 * type loader and casts the result; null options mean library defaults.
	 */
	public static final class Factory
	{

		/**
		 * Returns a new, empty interface element with neither port type nor operation set yet.
		 */
		public static TTaskInterface newInstance()
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(TTaskInterface.type, null);
		}

		public static TTaskInterface newInstance(XmlOptions xmlOptions)
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(TTaskInterface.type, xmlOptions);
		}

		/**
		 * Bad or mismatching XML raises XmlException, and the file, URL, stream and reader forms
		 * below can also raise IOException.
		 */
		public static TTaskInterface parse(String s)
			throws XmlException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(s, TTaskInterface.type, null);
		}

		public static TTaskInterface parse(String s,XmlOptions xmlOptions)
			throws XmlException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(s, TTaskInterface.type, xmlOptions);
		}

		public static TTaskInterface parse(File file)
			throws XmlException, IOException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, TTaskInterface.type, null);
		}

		public static TTaskInterface parse(File file, XmlOptions xmlOptions)
			throws XmlException, IOException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, TTaskInterface.type, xmlOptions);
		}

		public static TTaskInterface parse(URL url)
			throws XmlException, IOException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(url, TTaskInterface.type, null);
		}

		public static TTaskInterface parse(URL url, XmlOptions xmlOptions)
			throws XmlException, IOException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(url, TTaskInterface.type, xmlOptions);
		}

		public static TTaskInterface parse(InputStream inputStream)
			throws XmlException, IOException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(inputStream, TTaskInterface.type, null);
		}

		public static TTaskInterface parse(InputStream inputStream, XmlOptions xmlOptions)
			throws XmlException, IOException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(inputStream, TTaskInterface.type, xmlOptions);
		}

		public static TTaskInterface parse(Reader reader)
			throws XmlException, IOException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(reader, TTaskInterface.type, null);
		}

		public static TTaskInterface parse(Reader reader, XmlOptions xmlOptions)
			throws XmlException, IOException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(reader, TTaskInterface.type, xmlOptions);
		}

		public static TTaskInterface parse(XMLStreamReader xmlStreamReader)
			throws XmlException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlStreamReader, TTaskInterface.type, null);
		}

		public static TTaskInterface parse(XMLStreamReader xmlStreamReader, XmlOptions xmlOptions)
			throws XmlException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlStreamReader, TTaskInterface.type, xmlOptions);
		}

		public static TTaskInterface parse(Node node)
			throws XmlException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, TTaskInterface.type, null);
		}

		public static TTaskInterface parse(Node node, XmlOptions xmlOptions)
			throws XmlException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, TTaskInterface.type, xmlOptions);
		}

		public static TTaskInterface parse(XMLInputStream xmlInputStream)
			throws XmlException, XMLStreamException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlInputStream, TTaskInterface.type, null);
		}

		public static TTaskInterface parse(XMLInputStream xmlInputStream, XmlOptions xmlOptions)
			throws XmlException, XMLStreamException
		{
			return (TTaskInterface)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlInputStream, TTaskInterface.type, xmlOptions);
		}

		/**
		 * Returns a stream that checks events against this type while they are read, for callers
		 * that process the XML as a stream rather than as objects.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream)
			throws XmlException, XMLStreamException
		{
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, TTaskInterface.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream, XmlOptions xmlOptions)
			throws XmlException, XMLStreamException
		{
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, TTaskInterface.type, xmlOptions);
		}

		private Factory()
		{
		}
	}

}
