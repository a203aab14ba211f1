/*
 * Wraps an XML document whose root is the claimResponse element in the WS-HT api namespace. The
 * getter, setter and add method find that root by the CLAIMRESPONSE$0 name. The getter and add
 * method hold the object's monitor and check for orphaning before touching the store. The nested
 * response type has no child accessors.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ClaimResponseDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one
 * claimResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class ClaimResponseDocumentImpl extends XmlComplexContentImpl implements ClaimResponseDocument {
	private static final long serialVersionUID = 1L;

	public ClaimResponseDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Qualified name that every accessor here uses to find the root child.
	 */
	private static final javax.xml.namespace.QName CLAIMRESPONSE$0 = new javax.xml.namespace.QName(
			"http://www.example.org/WS-HT/api/xsd", "claimResponse");

	/**
	 * Gets the "claimResponse" element
	 */
	public ClaimResponseDocument.ClaimResponse getClaimResponse() {
		synchronized (monitor()) {
			check_orphaned();
			ClaimResponseDocument.ClaimResponse target = null;
			// Only index 0 is read, so extra claimResponse siblings are ignored; null means no
			// root is present.
			target = (ClaimResponseDocument.ClaimResponse) get_store().find_element_user(CLAIMRESPONSE$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "claimResponse" element
	 */
	public void setClaimResponse(ClaimResponseDocument.ClaimResponse claimResponse) {
		// Writes the given object into the element at index 0 through the base-class helper.
		generatedSetterHelperImpl(claimResponse, CLAIMRESPONSE$0, 0, (short) 1);
	}

	/**
	 * Appends and returns a new empty "claimResponse" element
	 */
	public ClaimResponseDocument.ClaimResponse addNewClaimResponse() {
		synchronized (monitor()) {
			check_orphaned();
			ClaimResponseDocument.ClaimResponse target = null;
			// Appends without checking for an existing root, so two calls produce two siblings and
			// the getter keeps returning the first.
			target = (ClaimResponseDocument.ClaimResponse) get_store().add_element_user(CLAIMRESPONSE$0);
			return target;
		}
	}

	/**
	 * An XML claimResponse(@http://www.example.org/WS-HT/api/xsd).
	 *
	 * This is a complex type.
	 */
	public static class ClaimResponseImpl extends XmlComplexContentImpl implements ClaimResponseDocument.ClaimResponse {
		private static final long serialVersionUID = 1L;

		public ClaimResponseImpl(SchemaType sType) {
			super(sType);
		}
	}
}
