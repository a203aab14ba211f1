/*
 * Binds an XML document whose root is a failResponse element to Java accessors over the XMLBeans
 * store. Each accessor takes the instance's monitor and checks that the object is still attached
 * before reading or changing the root child at index 0. The nested failResponse type declares no
 * typed accessors of its own here.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.FailResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class FailResponseDocumentImpl extends XmlComplexContentImpl
		implements FailResponseDocument {

	private static final long serialVersionUID = 1L;

	public FailResponseDocumentImpl(SchemaType sType) {
		super(sType);
	}

	private static final QName FAILRESPONSE$0 = new QName(
			"http://www.example.org/WS-HT/api/xsd", "failResponse");

	/** Gets the "failResponse" element */
	@Override
	public FailResponseDocument.FailResponse getFailResponse() {
		synchronized (monitor()) {
			check_orphaned();
			FailResponseDocument.FailResponse target = null;
			// The first matching child is returned, or null when the document has no failResponse
			// yet.
			target = (FailResponseDocument.FailResponse) get_store()
					.find_element_user(FAILRESPONSE$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/** Sets the "failResponse" element */
	@Override
	public void setFailResponse(FailResponseDocument.FailResponse failResponse) {
		// The singleton kind replaces the child at index 0, or creates it, so one failResponse
		// remains after repeated calls.
		generatedSetterHelperImpl(failResponse, FAILRESPONSE$0, 0,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/** Appends and returns a new empty "failResponse" element */
	@Override
	public FailResponseDocument.FailResponse addNewFailResponse() {
		synchronized (monitor()) {
			check_orphaned();
			FailResponseDocument.FailResponse target = null;
			// This appends on every call, so on a document that already has a failResponse it
			// leaves two, and the getter returns the first.
			target = (FailResponseDocument.FailResponse) get_store()
					.add_element_user(FAILRESPONSE$0);
			return target;
		}
	}

	/**
	 * An XML failResponse(@http://www.example.org/WS-HT/api/xsd). This is a
	 * complex type.
	 */
	public static class FailResponseImpl extends XmlComplexContentImpl
			implements FailResponseDocument.FailResponse {

		private static final long serialVersionUID = 1L;

		public FailResponseImpl(SchemaType sType) {
			super(sType);
		}
	}
}
