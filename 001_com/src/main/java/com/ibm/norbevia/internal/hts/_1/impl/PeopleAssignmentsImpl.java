/*
 * XML Type:  PeopleAssignments
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.PeopleAssignments
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * An XML PeopleAssignments(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class PeopleAssignmentsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.PeopleAssignments
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type goes to XmlComplexContentImpl, which holds the element store that the
     * accessors below reach through get_store().
     */
    public PeopleAssignmentsImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both child names carry the schema namespace, so only qualified submitters and reviewers
     * elements match.
     */
    private static final javax.xml.namespace.QName SUBMITTERS$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "submitters");
    private static final javax.xml.namespace.QName REVIEWERS$2 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "reviewers");
    
    
    /**
     * Gets the "submitters" element
     */
    public com.ibm.norbevia.internal.hts._1.Users getSubmitters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.Users target = null;
            // Index 0 picks the first submitters child. If the store holds several, the later ones
            // are never returned here.
            target = (com.ibm.norbevia.internal.hts._1.Users)get_store().find_element_user(SUBMITTERS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "submitters" element
     */
    public boolean isSetSubmitters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence means at least one submitters child exists; it is found by counting rather
            // than by lookup.
            return get_store().count_elements(SUBMITTERS$0) != 0;
        }
    }
    
    /**
     * Sets the "submitters" element
     */
    public void setSubmitters(com.ibm.norbevia.internal.hts._1.Users submitters)
    {
        // With the singleton kind, the helper reuses the first submitters element or adds one,
        // then writes the given content into it. The helper takes the monitor itself, so no
        // synchronized block is needed here.
        generatedSetterHelperImpl(submitters, SUBMITTERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "submitters" element
     */
    public com.ibm.norbevia.internal.hts._1.Users addNewSubmitters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.Users target = null;
            // add_element_user appends unconditionally. Calling this when submitters already
            // exists leaves two, and getSubmitters still returns the first.
            target = (com.ibm.norbevia.internal.hts._1.Users)get_store().add_element_user(SUBMITTERS$0);
            return target;
        }
    }
    
    /**
     * Unsets the "submitters" element
     */
    public void unsetSubmitters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the element at index 0 is removed, which is the one getSubmitters reads.
            get_store().remove_element(SUBMITTERS$0, 0);
        }
    }
    
    /**
     * Gets the "reviewers" element
     */
    public com.ibm.norbevia.internal.hts._1.Users getReviewers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.Users target = null;
            // Returns null when no reviewers child exists, so a null check or isSetReviewers must
            // come before using the result.
            target = (com.ibm.norbevia.internal.hts._1.Users)get_store().find_element_user(REVIEWERS$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "reviewers" element
     */
    public boolean isSetReviewers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(REVIEWERS$2) != 0;
        }
    }
    
    /**
     * Sets the "reviewers" element
     */
    public void setReviewers(com.ibm.norbevia.internal.hts._1.Users reviewers)
    {
        // Like setSubmitters, this overwrites the first reviewers element or creates it when it is
        // missing.
        generatedSetterHelperImpl(reviewers, REVIEWERS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "reviewers" element
     */
    public com.ibm.norbevia.internal.hts._1.Users addNewReviewers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.Users target = null;
            // A new empty reviewers element is appended even if one is already present.
            target = (com.ibm.norbevia.internal.hts._1.Users)get_store().add_element_user(REVIEWERS$2);
            return target;
        }
    }
    
    /**
     * Unsets the "reviewers" element
     */
    public void unsetReviewers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first reviewers element. Afterwards isSetReviewers is false only if
            // there were no others.
            get_store().remove_element(REVIEWERS$2, 0);
        }
    }
}
