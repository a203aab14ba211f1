/*
 * Gives typed XMLBeans access to a document whose root is a ForwardResponse element. The type
 * constant is resolved once from a named type system via this interface's class loader. Every
 * Factory method hands it to the context type loader to create, parse or validate instances. The
 * nested ForwardResponse element declares no accessors of its own, so its content is reached only
 * through the general XmlObject methods.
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

public interface ForwardResponseDocument extends XmlObject {
	/**
	 * Uses the same type-system name as ForwardDocument with a different handle; an exception here
	 * makes the whole interface unusable.
	 */
	SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ForwardResponseDocument.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("forwardresponsee2dddoctype");

	/**
	 * Singular accessors for the response root; getForwardResponse is how code holding a parsed
	 * response reaches the element.
	 */
	ForwardResponse getForwardResponse();

	void setForwardResponse(ForwardResponse forwardResponse);

	ForwardResponse addNewForwardResponse();

	/**
	 * A non-instantiable holder of static creators. Each pair of overloads differs only in passing
	 * the caller's options or null.
	 */
	public static final class Factory {
		public static ForwardResponseDocument newInstance() {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().newInstance(ForwardResponseDocument.type, null);
		}
		public static ForwardResponseDocument newInstance(XmlOptions options) {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().newInstance(ForwardResponseDocument.type, options);
		}
		/**
		 * The String is the XML text itself; parse problems are reported as XmlException.
		 */
		public static ForwardResponseDocument parse(String xmlAsString)
				throws XmlException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					ForwardResponseDocument.type, null);
		}
		public static ForwardResponseDocument parse(String xmlAsString,
				XmlOptions options) throws XmlException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					ForwardResponseDocument.type, options);
		}
		/**
		 * The loader reads File and URL inputs itself, which is why IOException joins XmlException
		 * here.
		 */
		public static ForwardResponseDocument parse(File file) throws XmlException,
		IOException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(file,
					ForwardResponseDocument.type, null);
		}
		public static ForwardResponseDocument parse(File file, XmlOptions options)
				throws XmlException, IOException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(file,
					ForwardResponseDocument.type, options);
		}
		public static ForwardResponseDocument parse(URL u) throws XmlException,
		IOException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(u,
					ForwardResponseDocument.type, null);
		}
		public static ForwardResponseDocument parse(URL u, XmlOptions options)
				throws XmlException, IOException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(u,
					ForwardResponseDocument.type, options);
		}

		/**
		 * A byte stream leaves encoding detection to the parser, while the Reader variants take
		 * characters that are already decoded.
		 */
		public static ForwardResponseDocument parse(
				InputStream is) throws XmlException, IOException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(is,
					ForwardResponseDocument.type, null);
		}

		public static ForwardResponseDocument parse(
				InputStream is, XmlOptions options) throws XmlException,
				IOException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(is,
					ForwardResponseDocument.type, options);
		}

		public static ForwardResponseDocument parse(
				Reader r) throws XmlException, IOException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(r,
					ForwardResponseDocument.type, null);
		}

		public static ForwardResponseDocument parse(
				Reader r, XmlOptions options) throws XmlException, IOException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(r,
					ForwardResponseDocument.type, options);
		}

		/**
		 * XMLStreamReader input arrives as StAX events, so no IOException is declared.
		 */
		public static ForwardResponseDocument parse(
				XMLStreamReader sr) throws XmlException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(sr,
					ForwardResponseDocument.type, null);
		}

		public static ForwardResponseDocument parse(
				XMLStreamReader sr, XmlOptions options) throws XmlException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(sr,
					ForwardResponseDocument.type, options);
		}
		/**
		 * A DOM Node is taken as an already-built tree, so only XmlException is declared.
		 */
		public static ForwardResponseDocument parse(
				Node node) throws XmlException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(node,
					ForwardResponseDocument.type, null);
		}
		public static ForwardResponseDocument parse(
				Node node, XmlOptions options) throws XmlException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(node,
					ForwardResponseDocument.type, options);
		}
		/**
		 * The XMLBeans-specific XMLInputStream adds XMLStreamException to the failure modes.
		 */
		public static ForwardResponseDocument parse(
				XMLInputStream xis) throws XmlException, XMLStreamException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(xis,
					ForwardResponseDocument.type, null);
		}
		public static ForwardResponseDocument parse(
				XMLInputStream xis, XmlOptions options) throws XmlException,
				XMLStreamException {
			return (ForwardResponseDocument) XmlBeans.getContextTypeLoader().parse(xis,
					ForwardResponseDocument.type, options);
		}
		/**
		 * Returns a stream that validates events against the ForwardResponse document type while
		 * they are read, rather than producing an object.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis) throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					ForwardResponseDocument.type, null);
		}
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis, XmlOptions options) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					ForwardResponseDocument.type, options);
		}

		private Factory() {
		}
	}

	/**
	 * Declares only its Factory and type and no element accessors, so any content must be handled
	 * through XmlObject's own methods.
	 */
	public interface ForwardResponse extends XmlObject {
		/**
		 * Creates only empty ForwardResponse instances; a parsed one comes from
		 * ForwardResponseDocument.getForwardResponse.
		 */
		public static final class Factory {
			public static ForwardResponse newInstance() {
				return (ForwardResponse) XmlBeans.getContextTypeLoader().newInstance(ForwardResponse.type, null);
			}
			public static ForwardResponse newInstance(XmlOptions options) {
				return (ForwardResponse) XmlBeans.getContextTypeLoader().newInstance(ForwardResponse.type, options);
			}
			private Factory() { }
		}
		/**
		 * Resolved on the first use of ForwardResponse, including the first Factory call, from the
		 * same type system as the document.
		 */
		public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
		XmlBeans.typeSystemForClassLoader(ForwardResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("forwardresponsebc0belemtype");
	}
}
