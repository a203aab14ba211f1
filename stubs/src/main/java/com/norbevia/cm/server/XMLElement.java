// Stand-in for the content manager SDK's XMLElement: one element of a request, as the content manager parsed it.
package com.norbevia.cm.server;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * An element of a request: its (local) name, its text when it holds no child elements ({@code null}
 * when it is empty), its attributes by local name and its child elements in document order. A
 * required child that is missing, or a child of another name where only one name is allowed, gets
 * a CMException.
 */
public class XMLElement
{
    public String name_;
    public String value_;

    private final List<String[]> attributes = new ArrayList<String[]>();
    private final ArrayList<XMLElement> children = new ArrayList<XMLElement>();

    /** Host side: the element as read from a request. */
    public XMLElement(Element element)
    {
        name_ = element.getName();
        for (Object o : element.attributes())
        {
            Attribute a = (Attribute) o;
            attributes.add(new String[] {a.getName(), a.getValue()});
        }
        for (Object o : element.elements())
            children.add(new XMLElement((Element) o));
        if (children.isEmpty() && element.getText().length() > 0)
            value_ = element.getText();
    }

    public boolean nameIs(String name)
    {
        return name_.equals(name);
    }

    public String getAttribute(String name)
    {
        for (String[] a : attributes)
            if (a[0].equals(name))
                return a[1];
        return null;
    }

    public boolean hasChildren()
    {
        return !children.isEmpty();
    }

    public ArrayList<XMLElement> getChildren()
    {
        return new ArrayList<XMLElement>(children);
    }

    /** The child at the index, or null. */
    public XMLElement getChild(int index)
    {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    /** The first child of the name, or null. */
    public XMLElement getOptionalChildWithName(String name)
    {
        for (XMLElement c : children)
            if (c.nameIs(name))
                return c;
        return null;
    }

    /** The first child of the name; cmExpectedElementMissing when there is none. */
    public XMLElement getChildWithName(String name) throws CMException
    {
        XMLElement c = getOptionalChildWithName(name);
        if (c == null)
            throw new CMException("cmExpectedElementMissing", new CMException.Parm[] {
                new CMException.Parm("Name", name), new CMException.Parm("Element", name_)});
        return c;
    }

    /** The text of the required child of the name (null when it is empty). */
    public String getChildValueWithName(String name) throws CMException
    {
        return getChildWithName(name).value_;
    }

    /** The text of the required child of the name; cmExpectedValueMissing when it is empty. */
    public String getChildNonNullValueWithName(String name) throws CMException
    {
        String v = getChildValueWithName(name);
        if (v == null)
            throw new CMException("cmExpectedValueMissing", new CMException.Parm[] {
                new CMException.Parm("Name", name), new CMException.Parm("Element", name_)});
        return v;
    }

    /** The children, each of which must have the name (cmUnexpectedElement otherwise). */
    public List<XMLElement> getChildrenAllShouldBe(String name) throws CMException
    {
        for (XMLElement c : children)
            if (!c.nameIs(name))
                throw new CMException("cmUnexpectedElement", new CMException.Parm[] {
                    new CMException.Parm("Name", c.name_), new CMException.Parm("Element", name_)});
        return getChildren();
    }
}
