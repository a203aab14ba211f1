/*
 * Binds one item of a folder, which can carry a ref attribute, a nested folder, a definition link
 * and an in-memory referencedObject. setFolder and setDefLink hand the child to adopt before
 * storing it. Because FolderType holds a list of these items, folders can nest inside one another
 * to any depth.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The "FolderItemType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "folderItemType", propOrder = {"folder", "defLink"})
public class FolderItemType
    extends MoserObject
{

    @XmlAttribute(name = "ref")
    protected String ref;
    @XmlElement(name = "folder")
    protected FolderType folder;
    @XmlElement(name = "defLink")
    protected DefLinkType defLink;
    // Not written to XML and not derived from ref here; it stays null until a caller sets it.
    @XmlTransient
    protected MoserObject referencedObject;

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }

    public FolderType getFolder() {
        return folder;
    }

    public void setFolder(FolderType value) {
        adopt(value);
        this.folder = value;
    }

    public DefLinkType getDefLink() {
        return defLink;
    }

    public void setDefLink(DefLinkType value) {
        adopt(value);
        this.defLink = value;
    }

    public MoserObject getReferencedObject() {
        return referencedObject;
    }

    public void setReferencedObject(MoserObject value) {
        this.referencedObject = value;
    }

}
