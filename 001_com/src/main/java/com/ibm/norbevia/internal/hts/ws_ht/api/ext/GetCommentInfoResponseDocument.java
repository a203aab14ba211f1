/*
 * Defines a response document whose root element holds one comment element of the TComment type
 * from the parent api package, and binds it to the same runtime type system name as the request
 * documents beside it. The outer interface gives access to the root element, and the nested
 * interface gives access to the comment inside it. Every public method of both Factory classes
 * calls the type loader for the current thread's context class loader, passing the matching static
 * type field. To build a response, call newInstance, then addNewGetCommentInfoResponse, then
 * addNewComment, and fill in the returned TComment. To read one, call a parse overload, then
 * getGetCommentInfoResponse, then getComment.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML document type.
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument
 */
public interface GetCommentInfoResponseDocument extends XmlObject
{
    /**
     * Looked up by handle in the type system loaded through this interface's class loader, when
     * the interface is first initialized. Each outer factory method passes this value so that the
     * loader builds a response document, which the casts then assume. If the type system cannot be
     * loaded, initializing the interface fails.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            GetCommentInfoResponseDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").
            resolveHandle("getcommentinforesponse627adoctype");

    /**
     * Gets the "getCommentInfoResponse" element
     */
    GetCommentInfoResponse getGetCommentInfoResponse();

    /**
     * Sets the "getCommentInfoResponse" element
     */
    void setGetCommentInfoResponse(GetCommentInfoResponse getCommentInfoResponse);

    /**
     * Appends and returns a new empty "getCommentInfoResponse" element
     */
    GetCommentInfoResponse addNewGetCommentInfoResponse();

    /**
     * The getCommentInfoResponse element type.
     */
    interface GetCommentInfoResponse extends XmlObject
    {
        /**
         * Types the response element that wraps the comment. getComment returns null while the
         * element holds no comment. addNewComment creates an empty TComment in place, and
         * setComment assigns one built elsewhere.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                GetCommentInfoResponse.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").
                resolveHandle("getcommentinforesponseeceeelemtype");

        /**
         * Gets the "comment" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.TComment getComment();

        /**
         * Sets the "comment" element
         */
        void setComment(com.ibm.norbevia.internal.hts.ws_ht.api.TComment comment);

        /**
         * Appends and returns a new empty "comment" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.TComment addNewComment();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a standalone response element that is not attached to any document; null
             * options select the loader's defaults. Calling addNewGetCommentInfoResponse on a
             * document creates the element in place instead.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.GetCommentInfoResponse newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.GetCommentInfoResponse) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.GetCommentInfoResponse.type, null );
            }

            /**
             * Identical to the no-argument form, except that the caller's XmlOptions are passed on
             * instead of null.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.GetCommentInfoResponse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.GetCommentInfoResponse) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.GetCommentInfoResponse.type, options );
            }

            /**
             * The private constructor keeps this holder of static methods from being instantiated
             * from outside.
             */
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
         * Creates a response document with no root element. getGetCommentInfoResponse returns null
         * until addNewGetCommentInfoResponse or setGetCommentInfoResponse has been called on it.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, null );
        }

        /**
         * Passes the caller's options to the loader when it creates the empty document.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the string as a response document. Input that is not well-formed XML, or whose
          // root the loader cannot accept as this type, raises XmlException. The result is not
          // checked against the schema until validate is called on it.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // Options given here apply only to this parse, for example load settings the parser
          // honours.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file before parsing. Read failures surface as IOException, separate from the
          // XmlException raised for bad content.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens the URL and reads its content. A connection or access problem becomes
          // IOException, while malformed or mistyped XML becomes XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses from a byte stream, so the encoding is taken from the XML declaration or from
          // the parser's detection.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses already-decoded characters from the Reader, so the caller is responsible for
          // having chosen the right charset.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Consumes events from a StAX reader from its current position onward. Those events are
          // gone from the reader afterwards because StAX only moves forward.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the response from an existing DOM node. Since nothing is read from a file or
          // stream, only XmlException is declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Reads from an XmlBeans XMLInputStream. Failures of that stream surface as
          // XMLStreamException, and bad content surfaces as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the stream so that its events are validated against the response document type
          // while the caller reads them. No response object is built.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Same as the single-argument form, except that the caller's options are passed to the
          // validating stream.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
