/*
 * Builds and edits one debugger breakpoint in a modal Swing dialog. The type chooser's index, 0
 * for line, 1 for object lock and 2 for variable, matches the breakpoint's type and decides which
 * fields are enabled and which constructor OK uses. OK parses the numbers, builds a fresh
 * breakpoint from the fields, then either adds it to the window's breakpoint list or copies its
 * values into the breakpoint being edited, deleting that one's server copy first when it has one.
 * Callers read getChanged and getBreakpoint after the dialog is hidden.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal editor of one breakpoint: a line of a process procedure, a lock on an object, or a write to
 * a variable, with its hit mode, hit count and condition. Given a breakpoint it changes that one in
 * place; given none, OK makes a new one and adds it to the window's list.
 */
@SuppressWarnings("serial")
public class BreakpointEditDialog extends JDialog {

	/**
	 * Order matters: the index in this array is the breakpoint's m_type, and enableFields and
	 * apply test for 0, 1 and 2.
	 */
	private static final String[] TYPES = { "Line", "Object lock", "Variable" };
	private static final String[] LOCK_MODES = { "NONE", "READ", "READONLY", "IXNC", "IX", "WRITE", "ANY" };
	/**
	 * Parallel to LOCK_MODES, index for index; the last entry, 31, is the sum of the five bits
	 * before it.
	 */
	private static final int[] LOCK_MODE_BITS = { 0, 1, 2, 4, 8, 16, 31 };
	private static final String[] HIT_MODES = { "BreakAlways", "BreakEqual", "BreakGreaterOrEqual" };

	private MainGUIWindow m_window;
	private tm1Breakpoint m_bp;
	/**
	 * Set only when OK succeeds; Cancel and a rejected number leave it false.
	 */
	private boolean m_changed = false;

	private final JComboBox<String> type = new JComboBox<String>(TYPES);
	private final JComboBox<String> process;
	private final JComboBox<String> procedure = new JComboBox<String>(FindAndReplaceDialog.PROCEDURES);
	private final JTextField line = new JTextField();
	private final JTextField objectName = new JTextField();
	private final JTextField objectType = new JTextField();
	private final JComboBox<String> lockMode = new JComboBox<String>(LOCK_MODES);
	private final JTextField variable = new JTextField();
	private final JCheckBox enabled = new JCheckBox("Enabled", true);
	private final JComboBox<String> hitMode = new JComboBox<String>(HIT_MODES);
	private final JTextField hitCount = new JTextField("0");
	private final JTextField expression = new JTextField();
	private final JLabel message = new JLabel(" ");

