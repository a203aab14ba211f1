/*
 * Turns each FindResult into one line of text and hands it to a single DefaultListCellRenderer,
 * which does the actual drawing of selection and focus.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * ListCellRenderer for the Find List
 */
public class FindList_ListCellRenderer implements ListCellRenderer<FindResult> {
	private DefaultListCellRenderer renderer = new DefaultListCellRenderer();

	FindList_ListCellRenderer() {
		super();
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends FindResult> list, FindResult value, int index,
			boolean isSelected, boolean cellHasFocus) {
		String str;
		
		if(value.getLine() == -1) {
			//Process only take process name without tab/line
			str = value.getProcess();
		}
		else {
			str = new String(new StringBuilder("  ").append(value.getProcess()).append(":")
					.append(value.getTab()).append(":").append(value.getLine() + 1) //Display line # not caret position
					.append(":    ").append(value.getText()).toString());
		}
		
		return this.renderer.getListCellRendererComponent(list, str, index, isSelected, cellHasFocus);
	}
}
