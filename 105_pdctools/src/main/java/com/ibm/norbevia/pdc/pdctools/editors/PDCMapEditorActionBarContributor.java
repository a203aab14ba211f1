/*
 * Contributes one Refresh button to the toolbar of map editors. The workbench creates the
 * contributor, calls init once to fill the toolbar, then calls setActiveEditor on each editor
 * switch. The button re-queries whichever map editor is current and does nothing when none is.
 */
package com.ibm.norbevia.pdc.pdctools.editors;

import com.ibm.norbevia.pdc.pdctools.PDCToolsPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

public class PDCMapEditorActionBarContributor implements
	IEditorActionBarContributor {

	private ImageRegistry imageRegistry;
	private Action refreshReportAction;
	private PDCMapEditorPart selectedEditor;

	/**
	 * Creates the contributor and its actions.
	 */
	public PDCMapEditorActionBarContributor() {
		super();
		// Needs the plug-in started, since getDefault returns null otherwise, and the registry
		// must be in place before makeActions reads the icon.
		imageRegistry = PDCToolsPlugin.getDefault().getImageRegistry();
		makeActions();
	}

	private void makeActions() {
		refreshReportAction = new Action() {
			public void run() {
				// selectedEditor is null when the active editor is not a map editor, so the button
				// is then a no-op.
				if(selectedEditor != null)
					selectedEditor.queryForContent();
			}
		};
		refreshReportAction.setText("Refresh");
		refreshReportAction.setToolTipText("Refresh");
		refreshReportAction.setImageDescriptor(imageRegistry
				.getDescriptor(PDCToolsPlugin.IMAGE_REFRESH_MAP));
	}

	/**
	 * @see IEditorActionBarContributor#dispose
	 */
	public void dispose() {
		
	}

	public void init(IActionBars bars, IWorkbenchPage page) {
		fillToolBar(bars.getToolBarManager());
	}

	private void fillToolBar(IToolBarManager toolBarManager) {
		toolBarManager.add(refreshReportAction);
	}

	public void setActiveEditor(IEditorPart targetEditor) {
		// Any other editor type, including null, clears the target.
		if(targetEditor instanceof PDCMapEditorPart) {
			selectedEditor = (PDCMapEditorPart) targetEditor;
		} else {
			selectedEditor = null;
		}
	}
}
