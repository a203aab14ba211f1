/*
 * Opens a new find-and-replace dialog on its find tab, placed at the find-window location saved in
 * the main window's properties when one is stored.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener for the find.
 */
public class FindActionListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		Point p = MainGUIWindow.getInstance().getProperties().getFindWindowLocation();
		FindAndReplaceDialog dlg = new FindAndReplaceDialog();
		if(p != null) {
			dlg.setLocation(p.x, p.y);
		}
		dlg.activateFindTab();
		dlg.setVisible(true);
	}
}
