/*
 * Shows a key/value map as a two-column table. The content provider turns a PDCMapContent input
 * into its rows, and the label provider maps each row to the key or value column. A TableCursor
 * lets the user move between cells, and its context menu copies the current cell's text to the
 * system clipboard. The clipboard lives as long as the table and is disposed with it. Callers
 * build the table once, then pass new content through setInput.
 */
package com.ibm.norbevia.pdc.pdctools.ui;

import com.ibm.norbevia.pdc.pdctools.model.PDCMapContent;
import com.ibm.norbevia.pdc.pdctools.model.PDCMapContent.PDCMapContentRow;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class PDCMapTable {
    private class PDCMapTableContentProvider implements IStructuredContentProvider {

	/**
	 * A PDCMapContent input yields its rows as an array. Any other input, including null, yields
	 * an empty array, so the table shows nothing.
	 */
	public Object[] getElements(Object inputElement) {
	    if(inputElement instanceof PDCMapContent){
		PDCMapContent _report = (PDCMapContent)inputElement;
		return _report.getRows().toArray();
	    }	    
	    return new Object[]{};
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
    }
    
    private class PDCMapTableLabelProvider extends LabelProvider implements ITableLabelProvider{

	public Image getColumnImage(Object element, int columnIndex) {
	    return null;
	}

	/**
	 * The column index picks the text: 0 gives the key and 1 gives the value. Any other index, or
	 * an element that is not a row, gives null.
	 */
	public String getColumnText(Object element, int columnIndex) {
	    if(element instanceof PDCMapContentRow){
		PDCMapContentRow _r = (PDCMapContentRow)element;
		switch (columnIndex) {
		case COL_KEY:
		    return _r.getKey();
		case COL_VALUE:
		    return _r.getValue();
		default:
		    break;
		}
	    }
	    return null;
	}
	
    }
    
    /**
     * These indexes must match the order the constructor creates the columns in: key first, then
     * value.
     */
    public final static int COL_KEY = 0;
    public final static int COL_VALUE = 1;
    private TableViewer viewer;
    private TableCursor cursor;
    private Clipboard clipboard;


    public PDCMapTable(Composite parent) {
	// TableColumnLayout must sit on a composite whose only child is the table, so the table gets
	// its own holder.
	Composite holder = new Composite(parent, SWT.NONE);
	viewer = new TableViewer(holder,
		  SWT.V_SCROLL	
		| SWT.H_SCROLL);

	viewer.setContentProvider(new PDCMapTableContentProvider());
	viewer.setLabelProvider(new PDCMapTableLabelProvider());
	viewer.getTable().setHeaderVisible(true);
	viewer.getTable().setLinesVisible(true);
	
	TableColumnLayout layout = new TableColumnLayout();
	holder.setLayout(layout);
	
	TableColumn _keyColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
	_keyColumn.setText("Key");
	
	TableColumn _valueColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
	_valueColumn.setText("Value");
	// The weights share the width 30:70, so 400 pixels of space gives the key column about 120 and
	// the value column about 280.
	layout.setColumnData(_keyColumn, new ColumnWeightData(30));
	layout.setColumnData(_valueColumn, new ColumnWeightData(70));
	// The cursor and clipboard attach to the table, so they can only be set up after the viewer
	// exists.
	createCursor();
	

    }
    private void createCursor(){
	// The clipboard is an OS resource bound to the display, so the dispose listener frees it when
	// the table goes away.
	clipboard = new Clipboard(viewer.getTable().getDisplay());
	viewer.getTable().addDisposeListener(new DisposeListener() {
	    public void widgetDisposed(DisposeEvent e) {
		clipboard.dispose();
	    }
	});
	cursor = new TableCursor(viewer.getTable(), SWT.NONE);
	final Menu _cursorMenu = new Menu(cursor);
	cursor.setMenu(_cursorMenu);
	MenuItem _copy = new MenuItem(_cursorMenu, SWT.PUSH);
	_copy.setText("Copy");
	_copy.addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		int _col = cursor.getColumn();
		TableItem _ti = cursor.getRow();
		// getRow can return null when no row is under the cursor, for example when the table is
		// empty; in that case Copy does nothing.
		if(_ti != null){
		    TextTransfer transfer = TextTransfer.getInstance(); 
		    // Copies the displayed cell text, which is what the label provider produced for that
		    // column.
		    clipboard.setContents(new Object[]{_ti.getText(_col)}, new Transfer[]{transfer});	
		}
	    }
	});
    }
    public void setInput(PDCMapContent content){
	// The viewer then asks the content provider for the new rows and refreshes.
	viewer.setInput(content);
    }
    public Table getTable(){
	return viewer.getTable();
    }
    
    public void setFocus(){
	viewer.getTable().setFocus();
    }
    
}
