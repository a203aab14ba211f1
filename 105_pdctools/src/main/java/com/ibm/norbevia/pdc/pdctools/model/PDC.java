/*
 * Root of the navigation tree, labelled "PDC" with no parent. It collects grids, which add
 * themselves through addGrid when constructed, and returns them as a new array.
 */
package com.ibm.norbevia.pdc.pdctools.model;

import com.norbevia.cm.cmtools.ui.tree.TreeItem;
import com.ibm.norbevia.pdc.pdctools.PDCToolsPlugin;

import java.util.ArrayList;

public class PDC implements TreeItem {

	private ArrayList<Grid> children;

	public PDC() {
		children = new ArrayList<Grid>();
	}

	@Override
	public TreeItem[] getChildren() {
		return children.toArray(new TreeItem[children.size()]);
	}

	public String getImageId() {
		return PDCToolsPlugin.IMAGE_PDC;
	}

	@Override
	public TreeItem getParent() {
		return null;
	}

	@Override
	public String getText() {
		return "PDC";
	}
	
	public boolean hasChildren() {
		return !children.isEmpty();
	}
	
	public void addGrid(Grid grid) {
		children.add(grid);
	}
}
