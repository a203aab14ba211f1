/*
 * Binds a document whose root is a single reassignResponse element, together with that element's
 * type, to Java interfaces through XMLBeans. The outer Factory creates an empty document or parses
 * one from text, a file, a URL, a byte stream, a reader, a StAX reader, a DOM node or an XMLBeans
 * input stream. Each of these names the document type, so the result comes back typed as this
 * interface. The nested ReassignResponse declares no accessors beyond those it inherits from
 * XmlObject. Building a response therefore comes down to creating the document and calling
 * addNewReassignResponse, and reading one comes down to parsing the document and calling
 * getReassignResponse.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one reassignResponse element.
 */
public interface ReassignResponseDocument extends XmlObject
{
	/**
	 * The document type, looked up once when the interface is initialized, through this
	 * interface's class loader; the outer factory's create, parse and validate methods all pass it
	 * to the loader.
	 */
	public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
			org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
					ReassignResponseDocument.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
					"reassignresponse58efdoctype");

	/**
	 * Gets the "reassignResponse" element
	 */
	ReassignResponseDocument.ReassignResponse getReassignResponse();

	/**
	 * Sets the "reassignResponse" element
	 */
	void setReassignResponse(ReassignResponseDocument.ReassignResponse reassignResponse);

	/**
	 * Appends and returns a new empty "reassignResponse" element
	 */
	ReassignResponseDocument.ReassignResponse addNewReassignResponse();

	/**
	 * A factory class with static methods for creating instances
	 * of this type.
	 */
	public static final class Factory
	{
		/**
		 * Produces an empty document with no reassignResponse element until one is added or set.
		 */
		public static ReassignResponseDocument newInstance()
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
					ReassignResponseDocument.type,
					null);
		}

		/**
		 * Options are forwarded to the loader; the no-argument form passes null and so uses
		 * defaults.
		 */
		public static ReassignResponseDocument newInstance(org.apache.xmlbeans.XmlOptions options)
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
					ReassignResponseDocument.type,
					options);
		}

		/**
		 * Parses complete XML text as this document; malformed input raises XmlException rather
		 * than a null result.
		 */
		public static ReassignResponseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
					ReassignResponseDocument.type,
					null);
		}

		/**
		 * String parse with the caller's options forwarded.
		 */
		public static ReassignResponseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
					ReassignResponseDocument.type,
					options);
		}

		/**
		 * Reads the file, so I/O failures raise IOException, kept separate from XmlException for
		 * bad content.
		 */
		public static ReassignResponseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file,
					ReassignResponseDocument.type,
					null);
		}

		/**
		 * File parse with the caller's options forwarded to the loader.
		 */
		public static ReassignResponseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file,
					ReassignResponseDocument.type,
					options);
		}

		/**
		 * Fetches the content behind the URL before parsing, hence IOException.
		 */
		public static ReassignResponseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u,
					ReassignResponseDocument.type,
					null);
		}

		public static ReassignResponseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u,
					ReassignResponseDocument.type,
					options);
		}

		/**
		 * Bytes in, so the encoding is determined while parsing.
		 */
		public static ReassignResponseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException,
				java.io.IOException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is,
					ReassignResponseDocument.type,
					null);
		}

		public static ReassignResponseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is,
					ReassignResponseDocument.type,
					options);
		}

		/**
		 * Characters the Reader has already decoded, so the XML declaration's encoding does not
		 * change how they are read.
		 */
		public static ReassignResponseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r,
					ReassignResponseDocument.type,
					null);
		}

		public static ReassignResponseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r,
					ReassignResponseDocument.type,
					options);
		}

		/**
		 * Builds the document from StAX events; XmlException is the only checked exception.
		 */
		public static ReassignResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr,
					ReassignResponseDocument.type,
					null);
		}

		public static ReassignResponseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr,
					ReassignResponseDocument.type,
					options);
		}

		/**
		 * Builds the document from an existing DOM node rather than from serialized text.
		 */
		public static ReassignResponseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node,
					ReassignResponseDocument.type,
					null);
		}

		public static ReassignResponseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node,
					ReassignResponseDocument.type,
					options);
		}

		/**
		 * Takes XMLBeans' own input stream, whose failures arrive as XMLStreamException.
		 */
		public static ReassignResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis,
					ReassignResponseDocument.type,
					null);
		}

		public static ReassignResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return (ReassignResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis,
					ReassignResponseDocument.type,
					options);
		}

		/**
		 * Validates the XMLInputStream.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			// Validates events against the document type as they pass through the returned stream,
			// instead of building a document.
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					ReassignResponseDocument.type,
					null);
		}

		/**
		 * Validates the XMLInputStream.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			// Same check, with the caller's options forwarded.
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					ReassignResponseDocument.type, options);
		}

		/**
		 * Private constructor: Factory only groups static methods and is never instantiated.
		 */
		private Factory()
		{
		} // No instance of this class allowed
	}

	/**
	 * An XML reassignResponse element type.
	 *
	 * This is a complex type with no element content.
	 */
	public static interface ReassignResponse extends XmlObject
	{
		/**
		 * The element's own type, separate from the document type; the nested factory creates
		 * instances of this type, not whole documents.
		 */
		public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
				org.apache.xmlbeans.XmlBeans
						.typeSystemForClassLoader(ReassignResponse.class.getClassLoader(),
								"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
								"reassignresponse910eelemtype");

		/**
		 * A factory class with static methods for creating instances
		 * of this type.
		 */
		public static final class Factory
		{
			/**
			 * Creates a standalone response element; to get one inside a document, use
			 * addNewReassignResponse or setReassignResponse on a ReassignResponseDocument instead.
			 */
			public static ReassignResponseDocument.ReassignResponse newInstance()
			{
				return (ReassignResponseDocument.ReassignResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
						ReassignResponseDocument.ReassignResponse.type,
						null);
			}

			/**
			 * Options variant; the no-argument form passes null and takes the loader's defaults.
			 */
			public static ReassignResponseDocument.ReassignResponse newInstance(org.apache.xmlbeans.XmlOptions options)
			{
				return (ReassignResponseDocument.ReassignResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
						ReassignResponseDocument.ReassignResponse.type,
						options);
			}

			/**
			 * The private constructor keeps this factory static-only as well.
			 */
			private Factory()
			{
			} // No instance of this class allowed
		}
	}
}
