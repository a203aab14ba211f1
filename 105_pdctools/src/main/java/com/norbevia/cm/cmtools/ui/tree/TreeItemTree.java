/*
 * Shows a list of TreeItem roots in a JFace tree viewer. The content and label providers read each
 * node's children, parent, text and image id straight from the item. The selection methods pass
 * through to the viewer, so the tree can act as a selection provider for its view.
 */
package com.norbevia.cm.cmtools.ui.tree;

import java.util.List;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * A tree viewer of {@link TreeItem}s, labelled by their text and the image their image id names in
 * the given registry. It provides the viewer's selection.
 */
public class TreeItemTree implements ISelectionProvider {

	private final TreeViewer viewer;

	/**
	 * imageRegistry may be null; the tree is then shown without images.
	 */
	public TreeItemTree(Composite parent, int style, final ImageRegistry imageRegistry) {
		viewer = new TreeViewer(parent, style);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				// The input is always the list given to setItems, so its items become the roots.
				return ((List<?>) input).toArray();
			}

			@Override
			public Object[] getChildren(Object parentElement) {
				TreeItem[] children = ((TreeItem) parentElement).getChildren();
				// A null child array becomes an empty one, because the viewer expects an array.
				return children == null ? new Object[0] : children;
			}

			@Override
			public Object getParent(Object element) {
				return ((TreeItem) element).getParent();
			}

			@Override
			public boolean hasChildren(Object element) {
				return ((TreeItem) element).hasChildren();
			}

			@Override
			public void dispose() {
			}

			@Override
			public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((TreeItem) element).getText();
			}

			@Override
			public Image getImage(Object element) {
				String id = ((TreeItem) element).getImageId();
				// No image when the item has no id or there is no registry; an id the registry
				// lacks also gives null.
				return id == null || imageRegistry == null ? null : imageRegistry.get(id);
			}
		});
	}

	public TreeViewer getTreeViewer() {
		return viewer;
	}

	/** Shows these items as the tree's roots. */
	public void setItems(List<? extends TreeItem> items) {
		viewer.setInput(items);
	}

	/** @return The first selected item, or <code>null</code> when nothing is selected. */
	public TreeItem getFirstSelection() {
		// A TreeViewer's selection is structured, so the cast holds; getFirstElement gives null
		// for an empty selection.
		return (TreeItem) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		viewer.addSelectionChangedListener(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		viewer.removeSelectionChangedListener(listener);
	}

	@Override
	public ISelection getSelection() {
		return viewer.getSelection();
	}

	@Override
	public void setSelection(ISelection selection) {
		viewer.setSelection(selection);
	}
}
