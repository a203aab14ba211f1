/*
 * Defines a typed XML view of an escalation element: an optional condition, a repeatable list of
 * TToParts entries, optional notification, local notification and reassignment children, and a
 * name attribute held as an NCName. It also inherits the documentation list from
 * TExtensibleElements. Every Factory method passes the shared type constant, so each instance it
 * creates or parses carries that schema type and is cast to this interface. Optional children
 * follow one pattern: isSet tells whether the child is present, get reads it, addNew creates an
 * empty child to fill in, set stores a given object and unset removes the child.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TEscalation extends TExtensibleElements {

    /**
     * Resolved once, when the interface is initialized. The named schema type system is loaded
     * through this interface's own class loader, and the handle is looked up inside it. Every
     * Factory method below depends on this constant.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(TEscalation.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
            "tescalation1be5type");

    TBooleanExpr getCondition();

    /**
     * Reports whether the optional condition child exists, so a caller can tell an absent
     * condition from a present one before calling getCondition.
     */
    boolean isSetCondition();

    void setCondition(TBooleanExpr condition);

    /**
     * Creates an empty condition child and returns it for the caller to fill in. It is the
     * alternative to building a TBooleanExpr first and passing it to setCondition.
     */
    TBooleanExpr addNewCondition();

    void unsetCondition();

    /**
     * The array form returns every toParts entry. The indexed forms address one entry by position,
     * from zero up to sizeOfToPartsArray minus one.
     */
    TToParts[] getToPartsArray();

    TToParts getToPartsArray(int i);

    int sizeOfToPartsArray();

    /**
     * Replaces the whole list at once, whereas the indexed overload below changes only the entry
     * at position i.
     */
    void setToPartsArray(TToParts[] toPartsArray);

    void setToPartsArray(int i, TToParts toParts);

    /**
     * Places a new empty entry at position i and moves later entries up one. addNewToParts instead
     * appends, so a list of three entries gets its new entry at index 3.
     */
    TToParts insertNewToParts(int i);

    TToParts addNewToParts();

    /**
     * After a removal, later entries move down one, so any index saved before the call may point
     * to a different entry.
     */
    void removeToParts(int i);

    /**
     * Notification, local notification and reassignment each follow the same optional single-child
     * pattern as the condition.
     */
    TNotification getNotification();

    boolean isSetNotification();

    void setNotification(TNotification notification);

    TNotification addNewNotification();

    void unsetNotification();

    TLocalNotification getLocalNotification();

    boolean isSetLocalNotification();

    void setLocalNotification(TLocalNotification localNotification);

    TLocalNotification addNewLocalNotification();

    void unsetLocalNotification();

    TReassignment getReassignment();

    boolean isSetReassignment();

    void setReassignment(TReassignment reassignment);

    TReassignment addNewReassignment();

    void unsetReassignment();

    String getName();

    /**
     * Typed form of the name attribute as an XmlNCName. getName returns the same value as plain
     * text.
     */
    XmlNCName xgetName();

    void setName(String name);

    /**
     * Takes an XmlNCName, while setName takes a raw String. Both write the one name attribute.
     */
    void xsetName(XmlNCName name);

    /**
     * Static entry points that build, parse or validate this type through the context type loader.
     * Each overload without options passes null, which leaves every option at its default.
     */
    public static final class Factory {

        public static TEscalation newInstance() {
            return (TEscalation) XmlBeans.getContextTypeLoader().newInstance(TEscalation.type, null);
        }

        public static TEscalation newInstance(XmlOptions options) {
            return (TEscalation) XmlBeans.getContextTypeLoader().newInstance(TEscalation.type, options);
        }

        /**
         * Parses the text as XML of this type and casts the result; input that cannot be parsed
         * raises XmlException.
         */
        public static TEscalation parse(String xmlAsString) throws XmlException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(xmlAsString, TEscalation.type, null);
        }

        public static TEscalation parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(xmlAsString, TEscalation.type, options);
        }

        /**
         * File, URL, InputStream and Reader overloads also throw IOException when reading the
         * source fails.
         */
        public static TEscalation parse(File file) throws XmlException, IOException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(file, TEscalation.type, null);
        }

        public static TEscalation parse(File file, XmlOptions options) throws XmlException, IOException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(file, TEscalation.type, options);
        }

        public static TEscalation parse(URL u) throws XmlException, IOException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(u, TEscalation.type, null);
        }

        public static TEscalation parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(u, TEscalation.type, options);
        }

        public static TEscalation parse(InputStream is) throws XmlException, IOException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(is, TEscalation.type, null);
        }

        public static TEscalation parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(is, TEscalation.type, options);
        }

        public static TEscalation parse(Reader r) throws XmlException, IOException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(r, TEscalation.type, null);
        }

        public static TEscalation parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(r, TEscalation.type, options);
        }

        /**
         * The XMLStreamReader and DOM Node overloads read from an already open reader or an
         * existing tree rather than from raw text.
         */
        public static TEscalation parse(XMLStreamReader sr) throws XmlException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(sr, TEscalation.type, null);
        }

        public static TEscalation parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(sr, TEscalation.type, options);
        }

        public static TEscalation parse(Node node) throws XmlException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(node, TEscalation.type, null);
        }

        public static TEscalation parse(Node node, XmlOptions options) throws XmlException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(node, TEscalation.type, options);
        }

        public static TEscalation parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(xis, TEscalation.type, null);
        }

        public static TEscalation parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (TEscalation) XmlBeans.getContextTypeLoader().parse(xis, TEscalation.type, options);
        }

        /**
         * Wraps the stream so its events are checked against this type as they are read, without
         * building an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TEscalation.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TEscalation.type, options);
        }

        /**
         * Keeps the holder static-only.
         */
        private Factory() {
        }
    }
}
