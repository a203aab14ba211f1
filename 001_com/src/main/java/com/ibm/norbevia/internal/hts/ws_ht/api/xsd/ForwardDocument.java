/*
 * Gives typed XMLBeans access to an XML document whose root is a Forward element. The SchemaType
 * constant is resolved once, when the interface initializes, by loading a named type system
 * through this interface's class loader and looking up a handle in it. Every Factory method passes
 * that constant to the context type loader, either to create an empty instance or to parse input
 * from text, files, URLs, streams, readers, StAX readers or DOM nodes. The nested Forward
 * interface describes the root's content: an identifier held as anyURI and an organizational
 * entity.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface ForwardDocument extends XmlObject {
	/**
	 * Resolved during interface initialization; if loading the type system or resolving the handle
	 * throws, the interface fails to initialize and every later use of ForwardDocument fails with
	 * it.
	 */
	SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ForwardDocument.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("forward969edoctype");

	/**
	 * The accessors are singular, so the document type wraps one Forward root element rather than
	 * a list.
	 */
	Forward getForward();

	void setForward(Forward forward);

	Forward addNewForward();

	/**
	 * Holds static entry points only, and the private constructor blocks instances. Each overload
	 * without XmlOptions behaves like its partner called with null options. Every result is cast
	 * to ForwardDocument because the loader's methods return XmlObject.
	 */
	public static final class Factory {
		public static ForwardDocument newInstance() {
			return (ForwardDocument) XmlBeans.getContextTypeLoader()
					.newInstance(ForwardDocument.type, null);
		}

		public static ForwardDocument newInstance(XmlOptions options) {
			return (ForwardDocument) XmlBeans.getContextTypeLoader()
					.newInstance(ForwardDocument.type, options);
		}

		/**
		 * Treats the argument as the XML text itself, not as a path or URL; parse problems surface
		 * as XmlException.
		 */
		public static ForwardDocument parse(String xmlAsString)
				throws XmlException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					ForwardDocument.type, null);
		}
		public static ForwardDocument parse(String xmlAsString,
				XmlOptions options) throws XmlException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					ForwardDocument.type, options);
		}
		/**
		 * The File and URL variants read the source themselves, so they can also fail with
		 * IOException when it cannot be read.
		 */
		public static ForwardDocument parse(File file) throws XmlException,
		IOException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(file,
					ForwardDocument.type, null);
		}
		public static ForwardDocument parse(File file, XmlOptions options)
				throws XmlException, IOException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(file,
					ForwardDocument.type, options);
		}
		public static ForwardDocument parse(URL u) throws XmlException,
		IOException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(u,
					ForwardDocument.type, null);
		}
		public static ForwardDocument parse(URL u, XmlOptions options)
				throws XmlException, IOException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(u,
					ForwardDocument.type, options);
		}

		/**
		 * A byte stream leaves character decoding to the parser, whereas the Reader variants below
		 * take characters that are already decoded.
		 */
		public static ForwardDocument parse(
				InputStream is) throws XmlException, IOException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(is,
					ForwardDocument.type, null);
		}

		public static ForwardDocument parse(
				InputStream is, XmlOptions options) throws XmlException,
				IOException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(is,
					ForwardDocument.type, options);
		}

		public static ForwardDocument parse(
				Reader r) throws XmlException, IOException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(r,
					ForwardDocument.type, null);
		}

		public static ForwardDocument parse(
				Reader r, XmlOptions options) throws XmlException, IOException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(r,
					ForwardDocument.type, options);
		}

		/**
		 * XMLStreamReader and DOM Node inputs need no raw I/O, so these variants declare only
		 * XmlException.
		 */
		public static ForwardDocument parse(
				XMLStreamReader sr) throws XmlException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(sr,
					ForwardDocument.type, null);
		}

		public static ForwardDocument parse(
				XMLStreamReader sr, XmlOptions options) throws XmlException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(sr,
					ForwardDocument.type, options);
		}

		public static ForwardDocument parse(
				Node node) throws XmlException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(node,
					ForwardDocument.type, null);
		}

		public static ForwardDocument parse(
				Node node, XmlOptions options) throws XmlException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(node,
					ForwardDocument.type, options);
		}

		/**
		 * The XMLBeans XMLInputStream variants add XMLStreamException to the possible failures.
		 */
		public static ForwardDocument parse(
				XMLInputStream xis) throws XmlException, XMLStreamException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(xis,
					ForwardDocument.type, null);
		}

		public static ForwardDocument parse(
				XMLInputStream xis, XmlOptions options) throws XmlException,
				XMLStreamException {
			return (ForwardDocument) XmlBeans.getContextTypeLoader().parse(xis,
					ForwardDocument.type, options);
		}

		/**
		 * Returns a wrapped stream whose events are checked against the Forward document type as
		 * they are read; no object is built.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis) throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					ForwardDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis, XmlOptions options) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					ForwardDocument.type, options);
		}

		private Factory() {
		}
	}

	/**
	 * Content of the root element. The identifier is exchanged either as a Java String (get/set)
	 * or as the schema anyURI object (xget/xset), next to a TOrganizationalEntity child.
	 */
	public interface Forward
	extends XmlObject
	{
	    public java.lang.String getIdentifier();
	    public org.apache.xmlbeans.XmlAnyURI xgetIdentifier();
	    public void setIdentifier(java.lang.String ws_identifier);
	    public void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI ws_identifier);
	    public TOrganizationalEntity getOrganizationalEntity();
	    public void setOrganizationalEntity(TOrganizationalEntity ws_organizationalEntity);
	    public TOrganizationalEntity addNewOrganizationalEntity();
	    /**
	     * Creates only empty Forward instances; a parsed one is reached through
	     * ForwardDocument.Factory.parse followed by getForward.
	     */
	    public static final class Factory
	    {
	        public static Forward newInstance() {
	          return (Forward) XmlBeans.getContextTypeLoader().newInstance( Forward.type, null );
	        }
	        public static Forward newInstance(XmlOptions options) {
	          return (Forward) XmlBeans.getContextTypeLoader().newInstance( Forward.type, options );
	        }
	        private Factory() { }
	    }
	    /**
	     * Declared after Factory but still usable from it, because reading Forward.type
	     * initializes the interface before the value is used. It shares the document's type-system
	     * name but resolves its own handle.
	     */
	    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
	        XmlBeans.typeSystemForClassLoader(Forward.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("forward834delemtype");
	}
}
