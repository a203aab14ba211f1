/*
 * Opens the font dialog centred on the main frame, then applies the font read from the shared
 * properties to the window's text areas.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ChangeFontRequestActionListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		FontSelectorDialog dlg = new FontSelectorDialog();
		dlg.setLocationRelativeTo(MainGUIWindow.getInstance().getFrame());
		dlg.setVisible(true);
		Font f = MainGUIWindow.getInstance().getProperties().getFont();
		MainGUIWindow.getInstance().setFontForAllTextAreas(f);
		dlg.dispose();
	}
}
