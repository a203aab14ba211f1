/*
 * Read-only editor showing the contents of one map in a table. init takes the map from the input
 * and starts an asynchronous view-data request; on success the result is posted to the UI thread
 * and set as the table input. The toolbar Refresh calls queryForContent again, and the editor
 * never reports itself dirty.
 */
package com.ibm.norbevia.pdc.pdctools.editors;

import com.norbevia.cm.cmtools.core.communication.CMCommunicator;
import com.norbevia.cm.cmtools.core.communication.RequestCompletionAdaptor;
import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.ibm.norbevia.pdc.pdctools.model.PDCMap;
import com.ibm.norbevia.pdc.pdctools.requests.ViewDataRequest;
import com.ibm.norbevia.pdc.pdctools.ui.PDCMapTable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class PDCMapEditorPart extends EditorPart {

	public static final String EDITOR_ID = "com.ibm.norbevia.pdc.pdctools.editors.PDCMapEditorPart";
	
	private PDCMapTable table;
	private PDCMap map;
	
	public PDCMapEditorPart() {
		
	}

	@Override
	public void doSave(IProgressMonitor monitor) {}

	@Override
	public void doSaveAs() {}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Checked before casting so a wrong input stops the editor from opening, with the actual
		// class in the message.
		if(!(input instanceof PDCMapEditorInput)) {
			throw new PartInitException("Invalid input type provided: " + input.getClass());
		}
		
		PDCMapEditorInput pdcInput = (PDCMapEditorInput) input;
		map = pdcInput.getMap();
		
		setSite(site);
		setInput(input);
		setPartName(pdcInput.getMap().getText());
		
		// Sent during init, before createPartControl has built the table; the table is only read
		// in the callback posted through asyncExec.
		queryForContent();
	}
	
	public void queryForContent() {
		// The request names the map by its grid's id and its own id, e.g. grid "g1" and map
		// "orders".
		ViewDataRequest viewDataReq = new ViewDataRequest(map.getParent().getText(), map.getText());
		CMCommunicator.getInstance().sendRequest(viewDataReq, new RequestCompletionAdaptor<ViewDataRequest>() {
			@Override
			public void requestFailure(ViewDataRequest request, CMToolsException e) {
				e.printStackTrace();
			}

			@Override
			public void requestSuccessful(final ViewDataRequest request) {
				// The reply arrives off the UI thread, and SWT widgets may only be touched on the
				// display thread, so the update is posted there.
				getSite().getShell().getDisplay().asyncExec(new Runnable() {					
					@Override
					public void run() {
						table.setInput(request.getMapContent());						
					}
				});
			}
			
		});
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void createPartControl(final Composite parent) {		
		table = new PDCMapTable(parent);

        GridData data = new GridData(GridData.FILL_BOTH);
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        // Spans three columns of the parent's GridLayout and takes all spare space in both
        // directions.
        data.horizontalSpan = 3;
        table.getTable().setLayoutData(data);
	}

	@Override
	public void setFocus() {
		table.setFocus();
	}
}
