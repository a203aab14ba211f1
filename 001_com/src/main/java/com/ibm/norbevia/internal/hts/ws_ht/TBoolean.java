/*
 * Declares a string-based XML simple type whose values are limited to the enumeration "yes" and
 * "no", with a nested Enum that holds one canonical instance per value and an int code for each.
 * The interface re-exports those instances and codes as YES, NO, INT_YES and INT_NO, and enumValue
 * and set convert between the stored text and the Enum. The Factory builds values from Java
 * objects with newValue or parses them through the XmlBeans context type loader, keyed by the
 * static type field.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TBoolean extends XmlString
{
    /**
     * Resolved at interface initialization from the named schema type system through this
     * interface's class loader, and used by every Factory method.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TBoolean.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tboolean1aa8type");
        
    /**
     * Returns the current value as its Enum instance, typed as StringEnumAbstractBase. Cast it to
     * TBoolean.Enum, or compare its intValue with INT_YES or INT_NO.
     */
    StringEnumAbstractBase enumValue();
    
    /**
     * Stores the string of the given enum instance as the value, so passing TBoolean.YES stores
     * the text yes.
     */
    void set(StringEnumAbstractBase e);
        
    /**
     * Resolved through Enum.table during interface initialization, so TBoolean.YES is the same
     * object that Enum.forString("yes") and Enum.forInt(1) return.
     */
    static final Enum YES = Enum.forString("yes");
    static final Enum NO = Enum.forString("no");
    /**
     * These copies of the Enum codes let callers switch on enumValue().intValue() without naming
     * the nested class, where YES is 1 and NO is 2.
     */
    static final int INT_YES = Enum.INT_YES;
    static final int INT_NO = Enum.INT_NO;
        
    /**
     * The private constructor means the only instances are the two built in table, which makes
     * identity comparison against YES and NO meaningful.
     */
    public static final class Enum extends StringEnumAbstractBase
    {
        /**
         * Matches the whole string against the table entries. For example, forString("no") returns
         * the instance whose intValue is 2.
         */
        public static Enum forString(final String s)
        {
            return (Enum) Enum.table.forString(s);
        }
        
        /**
         * Looks an instance up by its code. For example, forInt(1) returns YES.
         */
        public static Enum forInt(final int i)
        {
            return (Enum) Enum.table.forInt(i);
        }
        
        private Enum(final String s, final int i)
        {
            super(s, i);
        }
        
        /**
         * The codes must stay distinct and agree with the entries in table, because forInt and
         * readResolve find instances by these numbers.
         */
        static final int INT_YES = 1;
        static final int INT_NO = 2;
        /**
         * This is the single registry of allowed values, and forString, forInt, YES and NO all
         * read from it.
         */
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[]
        {
            new Enum("yes", INT_YES),
            new Enum("no", INT_NO),
        });
        private static final long serialVersionUID = 1L;
            
        /**
         * Deserialization would otherwise create a second object with the same value as YES or NO.
         * Swapping it for the table entry with the same int code keeps == comparisons valid after
         * a serialization round trip.
         */
        private Object readResolve()
        {
            return Enum.forInt(this.intValue());
        }
    }
        
    public static final class Factory
    {
        /**
         * Converts a Java object, such as the string yes, into a value of this type through the
         * schema type itself, unlike parse, which reads an XML document.
         */
        public static TBoolean newValue(final Object obj)
        {
            return (TBoolean) TBoolean.type.newValue(obj);
        }
        
        /**
         * Creates an empty value through the context type loader, and null options means defaults.
         */
        public static TBoolean newInstance()
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().newInstance(TBoolean.type, null);
        }
        
        public static TBoolean newInstance(final XmlOptions options)
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().newInstance(TBoolean.type, options);
        }
        
        /**
         * Parses XML text from a string into a TBoolean, and bad XML raises XmlException.
         */
        public static TBoolean parse(final String s) throws XmlException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(s, TBoolean.type, null);
        }
        
        public static TBoolean parse(final String s, final XmlOptions options) throws XmlException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(s, TBoolean.type, options);
        }
        
        /**
         * File and URL sources also declare IOException because reading them can fail.
         */
        public static TBoolean parse(final File file) throws XmlException, IOException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(file, TBoolean.type, null);
        }
        
        public static TBoolean parse(final File file, final XmlOptions options) throws XmlException, IOException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(file, TBoolean.type, options);
        }
        
        public static TBoolean parse(final URL u) throws XmlException, IOException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(u, TBoolean.type, null);
        }
        
        public static TBoolean parse(final URL u, final XmlOptions options) throws XmlException, IOException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(u, TBoolean.type, options);
        }
        
        /**
         * The loader decodes byte streams itself, while the Reader overloads take decoded
         * characters.
         */
        public static TBoolean parse(final InputStream is) throws XmlException, IOException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(is, TBoolean.type, null);
        }
        
        public static TBoolean parse(final InputStream is, final XmlOptions options) throws XmlException, IOException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(is, TBoolean.type, options);
        }
        
        public static TBoolean parse(final Reader r) throws XmlException, IOException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(r, TBoolean.type, null);
        }
        
        public static TBoolean parse(final Reader r, final XmlOptions options) throws XmlException, IOException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(r, TBoolean.type, options);
        }
        
        /**
         * Reads from a StAX event reader and declares only XmlException.
         */
        public static TBoolean parse(final XMLStreamReader sr) throws XmlException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(sr, TBoolean.type, null);
        }
        
        public static TBoolean parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(sr, TBoolean.type, options);
        }
        
        /**
         * Builds the value from a DOM node.
         */
        public static TBoolean parse(final Node node) throws XmlException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(node, TBoolean.type, null);
        }
        
        public static TBoolean parse(final Node node, final XmlOptions options) throws XmlException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(node, TBoolean.type, options);
        }
        
        /**
         * Accepts the XmlBeans XMLInputStream, which can additionally raise XMLStreamException.
         */
        public static TBoolean parse(final XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(xis, TBoolean.type, null);
        }
        
        public static TBoolean parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException
        {
            return (TBoolean) XmlBeans.getContextTypeLoader().parse(xis, TBoolean.type, options);
        }
        
        /**
         * Returns a wrapper that validates stream events against this type as they are read, and
         * no value is built.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TBoolean.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TBoolean.type, options);
        }
        
        /**
         * Private, so Factory only groups static methods.
         */
        private Factory()
        {
        }
    }
}
