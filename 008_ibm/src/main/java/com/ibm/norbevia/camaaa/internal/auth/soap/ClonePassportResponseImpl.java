/*
 * Response entry for clonePassport: appends a bus:clonePassportResponse element to the given Body
 * and passes that new element to IdentityResponseImpl; getType reports 21.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

class ClonePassportResponseImpl extends IdentityResponseImpl implements ClonePassportResponse {
	static final QName BIBUS_CLONE_PASSPORT_RESPONSE = QName.get("clonePassportResponse", "bus",
	      "http://developer.norbevia.com/schemas/bibus/3/");

	ClonePassportResponseImpl(Element theSoapBody) {
	    super(theSoapBody.addElement(BIBUS_CLONE_PASSPORT_RESPONSE));
    }

	@Override
	public int getType() {
		return 21;
	}
}
