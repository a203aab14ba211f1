package com.ibm.norbevia.TurboDebugger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Adjust the size of the JComboBox drop down size
 */
public class ExpandPopupMenuListener implements PopupMenuListener {
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// These are all the items of the popup
		final JComboBox comboBox = (JComboBox) e.getSource();
		// An empty combo gets no popup adjustment.
		if (comboBox.getItemCount() == 0) {
			return;
		}
		// Child 0 of the combo's UI is expected to be the popup; other UIs are left alone.
		Object objectChild = comboBox.getUI().getAccessibleChild(comboBox, 0);
		if (!(objectChild instanceof JPopupMenu)) {
			return;
		}
		final JPopupMenu popup = (JPopupMenu) objectChild;

		// The first child of the JPopupMenu is a JScrollPane
		final JScrollPane scrollPane = (JScrollPane) popup.getComponent(0);

		// Runnable carrying the popup, combo box and scroll pane
		Runnable runnable = new Runnable() {
			JPopupMenu m_menu;
			JComboBox m_combo;
			JScrollPane m_pane;
			// init carries the captured components into the anonymous Runnable and returns it for
			// chaining.
			public Runnable init(JPopupMenu _menu, JComboBox _combo, JScrollPane _pane) {
				this.m_menu = _menu;
				this.m_combo = _combo;
				this.m_pane = _pane;
				return this;
			}
			@Override
			public void run() {
				int maxWidth = 0;
				int maxChar = 0;
				for (int i = 0; i < this.m_combo.getItemCount(); ++i) {
					Object item = this.m_combo.getItemAt(i);
					Component component = this.m_combo.getRenderer().getListCellRendererComponent(new JList(this.m_combo.getModel()), item, i, false, false);
					Dimension itemPreferredSize = component.getPreferredSize();
					// maxChar is computed but never read.
					int length = this.m_combo.getItemAt(i).toString().length();
					if(length > maxChar) {
						maxChar = length;
					}
					
					if (itemPreferredSize.width > maxWidth) {
						maxWidth = itemPreferredSize.width;
					}
				}
				// Only resize when the items are narrower than the combo box
				if(maxWidth < this.m_combo.getPreferredSize().getWidth()) {
					maxWidth = (int)this.m_combo.getPreferredSize().getWidth();
					this.m_pane.setPreferredSize(new Dimension(maxWidth, 250));
					this.m_pane.setMaximumSize(new Dimension(maxWidth, 400));

					// We must force the popup to resize itself
					Point location = this.m_combo.getLocationOnScreen();
					int fix = (int)this.m_combo.getPreferredSize().getHeight();
					// Moving away and back forces the popup to pick up its new size.
					this.m_menu.setLocation(location.x, location.y + fix - 1);
					this.m_menu.setLocation(location.x, location.y + fix);

					// And we must also force the combo to update itself
					this.m_combo.invalidate();
					this.m_combo.revalidate();
				}
			}
		}.init(popup, comboBox, scrollPane);

		// A new Runnable will be instantiated when the popup will be shown again
		SwingUtilities.invokeLater(runnable);
	}
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { }
	@Override
	public void popupMenuCanceled(PopupMenuEvent e) { }
}
