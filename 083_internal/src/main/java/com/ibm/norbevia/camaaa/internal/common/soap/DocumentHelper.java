/*
 * Parses, queries, edits, serialises and compares dom4j XML trees through static methods. Parsing
 * borrows a reader from a shared pool and hands it back in a finally block. Every string XPath is
 * compiled through createXPath, which attaches three custom functions and a namespace context. The
 * select, valueOf and remove methods build on selectNodes and filter to elements where needed.
 * Serialisation normalises the element and then writes it with a chosen output format. Comparison
 * normalises both trees in place, strips comments and the text of non-simple-typed elements with
 * PruningVisitor, and then compares them with a NodeComparator.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

import com.norbevia.pogo.pdk.xml.PooledSAXReader;
import com.norbevia.pogo.pdk.xml.SAXReaderPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.dom4j.Attribute;
import org.dom4j.Branch;
import org.dom4j.Comment;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;
import org.dom4j.Text;
import org.dom4j.VisitorSupport;
import org.dom4j.XPath;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.dom4j.util.NodeComparator;
import org.jaxen.VariableContext;
import org.jaxen.XPathFunctionContext;
import org.xml.sax.SAXException;

/**
 * Utility methods for processing XML documents.
 */

public final class DocumentHelper {

    /**
     * One function instance is shared by every XPath that createXPath builds, because each
     * registration references these same static objects.
     */
    private static final DecryptTextFunction DECRYPT_TEXT_FUNCTION =
            new DecryptTextFunction();

    /**
     * Built with the constructor flag false and registered as decrypt-password-text, while
     * DECRYPT_TEXT_FUNCTION uses the no-argument constructor and is registered as decrypt-text.
     */
    private static final DecryptTextFunction DECRYPT_PASSWORD_TEXT_FUNCTION =
            new DecryptTextFunction(false);

    private static final ElementTextFunction ELEMENT_TEXT_FUNCTION =
            new ElementTextFunction();

    /**
     * Set on both UTF-8 output formats, so it is the encoding named in the XML declaration
     * whenever a declaration is written.
     */
    private static final String UTF8_ENCODING = "UTF-8";

    private DocumentHelper() {
    }


    /**
     * Each call builds a fresh function context and a new BiBusNamespaceContext, so two returned
     * XPaths share only the three function instances. The functions are registered under
     * CAMAAA_NS_URI, so an expression reaches them through a prefix bound to that URI.
     */
    public static XPath createXPath(String xpath) {
        XPath pathbuilder = DocumentFactory.getInstance().createXPath(xpath);

        XPathFunctionContext context = new XPathFunctionContext();
        context.registerFunction(XMLConstants.CAMAAA_NS_URI,
                                 "element-text",
                                 ELEMENT_TEXT_FUNCTION);

        context.registerFunction(XMLConstants.CAMAAA_NS_URI,
                                 "decrypt-text",
                                 DECRYPT_TEXT_FUNCTION);

        context.registerFunction(XMLConstants.CAMAAA_NS_URI,
                                 "decrypt-password-text",
                                 DECRYPT_PASSWORD_TEXT_FUNCTION);

        pathbuilder.setFunctionContext(context);

        pathbuilder.setNamespaceContext(new BiBusNamespaceContext());
        return pathbuilder;

    }


    /**
     * Adds variable bindings on top of the functions and namespaces set by the one-argument
     * overload, so $name references in the expression resolve through vcontext.
     */
    public static XPath createXPath(String xpath, VariableContext vcontext) {
        XPath pathbuilder = DocumentHelper.createXPath(xpath);
        pathbuilder.setVariableContext(vcontext);
        return pathbuilder;
    }


    /**
     * Returns null when parent has no such child or when the child is marked xsi:nil true. parent
     * itself must not be null.
     */
    public static String getChildElementText(Element parent, String child) {
        return getElementText(parent.element(child));
    }


    public static String getChildElementText(Element parent, QName child) {
        return getElementText(parent.element(child));
    }


