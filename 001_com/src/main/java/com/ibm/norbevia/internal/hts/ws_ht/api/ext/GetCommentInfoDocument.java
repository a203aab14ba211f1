/*
 * Defines a request document whose root element carries one identifier value typed as an XML
 * anyURI, and binds it to a schema type system that XmlBeans loads at runtime. The outer interface
 * gives access to the root element. The nested interface gives access to the identifier, either as
 * a plain String or as an XmlAnyURI. Every public method of both Factory classes hands its work to
 * the type loader for the current thread's context class loader, passing the matching static type
 * field. To build a request, call newInstance on the outer Factory, then addNewGetCommentInfo,
 * then setIdentifier on the returned element. To read one, call a parse overload and then
 * getGetCommentInfo.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML document type.
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument
 */
public interface GetCommentInfoDocument extends XmlObject
{
    /**
     * Resolved once, when this interface is initialized. The named type system is loaded through
     * this interface's own class loader, and the document type is then looked up by its handle.
     * The factory methods below pass this value so that the loader builds objects of this document
     * type, which the casts rely on. If the type system cannot be loaded, initializing the
     * interface fails.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            GetCommentInfoDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").
            resolveHandle("getcommentinfo54fbdoctype");

    /**
     * Gets the "getCommentInfo" element
     */
    GetCommentInfo getGetCommentInfo();

    /**
     * Sets the "getCommentInfo" element
     */
    void setGetCommentInfo(GetCommentInfo getCommentInfo);

    /**
     * Appends and returns a new empty "getCommentInfo" element
     */
    GetCommentInfo addNewGetCommentInfo();

    /**
     * The getCommentInfo element type.
     */
    interface GetCommentInfo extends XmlObject
    {
        /**
         * The element-level type, resolved from the same type system name as the document type.
         * getIdentifier and setIdentifier work on the identifier as text. xgetIdentifier and
         * xsetIdentifier work on the XmlAnyURI object, so a caller can read or assign the
         * schema-typed value instead of a raw string.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                GetCommentInfo.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").
                resolveHandle("getcommentinfo220eelemtype");

        /**
         * Gets the "identifier" value
         */
        String getIdentifier();

        /**
         * Gets (as xml) the "identifier" value
         */
        org.apache.xmlbeans.XmlAnyURI xgetIdentifier();

        /**
         * Sets the "identifier" value
         */
        void setIdentifier(String identifier);

        /**
         * Sets (as xml) the "identifier" value
         */
        void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI identifier);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a standalone element of the nested type that does not sit inside any
             * document. The null options mean the loader's defaults apply. To create the element
             * directly inside a request, call addNewGetCommentInfo on a document instead.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.GetCommentInfo newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.GetCommentInfo) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.GetCommentInfo.type, null );
            }

            /**
             * Same as the no-argument form, except that the caller's XmlOptions reach the loader
             * instead of null.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.GetCommentInfo newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.GetCommentInfo) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.GetCommentInfo.type, options );
            }

            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty request document with no root element. getGetCommentInfo on it returns
         * null until addNewGetCommentInfo or setGetCommentInfo has been called.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the whole string as this document type. Malformed XML, or a root element the
          // loader cannot accept as this type, raises XmlException. Parsing does not check the
          // content against the schema, so a caller that needs that check must call validate on
          // the result.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // The XmlOptions are passed to the parser for this call alone; other parse calls are not
          // affected.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file's content and parses it. A file that cannot be read raises IOException,
          // while bad XML raises XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Fetches the URL's content before parsing, so access failures surface as IOException
          // and content problems as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses from raw bytes, so the character encoding comes from the XML declaration or
          // from the parser's detection rather than from the caller.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The Reader supplies characters that are already decoded, so the encoding named in the
          // XML declaration does not control decoding here.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses from a StAX reader starting at the caller's current position. StAX readers only
          // move forward, so the events consumed here cannot be read again from the same reader.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from an in-memory DOM node instead of reading input, so only
          // XmlException is declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Parses from an XmlBeans XMLInputStream. Errors while reading that stream surface as
          // XMLStreamException, separate from XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a stream that wraps the given one and validates its events against this
          // document type as they are read. No document object is built; the caller reads the
          // returned stream.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
