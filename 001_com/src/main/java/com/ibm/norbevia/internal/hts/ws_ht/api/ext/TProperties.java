/*
 * Defines the XMLBeans view of a complex XML type that holds an ordered, repeatable sequence of
 * "property" elements, each exposed as a TProperty. The static type field binds the interface to
 * one compiled schema type, looked up through the interface's own class loader. The nested Factory
 * passes that type to the context type loader for every create, parse and validating-stream call,
 * then casts the result back. Callers read and edit the sequence by index, so inserting or
 * removing an entry shifts the positions of the entries after it.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML TProperties.
 *
 * This is a complex type.
 */
public interface TProperties extends org.apache.xmlbeans.XmlObject {
	/**
	 * Resolved once, when the interface is initialized: the compiled type system is loaded through
	 * this interface's class loader, and the handle picks out this complex type. Every Factory
	 * method below hands this same value to the loader, so objects it creates or parses are typed
	 * by it.
	 */
	public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans
			.typeSystemForClassLoader(
					TProperties.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("tpropertiesefcdtype");

	/**
	 * Gets array of all "property" elements
	 */
	TProperty[] getPropertyArray();

	/**
	 * Gets ith "property" element
	 */
	TProperty getPropertyArray(int i);

	/**
	 * Returns number of "property" element
	 */
	int sizeOfPropertyArray();

	/**
	 * Sets array of all "property" element
	 */
	void setPropertyArray(TProperty[] property);

	/**
	 * Sets ith "property" element
	 */
	void setPropertyArray(int i, TProperty property);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "property"
	 * element
	 */
	TProperty insertNewProperty(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last "property"
	 * element
	 */
	TProperty addNewProperty();

	/**
	 * Removes the ith "property" element
	 */
	void removeProperty(int i);

	/**
	 * A factory class with static methods for creating instances of this type.
	 */
	public static final class Factory {
		/**
		 * Builds an empty, unattached instance with default options; the cast holds because the
		 * loader is asked for exactly TProperties.type.
		 */
		public static TProperties newInstance() {
			return (TProperties) XmlBeans.getContextTypeLoader().newInstance(
					TProperties.type, null);
		}

		/**
		 * Same as the no-argument form, except that the caller's options replace the null passed
		 * above.
		 */
		public static TProperties newInstance(XmlOptions options) {
			return (TProperties) XmlBeans.getContextTypeLoader().newInstance(
					TProperties.type, options);
		}

		/** @param xmlAsString the string value to parse */
		public static TProperties parse(java.lang.String xmlAsString)
				throws XmlException {
			// Parses the whole string as one document of this type; malformed XML surfaces as
			// XmlException.
			return (TProperties) XmlBeans.getContextTypeLoader().parse(
					xmlAsString, TProperties.type, null);
		}

		public static TProperties parse(java.lang.String xmlAsString,
				XmlOptions options) throws XmlException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(
					xmlAsString, TProperties.type, options);
		}

		/** @param file the file from which to load an xml document */
		public static TProperties parse(java.io.File file) throws XmlException,
				java.io.IOException {
			// Reads the document from the file, so callers must handle both IOException for read
			// failures and XmlException for parse failures.
			return (TProperties) XmlBeans.getContextTypeLoader().parse(file,
					TProperties.type, null);
		}

		public static TProperties parse(java.io.File file, XmlOptions options)
				throws XmlException, java.io.IOException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(file,
					TProperties.type, options);
		}

		public static TProperties parse(java.net.URL u) throws XmlException,
				java.io.IOException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(u,
					TProperties.type, null);
		}

		public static TProperties parse(java.net.URL u, XmlOptions options)
				throws XmlException, java.io.IOException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(u,
					TProperties.type, options);
		}

		/**
		 * The stream and reader overloads differ only in the source handed to the loader, and each
		 * options variant passes the caller's options in place of null.
		 */
		public static TProperties parse(java.io.InputStream is)
				throws XmlException, java.io.IOException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(is,
					TProperties.type, null);
		}

		public static TProperties parse(java.io.InputStream is,
				XmlOptions options) throws XmlException, java.io.IOException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(is,
					TProperties.type, options);
		}

		public static TProperties parse(java.io.Reader r) throws XmlException,
				java.io.IOException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(r,
					TProperties.type, null);
		}

		public static TProperties parse(java.io.Reader r, XmlOptions options)
				throws XmlException, java.io.IOException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(r,
					TProperties.type, options);
		}

		/**
		 * Takes events from a StAX reader; unlike the stream overloads, the only checked exception
		 * declared here is XmlException.
		 */
		public static TProperties parse(javax.xml.stream.XMLStreamReader sr)
				throws XmlException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(sr,
					TProperties.type, null);
		}

		public static TProperties parse(javax.xml.stream.XMLStreamReader sr,
				XmlOptions options) throws XmlException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(sr,
					TProperties.type, options);
		}

		/**
		 * Builds the typed object from an existing DOM node instead of from raw text.
		 */
		public static TProperties parse(org.w3c.dom.Node node)
				throws XmlException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(node,
					TProperties.type, null);
		}

		public static TProperties parse(org.w3c.dom.Node node, XmlOptions options)
				throws XmlException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(node,
					TProperties.type, options);
		}

		/**
		 * Reads from the XMLBeans stream type, which adds XMLStreamException to the declared
		 * failures.
		 */
		public static TProperties parse(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(xis,
					TProperties.type, null);
		}

		public static TProperties parse(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				XmlOptions options) throws XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (TProperties) XmlBeans.getContextTypeLoader().parse(xis,
					TProperties.type, options);
		}

		/**
		 * Builds no object: it wraps the given stream so that its events are checked against
		 * TProperties.type as they are read, and returns the wrapper.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xis, TProperties.type, null);
		}

		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				XmlOptions options) throws XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xis, TProperties.type, options);
		}

		private Factory() {
		} // No instance of this class allowed
	}
}