    /**
     * Keeps only element nodes, in their original order. A null or empty input gives null, but an
     * input whose nodes include no element gives an empty list, so callers must handle both.
     */
    private static List getElementList(List nodeSet) {

        if ((nodeSet != null) && (nodeSet.size() > 0)) {

            List elementList = new ArrayList();

            Iterator it = nodeSet.iterator();
            Node tempNode;

            while (it.hasNext()) {

                tempNode = (Node) it.next();
                if (tempNode.getNodeType() == Node.ELEMENT_NODE) {
                    elementList.add(tempNode);
                }
            }

            return elementList;
        }

        return null;
    }


    /**
     * Nil detection uses Boolean.parseBoolean, so only the value true in any letter case counts.
     * xsi:nil="TRUE" yields null, while xsi:nil="1" or "false" yields the element's text.
     */
    public static String getElementText(Element e) {
        if (e != null) {
            String nil = e.attributeValue(XMLConstants.XSI_NIL);
            if ((nil == null) || (!Boolean.parseBoolean(nil))) {
                return e.getText();
            }
        }
        return null;
    }


    private static PooledSAXReader getSaxReader() {
        SAXReaderPool sp = SAXReaderPool.getInstance();
        return sp.get();
    }


    /**
     * Parse the content of an input stream as xml.
     * 
     * @param io
     *            the input stream to parse.
     * @throws DocumentException
     *             If there is a parse error.
     * @return the parsed document.
     */

    public static Document parse(InputStream io) throws DocumentException {
        // The reader comes from a pool. release runs in finally after read has produced its result
        // or thrown, so the reader goes back to the pool on parse errors too.
        PooledSAXReader reader = getSaxReader();
        try {
            return reader.read(io);
        } finally {
            reader.release();
        }
    }


    /**
     * An existing attribute with that name is left untouched, so the value only fills a gap and
     * never overwrites.
     */
    public static void addMissingAttribute(Element element, QName name,
                                           String value) {
        Attribute modelType = element.attribute(name);
        if (modelType == null) {
            element.addAttribute(name, value);
        }
    }


    /**
     * Joins a prefix and a local name with a colon, for example ("xsd", "string") gives
     * "xsd:string". Neither part is checked.
     */
    public static String createQualifiedElementName(String ns, String localname) {
        return ns + ':' + localname;
    }


    /**
     * Uses the same truth test as getElementText: only a case-insensitive true counts, and a
     * missing attribute gives false. e must not be null.
     */
    public static boolean isXsiNil(Element e) {
        Attribute nil = e.attribute(XMLConstants.XSI_NIL);
        return nil != null
               ? Boolean.valueOf(nil.getText())
               .booleanValue()
               : false;
    }


    public static void removeAttribute(Element element, QName qname) {
        Attribute attrib = element.attribute(qname);
        if (attrib != null) {
            element.remove(attrib);
        }
    }


    public static Document parse(Reader io) throws DocumentException {
        PooledSAXReader reader = getSaxReader();
        try {
            return reader.read(io);
        } finally {
            reader.release();
        }
    }


    /**
     * Uses the same pooled-reader pattern as the stream overloads, with the text wrapped in a
     * StringReader so it is read as characters rather than bytes.
     */
    public static Document parseText(String txt) throws DocumentException {
        PooledSAXReader reader = getSaxReader();
        try {
            return reader.read(new StringReader(txt));
        } finally {
            reader.release();
        }
    }


    /**
     * All matches are gathered before any removal so that removing one node cannot change what a
     * later xpath selects. A node matched by two xpaths appears twice, and its second occurrence
     * is skipped because it is already detached.
     */
    public static void removeMatchedNodes(Element root, String[] xpaths) {

        List nodes = new ArrayList();
        for (int i = 0; i < xpaths.length; i++) {

            List temp = selectNodes(xpaths[i], root);
            nodes.addAll(temp);
        }
        Iterator it = nodes.iterator();
        Node tempNode = null;
        while (it.hasNext()) {

            tempNode = (Node) it.next();
            if (tempNode.getParent() != null) {
                tempNode.getParent().remove(tempNode);
            }
        }
    }


