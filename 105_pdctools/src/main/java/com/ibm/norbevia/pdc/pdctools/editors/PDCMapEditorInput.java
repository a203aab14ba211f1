/*
 * Presents one cache map to the Eclipse workbench as an editor input, naming it by the map's text
 * and taking its icon from the tools plug-in's image registry when that plug-in has started.
 */
package com.ibm.norbevia.pdc.pdctools.editors;

import com.ibm.norbevia.pdc.pdctools.PDCToolsPlugin;
import com.ibm.norbevia.pdc.pdctools.model.PDCMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of a {@link PDCMapEditorPart}: one map of the data cache.
 */
public class PDCMapEditorInput implements IEditorInput {

	private final PDCMap map;

	public PDCMapEditorInput(PDCMap map) {
		this.map = map;
	}

	public PDCMap getMap() {
		return map;
	}

	@Override
	public boolean exists() {
		// Returning false keeps the workbench from listing this input among recently opened
		// editors.
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		PDCToolsPlugin plugin = PDCToolsPlugin.getDefault();
		return plugin == null ? null : plugin.getImageRegistry().getDescriptor(PDCToolsPlugin.IMAGE_MAP);
	}

	@Override
	public String getName() {
		return map.getText();
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		// A parent "Grid" and map "Orders" give "Grid/Orders"; the map must have a parent.
		return map.getParent().getText() + "/" + map.getText();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
