/*
 * Gives locked access to a reassignment complex type that holds one potentialOwners child element,
 * alongside whatever the extensible-elements superclass handles. Each method reaches the XMLBeans
 * store through get_store() using the single QName key. The getter and the setter both work on
 * index 0, while addNewPotentialOwners appends without looking for an existing child.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

/**
 * An XML TReassignment(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TReassignmentImpl extends TExtensibleElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TReassignment
{
    private static final long serialVersionUID = 1L;
    
    public TReassignmentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName POTENTIALOWNERS$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "potentialOwners");
    
    
    /**
     * Gets the "potentialOwners" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target = null;
            // Index 0 is read because only the first potentialOwners child is used; null comes
            // back when none exists.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().find_element_user(POTENTIALOWNERS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "potentialOwners" element
     */
    public void setPotentialOwners(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole potentialOwners)
    {
    	// The singleton kind works on the child at index 0, the same one getPotentialOwners reads.
    	generatedSetterHelperImpl(potentialOwners, POTENTIALOWNERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "potentialOwners" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target = null;
            // Appends without checking for an existing child, so a second call gives two
            // potentialOwners elements while the getter still returns the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().add_element_user(POTENTIALOWNERS$0);
            return target;
        }
    }
}