    /**
     * Gathers all matches before removing any, exactly as the string overload does, but with
     * precompiled expressions.
     */
    public static void removeMatchedNodes(Element root, XPath[] xpaths) {

        List nodes = new ArrayList();
        for (int i = 0; i < xpaths.length; i++) {

            List temp = selectNodes(xpaths[i], root);
            nodes.addAll(temp);
        }
        Iterator it = nodes.iterator();
        Node tempNode = null;
        while (it.hasNext()) {

            tempNode = (Node) it.next();
            if (tempNode.getParent() != null) {
                tempNode.getParent().remove(tempNode);
            }
        }
    }


    /**
     * If nodes is null, selectNodes returns an empty list, which getElementList then turns into
     * null. A query with no matches also yields null.
     */
    public static List selectElements(String xpath,
                                      List nodes) {

        return getElementList(selectNodes(xpath, nodes));

    }


    public static List selectElements(String xpath, Node contextNode) {

        return getElementList(selectNodes(xpath, contextNode));

    }


    public static List selectElements(String xpath, VariableContext vcontext,
                                      Node contextNode) {

        return getElementList(selectNodes(xpath, vcontext, contextNode));

    }


    public static List selectElements(XPath xpath, Node contextNode) {

        return getElementList(selectNodes(xpath, contextNode));

    }


    /**
     * A null input returns a new empty list rather than null, so the result can be iterated
     * directly. The expression is compiled again on every call.
     */
    public static List selectNodes(String xpath, List nodes) {

        if (nodes == null) {
            return new ArrayList();
        }

        XPath pathbuilder = createXPath(xpath);
        return pathbuilder.selectNodes(nodes);
    }


    public static List selectNodes(String xpath, Node contextNode) {

        if (contextNode == null) {
            return new ArrayList();
        }

        XPath pathbuilder = createXPath(xpath);
        return pathbuilder.selectNodes(contextNode);
    }


    public static List selectNodes(String xpath, VariableContext vcontext,
                                   Node contextNode) {

        if (contextNode == null) {
            return new ArrayList();
        }

        XPath pathbuilder = createXPath(xpath, vcontext);
        return pathbuilder.selectNodes(contextNode);
    }


    /**
     * Lets a caller compile an expression once and reuse it across many context nodes.
     */
    public static List selectNodes(XPath xpath, Node contextNode) {

        if (contextNode == null) {
            return new ArrayList();
        }

        return xpath.selectNodes(contextNode);

    }


    /**
     * Returns the first element match, or null when nothing matches. Because the helper returns an
     * empty list when there are matches but none are elements, that case also yields null.
     */
    public static Element selectSingleElement(String xpath, Node node) {
        List elements = selectElements(xpath, node);
        if ((elements != null) && !elements.isEmpty()) {
            return (Element) elements.get(0);
        } else {
            return null;
        }

    }


    /**
     * The list is filtered twice, which changes nothing.
     */
    public static Element selectSingleElement(XPath xpath, Node node) {
        List elements = getElementList(selectElements(xpath, node));
        if ((elements != null) && !elements.isEmpty()) {
            return (Element) elements.get(0);
        } else {
            return null;
        }

    }


    /**
     * Returns the first match of any node type, such as an attribute or a text node, while
     * selectSingleElement returns only elements.
     */
    public static Node selectSingleNode(String xpath, Node contextNode) {

        if (contextNode == null) {
            return null;
        }
        XPath pathbuilder = createXPath(xpath);

        return pathbuilder.selectSingleNode(contextNode);

    }


    public static Node selectSingleNode(XPath xpath, Node contextNode) {

        if (contextNode == null) {
            return null;
        }

        return xpath.selectSingleNode(contextNode);

    }


    /**
     * Text is not trimmed, and empty elements are written as a start and end tag pair, for example
     * <a></a> rather than <a/>. suppressXmlDecl drops the XML declaration.
     */
    public static String toCompactUtf8String(Element element,
                                             boolean suppressXmlDecl)
            throws SAXException {

        OutputFormat outputFormat = OutputFormat.createCompactFormat();
        outputFormat.setSuppressDeclaration(suppressXmlDecl);
        outputFormat.setEncoding(UTF8_ENCODING);
        outputFormat.setExpandEmptyElements(true);
        outputFormat.setTrimText(false);

        return toXmlString(element, outputFormat);

    }


