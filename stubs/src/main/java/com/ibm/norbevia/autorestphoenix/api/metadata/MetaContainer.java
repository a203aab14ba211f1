// Stand-in for the REST connector SDK: an element holding child elements.
package com.ibm.norbevia.autorestphoenix.api.metadata;

import java.util.ArrayList;
import java.util.List;

public abstract class MetaContainer extends MetaElement
{
    private final List<MetaElement> children = new ArrayList<>();

    protected MetaContainer(MetaContainer parent) { super(parent); }

    @Override public boolean isField() { return false; }

    public void addChild(MetaElement child)
    {
        child.parent = this;
        children.add(child);
    }

    public MetaElement getChild(String name)
    {
        for (MetaElement child : children)
            if (child.getName().equalsIgnoreCase(name))
                return child;
        return null;
    }

    public List<MetaElement> getChildren() { return children; }

    public int childCount() { return children.size(); }

    public MetaContainer getRoot()
    {
        MetaContainer root = this;
        while (root.parent != null)
            root = root.parent;
        return root;
    }

    /** The scalar columns below this container, depth first. */
    public List<MetaElement> getAllFields()
    {
        List<MetaElement> fields = new ArrayList<>();
        for (MetaElement child : children)
            if (child.isField())
                fields.add(child);
            else
                fields.addAll(((MetaContainer)child).getAllFields());
        return fields;
    }
}
