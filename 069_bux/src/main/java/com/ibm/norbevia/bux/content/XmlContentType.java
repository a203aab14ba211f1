/*
 * View type for xml views, served as text/xml.
 */
package com.ibm.norbevia.bux.content;

public class XmlContentType extends BUXViewTypeImpl {
	public XmlContentType() {
		super();
		setViewType(BUXViewType.VIEWTYPE_XML);
		setContentType("text/xml");
	}

}
