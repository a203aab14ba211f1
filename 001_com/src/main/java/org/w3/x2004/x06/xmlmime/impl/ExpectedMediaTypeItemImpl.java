/*
 * XML Type:  expectedMediaTypeItem
 * Namespace: http://www.w3.org/2004/06/xmlmime
 * Java type: org.w3.x2004.x06.xmlmime.ExpectedMediaTypeItem
 *
 * Automatically generated - do not modify.
 */
package org.w3.x2004.x06.xmlmime.impl;
/**
 * An XML expectedMediaTypeItem(@http://www.w3.org/2004/06/xmlmime).
 *
 * This is an atomic type that is a restriction of org.w3.x2004.x06.xmlmime.ExpectedMediaTypeItem.
 */
public class ExpectedMediaTypeItemImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements org.w3.x2004.x06.xmlmime.ExpectedMediaTypeItem
{
    private static final long serialVersionUID = 1L;
    
    public ExpectedMediaTypeItemImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // false marks a text-only value. The protected overload lets subclasses pass their own
        // flag.
        super(sType, false);
    }
    
    protected ExpectedMediaTypeItemImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
