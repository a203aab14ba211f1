/*
 * Middle level of the navigation tree: a grid belongs to one PDC root and holds map nodes.
 * Constructing a grid registers it with its parent, so it must not be added there again. Maps are
 * attached separately through addMap.
 */
package com.ibm.norbevia.pdc.pdctools.model;

import com.norbevia.cm.cmtools.ui.tree.TreeItem;
import com.ibm.norbevia.pdc.pdctools.PDCToolsPlugin;

import java.util.ArrayList;

public class Grid implements TreeItem {
	
	private ArrayList<PDCMap> children;
	private String gridId;
	private PDC parent;
	
	public Grid(String gridId, PDC parent) {
		this.gridId = gridId;
		this.parent = parent;
		this.parent.addGrid(this);
		children = new ArrayList<PDCMap>();
	}

	@Override
	public TreeItem[] getChildren() {
		return children.toArray(new TreeItem[0]);
	}

	@Override
	public TreeItem getParent() {
		return parent;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	@Override
	public String getText() {
		return gridId;
	}

	public String getImageId() {
		return PDCToolsPlugin.IMAGE_GRID;
	}
	
	public void addMap(PDCMap map) {
		children.add(map);
	}

}
