package com.ibm.norbevia.bux.utils.xml.dom;

import com.ibm.norbevia.bux.utils.Messages;
import com.ibm.norbevia.bux.utils.io.StringBuilderWriter;
import com.ibm.norbevia.bux.utils.xml.dom.TraverseCallback.TraverseState;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM (initially XMLDOM) utils functions.
 */
public final class DomUtils
{
    /** Shared logger */
    private static final Logger                         logger                    = Logger
                                                                                          .getLogger(DomUtils.class
                                                                                                  .getCanonicalName());

    /** The DocumentBuilderFactory */
    private static DocumentBuilderFactory               docBuilderFactory;
    /** Document builder pool */
    private static Stack<DocumentBuilder>               docBuilderPool            = new Stack<DocumentBuilder>();
    /** Maximum number of document builders in pool */
    private static final int                            docBuilderPoolLimit       = 20;

    /**
     * Builds one namespace-aware, non-validating factory for all parsing; builders are made from
     * it on demand and reused through the pool below.
     */
    static
    {
        // DOM Builder configuration
        docBuilderFactory = DocumentBuilderFactory.newInstance();
        docBuilderFactory.setNamespaceAware(true);
        docBuilderFactory.setValidating(false);

        // do not resolve external entities or load external DTDs
        try
        {
            // If the parser rejects any of these features, the warning is logged and parsing goes
            // on with the settings that were applied before the failure.
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (ParserConfigurationException e)
        {
            logger.log(Level.WARNING, e.getMessage(), e);
        }
        docBuilderFactory.setXIncludeAware(false);
    }

    /**
     * Utility class no default c'tor
     */
    private DomUtils()
    {

    }

    /**
     * Get or create new DocumentBuilder from or for pool
     * 
     * @return the DocumentBuilder
     */
    private static synchronized DocumentBuilder getDocBuilderFromPool()
    {
        // An empty pool means a fresh builder is created, pushed and then popped straight back, so
        // the caller always gets sole use of it.
        if (docBuilderPool.empty())
        {
            try
            {
                DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                docBuilderPool.push(docBuilder);
            }
            catch (ParserConfigurationException e)
            {
                logger.log(Level.SEVERE, Messages.DOM_DOCUMENT_BUILDER_ERROR.toString(), e);

                // Callers dereference the builder without a null check, so a configuration failure
                // shows up as a NullPointerException in the caller.
                return null;
            }
        }
        // Popping under the class lock keeps one builder from being handed to two threads, since a
        // DocumentBuilder is not safe for concurrent use.
        return docBuilderPool.pop();
    }

    /**
     * Return the DocumentBuilder to the pool
     * 
     * @param docBuilder
     */
    private static synchronized void returnDocBuilderToPool(DocumentBuilder docBuilder)
    {
        // return the doc builder to the pool if it is not already full. If it
        // is, we just drop it on the ground.
        if (docBuilderPool.size() < docBuilderPoolLimit)
        {
            // The pool never holds more than 20 builders; any extra returned builder is left for
            // garbage collection.
            docBuilderPool.push(docBuilder);
        }
    }

    /**
     * Create a new DOM Document.
     * 
     * @return the document
     */
    public static Document createDocument()
    {
        DocumentBuilder docBuilder = null;
        Document doc = null;
        try
        {
            docBuilder = getDocBuilderFromPool();
            doc = docBuilder.newDocument();
        }
        finally
        {
            // The builder goes back to the pool even when creation throws. If the pool returned
            // null, null is pushed here too.
            returnDocBuilderToPool(docBuilder);
        }
        return doc;
    }

    /**
     * Parse document from string.
     * 
     * @param xml
     *            the XML string
     * @return the parsed document
     * @throws SAXException
     * @throws IOException
     */
    public static Document parseDocument(String xml) throws SAXException, IOException
    {
        DocumentBuilder docBuilder = null;
        Document doc = null;
        try
        {
            docBuilder = getDocBuilderFromPool();

            // Parse errors from the builder propagate as SAXException or IOException, and the
            // builder is still returned in the finally block.
            doc = docBuilder.parse(new InputSource(new StringReader(xml)));
        }
        finally
        {
            returnDocBuilderToPool(docBuilder);
        }
        return doc;
    }

    /**
     * Parse document from stream.
     * 
     * @param xml
     *            the XML stream
     * @return the parsed document
     * @throws SAXException
     * @throws IOException
     */
    public static Document parseDocument(InputStream xml) throws SAXException, IOException
    {
        DocumentBuilder docBuilder = null;
        Document doc = null;
        try
        {
            docBuilder = getDocBuilderFromPool();

            // The stream is not closed here; the caller keeps ownership of it.
            doc = docBuilder.parse(new InputSource(xml));
        }
        finally
        {
            returnDocBuilderToPool(docBuilder);
        }
        return doc;
    }

    /**
     * Create a DOM element with namespace and text content in one shot
     * 
     * @param doc
     *            the document object
     * @param namespace
     *            the namespace of the element, can be null
     * @param localName
     *            the local name of the element, must not be null
     * @param textContent
     *            the text content of the element, the object's current content will be wiped out before setting.
     * @return the created element
     */
    public static Element createElementNSWithTextContent(Document doc, String namespace, String localName,
            String textContent)
    {
        Element ele = doc.createElementNS(namespace, localName);
        setTextContent(ele, textContent);
        return ele;
    }

    /**
     * DFS traverse the XML node structure.
     * 
     * @param node
     *            the node
     * @param callback
     *            the callback called when visiting each node
     * 
     * @return the last status of the traverse
     */
    public static TraverseState traverse(Node node, TraverseCallback callback)
    {
        // Walks the subtree rooted at node depth first in document order. Attributes are handed to
        // the callback right after their owner element.
        TraverseState result = TraverseState.continueNormal;

        Node scan = node; // the node we are traversing now
        // The end marker is the start node's next sibling, so the walk never leaves the subtree.
        // If that sibling is null, the loop ends when the ancestor climb returns null.
        Node last = scan.getNextSibling(); // when we reach this node, the
                                           // traverse is done
        do
        {
            result = callback.handle(scan);
            Node next = null;

            // For continueNextSibling, neither attributes nor children are visited, and the walk
            // moves straight on to the sibling.
            if (TraverseState.continueNormal == result)
            {
                NamedNodeMap attributes = scan.getAttributes();
                if (attributes != null)
                {
                    int length = attributes.getLength();
                    for (int i = 0; i < length; ++i)
                    {
                        // Only stop from an attribute has an effect; any other result for an
                        // attribute is ignored.
                        if (TraverseState.stop == callback.handle(attributes.item(i)))
                        {
                            return TraverseState.stop;
                        }
                    }
                }

                // try its first child
                next = scan.getFirstChild();
            }

            // if first child fails, try its next sibling
            if (next == null)
            {
                next = scan.getNextSibling();
            }

            // don't have the first child or the first sibling, try
            // find one from its parent/ancestors
            while (next == null)
            {
                // never leave the subtree of the start node
                if (scan == node)
                {
                    // After climbing back to the start node, next stays null, so scan becomes null
                    // and the loop ends.
                    break;
                }

                scan = scan.getParentNode();
                if (scan == null)
                {
                    break;
                }

                // move to its sibling
                next = scan.getNextSibling();
            }

            scan = next;
        }
        while (last != scan && TraverseState.stop != result);

        return result;
    }

    /**
     * DOM Node traverse callback
     */
    static class HashCodeCallback implements TraverseCallback
    {
        /** Computed hashCode */
        private transient int hashCode = 0;

        /**
         * {@inheritDoc}
         */
        public TraverseState handle(Node node)
        {
            // The hash is order-sensitive. Every step computes h = h + 17h + x, that is 18h + x,
            // in wrapping int arithmetic; for example h=1, x=2 gives 20.
            switch (node.getNodeType())
            {
            case Node.ELEMENT_NODE:
                Element element = (Element) node;
                // A null local name, which DOM Level 1 elements have, falls back to the
                // node name without its prefix.
                hashCode += 17 * hashCode + getLocalName(element).hashCode();
                if (element.getNamespaceURI() != null)
                {
                    hashCode += 17 * hashCode + element.getNamespaceURI().hashCode();
                }
                break;

            case Node.TEXT_NODE:
                // Whitespace-only text nodes count as well, so formatting differences change the
                // hash.
                hashCode += 17 * hashCode + ((Text) node).getData().hashCode();
                break;

            case Node.ATTRIBUTE_NODE:
                Attr attr = (Attr) node;
                hashCode += 17 * hashCode + (attr.getLocalName() == null ? attr.getName() : attr.getLocalName()).hashCode();
                // A missing namespace adds 0 but still multiplies by 18, so it differs from
                // leaving the step out.
                hashCode += 17 * hashCode + (attr.getNamespaceURI() == null ? 0 : attr.getNamespaceURI().hashCode());
                hashCode += 17 * hashCode + attr.getValue().hashCode();
                break;
            default:
                // NO-OP
            }

            // Always continueNormal, so the whole subtree including attributes is hashed.
            return TraverseState.continueNormal;
        }

        /**
         * Get the final value
         * 
         * @return the hash
         */
        public int getHashCodeResult()
        {
            return hashCode;
        }
    }

    /**
     * Compute the hash code for the given DOM Element. The code relies on the local name and namespace
     * 
     * @param element
     *            the element to be computed
     * @return the hash value.
     */
    public static int hashCode(Element element)
    {
        HashCodeCallback result = new HashCodeCallback();
        traverse(element, result);
        return result.getHashCodeResult();
    }

    /**
     * Compare two DOM Elements
     * 
     * @param element1
     *            the first element
     * @param element2
     *            the second element
     * @return if the two elements are equal
     */
    public static boolean equals(Element element1, Element element2)
    {
        // TODO not implemented, always reports equal
        return true;
    }

    /**
     * Get the text content of an element. It returns the node value of the first child.
     * 
     * @param node
     *            the DOM node
     * @return the value, can be null
     */
    public static String getTextContent(Node node)
    {
        String text = null;
        if (node != null)
        {
            Node firstChild = node.getFirstChild();
            if (firstChild != null)
            {
                // Only the first child is read. Mixed or split text returns just its first piece,
                // and an element child yields null.
                text = firstChild.getNodeValue();
            }
        }

        return text;
    }

    /**
     * Set the text content for the given node object
     * 
     * @param node
     *            the node to be set, if it is null, the method does nothing
     * @param value
     *            the value to be used, if null, no-op
     */
    public static void setTextContent(Node node, String value)
    {
        if (node != null)
        {
            Node child = null;
            // remove existing value
            while ((child = node.getFirstChild()) != null)
            {
                // Every child is removed, elements included, not only text nodes.
                node.removeChild(child);
            }

            // add the value if not null or empty
            if (value != null && value.length() > 0)
            {
                // With a null or empty value the node is left with no children at all.
                node.appendChild(node.getOwnerDocument().createTextNode(value));
            }
        }
    }

    /**
     * Get local name. If (@see Element#getLocalName()) returns null, this function will use (@see Node#getNodeName())
     * without its prefix as alternative
     * 
     * @param element
     *            the element
     * @return the local name, cannot be null
     */
    public static String getLocalName(Element element)
    {
        String name = element.getLocalName();
        if (name == null)
        {
            name = element.getNodeName();
            int index = name.indexOf(':');
            // index > 0 keeps a name that starts with ':' unchanged.
            if (index > 0)
            {
                name = name.substring(index + 1);
            }
        }
        return name;
    }

    /**
     * Select a single children node match the specified name. This is a non-recursive search
     * 
     * @param element
     *            the element to be search under
     * @param localName
     *            the local name, cannot be null. This is NOT namespace aware.
     * @return the matched node. It may return null if no match is found.
     * @see DomUtils#selectNodes(Element, String)
     */
    public static Node selectSingleNode(Element element, String localName)
    {
        if (element != null)
        {
            NodeList nodes = element.getChildNodes();
            int length = nodes.getLength();
            for (int i = 0; i < length; ++i)
            {
                Node node = nodes.item(i);
                // Matches by local name alone; namespace is ignored, and only direct element
                // children are checked.
                if (Node.ELEMENT_NODE == node.getNodeType() && localName.equals(getLocalName((Element) node)))
                {
                    return node;
                }
            }
        }

        // no match
        return null;
    }

    /**
     * *[local-name()='localName'] Selects all children element match the specified name. This is a non-recursive search
     * 
     * @param element
     *            the element to be search under
     * @param localName
     *            the local name, cannot be null. This is NOT namespace aware.
     * @return all matched node, the collextion may be empty
     * @see DomUtils#selectSingleNode(Element, String)
     */
    public static NodeList selectNodes(Element element, final String localName)
    {
        final List<Node> results = new ArrayList<Node>();

        // traverse the parent element, and find all children elements match the condition
        if (element != null)
        {
            NodeList nodes = element.getChildNodes();
            int length = nodes.getLength();
            for (int i = 0; i < length; ++i)
            {
                Node node = nodes.item(i);
                if (Node.ELEMENT_NODE == node.getNodeType() && localName.equals(getLocalName((Element) node)))
                {
                    results.add(node);
                }
            }
        }

        // Returns a snapshot, so later changes to the DOM are not reflected. item throws for an
        // out-of-range index instead of returning null as DOM lists do.
        return new NodeList()
        {
            /**
             * {@inheritDoc}
             */
            public Node item(int index)
            {
                return results.get(index);
            }

            /**
             * {@inheritDoc}
             */
            public int getLength()
            {
                return results.size();
            }
        };
    }

    /**
     * Convert the XML node to string.
     * 
     * @param node
     *            the node
     * @return the string
     */
    public static String toString(Node node)
    {
        StringBuilderWriter out = new StringBuilderWriter(new StringBuilder());
        try
        {
            try
            {
                TransformerFactory factory = TransformerFactory.newInstance();
                Transformer transformer = factory.newTransformer();
                // No indentation and no XML declaration, so the output can be embedded directly in
                // other XML.
                transformer.setOutputProperty(OutputKeys.INDENT, "no");
                transformer.setOutputProperty(OutputKeys.METHOD, "xml");
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                DOMSource source = new DOMSource(node);
                StreamResult result = new StreamResult(out);
                transformer.transform(source, result);
            }
            catch (TransformerException e)
            {
                // On a transform failure the output written so far, possibly empty, is returned
                // instead of an exception.
                logger.log(Level.INFO, Messages.DOM_TOSTRING_XSLT_ERROR.toString(), e);
            }
        }
        finally
        {
            try
            {
                out.close();
            }
            catch (IOException e)
            {
            }
        }

        return out.toString();
    }
}
