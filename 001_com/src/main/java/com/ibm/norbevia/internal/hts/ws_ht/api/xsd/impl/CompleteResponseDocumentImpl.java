/*
 * Wraps an XML document whose root is the completeResponse element in the WS-HT api namespace,
 * giving typed access to that single root. The getter, setter and add method find the child by the
 * COMPLETERESPONSE$0 name. The getter and add method hold the object's monitor and check for
 * orphaning before using the store. The nested response type exposes no child accessors.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.CompleteResponseDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one
 * completeResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class CompleteResponseDocumentImpl extends XmlComplexContentImpl implements CompleteResponseDocument {
	private static final long serialVersionUID = 1L;

	public CompleteResponseDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Qualified name used by every accessor to match the root child; both namespace and local part
	 * must match the incoming XML.
	 */
	private static final javax.xml.namespace.QName COMPLETERESPONSE$0 = new javax.xml.namespace.QName(
			"http://www.example.org/WS-HT/api/xsd", "completeResponse");

	/**
	 * Gets the "completeResponse" element
	 */
	public CompleteResponseDocument.CompleteResponse getCompleteResponse() {
		synchronized (monitor()) {
			check_orphaned();
			CompleteResponseDocument.CompleteResponse target = null;
			// Reads index 0 only, so a second completeResponse sibling is never returned; absence
			// gives null.
			target = (CompleteResponseDocument.CompleteResponse) get_store().find_element_user(COMPLETERESPONSE$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "completeResponse" element
	 */
	public void setCompleteResponse(CompleteResponseDocument.CompleteResponse completeResponse) {
		// Writes the given object into the element at index 0 via the base-class helper.
		generatedSetterHelperImpl(completeResponse, COMPLETERESPONSE$0, 0, (short) 1);
	}

	/**
	 * Appends and returns a new empty "completeResponse" element
	 */
	public CompleteResponseDocument.CompleteResponse addNewCompleteResponse() {
		synchronized (monitor()) {
			check_orphaned();
			CompleteResponseDocument.CompleteResponse target = null;
			// Each call appends a new sibling rather than replacing the root, so the getter keeps
			// returning whichever was added first.
			target = (CompleteResponseDocument.CompleteResponse) get_store().add_element_user(COMPLETERESPONSE$0);
			return target;
		}
	}

	/**
	 * An XML completeResponse(@http://www.example.org/WS-HT/api/xsd).
	 *
	 * This is a complex type.
	 */
	public static class CompleteResponseImpl extends XmlComplexContentImpl
			implements CompleteResponseDocument.CompleteResponse {
		private static final long serialVersionUID = 1L;

		public CompleteResponseImpl(SchemaType sType) {
			super(sType);
		}
	}
}
