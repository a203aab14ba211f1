/*
 * Declares the typed XMLBeans view of a folder action: an action value drawn from
 * FolderUpdateAction's ADD and REMOVE constants, plus two separate repeating lists of PublicFolder
 * and PrivateFolder children. The action can be handled as a plain enum through getAction and
 * setAction, or as a schema-typed FolderUpdateAction through the x-prefixed pair; isSetAction and
 * unsetAction test for it and clear it. Each folder list can be read as a whole array or by index,
 * with size, insert, append and remove operations. The static type and the Factory bind every
 * created or parsed object to the same compiled type system used by the sibling types in this
 * package.
 */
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

public interface FolderAction extends XmlObject
{
    /**
     * Resolved from the same type system name as ExitResponseDocument, using this type's own
     * handle.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(FolderAction.class.getClassLoader(),
                                          "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("folderaction855etype");
    
    /**
     * Returns the action as a FolderUpdateAction.Enum constant, so it can be compared with ==
     * against ADD or REMOVE, or switched on through intValue, where ADD gives 1 and REMOVE gives
     * 2.
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderUpdateAction.Enum getAction();
    
    /**
     * Returns the schema-typed value object instead of the enum, for callers that need the XML
     * value itself, such as for validation.
     */
    public FolderUpdateAction xgetAction();
    
    /**
     * Check this before calling getAction when the action may be absent from the XML.
     */
    public boolean isSetAction();
    
    public void setAction(com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderUpdateAction.Enum action);

    /**
     * Takes a FolderUpdateAction value object, for example one made with
     * FolderUpdateAction.Factory.newValue("ADD").
     */
    public void xsetAction(com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderUpdateAction action);

    public void unsetAction();

    /**
     * The array form and the indexed form expose the same list of PublicFolder children;
     * sizeOfPublicFolderArray bounds the valid indexes, 0 to size minus one.
     */
    public PublicFolder[] getPublicFolderArray();

    public PublicFolder getPublicFolderArray(int i);

    public int sizeOfPublicFolderArray();

    /**
     * Replaces the whole list with the entries of the given array.
     */
    public void setPublicFolderArray(PublicFolder[] publicFolderArray);

    public void setPublicFolderArray(int i, PublicFolder publicFolder);

    /**
     * Inserts a new empty PublicFolder at position i, shifting later entries up by one, and
     * returns it for filling; addNewPublicFolder appends at the end instead.
     */
    public PublicFolder insertNewPublicFolder(int i);

    public PublicFolder addNewPublicFolder();

    /**
     * Later entries move down after a removal, so when removing several, go from the highest index
     * down: removing index 0 and then index 1 from a three-item list removes the original items 0
     * and 2.
     */
    public void removePublicFolder(int i);

    /**
     * PrivateFolder children form a separate list with the same operations; an index in one list
     * says nothing about the other.
     */
    public PrivateFolder[] getPrivateFolderArray();

    public PrivateFolder getPrivateFolderArray(int i);

    public int sizeOfPrivateFolderArray();

    public void setPrivateFolderArray(PrivateFolder[] privateFolderArray);

    public void setPrivateFolderArray(int i, PrivateFolder privateFolder);

    public PrivateFolder insertNewPrivateFolder(int i);

    public PrivateFolder addNewPrivateFolder();

    public void removePrivateFolder(int i);

    /**
     * Same create and parse pattern as the document factory, bound to FolderAction.type; parsed
     * XML that does not match this type raises XmlException.
     */
    public static final class Factory
    {
        public static FolderAction newInstance() {
            return (FolderAction) XmlBeans.getContextTypeLoader().newInstance(FolderAction.type, null); }
        public static FolderAction newInstance(XmlOptions options) {
            return (FolderAction) XmlBeans.getContextTypeLoader().newInstance(FolderAction.type, options); }
        
        public static FolderAction parse(String xmlAsString) throws XmlException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(xmlAsString, FolderAction.type, null); }
        public static FolderAction parse(String xmlAsString, XmlOptions options)
            throws XmlException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(xmlAsString, FolderAction.type, options); }
        public static FolderAction parse(File file)
            throws XmlException, IOException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(file, FolderAction.type, null); }
        public static FolderAction parse(File file, XmlOptions options)
            throws XmlException, IOException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(file, FolderAction.type, options); }
        public static FolderAction parse(URL u)
            throws XmlException, IOException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(u, FolderAction.type, null); }
        public static FolderAction parse(URL u, XmlOptions options)
            throws XmlException, IOException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(u, FolderAction.type, options); }
        public static FolderAction parse(InputStream is)
            throws XmlException, IOException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(is, FolderAction.type, null); }
        public static FolderAction parse(InputStream is, XmlOptions options)
            throws XmlException, IOException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(is, FolderAction.type, options); }
        public static FolderAction parse(Reader r)
            throws XmlException, IOException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(r, FolderAction.type, null); }
        public static FolderAction parse(Reader r, XmlOptions options)
            throws XmlException, IOException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(r, FolderAction.type, options); }
        public static FolderAction parse(XMLStreamReader sr)
            throws XmlException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(sr, FolderAction.type, null); }
        public static FolderAction parse(XMLStreamReader sr, XmlOptions options)
          throws XmlException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(sr, FolderAction.type, options); }
        public static FolderAction parse(Node node)
            throws XmlException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(node, FolderAction.type, null); }
        public static FolderAction parse(Node node, XmlOptions options)
            throws XmlException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(node, FolderAction.type, options); }
        public static FolderAction parse(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(xis, FolderAction.type, null); }
        public static FolderAction parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return (FolderAction) XmlBeans.getContextTypeLoader().parse(xis, FolderAction.type, options); }

        /**
         * Returns a stream that validates events against FolderAction.type as they are read
         * through it.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FolderAction.type, null); }
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FolderAction.type, options); }

        private Factory() { } 
    }
}
