/*
 * Wraps an XML document whose root is the addCommentResponse element in the WS-HT api namespace,
 * giving typed access to that one root through the XmlBeans store. The getter, setter and add
 * method all find the child by the shared ADDCOMMENTRESPONSE$0 name. The getter and add method
 * hold the object's monitor and run an orphan check before touching the store. The nested response
 * type declares no element accessors of its own.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentResponseDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one
 * addCommentResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class AddCommentResponseDocumentImpl extends XmlComplexContentImpl implements AddCommentResponseDocument {
	private static final long serialVersionUID = 1L;

	public AddCommentResponseDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Qualified name used for every lookup, write and append of the root child; changing either
	 * the namespace or the local part stops it matching elements in parsed documents.
	 */
	private static final javax.xml.namespace.QName ADDCOMMENTRESPONSE$0 = new javax.xml.namespace.QName(
			"http://www.example.org/WS-HT/api/xsd", "addCommentResponse");

	/**
	 * Gets the "addCommentResponse" element
	 */
	public AddCommentResponseDocument.AddCommentResponse getAddCommentResponse() {
		synchronized (monitor()) {
			check_orphaned();
			AddCommentResponseDocument.AddCommentResponse target = null;
			// Index 0 selects the first matching child, so if several exist only the first is
			// visible; an absent element comes back as null.
			target = (AddCommentResponseDocument.AddCommentResponse) get_store().find_element_user(ADDCOMMENTRESPONSE$0,
					0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "addCommentResponse" element
	 */
	public void setAddCommentResponse(AddCommentResponseDocument.AddCommentResponse addCommentResponse) {
		// Delegates to the base-class helper, which writes the given object into the element at
		// index 0 under the same qualified name.
		generatedSetterHelperImpl(addCommentResponse, ADDCOMMENTRESPONSE$0, 0, (short) 1);
	}

	/**
	 * Appends and returns a new empty "addCommentResponse" element
	 */
	public AddCommentResponseDocument.AddCommentResponse addNewAddCommentResponse() {
		synchronized (monitor()) {
			check_orphaned();
			AddCommentResponseDocument.AddCommentResponse target = null;
			// Each call appends another element rather than reusing an existing one, so after a
			// second call getAddCommentResponse still returns the earlier one.
			target = (AddCommentResponseDocument.AddCommentResponse) get_store()
					.add_element_user(ADDCOMMENTRESPONSE$0);
			return target;
		}
	}

	/**
	 * An XML addCommentResponse(@http://www.example.org/WS-HT/api/xsd).
	 *
	 * This is a complex type.
	 */
	public static class AddCommentResponseImpl extends XmlComplexContentImpl
			implements AddCommentResponseDocument.AddCommentResponse {
		private static final long serialVersionUID = 1L;

		public AddCommentResponseImpl(SchemaType sType) {
			super(sType);
		}
	}
}