    /**
     * Uses the same settings as the compact form, but the pretty-print format adds indentation and
     * newlines.
     */
    public static String toPrettyPrintUtf8String(Element element,
                                                 boolean suppressXmlDecl)
            throws SAXException {

        OutputFormat outputFormat = OutputFormat.createPrettyPrint();
        outputFormat.setSuppressDeclaration(suppressXmlDecl);
        outputFormat.setEncoding(UTF8_ENCODING);
        outputFormat.setExpandEmptyElements(true);
        outputFormat.setTrimText(false);
        outputFormat.setNewlines(true);

        return toXmlString(element, outputFormat);

    }


    /**
     * Serialize the argument element into a string. Format of the serialized output is determined by
     * outputFormat argument
     * 
     * @param element
     * @param outputFormat
     * @return serialized xml.
     * @throws SAXException
     */
    public static String toXmlString(Element element, OutputFormat outputFormat)
            throws SAXException {

        // Stays null when element is null, so a null input gives a null string rather than an
        // exception.
        String xmlStr = null;

        // For a non-null element the caller's tree is normalised in place, which merges adjacent
        // text nodes, before it is written.
        if (element != null) {
            // just to make sure
            element.normalize();

            try {

                StringWriter strWriter = new StringWriter();
                XMLWriter writer =
                        new XMLWriter(strWriter,
                                outputFormat);

                // startDocument and endDocument bracket the single element write. close flushes
                // the writer, and the string is read only afterwards, so it holds the complete
                // output.
                writer.startDocument();
                writer.write(element);
                writer.endDocument();
                writer.flush();
                writer.close();

                xmlStr = strWriter.toString();
                strWriter.close();

            } catch (UnsupportedEncodingException e) {
                // UnsupportedEncodingException is caught first because it is a subclass of
                // IOException. Both become unchecked RuntimeExceptions, which leaves SAXException
                // as the only declared exception.
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

        }

        return xmlStr;
    }


    public static String valueOf(String xpath, Node contextNode) {
        return valueOf(xpath, contextNode, null);
    }


    /**
     * defaultValue is returned only when nothing matches. If nodes match but none has a string
     * value, the result is null instead.
     */
    public static String valueOf(String xpath, Node contextNode,
                                 String defaultValue) {
        List nodes = selectNodes(xpath, contextNode);
        if ((nodes != null) && (nodes.size() > 0)) {
            return valueOfFromNodeList(nodes);
        } else {
            return defaultValue;
        }

    }


    public static String valueOf(XPath xpath, Node contextNode) {
        return valueOf(xpath, contextNode, null);
    }


    public static String valueOf(XPath xpath, Node contextNode,
                                 String defaultValue) {
        List nodes = selectNodes(xpath, contextNode);
        if ((nodes != null) && (nodes.size() > 0)) {
            return valueOfFromNodeList(nodes);
        } else {
            return defaultValue;
        }

    }


    /**
     * Concatenates the string values of all nodes without separators, so matched values "ab" and
     * "c" give "abc". A node whose value is an empty string still counts as found, which makes the
     * result "" rather than null.
     */
    private static String valueOfFromNodeList(List nodes) {
        StringBuffer strBuf = new StringBuffer();
        boolean foundNonEmptyValue = false;
        for (Node txtNode : (List<Node>) nodes) {
            if ((txtNode != null) && (txtNode.getStringValue() != null)) {
                strBuf.append(txtNode.getStringValue());
                foundNonEmptyValue = true;
            }
        }
        if (foundNonEmptyValue) {
            return strBuf.toString();
        }
        return null;
    }


    /**
     * Lists of different length are different. Otherwise nodes are compared pairwise in order, and
     * the loop stops at the first differing pair. Each pair that gets compared is normalised and
     * pruned in place, so the callers' trees lose comments and non-simple-typed text.
     */
    public static boolean isConfigurationDifferent(List configList1,
                                                   List configList2) {
        boolean isDifferent = false;
        if (configList1.size() != configList2.size()) {
            isDifferent = true;
        } else {

            Iterator iter1 = configList1.iterator();
            Iterator iter2 = configList2.iterator();
            while (iter1.hasNext() && iter2.hasNext() && !isDifferent) {
                Node n1 = (Node) iter1.next();
                Node n2 = (Node) iter2.next();
                isDifferent = isConfigurationDifferent(n1, n2);
            }
        }
        return isDifferent;
    }


    /**
     * Two nulls are equal, and exactly one null is a difference. Otherwise both nodes are modified
     * in place, and they count as equal only when NodeComparator returns 0.
     */
    public static boolean isConfigurationDifferent(Node node1, Node node2) {
        boolean difference = false;
        NodeComparator comparator = new NodeComparator();
        if (node1 == null) {
            // if node1 is null they are different unless node2 is also null
            if (node2 != null) {
                difference = true;
            }
        } else {
            if (node2 == null) {
                difference = true;
            } else {
                normalizeAndPrune(node1);
                normalizeAndPrune(node2);
                difference = comparator.compare(node1, node2) != 0;
            }
        }
        return difference;
    }


    /**
     * Only elements and documents are normalised and pruned. Nodes of other types are compared as
     * they are.
     */
    private static void normalizeAndPrune(Node node) {
        if ((node.getNodeType() == Node.ELEMENT_NODE) ||
                (node.getNodeType() == Node.DOCUMENT_NODE)) {
            ((Branch) node).normalize();
            prune((Branch) node);
        }
    }


    /**
     * An element without xsi:type counts as complex. The type value is matched as a literal string
     * that includes its prefix, so the same type written with another prefix is not recognised.
     */
    private static boolean isSimpleType(Element el) {
        boolean simple = false;
        Attribute type = el.attribute(XMLConstants.XSI_TYPE);
        if (type != null) {
            String typeValue = type.getStringValue();
            if (typeValue.equals("cfg:credential")) {
                Attribute encrypted = el.attribute("encrypted");
                if (encrypted != null) {
                    simple =
                            Boolean.getBoolean(encrypted.getStringValue());
                }
            } else if (typeValue.equals("xsd:string") ||
                    typeValue.equals("xsd:int") ||
                    typeValue.equals("cfg:hostPort") ||
                    typeValue.equals("xsd:boolean") ||
                    typeValue.equals("cfg:filePath") ||
                    typeValue.equals("xsd:anyURI") ||
                    typeValue.equals("cfg:anyPathURI") ||
                    typeValue.equals("xsd:unsignedShort") ||
                    typeValue.equals("xsd:positiveInteger")) {
                simple = true;
            }
        }
        return simple;
    }


    private static boolean isComplexType(Element el) {

        return !isSimpleType(el);

    }


    /**
     * Nodes are collected during the traversal and detached only after accept returns, so the tree
     * is not changed while the visitor walks it.
     */
    private static void prune(Branch root) {

        PruningVisitor visitor = new PruningVisitor();
        root.accept(visitor);

        // remove nodes that need removal
        visitor.removeNodesToPrune();
    }

    /**
     * This class prunes all Comment nodes and the Text nodes of complex-typed elements for the document at
     * which this visitor is applied. Text nodes of simple-typed elements are kept.
     */
    public static class PruningVisitor extends VisitorSupport {

        /**
         * Holds the nodes gathered by the visit methods, in visiting order, until
         * removeNodesToPrune detaches them.
         */
        private List<Node> toBePruned = new ArrayList();


        public PruningVisitor() {
        }


        void reset() {
            toBePruned.clear();
        }


        public void visit(Comment node) {
            // comments are fine to remove for this visitor
            toBePruned.add(node);
        }


        /**
         * Text directly under a document has no parent element and is therefore kept.
         */
        public void visit(Text node) {
            // text of complex-typed elements is only formatting whitespace
            if ((node.getParent() != null) && isComplexType(node.getParent())) {
                toBePruned.add(node);
            }
        }


        /**
         * Each collected node is detached from its parent element or, at document level, from its
         * document.
         */
        public void removeNodesToPrune() {
            ListIterator iter = toBePruned.listIterator();
            Node n = null;
            while (iter.hasNext()) {
                n = (Node) iter.next();
                n.detach();
            }
            // reset using the same list
            reset();
        }

    }

}
