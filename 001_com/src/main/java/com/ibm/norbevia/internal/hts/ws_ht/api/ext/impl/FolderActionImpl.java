/*
 * Holds one XML element whose content is an optional action enumeration followed by any number of
 * publicFolder and privateFolder child elements, each found in the backing store by its qualified
 * name. The accessors read and edit that store directly, so nodes they return are live parts of
 * the document; the two whole-array getters instead copy the current node references into a new
 * array. Every method except the two whole-array setters and the two indexed setters locks the
 * document monitor and calls check_orphaned before touching the store. Index arguments count only
 * the children with the matching name, not all children.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderUpdateAction;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder;

/**
 * An XML FolderAction(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
 *
 * This is a complex type.
 */
public class FolderActionImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements FolderAction
{
    private static final long serialVersionUID = 1L;
    
    public FolderActionImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified names used as store lookup keys; the publicFolder and privateFolder sequences stay
     * separate because each lookup filters on exactly one of these names.
     */
    private static final javax.xml.namespace.QName ACTION$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "action");
    private static final javax.xml.namespace.QName PUBLICFOLDER$2 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "publicFolder");
    private static final javax.xml.namespace.QName PRIVATEFOLDER$4 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "privateFolder");
    
    
    /**
     * Gets the "action" element
     */
    @Override
    public FolderUpdateAction.Enum getAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTION$0, 0);
            // An absent action element yields null rather than a default constant, so callers must
            // check the result or isSetAction before using it.
            if (target == null)
            {
                return null;
            }
            // The cast depends on the stored element having the FolderUpdateAction schema type,
            // whose enumeration values are FolderUpdateAction.Enum constants.
            return (FolderUpdateAction.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "action" element
     */
    @Override
    public FolderUpdateAction xgetAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            FolderUpdateAction target = null;
            // Returns the typed node itself, or null when absent; edits made through the returned
            // object write straight into this document.
            target = (FolderUpdateAction)get_store().find_element_user(ACTION$0, 0);
            return target;
        }
    }
    
    /**
     * True if has "action" element
     */
    @Override
    public boolean isSetAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ACTION$0) != 0;
        }
    }
    
    /**
     * Sets the "action" element
     */
    @Override
    public void setAction(FolderUpdateAction.Enum action)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTION$0, 0);
            // Only the first action element is reused; when none exists one is appended, so
            // repeated calls keep a single element and overwrite its value.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ACTION$0);
            }
            target.setEnumValue(action);
        }
    }
    
    /**
     * Sets (as xml) the "action" element
     */
    @Override
    public void xsetAction(FolderUpdateAction action)
    {
        synchronized (monitor())
        {
            check_orphaned();
            FolderUpdateAction target = null;
            target = (FolderUpdateAction)get_store().find_element_user(ACTION$0, 0);
            if (target == null)
            {
                target = (FolderUpdateAction)get_store().add_element_user(ACTION$0);
            }
            // set copies the value of the given object into the stored node; the argument itself
            // is not attached to this document.
            target.set(action);
        }
    }
    
    /**
     * Unsets the "action" element
     */
    @Override
    public void unsetAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first action element.
            get_store().remove_element(ACTION$0, 0);
        }
    }
    
    /**
     * Gets array of all "publicFolder" elements
     */
    @Override
    public PublicFolder[] getPublicFolderArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The list receives the current publicFolder nodes in document order and is then
            // copied into a typed array; with none present the result has length zero. Adding or
            // removing elements later does not change an array already returned.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(PUBLICFOLDER$2, targetList);
            PublicFolder[] result = new PublicFolder[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "publicFolder" element
     */
    @Override
    public PublicFolder getPublicFolderArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PublicFolder target = null;
            target = (PublicFolder)get_store().find_element_user(PUBLICFOLDER$2, i);
            // An index at or past the count, for example i = 2 when two publicFolder elements
            // exist, finds nothing and is reported as IndexOutOfBoundsException rather than null.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "publicFolder" element
     */
    @Override
    public int sizeOfPublicFolderArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(PUBLICFOLDER$2);
        }
    }
    
    /**
     * Sets array of all "publicFolder" element
     */
    @Override
    public void setPublicFolderArray(PublicFolder[] publicFolderArray)
    {
        // No monitor lock is taken in this method itself; after the detachment check the
        // base-class helper makes the publicFolder sequence match the given array as a whole.
        check_orphaned();
        arraySetterHelper(publicFolderArray, PUBLICFOLDER$2);
    }
    
    /**
     * Sets ith "publicFolder" element
     */
    @Override
    public void setPublicFolderArray(int i, PublicFolder publicFolder)
    {
        // Works through the base-class array-item helper, which overwrites the existing ith
        // publicFolder with the given value; it does not append, so i must name an element that
        // already exists.
        generatedSetterHelperImpl(publicFolder, PUBLICFOLDER$2, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "publicFolder" element
     */
    @Override
    public PublicFolder insertNewPublicFolder(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PublicFolder target = null;
            // The new empty element goes before the current ith publicFolder: with two present, i
            // = 0 puts it first and shifts the old ones to indexes 1 and 2. The caller fills in
            // the returned node.
            target = (PublicFolder)get_store().insert_element_user(PUBLICFOLDER$2, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "publicFolder" element
     */
    @Override
    public PublicFolder addNewPublicFolder()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PublicFolder target = null;
            // Appends after the last publicFolder regardless of how many already exist.
            target = (PublicFolder)get_store().add_element_user(PUBLICFOLDER$2);
            return target;
        }
    }
    
    /**
     * Removes the ith "publicFolder" element
     */
    @Override
    public void removePublicFolder(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later publicFolder elements each move down one index, so removing by ascending index
            // inside a loop skips every other item.
            get_store().remove_element(PUBLICFOLDER$2, i);
        }
    }
    
    /**
     * Gets array of all "privateFolder" elements
     */
    @Override
    public PrivateFolder[] getPrivateFolderArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Same snapshot approach as the publicFolder getter, filtered on the privateFolder
            // name; an empty result is a zero-length array, never null.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(PRIVATEFOLDER$4, targetList);
            PrivateFolder[] result = new PrivateFolder[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "privateFolder" element
     */
    @Override
    public PrivateFolder getPrivateFolderArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PrivateFolder target = null;
            target = (PrivateFolder)get_store().find_element_user(PRIVATEFOLDER$4, i);
            // A missing ith privateFolder becomes IndexOutOfBoundsException, so callers can bound
            // loops with sizeOfPrivateFolderArray.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "privateFolder" element
     */
    @Override
    public int sizeOfPrivateFolderArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(PRIVATEFOLDER$4);
        }
    }
    
    /**
     * Sets array of all "privateFolder" element
     */
    @Override
    public void setPrivateFolderArray(PrivateFolder[] privateFolderArray)
    {
        // Runs unlocked here like its publicFolder counterpart and leaves publicFolder children
        // untouched, since the helper works only on the privateFolder name.
        check_orphaned();
        arraySetterHelper(privateFolderArray, PRIVATEFOLDER$4);
    }
    
    /**
     * Sets ith "privateFolder" element
     */
    @Override
    public void setPrivateFolderArray(int i, PrivateFolder privateFolder)
    {
        generatedSetterHelperImpl(privateFolder, PRIVATEFOLDER$4, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "privateFolder" element
     */
    @Override
    public PrivateFolder insertNewPrivateFolder(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PrivateFolder target = null;
            // Inserts before the current ith privateFolder and returns the empty node for the
            // caller to populate.
            target = (PrivateFolder)get_store().insert_element_user(PRIVATEFOLDER$4, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "privateFolder" element
     */
    @Override
    public PrivateFolder addNewPrivateFolder()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PrivateFolder target = null;
            target = (PrivateFolder)get_store().add_element_user(PRIVATEFOLDER$4);
            return target;
        }
    }
    
    /**
     * Removes the ith "privateFolder" element
     */
    @Override
    public void removePrivateFolder(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing shifts later privateFolder indexes down by one; publicFolder indexes are
            // unaffected.
            get_store().remove_element(PRIVATEFOLDER$4, i);
        }
    }
}
