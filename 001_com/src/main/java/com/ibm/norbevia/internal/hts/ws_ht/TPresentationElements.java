/*
 * Describes an XML type with three ordered lists and one optional child, on top of what
 * TExtensibleElements declares: Name and Subject lists of TText, a Description list of
 * TDescription, and one TPresentationParameters child. The static type field resolves the schema
 * type once, when the interface is initialized. Every Factory method hands that same SchemaType to
 * the thread's context type loader, so creating and parsing both target this type. Callers get an
 * instance from Factory.newInstance or a Factory.parse overload, then read or change its children
 * through the accessors.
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
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TPresentationElements extends com.ibm.norbevia.internal.hts.ws_ht.TExtensibleElements {

    /**
     * Looked up through the class loader that loaded this interface, not the context loader, by
     * first finding the named type system and then the handle inside it. Interface fields are
     * implicitly public, static and final, so this lookup runs once and every Factory method below
     * shares the result.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( TPresentationElements.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle( "tpresentationelements6b89type" );

    /**
     * Name entries form an ordered list addressed by zero-based index. This returns all of them as
     * an array, the int overload returns one, and sizeOfNameArray gives the count that bounds that
     * index.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TText[] getNameArray();

    com.ibm.norbevia.internal.hts.ws_ht.TText getNameArray( int i );

    int sizeOfNameArray();

    /**
     * Passing a whole array sets the list to exactly those entries, while the int overload
     * replaces only the entry at index i and leaves the count unchanged.
     */
    void setNameArray( com.ibm.norbevia.internal.hts.ws_ht.TText[] tTextArray );

    void setNameArray( int i, com.ibm.norbevia.internal.hts.ws_ht.TText tText );

    /**
     * insertNewName places a fresh empty entry at index i, shifts later entries up by one and
     * returns the new entry for filling in. addNewName appends at the end, so with three names the
     * new one lands at index 3.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TText insertNewName( int i );

    com.ibm.norbevia.internal.hts.ws_ht.TText addNewName();

    /**
     * Later entries shift down: removing index 1 of three names leaves two, and the entry that was
     * at 2 moves to 1.
     */
    void removeName( int i );

    /**
     * Unlike the lists, this child occurs at most once, so it has a presence test, a creating add
     * and an unset instead of index-based methods.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameters getPresentationParameters();

    boolean isSetPresentationParameters();

    void setPresentationParameters( com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameters tPresentationParameters );

    /**
     * addNewPresentationParameters attaches a new empty child and returns it.
     * unsetPresentationParameters removes it, after which isSetPresentationParameters reports
     * false again.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameters addNewPresentationParameters();

    void unsetPresentationParameters();

    /**
     * Subject uses the same TText type and list pattern as Name but is a separate list, so an
     * index into one says nothing about the other.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TText[] getSubjectArray();

    com.ibm.norbevia.internal.hts.ws_ht.TText getSubjectArray( int i );

    int sizeOfSubjectArray();

    void setSubjectArray( com.ibm.norbevia.internal.hts.ws_ht.TText[] tTextArray );

    void setSubjectArray( int i, com.ibm.norbevia.internal.hts.ws_ht.TText tText );

    com.ibm.norbevia.internal.hts.ws_ht.TText insertNewSubject( int i );

    com.ibm.norbevia.internal.hts.ws_ht.TText addNewSubject();

    void removeSubject( int i );

    /**
     * Description entries are TDescription rather than TText, with the same set of list operations
     * as Name and Subject.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDescription[] getDescriptionArray();

    com.ibm.norbevia.internal.hts.ws_ht.TDescription getDescriptionArray( int i );

    int sizeOfDescriptionArray();

    void setDescriptionArray( com.ibm.norbevia.internal.hts.ws_ht.TDescription[] tDescriptionArray );

    void setDescriptionArray( int i, com.ibm.norbevia.internal.hts.ws_ht.TDescription tDescription );

    com.ibm.norbevia.internal.hts.ws_ht.TDescription insertNewDescription( int i );

    com.ibm.norbevia.internal.hts.ws_ht.TDescription addNewDescription();

    void removeDescription( int i );

    /**
     * Each Factory method forwards to the context type loader with TPresentationElements.type and
     * casts the result back to this interface. The cast throws ClassCastException if the loader
     * returns some other kind of object.
     */
    public static final class Factory {
        /**
         * The overload without options passes null, which XmlBeans treats as default options. The
         * paired overload forwards the caller's XmlOptions.
         */
        public static TPresentationElements newInstance() { return (TPresentationElements) XmlBeans.getContextTypeLoader().newInstance( TPresentationElements.type, null ); }

        public static TPresentationElements newInstance( XmlOptions options ) { return (TPresentationElements) XmlBeans.getContextTypeLoader().newInstance( TPresentationElements.type, options ); }

        /**
         * Parsing from a String, File, URL, InputStream or Reader all follow one shape, and each
         * has a twin that takes XmlOptions.
         */
        public static TPresentationElements parse( String xmlAsString ) throws XmlException { return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( xmlAsString, TPresentationElements.type, null ); }

        public static TPresentationElements parse( String xmlAsString, XmlOptions options )
            throws XmlException {
            return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( xmlAsString, TPresentationElements.type, options );
        }

        /**
         * The File, URL, InputStream and Reader overloads also declare IOException, because they
         * read from an outside source.
         */
        public static TPresentationElements parse( File file ) throws XmlException, IOException { return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( file, TPresentationElements.type, null ); }

        public static TPresentationElements parse( File file, XmlOptions options )
            throws XmlException, IOException {
            return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( file, TPresentationElements.type, options );
        }

        public static TPresentationElements parse( URL u ) throws XmlException, IOException { return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( u, TPresentationElements.type, null ); }

        public static TPresentationElements parse( URL u, XmlOptions options )
            throws XmlException, IOException {
            return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( u, TPresentationElements.type, options );
        }

        public static TPresentationElements parse( InputStream is ) throws XmlException, IOException { return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( is, TPresentationElements.type, null ); }

        public static TPresentationElements parse( InputStream is, XmlOptions options )
            throws XmlException, IOException {
            return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( is, TPresentationElements.type, options );
        }

        public static TPresentationElements parse( Reader r ) throws XmlException, IOException { return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( r, TPresentationElements.type, null ); }

        public static TPresentationElements parse( Reader r, XmlOptions options )
            throws XmlException, IOException {
            return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( r, TPresentationElements.type, options );
        }

        /**
         * The XMLStreamReader and DOM Node overloads start from an already open StAX reader or an
         * existing node, so they declare only XmlException.
         */
        public static TPresentationElements parse( XMLStreamReader sr )
            throws XmlException { return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( sr, TPresentationElements.type, null ); }

        public static TPresentationElements parse( XMLStreamReader sr, XmlOptions options )
            throws XmlException { return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( sr, TPresentationElements.type, options ); }

        public static TPresentationElements parse( Node node ) throws XmlException { return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( node, TPresentationElements.type, null ); }

        public static TPresentationElements parse( Node node, XmlOptions options )
            throws XmlException { return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( node, TPresentationElements.type, options ); }

        /**
         * The XMLInputStream overloads use the XmlBeans stream API and can throw its
         * XMLStreamException besides XmlException.
         */
        public static TPresentationElements parse( XMLInputStream xis )
            throws XmlException, XMLStreamException { return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( xis, TPresentationElements.type, null ); }

        public static TPresentationElements parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException { return (TPresentationElements) XmlBeans.getContextTypeLoader().parse( xis, TPresentationElements.type, options ); }

        /**
         * Instead of building an object, this wraps the given stream so that its events are
         * checked against this type as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TPresentationElements.type, null ); }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TPresentationElements.type, options ); }

        /**
         * The private constructor keeps Factory from being instantiated, so its methods are
         * reached only statically.
         */
        private Factory() { }
    }
}
