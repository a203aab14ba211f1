/*
 * View type for Atom feeds, served as application/atom+xml.
 */
package com.ibm.norbevia.bux.content;

public class AtomContentType extends BUXViewTypeImpl {

	public AtomContentType() {
		super();
		setViewType(BUXViewType.VIEWTYPE_ATOM);
		setContentType("application/atom+xml");
	}

}
