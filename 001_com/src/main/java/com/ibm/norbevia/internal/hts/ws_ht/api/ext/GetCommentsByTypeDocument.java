/*
 * Defines a request document whose root element carries an ordered list of commentType values
 * together with an identifier typed as an XML anyURI, and binds it to the same runtime type system
 * name as the other documents beside it. The outer interface gives access to the root element. The
 * nested interface offers indexed access to read, replace, insert, append and remove entries in
 * the list, each as an enum constant or as a schema-typed CommentType object. Every public method
 * of both Factory classes calls the type loader for the current thread's context class loader,
 * passing the matching static type field. To build a request, call newInstance, then
 * addNewGetCommentsByType, then setIdentifier and one or more addCommentType calls.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML document type.
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument
 */
public interface GetCommentsByTypeDocument extends XmlObject
{
    /**
     * Looked up by handle in the type system loaded through this interface's class loader, when
     * the interface is first initialized. The outer factory methods pass it so that the loader
     * returns this document type, which the casts depend on. If the type system cannot be loaded,
     * initializing the interface fails.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            GetCommentsByTypeDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").
            resolveHandle("getcommentsbytype1509doctype");

    /**
     * Gets the "getCommentsByType" element
     */
    GetCommentsByType getGetCommentsByType();

    /**
     * Sets the "getCommentsByType" element
     */
    void setGetCommentsByType(GetCommentsByType getCommentsByType);

    /**
     * Appends and returns a new empty "getCommentsByType" element
     */
    GetCommentsByType addNewGetCommentsByType();

    /**
     * The getCommentsByType element type.
     */
    interface GetCommentsByType extends XmlObject
    {
        /**
         * Types the element that holds the commentType list and the identifier. Indexed methods
         * take i from 0 to sizeOfCommentTypeArray() minus 1, and insert shifts later entries up.
         * For example, from [A, B, C], insertCommentType(1, X) gives [A, X, B, C], then
         * removeCommentType(0) gives [X, B, C] with size 3. setCommentTypeArray with an array
         * replaces the whole list, so an empty array leaves size 0. The x-prefixed forms read or
         * write CommentType objects instead of CommentType.Enum constants.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                GetCommentsByType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").
                resolveHandle("getcommentsbytype6102elemtype");

        /**
         * Gets array of all "commentType" elements
         */
        CommentType.Enum[] getCommentTypeArray();

        /**
         * Gets ith "commentType" element
         */
        CommentType.Enum getCommentTypeArray(int i);

        /**
         * Gets (as xml) array of all "commentType" elements
         */
        CommentType[] xgetCommentTypeArray();

        /**
         * Gets (as xml) ith "commentType" element
         */
        CommentType xgetCommentTypeArray(int i);

        /**
         * Returns number of "commentType" element
         */
        int sizeOfCommentTypeArray();

        /**
         * Sets array of all "commentType" element
         */
        void setCommentTypeArray(CommentType.Enum[] commentTypeArray);

        /**
         * Sets ith "commentType" element
         */
        void setCommentTypeArray(int i, CommentType.Enum commentType);

        /**
         * Sets (as xml) array of all "commentType" element
         */
        void xsetCommentTypeArray(CommentType[] commentTypeArray);

        /**
         * Sets (as xml) ith "commentType" element
         */
        void xsetCommentTypeArray(int i, CommentType commentType);

        /**
         * Inserts the value as the ith "commentType" element
         */
        void insertCommentType(int i, CommentType.Enum commentType);

        /**
         * Appends the value as the last "commentType" element
         */
        void addCommentType(CommentType.Enum commentType);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "commentType" element
         */
        CommentType insertNewCommentType(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "commentType" element
         */
        CommentType addNewCommentType();

        /**
         * Removes the ith "commentType" element
         */
        void removeCommentType(int i);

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
             * Creates a standalone element with no commentType entries and no identifier, not
             * attached to any document, using the loader's defaults because the options are null.
             * Calling addNewGetCommentsByType on a document creates the element in place instead.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.GetCommentsByType newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.GetCommentsByType) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.GetCommentsByType.type, null );
            }

            /**
             * Differs from the no-argument form only in passing the caller's XmlOptions instead of
             * null.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.GetCommentsByType newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.GetCommentsByType) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.GetCommentsByType.type, options );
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
         * Creates a request document without a root element. getGetCommentsByType returns null
         * until addNewGetCommentsByType or setGetCommentsByType has been called.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Hands the caller's options to the loader when it creates the empty document.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the string as this request type. Malformed XML, or a root element the loader
          // cannot accept as this type, raises XmlException. Parsing does not check the schema, so
          // a commentType entry outside the allowed values is only reported once validate is
          // called on the result.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // The options apply to this parse alone and leave other calls unchanged.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file and then parses it. IOException signals a read failure, and
          // XmlException signals bad content.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Fetches the URL's content before parsing. Access problems surface as IOException and
          // content problems as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses from bytes, so the encoding comes from the XML declaration or from the parser's
          // own detection rather than from any caller setting.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The Reader already yields characters, so the declared encoding in the XML does not
          // govern decoding here.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Reads StAX events starting at the reader's current position. Because StAX only moves
          // forward, those events cannot be read again from the same reader.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the request from an in-memory DOM node. No external input is read, so only
          // XmlException is declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Parses from an XmlBeans XMLInputStream, whose own failures arrive as
          // XMLStreamException rather than IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a stream wrapping the given one that validates events against this request
          // type as they are read, without building a document object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Like the single-argument form, but the caller's options also reach the validating
          // stream.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument.type, options );
        }
        
        /**
         * The private constructor keeps this holder of static methods from being instantiated from
         * outside.
         */
        private Factory() { } // No instance of this class allowed
    }
}
