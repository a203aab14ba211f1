package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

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

/**
 * This is the document wrapper around a single ChangeSubscription root element. Setting or adding
 * the element replaces whatever root content was there before.
 */
public interface ChangeSubscriptionDocument extends XmlObject
{
    /**
     * This is resolved from the same type system as the other types in this package. All of these
     * types therefore rely on that one schema being reachable from this class loader.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ChangeSubscriptionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("changesubscription5445doctype");
    
    /**
     * Gets the "ChangeSubscription" element
     */
    ChangeSubscriptionDocument.ChangeSubscription getChangeSubscription();
    
    /**
     * Sets the "ChangeSubscription" element
     */
    void setChangeSubscription(ChangeSubscriptionDocument.ChangeSubscription changeSubscription);
    
    /**
     * Appends and returns a new empty "ChangeSubscription" element
     */
    ChangeSubscriptionDocument.ChangeSubscription addNewChangeSubscription();
    
    /**
     * An XML ChangeSubscription.
     *
     * This is a complex type.
     */
    public interface ChangeSubscription extends XmlObject
    {
        /**
         * The element holds one taskID, one userID and a repeating list of subscription elements.
         * Indexes into the list start at 0. Inserting at i moves the existing element at i and
         * everything after it up by one, so with three entries insertNewSubscription(1) leaves the
         * former second entry at index 2. Removing at i closes the gap in the same way.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(ChangeSubscriptionDocument.ChangeSubscription.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("changesubscription6b4eelemtype");
        
        /**
         * Gets the "taskID" element
         */
        java.lang.String getTaskID();
        
        /**
         * Gets (as xml) the "taskID" element
         */
        org.apache.xmlbeans.XmlString xgetTaskID();
        
        /**
         * Sets the "taskID" element
         */
        void setTaskID(java.lang.String taskID);
        
        /**
         * Sets (as xml) the "taskID" element
         */
        void xsetTaskID(org.apache.xmlbeans.XmlString taskID);
        
        /**
         * Gets the "userID" element
         */
        java.lang.String getUserID();
        
        /**
         * Gets (as xml) the "userID" element
         */
        org.apache.xmlbeans.XmlString xgetUserID();
        
        /**
         * Sets the "userID" element
         */
        void setUserID(java.lang.String userID);
        
        /**
         * Sets (as xml) the "userID" element
         */
        void xsetUserID(org.apache.xmlbeans.XmlString userID);
        
        /**
         * Gets array of all "subscription" elements
         */
        Subscription[] getSubscriptionArray();
        
        /**
         * Gets ith "subscription" element
         */
        Subscription getSubscriptionArray(int i);
        
        /**
         * Returns number of "subscription" element
         */
        int sizeOfSubscriptionArray();
        
        /**
         * Sets array of all "subscription" element
         */
        void setSubscriptionArray(Subscription[] subscription);
        
        /**
         * Sets ith "subscription" element
         */
        void setSubscriptionArray(int i, Subscription subscription);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "subscription" element
         */
        Subscription insertNewSubscription(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "subscription" element
         */
        Subscription addNewSubscription();
        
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
             * Creates a detached element that belongs to no document. To send it as a
             * ChangeSubscription document, build it through addNewChangeSubscription on a document
             * instead.
             */
            public static ChangeSubscriptionDocument.ChangeSubscription newInstance() {
              return (ChangeSubscriptionDocument.ChangeSubscription) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Options given here affect only the instance being created.
             */
            public static ChangeSubscriptionDocument.ChangeSubscription newInstance(XmlOptions options) {
              return (ChangeSubscriptionDocument.ChangeSubscription) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * The class holds only static creation methods and cannot be instantiated.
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
         * Returns an empty document. The ChangeSubscription element still has to be added before
         * the document is complete.
         */
        public static ChangeSubscriptionDocument newInstance() {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static ChangeSubscriptionDocument newInstance(XmlOptions options) {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static ChangeSubscriptionDocument parse(String xmlAsString) throws XmlException {
          // The text is parsed against the document type, so the cast holds for any returned
          // value. Malformed or unfitting XML raises XmlException.
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static ChangeSubscriptionDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static ChangeSubscriptionDocument parse(File file) throws XmlException, IOException {
          // Reading or access problems raise IOException, and content problems raise XmlException.
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static ChangeSubscriptionDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static ChangeSubscriptionDocument parse(URL u) throws XmlException, IOException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static ChangeSubscriptionDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * The stream is read to the end of the document. The caller that opened the stream keeps
         * the job of closing it.
         */
        public static ChangeSubscriptionDocument parse(InputStream is) throws XmlException, IOException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static ChangeSubscriptionDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static ChangeSubscriptionDocument parse(Reader r) throws XmlException, IOException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static ChangeSubscriptionDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * This accepts the standard streaming reader.
         */
        public static ChangeSubscriptionDocument parse(XMLStreamReader sr) throws XmlException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static ChangeSubscriptionDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Parsing works from the given DOM node and its content.
         */
        public static ChangeSubscriptionDocument parse(Node node) throws XmlException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static ChangeSubscriptionDocument parse(Node node, XmlOptions options) throws XmlException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * This accepts the library's own older stream type. Its reading errors surface as
         * XMLStreamException.
         */
        public static ChangeSubscriptionDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static ChangeSubscriptionDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (ChangeSubscriptionDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Events are validated against the document type as the returned stream is read. Errors
         * therefore appear during reading rather than here.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Only the static methods are meant for use.
         */
        private Factory() { } // No instance of this class allowed
    }
}
