/*
 * Placeholder tree node labelled "Loading..." with no parent, children or icon. hasChildren
 * returns false, so it is never expanded.
 */
package com.ibm.norbevia.pdc.pdctools.model;

import com.norbevia.cm.cmtools.ui.tree.TreeItem;

public class LoadingTreeItem implements TreeItem {

	@Override
	public TreeItem[] getChildren() {
		return null;
	}

	public String getImageId() {
		return null;
	}

	@Override
	public TreeItem getParent() {
		return null;
	}

	@Override
	public String getText() {
		return "Loading...";
	}

	public boolean hasChildren() {
		return false;
	}

}
