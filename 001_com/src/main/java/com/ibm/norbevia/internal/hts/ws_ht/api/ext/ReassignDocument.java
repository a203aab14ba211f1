/*
 * Binds a document whose root is a single reassign element, and that element's own complex type,
 * to Java interfaces through XMLBeans. The outer Factory creates empty documents or parses one
 * from a string, file, URL, stream, reader, DOM node or event stream, always against the document
 * type. The document then hands out its reassign element through getReassign, or creates one
 * through addNewReassign. The nested Reassign type carries an anyURI identifier, offered both as a
 * plain String and, through the x-prefixed accessors, as an XmlAnyURI value object. It also holds
 * one reassignment child of type TReassignment. A request can therefore be built by creating the
 * document, appending the reassign element, then setting its identifier and adding its
 * reassignment.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one reassign element.
 */
public interface ReassignDocument extends XmlObject
{
	/**
	 * The document type, resolved once at interface initialization from the type system found
	 * through this interface's class loader; every outer factory method hands it to the loader so
	 * results are typed as this document.
	 */
	public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
			org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
					ReassignDocument.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
					"reassign9070doctype");

	/**
	 * Gets the "reassign" element
	 */
	ReassignDocument.Reassign getReassign();

	/**
	 * Sets the "reassign" element
	 */
	void setReassign(ReassignDocument.Reassign reassign);

	/**
	 * Appends and returns a new empty "reassign" element
	 */
	ReassignDocument.Reassign addNewReassign();

	/**
	 * A factory class with static methods for creating instances
	 * of this type.
	 */
	public static final class Factory
	{
		/**
		 * Starts an empty document with no reassign element yet; one is added with addNewReassign
		 * or setReassign.
		 */
		public static ReassignDocument newInstance()
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ReassignDocument.type,
					null);
		}

		/**
		 * Same, with the caller's options forwarded to the loader; the other form passes null,
		 * which selects defaults.
		 */
		public static ReassignDocument newInstance(org.apache.xmlbeans.XmlOptions options)
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ReassignDocument.type,
					options);
		}

		/**
		 * Parses complete XML text as this document type; malformed input raises XmlException
		 * rather than returning null.
		 */
		public static ReassignDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
					ReassignDocument.type,
					null);
		}

		/**
		 * String parse with the caller's options forwarded to the loader.
		 */
		public static ReassignDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
					ReassignDocument.type,
					options);
		}

		/**
		 * File input adds IOException for read failures on top of XmlException for bad content.
		 */
		public static ReassignDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, ReassignDocument.type,
					null);
		}

		public static ReassignDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, ReassignDocument.type,
					options);
		}

		/**
		 * The URL's content is fetched here, hence the IOException in the signature.
		 */
		public static ReassignDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, ReassignDocument.type, null);
		}

		public static ReassignDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, ReassignDocument.type,
					options);
		}

		/**
		 * Byte input, so the encoding is worked out during parsing.
		 */
		public static ReassignDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, ReassignDocument.type, null);
		}

		public static ReassignDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, ReassignDocument.type,
					options);
		}

		/**
		 * Character input that the Reader has already decoded.
		 */
		public static ReassignDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, ReassignDocument.type, null);
		}

		public static ReassignDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, ReassignDocument.type,
					options);
		}

		/**
		 * StAX events are consumed from the reader; no I/O exception is declared.
		 */
		public static ReassignDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, ReassignDocument.type,
					null);
		}

		public static ReassignDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, ReassignDocument.type,
					options);
		}

		/**
		 * Builds the document from an existing DOM node instead of from text.
		 */
		public static ReassignDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, ReassignDocument.type,
					null);
		}

		public static ReassignDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, ReassignDocument.type,
					options);
		}

		/**
		 * Takes XMLBeans' own XMLInputStream, whose failures arrive as XMLStreamException.
		 */
		public static ReassignDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, ReassignDocument.type,
					null);
		}

		public static ReassignDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return (ReassignDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, ReassignDocument.type,
					options);
		}

		/**
		 * Validates the XMLInputStream.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			// Returns a stream that checks events against the document type as they are read,
			// without building a document.
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ReassignDocument.type,
					null);
		}

		/**
		 * Validates the XMLInputStream.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					ReassignDocument.type, options);
		}

		/**
		 * Private, so the Factory cannot be instantiated; it only groups static methods.
		 */
		private Factory()
		{
		} // No instance of this class allowed
	}

	/**
	 * An XML reassign element type.
	 *
	 * This is a complex type.
	 */
	public static interface Reassign extends XmlObject
	{
		/**
		 * The element's own schema type, distinct from the document type above: a Reassign
		 * instance is the element content, not a whole document, and the factory methods below use
		 * this value.
		 */
		public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
				org.apache.xmlbeans.XmlBeans
						.typeSystemForClassLoader(Reassign.class.getClassLoader(),
								"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
								"reassigne46eelemtype");

		/**
		 * Gets the identifier
		 */
		java.lang.String getIdentifier();

		/**
		 * Gets (as xml) the identifier
		 */
		org.apache.xmlbeans.XmlAnyURI xgetIdentifier();

		/**
		 * Sets the identifier
		 */
		void setIdentifier(java.lang.String identifier);

		/**
		 * Sets (as xml) the identifier
		 */
		void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI identifier);

		/**
		 * Gets the "reassignment" element
		 */
		com.ibm.norbevia.internal.hts.ws_ht.TReassignment getReassignment();

		/**
		 * Sets the "reassignment" element
		 */
		void setReassignment(com.ibm.norbevia.internal.hts.ws_ht.TReassignment reassignment);

		/**
		 * Appends and returns a new empty "reassignment" element
		 */
		com.ibm.norbevia.internal.hts.ws_ht.TReassignment addNewReassignment();

		/**
		 * A factory class with static methods for creating instances
		 * of this type.
		 */
		public static final class Factory
		{
			/**
			 * Only creation is offered here; to read a reassign element from XML, parse a
			 * ReassignDocument and call getReassign.
			 */
			public static ReassignDocument.Reassign newInstance()
			{
				return (ReassignDocument.Reassign) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
						ReassignDocument.Reassign.type,
						null);
			}

			/**
			 * Options variant; the no-argument form passes null, leaving the loader's defaults in
			 * place.
			 */
			public static ReassignDocument.Reassign newInstance(org.apache.xmlbeans.XmlOptions options)
			{
				return (ReassignDocument.Reassign) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
						ReassignDocument.Reassign.type,
						options);
			}

			private Factory()
			{
			} // No instance of this class allowed
		}
	}
}
