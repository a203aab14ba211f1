package com.ibm.bi.platform.moser.core.translator.report;

import com.ibm.bi.platform.moser.common.utils.IdentifierUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers of the report translation: attributes and children of the specification's elements, and
 * the names of report objects as identifiers.
 */
public final class TranslatorUtils {

	private TranslatorUtils() {
	}

	/** @return the attribute's value, or null when the element does not have it */
	public static String getAttribute(Element element, String name) {
		// getAttribute alone returns "" for a missing attribute; hasAttribute keeps an absent
		// attribute apart from an empty one.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/** @return the node's children */
	public static NodeList getNodeList(Node node) {
		return node.getChildNodes();
	}

	/**
	 * A name as a bracketed identifier of an expression, closing brackets doubled: "Sales" gives
	 * "[Sales]", "a]b" gives "[a]]b]".
	 */
	public static String nameToBracketedIdentifier(String name) {
		// A null name gives "[]".
		return "[" + (name == null ? "" : name.replace("]", "]]")) + "]";
	}

	/** A name as an object's identifier (letters, digits and underscores): "Sales 2024" gives "Sales_2024". */
	public static String nameToBracketedIdentifierSimple(String name) {
		return IdentifierUtil.makeValidIdentifier(name);
	}
}
