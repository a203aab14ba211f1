package com.ibm.bi.platform.moser.core.translator.report;

import org.w3c.dom.Element;

/**
 * A part of the report translation that reads one element of the report specification (and its
 * children) into itself.
 */
public interface IReportVisitor {

	/**
	 * Called with a matched element, e.g. a query element of the specification.
	 */
	void visit(Element element);
}
