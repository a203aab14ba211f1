// Stand-in for the XML processor's cursor interface (com.ibm.xml.xci): a position in a sequence of DOM nodes (elements, attributes).
package com.ibm.xml.xci;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Cursor
{
    public static final int RANDOM_ACCESS = 1;

    private List<Node> items;
    private int index;

    public Cursor(List<Node> items)
    {
        this.items = items;
        this.index = 0;
    }

    /** The current node, or null when the sequence is empty or released. */
    public Node currentNode()
    {
        return (index < items.size()) ? items.get(index) : null;
    }

    /** A new cursor over the same sequence at the same item; null when there is no item. */
    public Cursor fork(boolean readOnly)
    {
        if (null == currentNode())
            return null;
        Cursor copy = new Cursor(items);
        copy.index = index;
        return copy;
    }

    /** Stays on the current item; false when there is none. */
    public boolean toSelf()
    {
        return null != currentNode();
    }

    /**
     * Moves to the attributes of the current element (only those named so when a name is given;
     * namespace declarations are not attributes). False, and no move, when there are none.
     */
    public boolean toAttributes(QName name)
    {
        Node node = currentNode();
        if (null == node)
            return false;
        NamedNodeMap map = node.getAttributes();
        List<Node> attrs = new ArrayList<Node>();
        for (int i = 0; null != map && i < map.getLength(); ++i)
        {
            Attr attr = (Attr) map.item(i);
            if ("http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceURI()))
                continue;
            if (null == name || name.equals(nameOf(attr)))
                attrs.add(attr);
        }
        if (attrs.isEmpty())
            return false;
        items = attrs;
        index = 0;
        return true;
    }

    /** Moves to the next item of the sequence; false at its end. */
    public boolean toNext()
    {
        if (index + 1 >= items.size())
            return false;
        ++index;
        return true;
    }

    public QName itemName()
    {
        return nameOf(current());
    }

    public String itemStringValue()
    {
        return current().getTextContent();
    }

    public void release()
    {
        items = Collections.emptyList();
        index = 0;
    }

    private Node current()
    {
        Node node = currentNode();
        if (null == node)
            throw new IllegalStateException("The cursor has no current item");
        return node;
    }

    private static QName nameOf(Node node)
    {
        String local = (null != node.getLocalName()) ? node.getLocalName() : node.getNodeName();
        String ns = node.getNamespaceURI();
        return (null == ns) ? new QName(local) : new QName(ns, local);
    }
}
