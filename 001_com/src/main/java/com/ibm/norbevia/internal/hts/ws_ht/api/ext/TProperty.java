/*
 * Defines the XMLBeans view of a complex XML type that carries a "name" and a "value" element;
 * TProperties holds a sequence of these. Each element can be read and written as a plain Java
 * String or as an XmlString node. The static type field binds the interface to its compiled schema
 * type, and the nested Factory passes that type to the context type loader for every create, parse
 * and validating-stream call.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML TProperty.
 *
 * This is a complex type.
 */
public interface TProperty extends org.apache.xmlbeans.XmlObject {
	/**
	 * Resolved once, when the interface is initialized, from the same compiled type system that
	 * TProperties names, loaded through this interface's class loader. The handle selects this
	 * type, and every Factory call below passes it to the loader.
	 */
	public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans
			.typeSystemForClassLoader(
					TProperty.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("tproperty582btype");

	/**
	 * Gets the "name" element
	 */
	java.lang.String getName();

	/**
	 * Gets (as xml) the "name" element
	 */
	org.apache.xmlbeans.XmlString xgetName();

	/**
	 * Sets the "name" element
	 */
	void setName(java.lang.String name);

	/**
	 * Sets (as xml) the "name" element
	 */
	void xsetName(org.apache.xmlbeans.XmlString name);

	/**
	 * Gets the "value" element
	 */
	java.lang.String getValue();

	/**
	 * Gets (as xml) the "value" element
	 */
	org.apache.xmlbeans.XmlString xgetValue();

	/**
	 * Sets the "value" element
	 */
	void setValue(java.lang.String value);

	/**
	 * Sets (as xml) the "value" element
	 */
	void xsetValue(org.apache.xmlbeans.XmlString value);

	/**
	 * A factory class with static methods for creating instances of this type.
	 */
	public static final class Factory {
		/**
		 * Creates an empty instance with default options; the name and value elements are filled
		 * in later through the setters.
		 */
		public static TProperty newInstance() {
			return (TProperty) XmlBeans.getContextTypeLoader().newInstance(
					TProperty.type, null);
		}

		/**
		 * Same as the no-argument form, except that the caller's options replace the null default.
		 */
		public static TProperty newInstance(XmlOptions options) {
			return (TProperty) XmlBeans.getContextTypeLoader().newInstance(
					TProperty.type, options);
		}

		/** @param xmlAsString the string value to parse */
		public static TProperty parse(java.lang.String xmlAsString)
				throws XmlException {
			// Parses the whole string as a single document of this type; malformed XML surfaces as
			// XmlException.
			return (TProperty) XmlBeans.getContextTypeLoader().parse(xmlAsString, TProperty.type,
					null);
		}

		public static TProperty parse(java.lang.String xmlAsString,
				XmlOptions options) throws XmlException {
			return (TProperty) XmlBeans.getContextTypeLoader().parse(xmlAsString, TProperty.type,
					options);
		}

		/** @param file the file from which to load an xml document */
		public static TProperty parse(java.io.File file) throws XmlException,
				java.io.IOException {
			// Reads the document from the file, so both IOException and XmlException must be
			// handled by the caller.
			return (TProperty) XmlBeans.getContextTypeLoader().parse(file, TProperty.type, null);
		}

		public static TProperty parse(java.io.File file, XmlOptions options)
				throws XmlException, java.io.IOException {
			return (TProperty) XmlBeans.getContextTypeLoader().parse(file, TProperty.type, options);
		}

		public static TProperty parse(java.net.URL u) throws XmlException,
				java.io.IOException {
			// Fetches the resource at the URL before parsing it, so a failed fetch surfaces as
			// IOException.
			return (TProperty) XmlBeans.getContextTypeLoader().parse(u, TProperty.type, null);
		}

		public static TProperty parse(java.net.URL u, XmlOptions options)
				throws XmlException, java.io.IOException {
			return (TProperty) XmlBeans.getContextTypeLoader().parse(u, TProperty.type, options);
		}

		public static TProperty parse(java.io.InputStream is)
				throws XmlException, java.io.IOException {
			// Stream and reader sources go straight to the loader; each options variant differs
			// from its plain form only in passing the caller's options in place of null.
			return (TProperty) XmlBeans.getContextTypeLoader().parse(is, TProperty.type, null);
		}

		public static TProperty parse(java.io.InputStream is,
				XmlOptions options) throws XmlException, java.io.IOException {
			return (TProperty) XmlBeans.getContextTypeLoader().parse(is, TProperty.type,
					options);
		}

		public static TProperty parse(java.io.Reader r) throws XmlException,
				java.io.IOException {
			return (TProperty) XmlBeans.getContextTypeLoader().parse(r, TProperty.type,
					null);
		}

		public static TProperty parse(java.io.Reader r, XmlOptions options)
				throws XmlException, java.io.IOException {
			return (TProperty) XmlBeans.getContextTypeLoader().parse(r, TProperty.type,
					options);
		}

		public static TProperty parse(javax.xml.stream.XMLStreamReader sr)
				throws XmlException {
			// Takes events from a StAX reader; the only checked exception declared here is
			// XmlException, with no IOException.
			return (TProperty) XmlBeans.getContextTypeLoader().parse(sr, TProperty.type,
					null);
		}

		public static TProperty parse(javax.xml.stream.XMLStreamReader sr,
				XmlOptions options) throws XmlException {
			return (TProperty) XmlBeans.getContextTypeLoader().parse(sr, TProperty.type,
					options);
		}

		public static TProperty parse(org.w3c.dom.Node node)
				throws XmlException {
			// Builds the typed object from an existing DOM node instead of from raw text.
			return (TProperty) XmlBeans.getContextTypeLoader().parse(node, TProperty.type,
					null);
		}

		public static TProperty parse(org.w3c.dom.Node node, XmlOptions options)
				throws XmlException {
			return (TProperty) XmlBeans.getContextTypeLoader().parse(node, TProperty.type,
					options);
		}

		public static TProperty parse(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Reads from the XMLBeans stream type, which adds XMLStreamException to the declared
			// failures.
			return (TProperty) XmlBeans.getContextTypeLoader().parse(xis, TProperty.type,
					null);
		}

		public static TProperty parse(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
				throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (TProperty) XmlBeans.getContextTypeLoader().parse(xis, TProperty.type,
					options);
		}

		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Builds no object: it wraps the stream so that its events are checked against
			// TProperty.type as they are read, and returns the wrapper.
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xis, TProperty.type, null);
		}

		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
				throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Same wrapping as above, with the caller's options passed to the loader instead of
			// null.
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xis, TProperty.type, options);
		}

		private Factory() {
		} // No instance of this class allowed
	}
}
