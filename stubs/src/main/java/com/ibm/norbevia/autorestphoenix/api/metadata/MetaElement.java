// Stand-in for the REST connector SDK: an element (column or container) of a table's metadata tree.
package com.ibm.norbevia.autorestphoenix.api.metadata;

public abstract class MetaElement
{
    protected String name = "";
    protected String nativeName;
    protected MetaContainer parent;
    private int ordinal = -1;
    private int flags;
    private boolean visible = true;

    protected MetaElement(MetaContainer parent) { this.parent = parent; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNativeName() { return nativeName == null ? name : nativeName; }
    public void setNativeName(String nativeName) { this.nativeName = nativeName; }
    public MetaContainer getParent() { return parent; }
    public int getOrdinal() { return ordinal; }
    public void setOrdinal(int ordinal) { this.ordinal = ordinal; }
    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public abstract boolean isField();
    public boolean isContainer() { return !isField(); }

    /** The path of names from the table down to this element. */
    public MetaPath getQualifiedName()
    {
        java.util.LinkedList<String> names = new java.util.LinkedList<>();
        for (MetaElement e = this; e != null && !(e instanceof com.ibm.norbevia.autorestphoenix.api.MetaTable); e = e.parent)
            names.addFirst(e.getName());
        return new MetaPath(names);
    }
}
