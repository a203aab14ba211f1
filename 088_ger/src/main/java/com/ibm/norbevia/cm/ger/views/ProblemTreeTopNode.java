/*
 * Immutable holder for one top-level tree row: its display label, its list of child items, and a
 * type that selects its icon and menu entries.
 */
package com.ibm.norbevia.cm.ger.views;

import java.util.List;

class ProblemTreeTopNode {

	public enum NodeType {
		ORPHAN, FAILED, FOREIGN, VALID
	};

	/**
	 * Typed List<?> because contents differ by node type; GERView casts the orphans node's list to
	 * List<OrphanedItem>.
	 */
	private final List<?> contents;

	private final String label;

	private final NodeType type;

	ProblemTreeTopNode(String label, List<?> contents, NodeType type) {
		this.contents = contents;
		this.label = label;
		this.type = type;
	}

	List<?> getContents() {
		return contents;
	}

	String getLabel() {
		return label;
	}

	NodeType getType() {
		return type;
	}

}
