/*
 * Binds a complex XML type whose content is a repeated purge constraint element to a Java
 * interface through XMLBeans. The repetition is exposed as an array that can be read whole or by
 * position, replaced whole or by position, grown by insert or append, and shrunk by removal. The
 * static type field links the interface to its compiled schema type. Every factory method passes
 * that type to the context type loader, so created or parsed objects come back already typed as
 * this interface. Positional methods address the current sequence, whose length
 * sizeOfPurgeConstraintArray reports, and an insert at position i moves the element previously
 * there, and those after it, up by one.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import org.apache.xmlbeans.XmlObject;

/**
 * A complex XML type holding a sequence of purge constraint elements.
 */
public interface PurgeConstraintsImpl extends XmlObject
{
	/**
	 * Resolved once, when the interface is initialized: the type system is looked up through this
	 * interface's own class loader, and the handle selects this type within it. All factory
	 * methods below depend on this value, so if the lookup fails, the first use of the interface
	 * fails with it.
	 */
	public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
			org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
					PurgeConstraintsImpl.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
					"purgeconstraintsimpl4257type");

	/**
	 * Gets array of all purge constraint elements
	 */
	PurgeConstraintImpl[] getPurgeConstraintArray();

	/**
	 * Gets ith purge constraint element
	 */
	PurgeConstraintImpl getPurgeConstraintArray(int i);

	/**
	 * Returns number of purge constraint elements
	 */
	int sizeOfPurgeConstraintArray();

	/**
	 * Sets array of all purge constraint elements
	 */
	void setPurgeConstraintArray(PurgeConstraintImpl[] purgeConstraintArray);

	/**
	 * Sets ith purge constraint element
	 */
	void setPurgeConstraintArray(int i, PurgeConstraintImpl purgeConstraint);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith purge constraint element
	 */
	PurgeConstraintImpl insertNewPurgeConstraint(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last purge constraint element
	 */
	PurgeConstraintImpl addNewPurgeConstraint();

	/**
	 * Removes the ith purge constraint element
	 */
	void removePurgeConstraint(int i);

	// Factory
	/**
	 * A factory class with static methods for creating instances
	 * of this type.
	 */
	public static final class Factory
	{
		/**
		 * Creates a new, empty instance that is not part of any larger document; passing null
		 * options makes the loader use its defaults.
		 */
		public static PurgeConstraintsImpl newInstance()
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(PurgeConstraintsImpl.type,
					null);
		}

		/**
		 * Same as the no-argument form, but the caller's options are forwarded to the loader.
		 */
		public static PurgeConstraintsImpl newInstance(org.apache.xmlbeans.XmlOptions options)
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(PurgeConstraintsImpl.type,
					options);
		}

		/**
		 * Treats the string as complete XML text of this type; malformed text raises XmlException
		 * instead of yielding null.
		 */
		public static PurgeConstraintsImpl parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
					PurgeConstraintsImpl.type,
					null);
		}

		public static PurgeConstraintsImpl parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
					PurgeConstraintsImpl.type,
					options);
		}

		/**
		 * Reads the file itself, so a missing or unreadable file surfaces as IOException while bad
		 * XML content surfaces as XmlException.
		 */
		public static PurgeConstraintsImpl parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file,
					PurgeConstraintsImpl.type,
					null);
		}

		public static PurgeConstraintsImpl parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file,
					PurgeConstraintsImpl.type,
					options);
		}

		/**
		 * Fetches the content behind the URL before parsing, which is why IOException is declared
		 * alongside XmlException.
		 */
		public static PurgeConstraintsImpl parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u,
					PurgeConstraintsImpl.type,
					null);
		}

		public static PurgeConstraintsImpl parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u,
					PurgeConstraintsImpl.type,
					options);
		}

		/**
		 * Consumes raw bytes from the stream, so the character encoding is worked out while
		 * parsing rather than by the caller.
		 */
		public static PurgeConstraintsImpl parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is,
					PurgeConstraintsImpl.type,
					null);
		}

		public static PurgeConstraintsImpl parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is,
					PurgeConstraintsImpl.type,
					options);
		}

		/**
		 * Takes characters the Reader has already decoded, so an encoding named in the XML
		 * declaration does not change how the text is read.
		 */
		public static PurgeConstraintsImpl parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r,
					PurgeConstraintsImpl.type,
					null);
		}

		public static PurgeConstraintsImpl parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r,
					PurgeConstraintsImpl.type,
					options);
		}

		/**
		 * Builds the object from events pulled from a StAX reader, so only XmlException is
		 * declared.
		 */
		public static PurgeConstraintsImpl parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr,
					PurgeConstraintsImpl.type,
					null);
		}

		public static PurgeConstraintsImpl parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr,
					PurgeConstraintsImpl.type,
					options);
		}

		/**
		 * Builds the object from an existing DOM node rather than from serialized text.
		 */
		public static PurgeConstraintsImpl parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node,
					PurgeConstraintsImpl.type,
					null);
		}

		public static PurgeConstraintsImpl parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node,
					PurgeConstraintsImpl.type,
					options);
		}

		/**
		 * Reads from XMLBeans' own XMLInputStream, whose read errors arrive as XMLStreamException.
		 */
		public static PurgeConstraintsImpl parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis,
					PurgeConstraintsImpl.type,
					null);
		}

		public static PurgeConstraintsImpl parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return (PurgeConstraintsImpl) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis,
					PurgeConstraintsImpl.type,
					options);
		}

		/**
		 * Validates the XMLInputStream.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			// Returns a wrapping stream whose events are checked against this type as they are
			// read, instead of building an object.
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, PurgeConstraintsImpl.type,
					null);
		}

		/**
		 * Validates the XMLInputStream.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
				throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			// Variant that forwards the caller's options to the validating stream.
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					PurgeConstraintsImpl.type, options);
		}

		/**
		 * The private constructor means Factory is only a holder of static methods and can never
		 * be instantiated.
		 */
		private Factory()
		{
		} // No instance of this class allowed
	}
}
