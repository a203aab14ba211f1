/*
 * Leaf node of the navigation tree naming one map within a grid, with no children. The constructor
 * does not register the map with its grid, so callers must also call Grid.addMap.
 */
package com.ibm.norbevia.pdc.pdctools.model;

import com.norbevia.cm.cmtools.ui.tree.TreeItem;
import com.ibm.norbevia.pdc.pdctools.PDCToolsPlugin;

public class PDCMap implements TreeItem {

	private Grid parent;
	private String mapId;
	
	public PDCMap(Grid parent, String mapId) {
		this.parent = parent;
		this.mapId = mapId;
	}
	
	@Override
	public TreeItem[] getChildren() {
		return null;
	}

	@Override
	public TreeItem getParent() {
		return parent;
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return mapId;
	}
	
	public String getImageId() {
		return PDCToolsPlugin.IMAGE_MAP;
	}
}
