/*
 * Holds an ordered, repeatable list of toPart children, each a TToPart. Callers read the list
 * whole with getToPartArray or by position, count it with sizeOfToPartArray, and change it by
 * replacing, inserting, appending or removing by index. Positions count toPart children only: with
 * three children, insertNewToPart(1) makes the new empty child second and moves the old second one
 * to index 2. insertNewToPart and addNewToPart return the new child itself, so its attributes can
 * be set on the returned object. The type field and Factory bind the interface to its schema type
 * and create or parse instances through the context type loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML TToParts type.
 *
 * This is a complex type.
 */
public interface TToParts extends TExtensibleElements
{
    /**
     * Uses the same type system name as TToPart, TUser and TUserlist, looked up through the class
     * loader of TToParts; resolveHandle then selects this type, once, when the interface is first
     * initialized.
     */
    final static SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TToParts.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("ttopartsb2cbtype");
    
    /**
     * Gets array of all "toPart" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TToPart[] getToPartArray();
    
    /**
     * Gets ith "toPart" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TToPart getToPartArray(int i);
    
    /**
     * Returns number of "toPart" element
     */
    int sizeOfToPartArray();
    
    /**
     * Sets array of all "toPart" element
     */
    void setToPartArray(com.ibm.norbevia.internal.hts.ws_ht.TToPart[] toPartArray);
    
    /**
     * Sets ith "toPart" element
     */
    void setToPartArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TToPart toPart);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "toPart" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TToPart insertNewToPart(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "toPart" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TToPart addNewToPart();
    
    /**
     * Removes the ith "toPart" element
     */
    void removeToPart(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Starts an empty container: sizeOfToPartArray returns 0 until addNewToPart or
         * insertNewToPart adds a child.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Options variant; the no-argument form above passes null in their place.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts newInstance(XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(java.lang.String xmlAsString) throws XmlException {
          // Parses in-memory XML text as this type; afterwards getToPartArray lists the toPart
          // children found in that text, in document order.
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * Same text parse with caller options forwarded to the loader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the named file completely; IOException reports read problems, while XmlException
          // reports content that cannot be parsed.
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Fetches and parses the resource behind the URL; connection or access failures appear as
         * IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /**
         * Raw bytes: the parser detects the encoding from the document itself.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /**
         * Already-decoded characters, so the encoding in any XML declaration plays no part.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Loads from a StAX reader's event stream instead of text.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Loads from a DOM node that is already built.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(org.w3c.dom.Node node) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Streaming-API input, which may also raise XMLStreamException during reading.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToParts parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToParts) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Wraps the input so each event is checked against the TToParts schema type while being
         * consumed, avoiding a separate parse-then-validate step.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        /**
         * Validating wrapper with caller options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Keeps Factory a holder of static methods only; no instance can be created outside it.
         */
        private Factory() { } // No instance of this class allowed
    }
}
