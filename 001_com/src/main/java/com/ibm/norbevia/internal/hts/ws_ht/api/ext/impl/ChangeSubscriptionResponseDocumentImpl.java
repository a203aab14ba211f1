/*
 * Binds a document whose root is a single changeSubscriptionResponse element in the WS-HT
 * extension namespace. The outer class reads, replaces or appends that root through the XMLBeans
 * store. It holds the monitor and calls check_orphaned on the read and append paths. The nested
 * ChangeSubscriptionResponseImpl declares no accessors of its own, so the response element offers
 * only the generic base-class behaviour.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChangeSubscriptionResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one changeSubscriptionResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext)
 * element.
 * 
 * This is a complex type.
 */
public class ChangeSubscriptionResponseDocumentImpl extends
		XmlComplexContentImpl implements ChangeSubscriptionResponseDocument {
	private static final long serialVersionUID = 1L;

	public ChangeSubscriptionResponseDocumentImpl(SchemaType sType) {
		super(sType);
	}

	private static final QName CHANGESUBSCRIPTIONRESPONSE$0 = new QName(
			"http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext",
			"changeSubscriptionResponse");

	@Override
	public ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse getChangeSubscriptionResponse() {
		synchronized (monitor()) {
			check_orphaned();
			ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse target = null;
			// Reads position 0 only; a document without the root element yields null.
			target = (ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse) get_store()
					.find_element_user(CHANGESUBSCRIPTIONRESPONSE$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	@Override
	public void setChangeSubscriptionResponse(
			ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse changeSubscriptionResponse) {
		// Singleton mode targets index 0 and creates the root element if it is absent.
		generatedSetterHelperImpl(changeSubscriptionResponse, CHANGESUBSCRIPTIONRESPONSE$0,
				0, KIND_SETTERHELPER_SINGLETON);
	}

	@Override
	public ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse addNewChangeSubscriptionResponse() {
		synchronized (monitor()) {
			check_orphaned();
			ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse target = null;
			// Appends a new empty response root without looking for an existing one; the getter
			// still reads only the first.
			target = (ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse) get_store()
					.add_element_user(CHANGESUBSCRIPTIONRESPONSE$0);
			return target;
		}
	}

	/**
	 * An XML changeSubscriptionResponse(@).
	 * 
	 * This is a complex type.
	 */
	public static class ChangeSubscriptionResponseImpl
			extends XmlComplexContentImpl implements
			ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse {
		private static final long serialVersionUID = 1L;

		public ChangeSubscriptionResponseImpl(SchemaType sType) {
			super(sType);
		}
	}
}
