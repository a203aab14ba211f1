/*
 * Declares a schema string type restricted to two values, ADD and REMOVE, and maps each value to a
 * Java constant. Each value exists as a StringEnumAbstractBase subclass instance held in a single
 * lookup table, reachable by its string or by its int code, so code can compare values by identity
 * or switch on the int. The outer interface re-exports those instances and int codes. Its Factory
 * creates, converts and parses values bound to the same compiled type system as the other types in
 * this package.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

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

public interface FolderUpdateAction extends XmlString
{
    /**
     * Resolved by this type's handle from the type system shared with FolderAction and
     * ExitResponseDocument.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(FolderUpdateAction.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("folderupdateaction0555type");

    /**
     * Returns the current string as one of the Enum instances, for example ADD when the text is
     * ADD.
     */
    public StringEnumAbstractBase enumValue();

    /**
     * Sets the value from an enum instance; passing FolderUpdateAction.REMOVE writes the text
     * REMOVE.
     */
    public void set(StringEnumAbstractBase value);

    /**
     * Looked up in Enum's table, which forces Enum to initialize first, so these fields hold the
     * same instances that Enum.forString and Enum.forInt return.
     */
    public static final Enum ADD = Enum.forString("ADD");
    public static final Enum REMOVE = Enum.forString("REMOVE");

    /**
     * These are compile-time constants, so they can serve as switch case labels: INT_ADD is 1 and
     * INT_REMOVE is 2.
     */
    public static final int INT_ADD = Enum.INT_ADD;
    public static final int INT_REMOVE = Enum.INT_REMOVE;
    public static final class Enum extends StringEnumAbstractBase {
        
        
        /**
         * Codes start at 1: forInt(1) yields ADD and forInt(2) yields REMOVE.
         */
        static final int INT_ADD = 1;
        static final int INT_REMOVE = 2;

        /**
         * Exact, case-sensitive lookup; a string outside the table, such as "add", gives null
         * rather than an exception.
         */
        public static Enum forString(String s) {
            return (Enum)table.forString(s); 
        }
        
        public static Enum forInt(int i) {
           return (Enum)table.forInt(i); 
        }

        /**
         * Private, so the two instances built for the table are the only ones created in code.
         */
        private Enum(String s, int i) {
            super(s, i); 
        }
        
        /**
         * Built once when Enum initializes; it indexes each instance by both its string and its
         * int code.
         */
        public static final StringEnumAbstractBase.Table table =
            new StringEnumAbstractBase.Table(new Enum[] {
                new Enum("ADD", INT_ADD),
                new Enum("REMOVE", INT_REMOVE),
            });
        private static final long serialVersionUID = 1L;
        /**
         * Deserialization would otherwise produce a fresh instance; mapping it back through its
         * int code returns the table's instance, so identity comparisons with ADD and REMOVE still
         * hold.
         */
        private Object readResolve() {
            return forInt(intValue()); 
        }
    }

    /**
     * Besides creating and parsing, this factory can convert a plain Java value into this type
     * through newValue.
     */
    public static final class Factory
    {
        /**
         * Converts an object such as the string "REMOVE" into a value of this type through the
         * SchemaType, then casts it to this interface.
         */
        public static FolderUpdateAction newValue(Object obj) {
            return (FolderUpdateAction) type.newValue(obj); }
        
        public static FolderUpdateAction newInstance() {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().newInstance(FolderUpdateAction.type, null);}
        
        public static FolderUpdateAction newInstance(XmlOptions options) {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().newInstance(FolderUpdateAction.type, options); }
        
        /**
         * Parse overloads follow the same pattern as the other factories in this package,
         * differing only in source and options.
         */
        public static FolderUpdateAction parse(String xmlAsString) throws XmlException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(xmlAsString, FolderUpdateAction.type, null); }
        public static FolderUpdateAction parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(xmlAsString, FolderUpdateAction.type, options); }
        public static FolderUpdateAction parse(File file) throws XmlException, IOException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(file, FolderUpdateAction.type, null); }
        public static FolderUpdateAction parse(File file, XmlOptions options) throws XmlException, IOException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(file, FolderUpdateAction.type, options); }
        public static FolderUpdateAction parse(URL u) throws XmlException, IOException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(u, FolderUpdateAction.type, null); }
        public static FolderUpdateAction parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(u, FolderUpdateAction.type, options); }
        public static FolderUpdateAction parse(InputStream is) throws XmlException, IOException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(is, FolderUpdateAction.type, null); }
        public static FolderUpdateAction parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(is, FolderUpdateAction.type, options); }
        public static FolderUpdateAction parse(Reader r) throws XmlException, IOException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(r, FolderUpdateAction.type, null); }
        public static FolderUpdateAction parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(r, FolderUpdateAction.type, options); }
        public static FolderUpdateAction parse(XMLStreamReader sr)
            throws XmlException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(sr, FolderUpdateAction.type, null); }
        public static FolderUpdateAction parse(XMLStreamReader sr, XmlOptions options)
            throws XmlException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(sr, FolderUpdateAction.type, options); }
        public static FolderUpdateAction parse(Node node)
            throws XmlException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(node, FolderUpdateAction.type, null); }
        public static FolderUpdateAction parse(Node node, XmlOptions options)
            throws XmlException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(node, FolderUpdateAction.type, options); }
        public static FolderUpdateAction parse(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(xis, FolderUpdateAction.type, null); }
        public static FolderUpdateAction parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return (FolderUpdateAction) XmlBeans.getContextTypeLoader().parse(xis, FolderUpdateAction.type, options); }

        /**
         * Returns a stream that validates events against FolderUpdateAction.type as they are read
         * through it.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FolderUpdateAction.type, null); }
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FolderUpdateAction.type, options); }

        private Factory() { } 
    }
}