	public BreakpointEditDialog(MainGUIWindow _window, tm1Breakpoint _bp, String[] _processNames) {
		super(_window.getFrame(), _bp == null ? "New breakpoint" : "Edit breakpoint");
		setModal(true);
		m_window = _window;
		m_bp = _bp;
		process = new JComboBox<String>(_processNames);
		// Preselects the process chosen in the main window; for an existing line breakpoint it is
		// replaced just below by the breakpoint's own process.
		if (_window.getProcessList().getSelectedValue() != null)
			process.setSelectedItem(_window.getProcessList().getSelectedValue());

		if (_bp != null) {
			type.setSelectedIndex(_bp.m_type);
			// The type cannot be changed while editing, so the existing breakpoint keeps its kind.
			type.setEnabled(false);
			enabled.setSelected(_bp.m_enabled);
			hitMode.setSelectedItem(_bp.m_hitMode);
			hitCount.setText(Integer.toString(_bp.m_hitCount));
			// A condition stored as the text "null" is shown as empty, like a real null.
			expression.setText(_bp.m_expression == null || _bp.m_expression.equals("null") ? "" : _bp.m_expression);
			if (_bp.m_type == 0) {
				process.setSelectedItem(_bp.m_name);
				// Procedure tabs are numbered from 572, so the chooser index is the tab minus 572,
				// held to 0..3: tab 574 gives 2, tab 590 gives 3, tab 500 gives 0; apply adds 572
				// back.
				procedure.setSelectedIndex(Math.max(0, Math.min(3, _bp.m_tab - 572)));
				line.setText(Integer.toString(_bp.m_line));
			}
			else if (_bp.m_type == 1) {
				objectName.setText(_bp.m_name);
				objectType.setText(_bp.m_lockType);
				// When no bit value matches, the chooser keeps its first entry, NONE.
				for (int i = 0; i < LOCK_MODE_BITS.length; i++)
					if (LOCK_MODE_BITS[i] == _bp.m_lockMode)
						lockMode.setSelectedIndex(i);
			}
			else {
				variable.setText(_bp.m_name);
			}
		}

		JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
		form.setBorder(new EmptyBorder(8, 8, 8, 8));
		// Label and field alternate so that the two-column grid puts each label left of its field;
		// the empty string gives a blank cell beside the checkbox.
		Object[] rows = { "Type", type, "Process", process, "Procedure", procedure, "Line", line, "Object name", objectName,
				"Object type", objectType, "Lock mode", lockMode, "Variable", variable, "", enabled, "Hit mode", hitMode,
				"Hit count", hitCount, "Condition", expression };
		for (Object r:rows)
			form.add(r instanceof String ? new JLabel((String) r) : (JComponent) r);
		type.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableFields();
			}
		});
		// Called once here so the fields start in step with the initial type, before any change
		// event.
		enableFields();

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(message);
		buttons.add(ok);
		buttons.add(cancel);
		// Enter in any field acts as OK.
		getRootPane().setDefaultButton(ok);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	private void enableFields() {
		int t = type.getSelectedIndex();
		process.setEnabled(t == 0);
		procedure.setEnabled(t == 0);
		line.setEnabled(t == 0);
		objectName.setEnabled(t == 1);
		objectType.setEnabled(t == 1);
		lockMode.setEnabled(t == 1);
		variable.setEnabled(t == 2);
	}

	private void apply() {
		int lineNo, hits;
		try {
			// The line text is parsed only for line breakpoints; a bad number shows the message
			// and keeps the dialog open, with nothing changed.
			lineNo = type.getSelectedIndex() == 0 ? Integer.parseInt(line.getText().trim()) : 0;
			hits = Integer.parseInt(hitCount.getText().trim());
		}
		catch (NumberFormatException e) {
			message.setText("Line and hit count must be numbers.");
			return;
		}
		String mode = (String) hitMode.getSelectedItem();
		tm1Breakpoint bp;
		// A new breakpoint is always built first; when editing, its values are copied into the
		// existing one below, which keeps that object in the window's list.
		switch (type.getSelectedIndex()) {
			case 0:
				bp = new tm1Breakpoint(enabled.isSelected(), mode, hits, expression.getText(), (String) process.getSelectedItem(),
						572 + procedure.getSelectedIndex(), lineNo);
				break;
			case 1:
				bp = new tm1Breakpoint(enabled.isSelected(), mode, hits, expression.getText(), objectName.getText(),
						objectType.getText(), LOCK_MODE_BITS[lockMode.getSelectedIndex()]);
				break;
			default:
				bp = new tm1Breakpoint(enabled.isSelected(), mode, hits, expression.getText(), variable.getText());
		}
		if (m_bp == null) {
			m_bp = bp;
			// The window's list holds the same object that getBreakpoint returns.
			m_window.getM_breakpointVector().add(m_bp);
		}
		else {
			// The server's copy is dropped and the edited one loses its ID, so the next
			// synchronisation posts it again.
			if (m_window.getDbgContextID() != null && m_bp.getServerIndex() != -1)
				HttpConnectionManager.getInstance().doRequestWithBase("DELETE",
						"ProcessDebugContexts('" + m_window.getDbgContextID() + "')/Breakpoints('" + m_bp.getServerIndex() + "')", "");
			m_bp.setServerIndex(-1);
			m_bp.m_enabled = bp.m_enabled;
			// Hit mode and count go through changeHitMode rather than being set field by field.
			m_bp.changeHitMode(mode, hits);
			m_bp.m_expression = bp.m_expression;
			m_bp.m_name = bp.m_name;
			m_bp.m_tab = bp.m_tab;
			m_bp.m_line = bp.m_line;
			m_bp.m_lockType = bp.m_lockType;
			m_bp.m_lockMode = bp.m_lockMode;
		}
		m_changed = true;
		setVisible(false);
	}

	public boolean getChanged() {
		return m_changed;
	}

	/**
	 * After Cancel on a new breakpoint this is still null.
	 */
	public tm1Breakpoint getBreakpoint() {
		return m_bp;
	}

	public void close() {
		dispose();
	}
}
