/*
 * Modal dialog that asks for one string per named field. Each field gets a label and a text box,
 * prefilled from any default set beforehand. On OK the texts are copied into a value map that
 * getValue reads after the dialog has closed. Defaults must be set before the dialog opens,
 * because createDialogArea reads them only once.
 */
package com.ibm.norbevia.pdc.pdctools.ui.dialogs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PDCPromptForValuesDialog extends Dialog {
    private Map<String, Text> fieldToText;
    private Map<String, String> defaults, values;
    private List<String> fields;
    private String title;

    public PDCPromptForValuesDialog(Shell parentShell, String title, List<String> fields) {
	super(parentShell);
	this.title = title;
	// The list's order sets the row order. A repeated name keeps only the last text box in
	// fieldToText.
	this.fields = fields;
	defaults = new HashMap<String, String>();
	values = new HashMap<String, String>();
	fieldToText = new HashMap<String, Text>();
    }
    
    /**
     * Has effect only if called before open, since the text boxes read defaults when they are
     * created.
     */
    public void setDefault(String field, String value){
	defaults.put(field, value);
    }
    protected void configureShell(Shell shell) {
	super.configureShell(shell);
	shell.setText(title);
    }
    protected Control createDialogArea(Composite parent) {
	Composite _container = new Composite(parent, SWT.NONE);
	_container.setLayoutData(new GridData(GridData.FILL_BOTH));
	GridLayout _layout = new GridLayout(2,false);
	_container.setLayout(_layout);
	
	// Each field adds a label and then a text box, which fills one row of the two-column grid.
	for(String f : fields){
	    Label _l = new Label(_container, SWT.NONE);
	    _l.setText(f+":");
	    
	    String _default = defaults.get(f);
	    Text _text = new Text(_container,SWT.BORDER);
	    if(_default != null){
		_text.setText(_default);
	    }
	    GridData _data = new GridData(GridData.FILL_HORIZONTAL);
	    _data.grabExcessHorizontalSpace = true;
	    _text.setLayoutData(_data);
	    
	    fieldToText.put(f, _text);
	}
	
	
	return _container;
    }
    protected void okPressed() {
	// Values are copied before super.okPressed closes the dialog, because the Text widgets are
	// disposed afterwards and could no longer be read.
	for(Map.Entry<String, Text> entry : fieldToText.entrySet()){
	    values.put(entry.getKey(), entry.getValue().getText());
	}
	super.okPressed();
    }
    /**
     * Returns null for unknown fields, and for every field if the dialog was cancelled or never
     * confirmed.
     */
    public String getValue(String field){
	return values.get(field);
    }
    

}
