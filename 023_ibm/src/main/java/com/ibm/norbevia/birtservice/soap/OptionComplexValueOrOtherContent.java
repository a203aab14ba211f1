package com.ibm.norbevia.birtservice.soap;

import org.dom4j.Element;

/**
 * A value (or another child of an option item) that is kept whole as XML: a copy of the request's
 * element, so that it can be added to a response as it is.
 */
public class OptionComplexValueOrOtherContent extends OptionValue {

	private Element element;

	public OptionComplexValueOrOtherContent(Element element) {
		// The type is read from the element's unqualified "type" attribute, and is null when that
		// attribute is absent.
		super(element.attributeValue("type"));
		// A detached copy, so later changes to the request document do not reach this value.
		this.element = element.createCopy();
	}

	/** A new copy of the element each time, free to be added to another parent. */
	public Element getElement() {
		return element.createCopy();
	}
}
