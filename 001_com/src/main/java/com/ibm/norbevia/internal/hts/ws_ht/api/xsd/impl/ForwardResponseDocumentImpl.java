/*
 * Binds an XML document whose root is a forwardResponse element to Java accessors over the
 * XMLBeans store. Each accessor locks the instance's monitor and checks that the object is still
 * attached before it finds, replaces or appends the root child by qualified name. The nested
 * forwardResponse type has no typed accessors of its own here.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ForwardResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class ForwardResponseDocumentImpl extends XmlComplexContentImpl
		implements ForwardResponseDocument {

	private static final long serialVersionUID = 1L;

	public ForwardResponseDocumentImpl(SchemaType sType) {
		super(sType);
	}

	private static final QName FORWARDRESPONSE$0 = new QName(
			"http://www.example.org/WS-HT/api/xsd", "forwardResponse");

	/** Gets the "forwardResponse" element */
	@Override
	public ForwardResponseDocument.ForwardResponse getForwardResponse() {
		synchronized (monitor()) {
			check_orphaned();
			ForwardResponseDocument.ForwardResponse target = null;
			// Index 0 selects the first matching child, and null is returned when none exists.
			target = (ForwardResponseDocument.ForwardResponse) get_store()
					.find_element_user(FORWARDRESPONSE$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/** Sets the "forwardResponse" element */
	@Override
	public void setForwardResponse(
			ForwardResponseDocument.ForwardResponse forwardResponse) {
		// The singleton kind overwrites the child at index 0, or creates it when missing, so
		// repeated sets keep a single forwardResponse.
		generatedSetterHelperImpl(
				forwardResponse,
				FORWARDRESPONSE$0,
				0,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "forwardResponse" element
	 */
	@Override
	public ForwardResponseDocument.ForwardResponse addNewForwardResponse() {
		synchronized (monitor()) {
			check_orphaned();
			ForwardResponseDocument.ForwardResponse target = null;
			// Each call appends a new empty element even if one already exists, so a later
			// getForwardResponse still sees the first one.
			target = (ForwardResponseDocument.ForwardResponse) get_store()
					.add_element_user(FORWARDRESPONSE$0);
			return target;
		}
	}

	/**
	 * An XML forwardResponse(@http://www.example.org/WS-HT/api/xsd). This is a
	 * complex type.
	 */
	public static class ForwardResponseImpl extends XmlComplexContentImpl
			implements ForwardResponseDocument.ForwardResponse {

		private static final long serialVersionUID = 1L;

		public ForwardResponseImpl(SchemaType sType) {
			super(sType);
		}
	}
}
