/*
 * Gives locked access to the presentation-parameters complex type: a repeating
 * presentationParameter child list plus an optional expressionLanguage attribute, alongside
 * whatever the extensible-elements superclass handles. Every accessor goes through get_store()
 * with one of the two QName keys, so the XMLBeans store holds the state and this object holds
 * none. Most methods take the monitor() lock and call check_orphaned() first. The attribute has
 * two views over the same store entry: a plain String through get/setExpressionLanguage and a
 * typed XmlAnyURI through xget/xset, so a value written through one view is read back through the
 * other.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

/**
 * An XML TPresentationParameters(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TPresentationParametersImpl extends TExtensibleElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameters
{
    private static final long serialVersionUID = 1L;
    
    public TPresentationParametersImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Child element key for the parameter list; lookups under it ignore any other children.
     */
    private static final javax.xml.namespace.QName PRESENTATIONPARAMETER$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "presentationParameter");
    /**
     * Attribute key, used only with the attribute store calls below and never with the element
     * calls.
     */
    private static final javax.xml.namespace.QName EXPRESSIONLANGUAGE$2 = 
        new javax.xml.namespace.QName("", "expressionLanguage");
    
    
    /**
     * Gets array of all "presentationParameter" elements
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter[] getPresentationParameterArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Fills the list with all presentationParameter children in document order; with none
            // present the method returns an empty array rather than null.
            get_store().find_all_element_users(PRESENTATIONPARAMETER$0, targetList);
            com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter[] result = new com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter[targetList.size()];
            // The result array is sized to the list, so toArray fills it in place instead of
            // allocating another one.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "presentationParameter" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter getPresentationParameterArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter target = null;
            // Returns null when i is at or past the number of parameters; with three parameters, i
            // = 3 reaches the exception below.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter)get_store().find_element_user(PRESENTATIONPARAMETER$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "presentationParameter" element
     */
    public int sizeOfPresentationParameterArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(PRESENTATIONPARAMETER$0);
        }
    }
    
    /**
     * Sets array of all "presentationParameter" element
     */
    public void setPresentationParameterArray(com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter[] presentationParameterArray)
    {
        check_orphaned();
        // Replaces the whole parameter list with the given array; unlike the getters, it is not
        // wrapped in a monitor() block here.
        arraySetterHelper(presentationParameterArray, PRESENTATIONPARAMETER$0);
    }
    
    /**
     * Sets ith "presentationParameter" element
     */
    public void setPresentationParameterArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter presentationParameter)
    {
    	// The array-item kind writes into the existing parameter at index i and does not extend
    	// the list.
    	generatedSetterHelperImpl(presentationParameter, PRESENTATIONPARAMETER$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "presentationParameter" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter insertNewPresentationParameter(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter target = null;
            // Later parameters move up one index; inserting at index 0 makes the new element
            // first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter)get_store().insert_element_user(PRESENTATIONPARAMETER$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "presentationParameter" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter addNewPresentationParameter()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter target = null;
            // Appends after the last parameter and returns the new empty element for the caller to
            // fill.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter)get_store().add_element_user(PRESENTATIONPARAMETER$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "presentationParameter" element
     */
    public void removePresentationParameter(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later parameters move down one index, so loops that remove several should go from
            // the highest index down.
            get_store().remove_element(PRESENTATIONPARAMETER$0, i);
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
            // A null result means the attribute is not present on this element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(EXPRESSIONLANGUAGE$2);
            if (target == null)
            {
                // Absence is reported as null rather than an empty string, so callers can tell
                // unset from set-to-empty.
                return null;
            }
            // Returns the attribute's text form; xgetExpressionLanguage gives the typed XmlAnyURI
            // view of the same value.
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
            // Returns null when the attribute is absent; no empty attribute is created by reading.
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(EXPRESSIONLANGUAGE$2);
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
            // Presence test only; an attribute that exists with an empty value still counts as
            // set.
            return get_store().find_attribute_user(EXPRESSIONLANGUAGE$2) != null;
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
            // Looks up the attribute first so an existing one is rewritten; a new one is added
            // only when the lookup finds none.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(EXPRESSIONLANGUAGE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(EXPRESSIONLANGUAGE$2);
            }
            // Runs on either the existing or the newly added attribute, so repeated calls keep
            // overwriting one value.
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
            // Same find-then-add order as setExpressionLanguage, but typed as XmlAnyURI so the
            // value is set from another XML object.
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(EXPRESSIONLANGUAGE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_attribute_user(EXPRESSIONLANGUAGE$2);
            }
            // Copies the given XmlAnyURI's value into the attribute held by this element.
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
            // Removes the attribute, so the getters return null and isSetExpressionLanguage
            // returns false afterwards.
            get_store().remove_attribute(EXPRESSIONLANGUAGE$2);
        }
    }
}
