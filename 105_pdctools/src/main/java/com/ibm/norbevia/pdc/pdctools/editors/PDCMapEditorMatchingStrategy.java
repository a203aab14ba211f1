/*
 * Lets the workbench reuse an open map editor instead of opening a second one. Two inputs match
 * when both are map editor inputs, the open editor is a map editor part, and both refer to the
 * very same map object by reference, not by equals.
 */
package com.ibm.norbevia.pdc.pdctools.editors;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorMatchingStrategy;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PartInitException;

public class PDCMapEditorMatchingStrategy implements IEditorMatchingStrategy {

	public boolean matches(IEditorReference editorRef, IEditorInput input) {
		try {
			IEditorInput refInput = editorRef.getEditorInput();
			
			if((refInput instanceof PDCMapEditorInput) && (input instanceof PDCMapEditorInput))	{
				PDCMapEditorInput oneInput = (PDCMapEditorInput)input;
				PDCMapEditorInput refPDCInput = (PDCMapEditorInput)refInput;
				
				// getEditor(false) does not restore an editor that has not been created yet, so
				// such an editor returns null and never matches.
				if(editorRef.getEditor(false) instanceof PDCMapEditorPart) {
					if(oneInput.getMap() == refPDCInput.getMap()) {
						return true;
					}
				}
			}
		} catch (PartInitException e) {
			return false;
		}
		
		return false;
	}
}
