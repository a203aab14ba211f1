/*
 * Gives typed XMLBeans access to a document whose root is a GetAttachmentInfos element, whose only
 * declared content is an identifier held as anyURI. Both type constants are resolved from the same
 * named type system through class loaders when their interfaces initialize. The Factory methods
 * pass the document type to the context type loader to create empty documents, parse XML from many
 * kinds of source, or wrap a stream for validation. The document accessors then lead to the
 * element and its identifier accessors.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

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

public interface GetAttachmentInfosDocument extends XmlObject {
	/**
	 * Resolved once at interface initialization; an exception from the type-system lookup leaves
	 * GetAttachmentInfosDocument unusable.
	 */
	SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(GetAttachmentInfosDocument.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("getattachmentinfos5a45doctype");

	/**
	 * Singular accessors for the one GetAttachmentInfos root element.
	 */
	GetAttachmentInfos getGetAttachmentInfos();

	void setGetAttachmentInfos(GetAttachmentInfos getAttachmentInfos);

	GetAttachmentInfos addNewGetAttachmentInfos();

	/**
	 * The private constructor makes this a static-only holder; overloads without XmlOptions match
	 * their partners given null options.
	 */
	public static final class Factory {
		public static GetAttachmentInfosDocument newInstance() {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().newInstance(GetAttachmentInfosDocument.type, null);
		}
		public static GetAttachmentInfosDocument newInstance(XmlOptions options) {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().newInstance(GetAttachmentInfosDocument.type, options);
		}
		/**
		 * Parses the argument as XML content, not as a file name; failures come back as
		 * XmlException.
		 */
		public static GetAttachmentInfosDocument parse(String xmlAsString)
				throws XmlException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					GetAttachmentInfosDocument.type, null);
		}
		public static GetAttachmentInfosDocument parse(String xmlAsString,
				XmlOptions options) throws XmlException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					GetAttachmentInfosDocument.type, options);
		}
		/**
		 * Reading a File or URL can fail on I/O as well as on content, hence both declared
		 * exceptions.
		 */
		public static GetAttachmentInfosDocument parse(File file) throws XmlException,
		IOException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(file,
					GetAttachmentInfosDocument.type, null);
		}
		public static GetAttachmentInfosDocument parse(File file, XmlOptions options)
				throws XmlException, IOException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(file,
					GetAttachmentInfosDocument.type, options);
		}
		public static GetAttachmentInfosDocument parse(URL u) throws XmlException,
		IOException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(u,
					GetAttachmentInfosDocument.type, null);
		}
		public static GetAttachmentInfosDocument parse(URL u, XmlOptions options)
				throws XmlException, IOException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(u,
					GetAttachmentInfosDocument.type, options);
		}

		/**
		 * An InputStream gives bytes whose encoding the parser works out, while a Reader supplies
		 * decoded characters.
		 */
		public static GetAttachmentInfosDocument parse(
				InputStream is) throws XmlException, IOException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(is,
					GetAttachmentInfosDocument.type, null);
		}

		public static GetAttachmentInfosDocument parse(
				InputStream is, XmlOptions options) throws XmlException,
				IOException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(is,
					GetAttachmentInfosDocument.type, options);
		}

		public static GetAttachmentInfosDocument parse(
				Reader r) throws XmlException, IOException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(r,
					GetAttachmentInfosDocument.type, null);
		}

		public static GetAttachmentInfosDocument parse(
				Reader r, XmlOptions options) throws XmlException, IOException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(r,
					GetAttachmentInfosDocument.type, options);
		}

		/**
		 * StAX readers and DOM Nodes supply input that is already tokenized or already built, so
		 * only XmlException is declared.
		 */
		public static GetAttachmentInfosDocument parse(
				XMLStreamReader sr) throws XmlException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(sr,
					GetAttachmentInfosDocument.type, null);
		}

		public static GetAttachmentInfosDocument parse(
				XMLStreamReader sr, XmlOptions options) throws XmlException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(sr,
					GetAttachmentInfosDocument.type, options);
		}
		public static GetAttachmentInfosDocument parse(
				Node node) throws XmlException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(node,
					GetAttachmentInfosDocument.type, null);
		}
		public static GetAttachmentInfosDocument parse(
				Node node, XmlOptions options) throws XmlException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(node,
					GetAttachmentInfosDocument.type, options);
		}
		/**
		 * XMLInputStream from the XMLBeans stream package brings XMLStreamException as well.
		 */
		public static GetAttachmentInfosDocument parse(
				XMLInputStream xis) throws XmlException, XMLStreamException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(xis,
					GetAttachmentInfosDocument.type, null);
		}
		public static GetAttachmentInfosDocument parse(
				XMLInputStream xis, XmlOptions options) throws XmlException,
				XMLStreamException {
			return (GetAttachmentInfosDocument) XmlBeans.getContextTypeLoader().parse(xis,
					GetAttachmentInfosDocument.type, options);
		}
		/**
		 * Returns a stream that checks events against the GetAttachmentInfos document type while
		 * the caller reads them.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis) throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					GetAttachmentInfosDocument.type, null);
		}
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis, XmlOptions options) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					GetAttachmentInfosDocument.type, options);
		}

		private Factory() {
		}
	}

	/**
	 * The request element. Its Factory creates empty instances only, and a parsed element is
	 * reached through the document's getGetAttachmentInfos.
	 */
	public interface GetAttachmentInfos extends XmlObject {
		public static final class Factory {
			public static GetAttachmentInfos newInstance() {
				return (GetAttachmentInfos) XmlBeans.getContextTypeLoader().newInstance(GetAttachmentInfos.type, null);
			}
			public static GetAttachmentInfos newInstance(XmlOptions options) {
				return (GetAttachmentInfos) XmlBeans.getContextTypeLoader().newInstance(GetAttachmentInfos.type, options);
			}
			private Factory() { }
		}
		/**
		 * Returns the identifier as a plain Java String; xgetIdentifier below returns it as an
		 * XmlAnyURI schema object.
		 */
		public java.lang.String getIdentifier();
	    public org.apache.xmlbeans.XmlAnyURI xgetIdentifier();
	    /**
	     * setIdentifier takes a String and xsetIdentifier an XmlAnyURI object; both target the
	     * identifier.
	     */
	    public void setIdentifier(java.lang.String ws_identifier);
	    public void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI ws_identifier);
		/**
		 * Declared after Factory yet usable from it, since the first Factory call reads this
		 * constant and so initializes GetAttachmentInfos.
		 */
		public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
		XmlBeans.typeSystemForClassLoader(GetAttachmentInfos.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getattachmentinfosaacdelemtype");
	}
}
