/*
 * Builds the role-selection prompt returned to a user who must choose roles. It sends a query with
 * the available role search paths through CMAccessor and parses the SOAP reply. Each returned item
 * becomes one option of a multi-select, preselected when its search path is already in the current
 * identity. An empty set of roles ends in an UnrecoverableException instead of a prompt.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequest;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;

public final class RoleSelectionExceptionFactory
{
    private static final String CLASS_NAME =
        RoleSelectionExceptionFactory.class.getName();

    /**
     * Private so that only the static factory method is used.
     */
    private RoleSelectionExceptionFactory(){}
    
    /**
     * Returns a SOAP Body holding a query whose search string joins all role search paths, asking
     * for each match's searchPath and defaultName. The set must not be empty.
     */
    private static String buildQueryForRoleNames(Set<String> theAvailableRoles)
	{
		StringBuffer xmlRequest = new StringBuffer();
        xmlRequest.append("<SOAP-ENV:Body xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"");
        xmlRequest.append(" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\"");
        xmlRequest.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
        xmlRequest.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        xmlRequest.append(" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">");
        xmlRequest.append("<bus:query>");
        xmlRequest.append("<search xsi:type=\"xsd:string\">");
        // The loop calls next() before hasNext(), so an empty set would throw
        // NoSuchElementException; the caller's isEmpty check prevents that. For the set {A, B} the
        // search becomes "A|B", with no separator after the last path.
        for (Iterator<String> it = theAvailableRoles.iterator();;) {
        	String searchPath = it.next();
        	xmlRequest.append(searchPath);
        	if (!it.hasNext()) break;
        	xmlRequest.append("|");
        }
        xmlRequest.append("</search>");
        xmlRequest.append("<properties xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:propEnum[]\"><item xsi:type=\"bus:propEnum\">searchPath</item><item xsi:type=\"bus:propEnum\">defaultName</item></properties>");
        xmlRequest.append("</bus:query>");
        xmlRequest.append("</SOAP-ENV:Body>");

        return xmlRequest.toString();
    }

    public static UserRecoverableException createRoleSelectionException(Set<String> theAvailableRoles, Set<String> theCurrentIdentity, SoapEnvelopeRequest theRequestEnvelope)
        throws SoapFaultException
    {
        // No roles to offer, so no prompt is built and the request fails.
        if (theAvailableRoles.isEmpty()) {
           throw new UnrecoverableException(CLASS_NAME, new Message("AAA_CAP_NO_AVAILABLE_ROLES"), new Message("AAA_AUT_NO_ROLE_AVAILABLE") );
        }
        UserRecoverableException ur =
            new UserRecoverableException(CLASS_NAME, new Message("AAA_CAP_SELECT_ONE_OR_MORE_ROLES"), new Message("AAA_AUT_ROLE_SELECTION_REQUIRED"));

        @SuppressWarnings("boxing")
		MultiSelectDisplayObject selectRoles =
            new MultiSelectDisplayObject(new Message("AAA_CAP_ROLES"), "CAM_Role");

        Element queryResponse = queryForRoleNames(theAvailableRoles, theRequestEnvelope);
        // The absolute path is evaluated from the parsed root Envelope element; each child of
        // queryResult is one role found by the query.
        List items = DocumentHelper.selectNodes("/SOAP-ENV:Envelope/SOAP-ENV:Body/bus:queryResponse/*[local-name()='queryResult']/*", queryResponse);
        for (int i=0; i<items.size(); ++i) {
			Node currentItem = (Node) items.get(i);
			String searchPath =  DocumentHelper.valueOf("./*[local-name()='searchPath']/*[local-name()='value']", currentItem);
			String defaultName =  DocumentHelper.valueOf("./*[local-name()='defaultName']/*[local-name()='value']", currentItem);
			// Options are preselected when the role is already in the current identity. As in the
			// namespace prompt, the option's ID (what is submitted) is the search path and its value
			// (what is shown) is the defaultName.
			selectRoles.addOption(new SelectOption(searchPath, defaultName, theCurrentIdentity.contains(searchPath)));
        }
        ur.addDisplayObject(selectRoles);
        return ur;
    }
    
    private static Element queryForRoleNames(Set<String> theAvailableRoles, SoapEnvelopeRequest theRequestEnvelope) throws SoapFaultException {
    	// Wraps the body in a new request derived from the incoming envelope.
    	SoapEnvelope newRequest = theRequestEnvelope.createNewRequest(buildQueryForRoleNames(theAvailableRoles));
    	try {
			// Both a failed call and an unparsable reply are rethrown as InternalErrorException
			// with this class as actor.
			String response = CMAccessor.getInstance().invoke(newRequest.toXML());
			return org.dom4j.DocumentHelper.parseText(response).getRootElement();
		} catch (LocalizableException e) {
			throw new InternalErrorException(CLASS_NAME, e);
		} catch (DocumentException e) {
			throw new InternalErrorException(CLASS_NAME, e);
		}
    }
    

}
