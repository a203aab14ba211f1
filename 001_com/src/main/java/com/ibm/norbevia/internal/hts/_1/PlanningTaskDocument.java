/*
 * Gives typed XMLBeans access to an XML document whose root element is a PlanningTask. The static
 * type field binds the interface to its compiled schema type. Each Factory method hands that type
 * to the thread's context type loader, which either builds an empty document or parses one from a
 * string, file, URL, byte or character stream, StAX reader, DOM node or XMLBeans input stream. A
 * caller gets a document through Factory, then reads the root with getPlanningTask or creates it
 * with addNewPlanningTask. Factory overloads without an options argument pass null, so the
 * loader's defaults apply.
 */
package com.ibm.norbevia.internal.hts._1;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one PlanningTask.
 * This file contains a root element of a PlanningTask.
 */
public interface PlanningTaskDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is first initialized. The named compiled type system is
     * looked up through the class loader that loaded this interface, and the handle picks this
     * document type out of it. The compiled schema resources must therefore be reachable from that
     * loader. Every Factory method below passes this value to the context type loader, and that
     * loader decides the concrete class of the returned object.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            PlanningTaskDocument.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("planningtask014ddoctype");

    /**
     * Gets the "PlanningTask" element
     */
    PlanningTask getPlanningTask();

    /**
     * Sets the "PlanningTask" element
     */
    void setPlanningTask(PlanningTask planningTask);

    /**
     * Appends and returns a new empty "PlanningTask" element
     */
    PlanningTask addNewPlanningTask();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty document of this type with no root yet; build the root afterwards with
         * addNewPlanningTask.
         */
        public static PlanningTaskDocument newInstance() {
          return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().newInstance( PlanningTaskDocument.type, null );
        }

        /**
         * Same as the no-argument form, except that the caller's options shape the new document;
         * null gives the defaults.
         */
        public static PlanningTaskDocument newInstance(XmlOptions options) {
          return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().newInstance( PlanningTaskDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static PlanningTaskDocument parse(java.lang.String xmlAsString) throws XmlException {
            // Parses the whole string as XML and returns it typed as this document; malformed text
            // surfaces as XmlException.
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, PlanningTaskDocument.type, null );
        }
        
        public static PlanningTaskDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, PlanningTaskDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static PlanningTaskDocument parse(java.io.File file) throws XmlException, java.io.IOException {
            // Reads the document from disk, so failures to read the file surface as IOException,
            // apart from XML errors.
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( file, PlanningTaskDocument.type, null );
        }

        public static PlanningTaskDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( file, PlanningTaskDocument.type, options );
        }

        public static PlanningTaskDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
            // Fetches and parses the content behind the URL; failures to open or read it surface
            // as IOException.
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( u, PlanningTaskDocument.type, null );
        }

        public static PlanningTaskDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( u, PlanningTaskDocument.type, options );
        }

        public static PlanningTaskDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
            // Reads raw bytes, so the XML parser works out the character encoding from the
            // document itself.
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( is, PlanningTaskDocument.type, null );
        }

        public static PlanningTaskDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( is, PlanningTaskDocument.type, options );
        }

        public static PlanningTaskDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
            // Reads characters that are already decoded, so the Reader, not the XML declaration,
            // decides the encoding.
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( r, PlanningTaskDocument.type, null );
        }

        public static PlanningTaskDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( r, PlanningTaskDocument.type, options );
        }

        public static PlanningTaskDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            // Builds the document from the events of the given StAX reader instead of from raw
            // text.
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( sr, PlanningTaskDocument.type, null );
        }

        public static PlanningTaskDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( sr, PlanningTaskDocument.type, options );
        }

        public static PlanningTaskDocument parse(org.w3c.dom.Node node) throws XmlException {
            // Loads the document from a DOM node rather than from serialized XML.
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( node, PlanningTaskDocument.type, null );
        }

        public static PlanningTaskDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( node, PlanningTaskDocument.type, options );
        }
        
        public static PlanningTaskDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the XMLBeans event stream type rather than StAX, which is why that package's
          // XMLStreamException is also declared.
          return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( xis, PlanningTaskDocument.type, null );
        }
        
        public static PlanningTaskDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (PlanningTaskDocument) XmlBeans.getContextTypeLoader().parse( xis, PlanningTaskDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that yields the events of xis while checking them against this
          // document type as they are read, so errors show up as the stream is consumed rather
          // than after a full parse.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PlanningTaskDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PlanningTaskDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods that is never
         * instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
