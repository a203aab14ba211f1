package com.ibm.norbevia.pdc.pdctools.ui;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PDCFormToolkit extends FormToolkit {

  public PDCFormToolkit(Display display) {
    super(display);
  }
  
  /**
   * This method creates a labeled text entry in the parent.
   * The Text widget is made read-only
   * 
   * @param parent Composite in which the UI will be entered
   * @param text short label of the control
   * @param value value displayed in the control
   * @return the created Text widget
   */
  public Text createLabeledText(Composite parent, String text, String value) {
    Label label = createLabel(parent, text + ":");
    // The drawBorder data key asks FormToolkit.paintBordersFor to draw a tree-style border around
    // the widget. It only has an effect if paintBordersFor is called on the parent.
    label.setData("FormWidgetFactory.drawBorder", "treeBorder");
    
    Text content = createText(parent, value); 
    content.setData("FormWidgetFactory.drawBorder", "treeBorder");
    content.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // The text is read-only but can still be selected and copied.
    content.setEditable(false);
    return content;
  }
}
