/*
 * XML Type:  tFrom
 * Namespace: http://www.example.org/WS-HT
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.TFrom
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;
/**
 * An XML tFrom(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TFromImpl extends com.ibm.norbevia.internal.hts.ws_ht.impl.TExtensibleMixedContentElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TFrom
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Holds no instance fields: every accessor below works on the backing XML store reached
     * through get_store(), using the static names declared next as keys.
     */
    public TFromImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Names of the child elements. The single-valued getters read index 0 only, so if the XML
     * holds several argument or literal children, only the first is visible through them.
     */
    private static final javax.xml.namespace.QName ARGUMENT$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "argument");
    private static final javax.xml.namespace.QName LITERAL$2 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "literal");
    /**
     * These names are used only with the store's attribute calls (find, add, remove) and never
     * with the element calls, so they address attributes of this element rather than children.
     */
    private static final javax.xml.namespace.QName EXPRESSIONLANGUAGE$4 = 
        new javax.xml.namespace.QName("", "expressionLanguage");
    private static final javax.xml.namespace.QName LOGICALPEOPLEGROUP$6 = 
        new javax.xml.namespace.QName("", "logicalPeopleGroup");
    
    
    /**
     * Gets the "argument" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TArgument getArgument()
    {
        // Each store access runs while holding monitor(), the lock shared with the rest of the
        // document. check_orphaned() runs first, so an object cut off from its document fails
        // before any read.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TArgument target = null;
            // The store yields null when no argument child exists, and that null is returned as
            // is, whereas the indexed array getters in this package throw
            // IndexOutOfBoundsException instead.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TArgument)get_store().find_element_user(ARGUMENT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "argument" element
     */
    public boolean isSetArgument()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This is a count test rather than a lookup, so it is true for one or more argument
            // children.
            return get_store().count_elements(ARGUMENT$0) != 0;
        }
    }
    
    /**
     * Sets the "argument" element
     */
    public void setArgument(com.ibm.norbevia.internal.hts.ws_ht.TArgument argument)
    {
        // Takes no lock in this method. The singleton kind tells the helper to overwrite argument
        // 0 if present and to create it otherwise, so repeated calls keep a single argument.
        generatedSetterHelperImpl(argument, ARGUMENT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "argument" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TArgument addNewArgument()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TArgument target = null;
            // add_element_user adds another argument even when one exists, so calling this twice
            // leaves two children and getArgument still returns the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TArgument)get_store().add_element_user(ARGUMENT$0);
            return target;
        }
    }
    
    /**
     * Unsets the "argument" element
     */
    public void unsetArgument()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes index 0 only, so with two arguments present the second one then becomes what
            // getArgument returns.
            get_store().remove_element(ARGUMENT$0, 0);
        }
    }
    
    /**
     * Gets the "literal" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TLiteral getLiteral()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TLiteral target = null;
            // Uses the same first-child lookup as getArgument. Nothing in this class makes
            // argument and literal exclusive, so both may be present at once.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TLiteral)get_store().find_element_user(LITERAL$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "literal" element
     */
    public boolean isSetLiteral()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True for one or more literal children, as with isSetArgument.
            return get_store().count_elements(LITERAL$2) != 0;
        }
    }
    
    /**
     * Sets the "literal" element
     */
    public void setLiteral(com.ibm.norbevia.internal.hts.ws_ht.TLiteral literal)
    {
        // Overwrites literal 0, or creates it when missing, through the same singleton helper as
        // setArgument.
        generatedSetterHelperImpl(literal, LITERAL$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "literal" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TLiteral addNewLiteral()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TLiteral target = null;
            // Adds a further literal child even if one exists, and getLiteral keeps returning the
            // first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TLiteral)get_store().add_element_user(LITERAL$2);
            return target;
        }
    }
    
    /**
     * Unsets the "literal" element
     */
    public void unsetLiteral()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first literal child.
            get_store().remove_element(LITERAL$2, 0);
        }
    }
    
    /**
     * Gets the "expressionLanguage" attribute
     */
    public java.lang.String getExpressionLanguage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // An absent attribute gives null from find_attribute_user and the getter returns that
            // null, so callers must tell absence apart from a value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(EXPRESSIONLANGUAGE$4);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "expressionLanguage" attribute
     */
    public org.apache.xmlbeans.XmlAnyURI xgetExpressionLanguage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            // Returns the attribute's typed object, or null when absent, without creating it.
            // xsetExpressionLanguage is the way to create it in typed form.
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(EXPRESSIONLANGUAGE$4);
            return target;
        }
    }
    
    /**
     * True if has "expressionLanguage" attribute
     */
    public boolean isSetExpressionLanguage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Tests for the attribute object rather than its text, so a present attribute counts
            // as set whatever its value.
            return get_store().find_attribute_user(EXPRESSIONLANGUAGE$4) != null;
        }
    }
    
    /**
     * Sets the "expressionLanguage" attribute
     */
    public void setExpressionLanguage(java.lang.String expressionLanguage)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-then-add keeps exactly one expressionLanguage attribute: an existing one is
            // overwritten, and only a missing one is created before the value is written.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(EXPRESSIONLANGUAGE$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(EXPRESSIONLANGUAGE$4);
            }
            target.setStringValue(expressionLanguage);
        }
    }
    
    /**
     * Sets (as xml) the "expressionLanguage" attribute
     */
    public void xsetExpressionLanguage(org.apache.xmlbeans.XmlAnyURI expressionLanguage)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            // Same find-or-create step as the string setter, but the value is taken from another
            // XmlAnyURI through set() rather than from text.
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(EXPRESSIONLANGUAGE$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_attribute_user(EXPRESSIONLANGUAGE$4);
            }
            target.set(expressionLanguage);
        }
    }
    
    /**
     * Unsets the "expressionLanguage" attribute
     */
    public void unsetExpressionLanguage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getExpressionLanguage and xgetExpressionLanguage return null and
            // isSetExpressionLanguage returns false.
            get_store().remove_attribute(EXPRESSIONLANGUAGE$4);
        }
    }
    
    /**
     * Gets the "logicalPeopleGroup" attribute
     */
    public javax.xml.namespace.QName getLogicalPeopleGroup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LOGICALPEOPLEGROUP$6);
            if (target == null)
            {
                return null;
            }
            // getQNameValue reads the prefixed text and resolves its prefix against the namespace
            // declarations in scope, returning a namespace URI plus a local part.
            return target.getQNameValue();
        }
    }
    
    /**
     * Gets (as xml) the "logicalPeopleGroup" attribute
     */
    public org.apache.xmlbeans.XmlQName xgetLogicalPeopleGroup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlQName target = null;
            // Returns a typed view of the attribute, or null when it is absent; the attribute is
            // not created here.
            target = (org.apache.xmlbeans.XmlQName)get_store().find_attribute_user(LOGICALPEOPLEGROUP$6);
            return target;
        }
    }
    
    /**
     * True if has "logicalPeopleGroup" attribute
     */
    public boolean isSetLogicalPeopleGroup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Set whenever the attribute exists, regardless of its value.
            return get_store().find_attribute_user(LOGICALPEOPLEGROUP$6) != null;
        }
    }
    
    /**
     * Sets the "logicalPeopleGroup" attribute
     */
    public void setLogicalPeopleGroup(javax.xml.namespace.QName logicalPeopleGroup)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create as in setExpressionLanguage. setQNameValue then writes the QName back
            // as attribute text, the reverse of the resolution in getLogicalPeopleGroup.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LOGICALPEOPLEGROUP$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(LOGICALPEOPLEGROUP$6);
            }
            target.setQNameValue(logicalPeopleGroup);
        }
    }
    
    /**
     * Sets (as xml) the "logicalPeopleGroup" attribute
     */
    public void xsetLogicalPeopleGroup(org.apache.xmlbeans.XmlQName logicalPeopleGroup)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlQName target = null;
            // Typed counterpart of setLogicalPeopleGroup: creates the attribute if missing, then
            // takes its value from the given XmlQName.
            target = (org.apache.xmlbeans.XmlQName)get_store().find_attribute_user(LOGICALPEOPLEGROUP$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlQName)get_store().add_attribute_user(LOGICALPEOPLEGROUP$6);
            }
            target.set(logicalPeopleGroup);
        }
    }
    
    /**
     * Unsets the "logicalPeopleGroup" attribute
     */
    public void unsetLogicalPeopleGroup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the attribute, after which getLogicalPeopleGroup returns null.
            get_store().remove_attribute(LOGICALPEOPLEGROUP$6);
        }
    }
}
