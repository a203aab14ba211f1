/*
 * Covers two dom4j XML helpers: declaring a namespace prefix on an element, and a pattern that
 * separates an XML declaration from the content after it.
 */
package com.ibm.norbevia.aurora.core.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.regex.Matcher;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;

/** XML declarations and namespace declarations. */
class XMLUtilsTest {

	@Test
	void declareNamespaceAddsTheDeclaration() {
		Element root = DocumentHelper.createElement("root");
		// declareNamespace returns the prefix it used, here the requested "p" on an element with
		// no earlier declarations.
		assertEquals("p", XMLUtils.declareNamespace(root, "urn:x", "p"));
		assertEquals("<root xmlns:p=\"urn:x\"/>", root.asXML());
	}

	@Test
	void contentAfterTheDeclarationKeepsLaterProcessingInstructions() {
		Matcher m = XMLUtils.XMLDECL_PATTERN.matcher("<?xml version=\"1.0\"?>\n<a/><?pi x?><b/>");
		// matches() must run before group(1) is read.
		m.matches();
		// Group 1 is everything after the declaration and its newline. The later processing
		// instruction must stay in it rather than be cut off as if it were another declaration.
		assertEquals("<a/><?pi x?><b/>", m.group(1));
	}
}
