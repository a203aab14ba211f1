/*
 * Describes a text element as an XmlBeans schema type that extends the mixed-content base and adds
 * an optional language value, which can be read as a Java string or as an XmlLanguage, tested for
 * presence, set and removed. The nested Factory creates empty text elements or parses them from
 * strings, files, URLs, streams, readers, StAX readers or DOM nodes through the thread's context
 * type loader, passing the shared type handle so input is checked against this type.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlLanguage;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.w3c.dom.Node;

public interface TText extends TExtensibleMixedContentElements
{
	/**
	 * Looked up once from the same type system as the task types, by a handle name that must stay
	 * in step with that type system.
	 */
	public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(TText.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("ttext8c0dtype");

	/**
	 * Returns the language tag as a string; since the value is optional, check isSetLang first
	 * rather than relying on what comes back when it is absent.
	 */
	java.lang.String getLang();

	/**
	 * xgetLang keeps the value as XmlLanguage, whose lexical form follows the XML language-tag
	 * rules, such as "en" or "en-GB".
	 */
	XmlLanguage xgetLang();

	boolean isSetLang();

	/**
	 * setLang adds the value if it was absent, after which isSetLang returns true.
	 */
	void setLang(java.lang.String lang);

	void xsetLang(XmlLanguage xmlLanguage);

	/**
	 * Removes the language value so isSetLang returns false and the element carries no language of
	 * its own.
	 */
	void unsetLang();

	/**
	 * Every factory method delegates to the context type loader with TText.type; the forms without
	 * options pass null, meaning library defaults.
	 */
	public static final class Factory
	{

		/**
		 * Creates a new, empty text element with no content and no language set.
		 */
		public static TText newInstance()
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(TText.type, null);
		}

		public static TText newInstance(XmlOptions xmlOptions)
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(TText.type, xmlOptions);
		}

		/**
		 * Parses the entire input as one text element; malformed or mismatching XML raises
		 * XmlException.
		 */
		public static TText parse(java.lang.String s)
			throws org.apache.xmlbeans.XmlException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(s, TText.type, null);
		}

		public static TText parse(java.lang.String s, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(s, TText.type, xmlOptions);
		}

		/**
		 * Sources read from disk, the network or a stream can also fail with IOException.
		 */
		public static TText parse(File file)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, TText.type, null);
		}

		public static TText parse(File file, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, TText.type,xmlOptions);
		}

		public static TText parse(URL url)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(url, TText.type, null);
		}

		public static TText parse(URL url, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(url, TText.type,xmlOptions);
		}

		public static TText parse(InputStream inputStream)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(inputStream, TText.type,null);
		}

		public static TText parse(InputStream inputStream, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(inputStream, TText.type,xmlOptions);
		}

		public static TText parse(Reader reader)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(reader, TText.type,null);
		}

		public static TText parse(Reader reader, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException, IOException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(reader, TText.type, xmlOptions);
		}

		public static TText parse(XMLStreamReader xmlStreamReader)
			throws org.apache.xmlbeans.XmlException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlStreamReader, TText.type, null);
		}

		public static TText parse(XMLStreamReader xmlStreamReader, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlStreamReader, TText.type, xmlOptions);
		}

		public static TText parse(Node node)
			throws org.apache.xmlbeans.XmlException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, TText.type,null);
		}

		public static TText parse(Node node, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, TText.type,xmlOptions);
		}

		public static TText parse(XMLInputStream xmlInputStream)
			throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlInputStream, TText.type,null);
		}

		public static TText parse(XMLInputStream xmlInputStream, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return (TText)org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlInputStream, TText.type,xmlOptions);
		}

		/**
		 * Returns a wrapper stream that validates events against the text type as they are
		 * consumed, for streaming use without building a TText.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream)
			throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, TText.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream, XmlOptions xmlOptions)
			throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, TText.type, xmlOptions);
		}

		private Factory()
		{
		}
	}

}
