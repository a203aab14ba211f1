/*
 * Request entry for bibus clonePassport that carries no data; getType reports 20, while the
 * matching response reports 21.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

class ClonePassportRequestImpl implements ClonePassportRequest {
	static final QName BIBUS_CLONE_PASSPORT = QName.get("clonePassport", "http://developer.norbevia.com/schemas/bibus/3/");

	ClonePassportRequestImpl(Element theGetIdentityElement) {
		// The branch is empty, so any element is accepted.
		if (theGetIdentityElement.getQName().equals(BIBUS_CLONE_PASSPORT)) {
			//nothing is read from the element
		}
	}

	@Override
	public int getType() {
		return 20;
	}
}
