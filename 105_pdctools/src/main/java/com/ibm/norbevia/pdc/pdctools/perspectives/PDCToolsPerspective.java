/*
 * Builds the initial window layout for the PDC tools perspective: a grids view docked left of the
 * editor area, a diagnostics view docked right, one action set, shortcuts to three other
 * perspectives and show-view shortcuts for the two views. createInitialLayout stores the page
 * layout first, then each helper adds to it in turn.
 */
package com.ibm.norbevia.pdc.pdctools.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class PDCToolsPerspective implements IPerspectiveFactory {

	/**
	 * Set by createInitialLayout before any helper runs; the helpers read it instead of taking a
	 * parameter.
	 */
	private IPageLayout factory;
	
	public void createInitialLayout(IPageLayout factory) {
		this.factory  = factory;
		addViews();
		addActionSets();
		addPerspectiveShortcuts();
		addViewShortcuts();
	}

	private void addViews() {
		IFolderLayout topLeft = factory.createFolder("topLeft", IPageLayout.LEFT,
				(float)0.20, factory.getEditorArea());
		topLeft.addView("com.ibm.norbevia.pdc.pdctools.views.PDCGridsView");
		
		IFolderLayout bottomLeft = factory.createFolder("topRight", IPageLayout.RIGHT,
				(float)0.7, factory.getEditorArea());
		bottomLeft.addView("com.ibm.norbevia.pdc.pdctools.views.PDCDiagnosticsView");
		
		
	}
	
	private void addActionSets() {
		factory.addActionSet("CMTools Core.actionSet1");
	}
	
	private void addPerspectiveShortcuts(){
		factory.addPerspectiveShortcut("CMTools_RCP.perspective");
		factory.addPerspectiveShortcut("com.norbevia.cm.cmdiagnostics.perspectives.CMDiagnosticsPerspective");
		factory.addPerspectiveShortcut("com.norbevia.cm.cmbrowser.perspectives.CMBrowserPerspective");
	}
	
	private void addViewShortcuts(){
		factory.addShowViewShortcut("com.ibm.norbevia.pdc.pdctools.views.PDCGridsView");
		factory.addShowViewShortcut("com.ibm.norbevia.pdc.pdctools.views.PDCDiagnosticsView");
	}

}
