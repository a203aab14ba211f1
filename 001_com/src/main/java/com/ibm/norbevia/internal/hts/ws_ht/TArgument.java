/*
 * Declares a complex XML type that extends TExtensibleMixedContentElements with two optional
 * string-valued properties, name (an NCName) and expressionLanguage (an anyURI). Each property has
 * the same accessor set: plain get and set with Java strings, x-prefixed get and set with typed
 * XmlBeans values, and an isSet and unset pair for presence. The nested Factory creates or parses
 * instances through the XmlBeans context type loader using the static type field.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TArgument extends TExtensibleMixedContentElements
{
    /**
     * Loaded at interface initialization by resolving this type's handle in the named schema type
     * system found through this interface's class loader. The Factory methods below pass this
     * value to the loader.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TArgument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("targument89fdtype");
        
    /**
     * Returns the name as a plain Java String, while xgetName returns the same value as an
     * XmlNCName so that schema-typed operations are available on it.
     */
    java.lang.String getName();
    
    XmlNCName xgetName();
    
    /**
     * Because name can be absent, call isSetName before relying on getName, and call unsetName to
     * remove the property entirely.
     */
    boolean isSetName();
    
    /**
     * setName accepts any Java String, while xsetName takes a value that is already typed as an
     * XmlNCName.
     */
    void setName(java.lang.String name);
    
    void xsetName(XmlNCName name);
    
    void unsetName();
    
    /**
     * Plain string form of the expression language, with xgetExpressionLanguage returning it typed
     * as XmlAnyURI.
     */
    java.lang.String getExpressionLanguage();
    
    XmlAnyURI xgetExpressionLanguage();
    
    /**
     * Presence test for the optional expressionLanguage, paired with unsetExpressionLanguage,
     * which removes it.
     */
    boolean isSetExpressionLanguage();
    
    /**
     * setExpressionLanguage takes a Java String, and xsetExpressionLanguage takes an XmlAnyURI
     * value.
     */
    void setExpressionLanguage(java.lang.String expressionLanguage);
    
    void xsetExpressionLanguage(XmlAnyURI expressionLanguage);
    
    void unsetExpressionLanguage();
    
    /**
     * Every static method passes TArgument.type to the context type loader and casts the result.
     * Overloads without options pass null, so the loader applies its defaults.
     */
    public static final class Factory
    {
        /**
         * Creates an empty instance, with neither name nor expressionLanguage set until the caller
         * sets them.
         */
        public static TArgument newInstance()
        {
            return (TArgument) XmlBeans.getContextTypeLoader().newInstance(TArgument.type, null);
        }
        
        public static TArgument newInstance(final XmlOptions options)
        {
            return (TArgument) XmlBeans.getContextTypeLoader().newInstance(TArgument.type, options);
        }
        
        /**
         * Parses XML text from a string, and bad XML is reported as XmlException.
         */
        public static TArgument parse(final java.lang.String xmlAsString) throws XmlException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(xmlAsString, TArgument.type, null);
        }
        
        public static TArgument parse(final java.lang.String xmlAsString, final XmlOptions options) throws XmlException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(xmlAsString, TArgument.type, options);
        }
        
        /**
         * File and URL overloads read from an external source, so they also declare IOException.
         */
        public static TArgument parse(final File file) throws XmlException, IOException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(file, TArgument.type, null);
        }
        
        public static TArgument parse(final File file, final XmlOptions options) throws XmlException, IOException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(file, TArgument.type, options);
        }
        
        public static TArgument parse(final URL u) throws XmlException, IOException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(u, TArgument.type, null);
        }
        
        public static TArgument parse(final URL u, final XmlOptions options) throws XmlException, IOException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(u, TArgument.type, options);
        }
        
        /**
         * Byte streams are decoded by the loader, while the Reader overloads receive decoded
         * characters.
         */
        public static TArgument parse(final InputStream is) throws XmlException, IOException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(is, TArgument.type, null);
        }
        
        public static TArgument parse(final InputStream is, final XmlOptions options) throws XmlException, IOException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(is, TArgument.type, options);
        }
        
        public static TArgument parse(final Reader r) throws XmlException, IOException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(r, TArgument.type, null);
        }
        
        public static TArgument parse(final Reader r, final XmlOptions options) throws XmlException, IOException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(r, TArgument.type, options);
        }
        
        /**
         * Consumes events from a StAX reader and declares only XmlException.
         */
        public static TArgument parse(final XMLStreamReader sr) throws XmlException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(sr, TArgument.type, null);
        }
        
        public static TArgument parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(sr, TArgument.type, options);
        }
        
        /**
         * Builds the instance from an existing DOM node.
         */
        public static TArgument parse(final Node node) throws XmlException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(node, TArgument.type, null);
        }
        
        public static TArgument parse(final Node node, final XmlOptions options) throws XmlException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(node, TArgument.type, options);
        }
        
        /**
         * Accepts the XmlBeans XMLInputStream, which can also throw XMLStreamException.
         */
        public static TArgument parse(final XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(xis, TArgument.type, null);
        }
        
        public static TArgument parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException
        {
            return (TArgument) XmlBeans.getContextTypeLoader().parse(xis, TArgument.type, options);
        }
        
        /**
         * Wraps the event stream so that its events are validated against this type while being
         * read, and no instance is built.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TArgument.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TArgument.type, options);
        }
        
        /**
         * Private, so Factory is used only through its static methods.
         */
        private Factory()
        {
        }
    }
}
