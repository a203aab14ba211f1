/*
 * Opens a new find-and-replace dialog on its goto tab, placed at the stored find-window location
 * when one exists.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class GotoActionListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		Point p = MainGUIWindow.getInstance().getProperties().getFindWindowLocation();
		FindAndReplaceDialog dlg = new FindAndReplaceDialog();
		if(p!=null)dlg.setLocation(p.x, p.y);
		dlg.activateGotoTab();
		dlg.setVisible(true);
	}
}
