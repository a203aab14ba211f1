package com.norbevia.cm.cmtools.ui.tree;

/**
 * A node of a {@link TreeItemTree}.
 */
public interface TreeItem {

	/** @return The children, or <code>null</code> for none. */
	TreeItem[] getChildren();

	/** @return The parent, or <code>null</code> for a root. */
	TreeItem getParent();

	/** @return The label. */
	String getText();

	/** @return The key of the node's image in the tree's image registry, or <code>null</code> for none. */
	String getImageId();

	/**
	 * Asked separately from getChildren so the tree can show an expander without building the
	 * children.
	 */
	boolean hasChildren();
}
