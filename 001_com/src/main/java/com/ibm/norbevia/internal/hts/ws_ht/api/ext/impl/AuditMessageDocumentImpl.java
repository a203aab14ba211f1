/*
 * Wraps a document whose root is a single auditMessage element from the WS-HT extension namespace,
 * typed as AuditImpl. Get, set and addNew all reach that element by its one qualified name through
 * the XMLBeans store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditImpl;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditMessageDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one auditMessage(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext)
 * element.
 * 
 * This is a complex type.
 */
public class AuditMessageDocumentImpl extends XmlComplexContentImpl implements
		AuditMessageDocument {
	private static final long serialVersionUID = 1L;

	public AuditMessageDocumentImpl(SchemaType sType) {
		super(sType);
	}

	private static final QName AUDITMESSAGE$0 = new QName(
			"http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "auditMessage");

	@Override
	public AuditImpl getAuditMessage() {
		synchronized (monitor()) {
			check_orphaned();
			AuditImpl target = null;
			target = (AuditImpl) get_store().find_element_user(AUDITMESSAGE$0,
					0);
			// Position 0 is the first auditMessage; null means the document has none yet.
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	@Override
	public void setAuditMessage(AuditImpl auditMessage) {
		// Singleton mode writes the given value into position 0 and creates the element if it is
		// absent.
		generatedSetterHelperImpl(auditMessage, AUDITMESSAGE$0, 0,
				KIND_SETTERHELPER_SINGLETON);
	}

	@Override
	public AuditImpl addNewAuditMessage() {
		synchronized (monitor()) {
			check_orphaned();
			AuditImpl target = null;
			// Appends a fresh element after any existing one; getAuditMessage still returns only
			// the first.
			target = (AuditImpl) get_store().add_element_user(AUDITMESSAGE$0);
			return target;
		}
	}
}
