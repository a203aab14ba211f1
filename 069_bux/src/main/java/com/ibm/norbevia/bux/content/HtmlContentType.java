/*
 * View type for html views, served as text/html.
 */
package com.ibm.norbevia.bux.content;

public class HtmlContentType extends BUXViewTypeImpl {
	public HtmlContentType() {
		super();
		setViewType(BUXViewType.VIEWTYPE_HTML);
		setContentType("text/html");
	}
		
}
