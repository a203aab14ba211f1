/*
 * View type for dhtml views, served as text/html.
 */
package com.ibm.norbevia.bux.content;

public class DhtmlContentType extends BUXViewTypeImpl {

	public DhtmlContentType() {
		super();
		setViewType(BUXViewType.VIEWTYPE_DHTML);
		setContentType("text/html");
	}
		
}
