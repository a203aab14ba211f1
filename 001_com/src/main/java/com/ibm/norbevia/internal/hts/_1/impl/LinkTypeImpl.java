/*
 * XML Type:  LinkType
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.LinkType
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * An XML LinkType(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class LinkTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.LinkType
{
    /**
     * Declared explicitly so that Java serialization does not derive a version number from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Only the schema type is handed to the base class. Every child value lives in the store
     * reached through get_store(), not in fields of this object.
     */
    public LinkTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * All six names share one namespace and differ only in local name. Each one keys both the
     * reads and the writes for its child, so getter and setter must use the same constant.
     */
    private static final javax.xml.namespace.QName DISPLAY$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "display");
    /**
     * objectClass has get and set methods but no isSet or unset, the same as display and id.
     */
    private static final javax.xml.namespace.QName OBJECTCLASS$2 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "objectClass");
    /**
     * ID$4 is a separate constant from the one used by the task type, but it is built from the
     * same namespace and local name.
     */
    private static final javax.xml.namespace.QName ID$4 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "id");
    /**
     * outputId, parentId and format are the three children with isSet and unset methods, marking
     * them as optional.
     */
    private static final javax.xml.namespace.QName OUTPUTID$6 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "outputId");
    /**
     * parentId is looked up independently of id; nothing in this class links the two values.
     */
    private static final javax.xml.namespace.QName PARENTID$8 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "parentId");
    /**
     * format is handled like the other optional string children, with no check on what text it
     * holds.
     */
    private static final javax.xml.namespace.QName FORMAT$10 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "format");
    
    
    /**
     * Gets the "display" element
     */
    public java.lang.String getDisplay()
    {
        // Every accessor below takes the monitor so that a lookup and the read or write that
        // follows it form one step for threads sharing that monitor.
        synchronized (monitor())
        {
            // Fails if this link has been detached from its store, before any lookup runs.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only the first display child is consulted; any later ones with the same name are
            // ignored by this getter.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DISPLAY$0, 0);
            if (target == null)
            {
                // No display child gives null, not an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "display" element
     */
    public org.apache.xmlbeans.XmlString xgetDisplay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The typed child comes back as held in the store, or null when absent, so callers of
            // the x-getters must check for null.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DISPLAY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "display" element
     */
    public void setDisplay(java.lang.String display)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find first, then create only if missing, so repeated calls update one element
            // instead of stacking new ones.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DISPLAY$0, 0);
            if (target == null)
            {
                // Runs only on a link with no display child; for example, the first
                // setDisplay("Open") adds the element here and sets its text to "Open".
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DISPLAY$0);
            }
            // Replaces the whole text of the child; nothing is appended to the old value.
            target.setStringValue(display);
        }
    }
    
    /**
     * Sets (as xml) the "display" element
     */
    public void xsetDisplay(org.apache.xmlbeans.XmlString display)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DISPLAY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DISPLAY$0);
            }
            // The XmlString argument's value is put into the child found or created above in this
            // store.
            target.set(display);
        }
    }
    
    /**
     * Gets the "objectClass" element
     */
    public java.lang.String getObjectClass()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads objectClass with the same first-child rule used for display.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(OBJECTCLASS$2, 0);
            if (target == null)
            {
                // A link with no objectClass child yields null here.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "objectClass" element
     */
    public org.apache.xmlbeans.XmlString xgetObjectClass()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Null until an objectClass child exists.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(OBJECTCLASS$2, 0);
            return target;
        }
    }
    
    /**
     * Sets the "objectClass" element
     */
    public void setObjectClass(java.lang.String objectClass)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Looks for an existing objectClass child so that a second call overwrites it rather
            // than adding another.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(OBJECTCLASS$2, 0);
            if (target == null)
            {
                // Adds the objectClass child on first use only.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(OBJECTCLASS$2);
            }
            target.setStringValue(objectClass);
        }
    }
    
    /**
     * Sets (as xml) the "objectClass" element
     */
    public void xsetObjectClass(org.apache.xmlbeans.XmlString objectClass)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(OBJECTCLASS$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(OBJECTCLASS$2);
            }
            // Writes the argument's value into the single objectClass child kept by these setters.
            target.set(objectClass);
        }
    }
    
    /**
     * Gets the "id" element
     */
    public java.lang.String getId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The id lookup is keyed by ID$4, which must match the constant the setters use.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ID$4, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "id" element
     */
    public org.apache.xmlbeans.XmlString xgetId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns null when the link carries no id child.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ID$4, 0);
            return target;
        }
    }
    
    /**
     * Sets the "id" element
     */
    public void setId(java.lang.String id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the first id child when there is one.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ID$4, 0);
            if (target == null)
            {
                // Creates the id child only when the lookup above found nothing.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ID$4);
            }
            target.setStringValue(id);
        }
    }
    
    /**
     * Sets (as xml) the "id" element
     */
    public void xsetId(org.apache.xmlbeans.XmlString id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ID$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(ID$4);
            }
            // Puts the typed value into the id child located or created above.
            target.set(id);
        }
    }
    
    /**
     * Gets the "outputId" element
     */
    public java.lang.String getOutputId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The getter cannot tell an unset outputId from an empty one only by being non-null;
            // for that, use isSetOutputId.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(OUTPUTID$6, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "outputId" element
     */
    public org.apache.xmlbeans.XmlString xgetOutputId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Null when outputId was never set or has been unset.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(OUTPUTID$6, 0);
            return target;
        }
    }
    
    /**
     * True if has "outputId" element
     */
    public boolean isSetOutputId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test by count: zero children gives false, and one or more gives true,
            // whatever text they hold.
            return get_store().count_elements(OUTPUTID$6) != 0;
        }
    }
    
    /**
     * Sets the "outputId" element
     */
    public void setOutputId(java.lang.String outputId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(OUTPUTID$6, 0);
            if (target == null)
            {
                // Trace: on a link with no outputId, isSetOutputId() is false; setOutputId("o1")
                // creates the element here, after which isSetOutputId() is true and getOutputId()
                // returns "o1".
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(OUTPUTID$6);
            }
            target.setStringValue(outputId);
        }
    }
    
    /**
     * Sets (as xml) the "outputId" element
     */
    public void xsetOutputId(org.apache.xmlbeans.XmlString outputId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(OUTPUTID$6, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(OUTPUTID$6);
            }
            // Stores the typed value into the outputId child, which these setters create first
            // when it is missing.
            target.set(outputId);
        }
    }
    
    /**
     * Unsets the "outputId" element
     */
    public void unsetOutputId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the child at index 0. Once none remains, getOutputId() returns null and
            // isSetOutputId() returns false.
            get_store().remove_element(OUTPUTID$6, 0);
        }
    }
    
    /**
     * Gets the "parentId" element
     */
    public java.lang.String getParentId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Follows the same lookup and null rule as the other optional children, keyed by
            // PARENTID$8.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PARENTID$8, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "parentId" element
     */
    public org.apache.xmlbeans.XmlString xgetParentId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Null while the link has no parentId child.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PARENTID$8, 0);
            return target;
        }
    }
    
    /**
     * True if has "parentId" element
     */
    public boolean isSetParentId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts parentId children; any count above zero means the element is set.
            return get_store().count_elements(PARENTID$8) != 0;
        }
    }
    
    /**
     * Sets the "parentId" element
     */
    public void setParentId(java.lang.String parentId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PARENTID$8, 0);
            if (target == null)
            {
                // Creating the element here turns isSetParentId() true until unsetParentId()
                // removes it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PARENTID$8);
            }
            target.setStringValue(parentId);
        }
    }
    
    /**
     * Sets (as xml) the "parentId" element
     */
    public void xsetParentId(org.apache.xmlbeans.XmlString parentId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PARENTID$8, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PARENTID$8);
            }
            // Puts the argument's value into the parentId child located or created above.
            target.set(parentId);
        }
    }
    
    /**
     * Unsets the "parentId" element
     */
    public void unsetParentId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first parentId child, at index 0.
            get_store().remove_element(PARENTID$8, 0);
        }
    }
    
    /**
     * Gets the "format" element
     */
    public java.lang.String getFormat()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first format child supplies the value; null means there is none.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FORMAT$10, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "format" element
     */
    public org.apache.xmlbeans.XmlString xgetFormat()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the typed format child, or null when absent.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FORMAT$10, 0);
            return target;
        }
    }
    
    /**
     * True if has "format" element
     */
    public boolean isSetFormat()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True as soon as one format element exists, even with empty text.
            return get_store().count_elements(FORMAT$10) != 0;
        }
    }
    
    /**
     * Sets the "format" element
     */
    public void setFormat(java.lang.String format)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FORMAT$10, 0);
            if (target == null)
            {
                // Adds the format element only on a link that lacks one, so isSetFormat() becomes
                // true from here on.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FORMAT$10);
            }
            target.setStringValue(format);
        }
    }
    
    /**
     * Sets (as xml) the "format" element
     */
    public void xsetFormat(org.apache.xmlbeans.XmlString format)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FORMAT$10, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(FORMAT$10);
            }
            // Writes the typed value into the format child created or found above.
            target.set(format);
        }
    }
    
    /**
     * Unsets the "format" element
     */
    public void unsetFormat()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Drops the first format child; with none left, getFormat() returns null and
            // isSetFormat() returns false.
            get_store().remove_element(FORMAT$10, 0);
        }
    }
}
