/*
 * Extends the common item parsing for objects that have members. The members, securityMembers and
 * distributionMembers elements each get a MembersHandler, and its result is stored through the
 * matching setter of the object. All other elements fall back to the UiClassHandler table.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.UiClassWithMembers;

import org.xml.sax.XMLReader;

public class UiClassWithMembersHandler extends UiClassHandler {
    
    /**
     * The same object the superclass holds, kept with its narrower type so the member setters can
     * be called.
     */
    private final UiClassWithMembers uiClassWithMembers;

    public UiClassWithMembersHandler(
        XMLReader theXMLReader,
        BaseHandler theParent,
        QueryResult theQueryResult,
        UiClassWithMembers theUiClass,
        Namespace theNamespace) {
        
        super(theXMLReader, theParent, theUiClass, theQueryResult, theNamespace);
        uiClassWithMembers = theUiClass;
    }

    public BaseHandler createHandler(String theLocalName) {
        BaseHandler retval = null;
        // Each MembersHandler gets this handler as its parent and is passed the same QueryResult
        // and namespace as this item.
        if ("members".equals(theLocalName)) {
            retval = new MembersHandler(getReader(), this,
                getQueryResult(), getNamespace()) {
                void setMembers(BaseClass[] theMembers) {
                    uiClassWithMembers.setMembers(theMembers);
                }
            };
        }
        else if ("securityMembers".equals(theLocalName)) {
            retval = new MembersHandler(getReader(), this,
                getQueryResult(), getNamespace()) {
                void setMembers(BaseClass[] theMembers) {
                    uiClassWithMembers.setSecurityMembers(theMembers);
                }
            };            
        }
        else if ("distributionMembers".equals(theLocalName)) {
            retval = new MembersHandler(getReader(), this,
                getQueryResult(), getNamespace()) {
                void setMembers(BaseClass[] theMembers) {
                    uiClassWithMembers.setDistributionMembers(theMembers);
                }
            };            
        }
        else {
            // A null return here makes startElement keep this handler.
            retval = super.createHandler(theLocalName);
        }
        return retval;
    }
}
