/*
 * Defines the typed XmlBeans view of a document whose single root element,
 * getUnsubscriptionsResponse, holds an ordered list of Subscription elements. Callers get an
 * instance from Factory, either empty through newInstance or filled through one of the parse
 * overloads. They then reach the root element with getGetUnsubscriptionsResponse, or create it
 * with addNewGetUnsubscriptionsResponse, and edit the Subscription list by index. The outer
 * document and the inner element each carry a static type field, and both are resolved from one
 * shared type system. Every factory method passes the matching type field to the context type
 * loader, so each returned object is bound to that schema type.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * The document wraps exactly one root element. Its getter, setter and addNew method all act on
 * that single slot, so setting or adding replaces the current root rather than adding a second
 * one.
 */
public interface GetUnsubscriptionsResponseDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised, by looking up a named handle in a type
     * system found through this interface's own class loader. Every Factory method in the outer
     * class hands this value to the loader, which is how a plain XmlObject result becomes safe to
     * cast to this interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getunsubscriptionsresponse54aadoctype");
    
    /**
     * Gets the "getUnsubscriptionsResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.GetUnsubscriptionsResponse getGetUnsubscriptionsResponse();
    
    /**
     * Sets the "getUnsubscriptionsResponse" element
     */
    void setGetUnsubscriptionsResponse(com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.GetUnsubscriptionsResponse getUnsubscriptionsResponse);
    
    /**
     * Appends and returns a new empty "getUnsubscriptionsResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.GetUnsubscriptionsResponse addNewGetUnsubscriptionsResponse();
    
    /**
     * An XML getUnsubscriptionsResponse element.
     *
     * This is a complex type.
     */
    public interface GetUnsubscriptionsResponse extends XmlObject
    {
        /**
         * This handle comes from the same type system as the document's type, so the element
         * returned by the document getter is already an instance of this inner type. Its
         * Subscription list is positional: index i counts from 0 to sizeOfSubscriptionArray()
         * minus one. insertNewSubscription(i) moves later entries up by one, and
         * removeSubscription(i) moves them down. For example, inserting at 1 into a list of three
         * makes the old entry 1 become entry 2, giving four entries.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.GetUnsubscriptionsResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getunsubscriptionsresponseb96eelemtype");
        
        /**
         * Gets array of all "subscription" elements
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription[] getSubscriptionArray();
        
        /**
         * Gets ith "subscription" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription getSubscriptionArray(int i);
        
        /**
         * Returns number of "subscription" element
         */
        int sizeOfSubscriptionArray();
        
        /**
         * Sets array of all "subscription" element
         */
        void setSubscriptionArray(com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription[] subscriptionArray);
        
        /**
         * Sets ith "subscription" element
         */
        void setSubscriptionArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription subscription);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "subscription" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription insertNewSubscription(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "subscription" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription addNewSubscription();
        
        /**
         * Removes the ith "subscription" element
         */
        void removeSubscription(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Builds an empty element of the inner type on its own, outside any response document.
             * Passing null options makes the loader use its default settings.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.GetUnsubscriptionsResponse newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.GetUnsubscriptionsResponse) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.GetUnsubscriptionsResponse.type, null ); }
            
            /**
             * Same as the no-argument version, except the caller's options go straight to the
             * loader.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.GetUnsubscriptionsResponse newInstance(XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.GetUnsubscriptionsResponse) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.GetUnsubscriptionsResponse.type, options ); }
            
            /**
             * A private constructor with no other constructor means Factory can only be used
             * through its static methods.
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
         * The new document has no getUnsubscriptionsResponse element yet. A caller must set one or
         * call addNewGetUnsubscriptionsResponse before reading its Subscription list.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, null ); }
        
        /**
         * The options go unchanged to the context type loader, which applies them while creating
         * the empty document.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument newInstance(XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(String xmlAsString) throws XmlException {
          // The loader parses the text and types the result against this document's schema type
          // before the cast. Malformed XML surfaces as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
          // The options control how the text is parsed; null behaves like the one-argument
          // overload.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(java.io.File file) throws XmlException, IOException {
          // Reads the file contents itself. Read failures raise IOException, and bad XML raises
          // XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, null ); }
        
        /**
         * Same file-based parse with caller-supplied loader options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(java.net.URL u) throws XmlException, IOException {
          // The loader opens and reads the URL. Network or access failures come back as
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, null ); }
        
        /**
         * Same URL-based parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(java.io.InputStream is) throws XmlException, IOException {
          // Reads raw bytes from the stream, so the loader, not the caller, settles the character
          // encoding.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, null ); }
        
        /**
         * Byte-stream parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(java.io.Reader r) throws XmlException, IOException {
          // Takes already-decoded characters, so no encoding detection from the bytes takes place.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, null ); }
        
        /**
         * Character-stream parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, options ); }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Builds the document from the events the StAX reader delivers. This overload declares
          // only XmlException and does no file or network I/O of its own.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, null ); }
        
        /**
         * StAX-based parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, options ); }
        
        /** @param node a Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Builds the typed document from an existing DOM node instead of from serialized text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, null ); }
        
        /**
         * DOM-based parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, options ); }
        
        /**
         * Accepts the library's own XMLInputStream event source. Stream-level problems surface as
         * that API's XMLStreamException, alongside XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, null ); }
        
        /**
         * XMLInputStream parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, options ); }
        
        /**
         * Returns no parsed object. Instead it wraps the given stream so that its events are
         * checked against this document type as the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, null ); }
        
        /**
         * Validating wrapper with caller-supplied options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsResponseDocument.type, options ); }
        
        /**
         * Keeps this outer Factory static-only, like the inner element's Factory.
         */
        private Factory() { } // No instance of this class allowed
    }
}
