/*
 * Gives typed XMLBeans access to a delegation structure: an optional "from" child and a
 * "potentialDelegatees" value that can be read or written as an enumeration constant or as its XML
 * form. The nested Factory is how instances are obtained, either new and empty or read from text,
 * files, URLs, byte or character streams, StAX readers, DOM nodes or XMLBeans event streams. Each
 * factory method passes its input and the shared static type handle to the context type loader,
 * then casts the result to this interface. Each one-argument method behaves like its two-argument
 * twin given null options.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * Extension content comes from TExtensibleElements. "from" has get, isSet, set, addNew and unset.
 * potentialDelegatees has no isSet or unset, so through this interface it can be replaced but not
 * tested for presence or removed.
 */
public interface TDelegation extends TExtensibleElements
{
    /**
     * Every factory call hands this handle to the loader. It is looked up in the type system named
     * by the string constant, which is found with this interface's own class loader, and then
     * resolved by its handle string. As a static interface field it is resolved once, on first
     * initialization; if that lookup fails, no factory method can work.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TDelegation.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tdelegation2632type");
    
    /**
     * Gets the "from" element
     */
    TFrom getFrom();
    
    /**
     * True if has "from" element
     */
    boolean isSetFrom();
    
    /**
     * Sets the "from" element
     */
    void setFrom(TFrom from);
    
    /**
     * Appends and returns a new empty "from" element
     */
    TFrom addNewFrom();
    
    /**
     * Unsets the "from" element
     */
    void unsetFrom();
    
    /**
     * Gets the "potentialDelegatees" value
     */
    TPotentialDelegatees.Enum getPotentialDelegatees();
    
    /**
     * Gets (as xml) the "potentialDelegatees" value
     */
    TPotentialDelegatees xgetPotentialDelegatees();
    
    /**
     * Sets the "potentialDelegatees" value
     */
    void setPotentialDelegatees(TPotentialDelegatees.Enum potentialDelegatees);
    
    /**
     * Sets (as xml) the "potentialDelegatees" value
     */
    void xsetPotentialDelegatees(TPotentialDelegatees potentialDelegatees);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The context type loader follows the current thread's context class loader, so that
         * setting, not the loader that loaded this interface, decides where types are found.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation newInstance() {
          // Null options select the loader's defaults. The cast holds because the object is built
          // for TDelegation.type.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().newInstance(com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, null); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation newInstance(XmlOptions options) {
          // Only the caller's options differ from the no-argument form, so newInstance(null) gives
          // the same result as newInstance().
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(java.lang.String xmlAsString) throws XmlException 
            {
          // The string must hold a complete XML text. Malformed input is reported by throwing
          // XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException 
            {
          // The loader reads these options during the parse. Null makes this call equal to
          // parse(xmlAsString).
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(java.io.File file) throws XmlException, java.io.IOException 
            {
          // Failures are kept apart: IOException when the file cannot be read, XmlException when
          // its content is not acceptable XML.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(java.net.URL u) throws XmlException, java.io.IOException 
            {
          // The loader opens and reads the URL. A failed connection or read is an IOException, not
          // an XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(java.io.InputStream is) throws XmlException, java.io.IOException 
            {
          // Raw bytes go to the parser, which works out the character encoding from the XML
          // itself, unlike the Reader overload.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(java.io.Reader r) throws XmlException, java.io.IOException 
            {
          // The Reader supplies characters that are already decoded, so the encoding named in the
          // XML declaration plays no part in reading the text.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(javax.xml.stream.XMLStreamReader sr) throws XmlException 
            {
          // Reads StAX events starting from wherever the caller has positioned the reader. Unlike
          // the stream and reader forms, it declares no IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(org.w3c.dom.Node node) throws XmlException 
            {
          // Loads from an existing DOM node rather than from text, so no I/O exception is
          // declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
            {
          // Accepts the XMLBeans event stream type. Errors raised by that stream arrive as
          // XMLStreamException, separately from XmlException for unacceptable content.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDelegation parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDelegation) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds no instance. It returns a stream that wraps the given one and checks the events
          // it passes along against this type, so problems appear while the caller reads from it.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDelegation.type, options ); }
        
        /**
         * Because the class is final and its only constructor is private, nothing elsewhere can
         * create or subclass it.
         */
        private Factory() { } // No instance of this class allowed
    }
}
