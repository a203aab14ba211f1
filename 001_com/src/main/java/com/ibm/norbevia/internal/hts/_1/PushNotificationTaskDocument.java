/*
 * Wraps a single PushNotificationTask root element in an XMLBeans document type, so a
 * push-notification task can be read from or written to XML as a whole document. The root, reached
 * with getPushNotificationTask or created with addNewPushNotificationTask, carries preview,
 * subject, event ids, icon path, description entries and optional per-event notification settings.
 * The type field binds the interface to its compiled schema type. Each Factory method forwards
 * that type, the input, and either the caller's options or null to the context type loader.
 * Parsing here yields the document wrapper, not a bare PushNotificationTask, which has its own
 * Factory for fragments typed directly as the task.
 */
package com.ibm.norbevia.internal.hts._1;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one PushNotificationTask.
 * This file contains a root element of a PushNotificationTask.
 */
public interface PushNotificationTaskDocument extends XmlObject
{
    /**
     * Evaluated once, on first initialization of the interface. The compiled type system is found
     * by name through the class loader of this interface, and the handle selects this document
     * type within it. Moving the interface to a loader that cannot see those schema resources
     * breaks this lookup. The resulting type is what every Factory method below passes on.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            PushNotificationTaskDocument.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("pushnotificationtaskcd85doctype");

    /**
     * Gets the "PushNotificationTask" element
     */
    com.ibm.norbevia.internal.hts._1.PushNotificationTask getPushNotificationTask();
    
    /**
     * Sets the "PushNotificationTask" element
     */
    void setPushNotificationTask(com.ibm.norbevia.internal.hts._1.PushNotificationTask pushNotificationTask);
    
    /**
     * Appends and returns a new empty "PushNotificationTask" element
     */
    com.ibm.norbevia.internal.hts._1.PushNotificationTask addNewPushNotificationTask();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no PushNotificationTask root; build the root afterwards
         * with addNewPushNotificationTask before filling in its elements.
         */
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument newInstance() {
          return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().newInstance( PushNotificationTaskDocument.type, null );
        }
        
        /**
         * As above, with caller options applied to the new document; passing null is the same as
         * the no-argument form.
         */
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument newInstance(XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().newInstance( PushNotificationTaskDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(java.lang.String xmlAsString) throws XmlException {
            // Parses the entire string as one XML document of this type; malformed XML surfaces as
            // XmlException.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, PushNotificationTaskDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            // Same string parse, but with options the caller controls for this single call.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, PushNotificationTaskDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(java.io.File file) throws XmlException, java.io.IOException {
            // Loads the document from a file; read failures surface as IOException and XML errors
            // as XmlException.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( file, PushNotificationTaskDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
            // File parse with caller options; the null-options overload above delegates the same
            // way with defaults.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( file, PushNotificationTaskDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
            // Opens the URL and parses what it returns; connection or read problems surface as
            // IOException.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( u, PushNotificationTaskDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( u, PushNotificationTaskDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
            // Takes undecoded bytes, leaving encoding detection to the XML parser and the
            // document's own declaration.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( is, PushNotificationTaskDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( is, PushNotificationTaskDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
            // Takes already decoded characters, so the Reader's charset governs and any encoding
            // declaration does not drive decoding.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( r, PushNotificationTaskDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( r, PushNotificationTaskDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            // Builds the document from the events of a StAX reader supplied by the caller.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( sr, PushNotificationTaskDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( sr, PushNotificationTaskDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(org.w3c.dom.Node node) throws XmlException {
            // Loads the document from an existing DOM node, for callers that already hold a parsed
            // tree.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( node, PushNotificationTaskDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( node, PushNotificationTaskDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Accepts the XMLBeans event stream type, whose own XMLStreamException is declared
            // alongside XmlException.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( xis, PushNotificationTaskDocument.type, null );
        }
                
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Same event-stream parse, with caller-supplied options in place of null.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument) XmlBeans.getContextTypeLoader().parse( xis, PushNotificationTaskDocument.type, options );
        }
                
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps xis in a stream that yields the same events while validating them against this
          // document type as they are read. Invalid content is therefore reported as the returned
          // stream is consumed, not up front.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PushNotificationTaskDocument.type, null );
        }
                
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper as above, with options the caller chooses for the validation.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PushNotificationTaskDocument.type, options );
        }
                
        /**
         * The private constructor means Factory is only ever used through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
    }
