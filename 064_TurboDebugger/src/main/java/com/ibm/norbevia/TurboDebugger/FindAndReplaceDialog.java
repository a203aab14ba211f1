/*
 * Builds a three-tab dialog (find, find and replace, goto) whose actions all work on the code pane
 * that currentPane picks from the main window's selected process and procedure tab. Find next and
 * replace hand the text to the RSyntaxTextArea search engine on that pane. Find all instead splits
 * procedure text into lines through findInProcess and fills the main window's find list. That text
 * comes either from the four panes or, for all processes, from one server request in
 * findInAllProcesses. The activate methods choose a tab, prefill its field from the pane selection
 * and make the tab's button the default, and each outcome is reported in the status label at the
 * bottom.
 */
package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.fife.ui.rtextarea.SearchResult;

/**
 * The find, find-and-replace and goto dialog of the code panes. Find next and replace act on the
 * code pane shown in the main window; find all lists every matching line of the current process or
 * of all processes on the server in the window's find results list.
 */
@SuppressWarnings("serial")
public class FindAndReplaceDialog extends JDialog {

	/**
	 * Order matches the procedure tab indices 0 to 3 used by currentPane and the pane order
	 * findAll passes in; findInAllProcesses appends "Procedure" to each name to read the server
	 * field, so "Prolog" reads PrologProcedure.
	 */
	static final String[] PROCEDURES = { "Prolog", "Metadata", "Data", "Epilog" };

	private static final String SCOPE_PROCESS = "Current process";
	private static final String SCOPE_ALL = "All processes";

	private final JTabbedPane tabs = new JTabbedPane();
	private final JTextField findText = new JTextField(25);
	private final JCheckBox findMatchCase = new JCheckBox("Match case");
	/**
	 * findAll searches all processes only when the selected item equals SCOPE_ALL; any other
	 * selection keeps the search to the open process.
	 */
	private final JComboBox<String> scope = new JComboBox<String>(new String[] { SCOPE_PROCESS, SCOPE_ALL });
	private final JTextField replaceFindText = new JTextField(25);
	private final JTextField replaceText = new JTextField(25);
	private final JCheckBox replaceMatchCase = new JCheckBox("Match case");
	private final JTextField gotoLine = new JTextField(8);
	private final JLabel message = new JLabel(" ");
	/**
	 * Indexed by tab position, so each button must be stored at the index its tab is added at;
	 * activate uses the tab index to pick the button that Enter triggers.
	 */
	private final JButton[] defaultButtons = new JButton[3];

	public FindAndReplaceDialog() {
		super(MainGUIWindow.getInstance().getFrame(), "Find and Replace");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Each form is a single column of rows; the button row added after the fields becomes its
		// last row.
		JPanel find = form(new JLabel("Find what"), findText, findMatchCase, scope);
		JButton btnFindNext = new JButton("Find next");
		btnFindNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				findNext(findText.getText(), findMatchCase.isSelected());
			}
		});
		JButton btnFindAll = new JButton("Find all");
		btnFindAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				findAll(findText.getText(), findMatchCase.isSelected(), SCOPE_ALL.equals(scope.getSelectedItem()));
			}
		});
		find.add(buttons(btnFindNext, btnFindAll));
		defaultButtons[0] = btnFindNext;
		tabs.addTab("Find", find);

		JPanel replace = form(new JLabel("Find what"), replaceFindText, new JLabel("Replace with"), replaceText, replaceMatchCase);
		JButton btnReplaceFind = new JButton("Find next");
		btnReplaceFind.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				findNext(replaceFindText.getText(), replaceMatchCase.isSelected());
			}
		});
		JButton btnReplace = new JButton("Replace");
		btnReplace.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				replace(false);
			}
		});
		JButton btnReplaceAll = new JButton("Replace all");
		btnReplaceAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				replace(true);
			}
		});
		replace.add(buttons(btnReplaceFind, btnReplace, btnReplaceAll));
		defaultButtons[1] = btnReplaceFind;
		tabs.addTab("Find and Replace", replace);

		JPanel go = form(new JLabel("Line number"), gotoLine);
		JButton btnGoto = new JButton("Go to");
		btnGoto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gotoLine();
			}
		});
		go.add(buttons(btnGoto));
		defaultButtons[2] = btnGoto;
		tabs.addTab("Goto", go);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabs, BorderLayout.CENTER);
		message.setBorder(new EmptyBorder(2, 8, 4, 8));
		getContentPane().add(message, BorderLayout.SOUTH);
		// Sizes the dialog to its tabs and status label before the move listener is attached.
		pack();

		// The place the dialog was moved to is where the next one opens.
		addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				// getLocationOnScreen throws when the component is not showing, so moves while
				// hidden are not recorded.
				if (isShowing())
					MainGUIWindow.getInstance().getProperties().setFindWindowLocation(getLocationOnScreen());
			}
		});
	}

	public void activateFindTab() {
		activate(0, findText);
	}

	public void activateFindAndReplaceTab() {
		activate(1, replaceFindText);
	}

	public void activateGotoTab() {
		activate(2, gotoLine);
	}

	/**
	 * Prefills the find fields, but never the line number field, with the pane's selected text;
	 * getSelectedText gives null when nothing is selected, so the field then keeps what it had.
	 */
	private void activate(int _tab, JTextField _field) {
		tabs.setSelectedIndex(_tab);
		RSyntaxTextArea pane = currentPane();
		if (_field != gotoLine && pane != null && pane.getSelectedText() != null)
			_field.setText(pane.getSelectedText());
		getRootPane().setDefaultButton(defaultButtons[_tab]);
		_field.requestFocusInWindow();
	}

	private static JPanel form(java.awt.Component... _rows) {
		JPanel p = new JPanel(new GridLayout(0, 1, 4, 4));
		p.setBorder(new EmptyBorder(8, 8, 8, 8));
		for (java.awt.Component c:_rows)
			p.add(c);
		return p;
	}

	private static JPanel buttons(JButton... _buttons) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton b:_buttons)
			p.add(b);
		return p;
	}

	/**
	 * The code pane of the procedure tab shown in the main window, or null while no process is open.
	 */
	private static RSyntaxTextArea currentPane() {
		// Returns null when no process is selected in the process list or the selected tab is past
		// the fourth; indices 0 to 3 follow the order of PROCEDURES.
		MainGUIWindow w = MainGUIWindow.getInstance();
		if (w.getProcessList().getSelectedValue() == null)
			return null;
		switch (w.tabbedPane.getSelectedIndex()) {
			case 0:
				return w.textPrologCodePane;
			case 1:
				return w.textMetaDataCodePane;
			case 2:
				return w.textDataCodePane;
			case 3:
				return w.textEpilogCodePane;
			default:
				return null;
		}
	}

	/**
	 * Searches forward from the caret with every match marked; empty text or no open pane returns
	 * without touching the status label.
	 */
	private void findNext(String _text, boolean _matchCase) {
		RSyntaxTextArea pane = currentPane();
		if (pane == null || _text.isEmpty())
			return;
		SearchContext sc = new SearchContext(_text, _matchCase);
		sc.setSearchForward(true);
		sc.setMarkAll(true);
		SearchResult res = SearchEngine.find(pane, sc);
		if (!res.wasFound()) {
			// Starts again from the top once the end of the procedure is passed.
			pane.setCaretPosition(0);
			res = SearchEngine.find(pane, sc);
		}
		// If the text is absent from the whole procedure, the second search from the top fails too
		// and the message says so; a hit resets the label to the single space it starts with.
		message.setText(res.wasFound() ? " " : "\"" + _text + "\" was not found.");
	}

	/**
	 * Replace goes through SearchEngine.replace, replace all through SearchEngine.replaceAll, and
	 * the label shows the result's count, so three matches replaced at once read "3 replaced.".
	 */
	private void replace(boolean _all) {
		RSyntaxTextArea pane = currentPane();
		String text = replaceFindText.getText();
		if (pane == null || text.isEmpty())
			return;
		SearchContext sc = new SearchContext(text, replaceMatchCase.isSelected());
		sc.setReplaceWith(replaceText.getText());
		sc.setSearchForward(true);
		SearchResult res = _all ? SearchEngine.replaceAll(pane, sc) : SearchEngine.replace(pane, sc);
		message.setText(res.getCount() + " replaced.");
	}

	private void gotoLine() {
		RSyntaxTextArea pane = currentPane();
		if (pane == null)
			return;
		try {
			// The entry is a 1-based line number; trimming lets surrounding spaces through, and
			// anything non-numeric lands in the catch.
			int line = Integer.parseInt(gotoLine.getText().trim());
			// Clamps to the document: with 50 lines, 80 gives min 50 and then index 49, the last
			// line, while 0 or -5 give index 0, the first line.
			pane.setCaretPosition(pane.getLineStartOffset(Math.max(0, Math.min(line, pane.getLineCount()) - 1)));
			pane.requestFocusInWindow();
			// The dialog closes only after a successful jump; on an error it stays open showing
			// the valid range.
			dispose();
		}
		catch (NumberFormatException | BadLocationException e) {
			message.setText("Enter a line number from 1 to " + pane.getLineCount() + ".");
		}
	}

	/**
	 * Lists every matching line in the find results tab of the main window.
	 */
	private void findAll(String _text, boolean _matchCase, boolean _allProcesses) {
		// Empty text returns with no message and the find list unchanged.
		if (_text.isEmpty())
			return;
		MainGUIWindow w = MainGUIWindow.getInstance();
		List<FindResult> results;
		if (_allProcesses) {
			// Null here means the request failed or its reply could not be parsed.
			results = findInAllProcesses(_text, _matchCase);
			if (results == null) {
				message.setText("Unable to retrieve the processes from the server.");
				return;
			}
		}
		else {
			String process = w.getProcessList().getSelectedValue();
			if (process == null)
				return;
			// The current process is searched in the text the four panes hold now, in PROCEDURES
			// order, rather than in a copy fetched from the server.
			results = findInProcess(process, new String[] { w.textPrologCodePane.getText(), w.textMetaDataCodePane.getText(),
					w.textDataCodePane.getText(), w.textEpilogCodePane.getText() }, _text, _matchCase);
		}
		// The find list's model is cast to DefaultListModel and cleared before the new results go
		// in, so earlier results are replaced.
		DefaultListModel<FindResult> model = (DefaultListModel<FindResult>) w.getFindList().getModel();
		model.clear();
		for (FindResult r:results)
			model.addElement(r);
		// Selects the second tab of the main window's breakpoint tab pane once the list is filled.
		w.getBreakpointTabPane().setSelectedIndex(1);
		// Header entries have line -1 and are left out of the count: two processes with three and
		// two matching lines give seven entries and "5 matching line(s).".
		int hits = 0;
		for (FindResult r:results)
			if (r.getLine() != -1)
				hits++;
		message.setText(hits + " matching line(s).");
	}

	/**
	 * Each matching line of the four procedures, after one entry (line -1) naming the process.
	 * Lines are counted from 0, as the code panes count them.
	 */
	static List<FindResult> findInProcess(String _process, String[] _procedures, String _text, boolean _matchCase) {
		// Matching is a plain substring test; without match case both the needle and each line are
		// lower-cased with Locale.ROOT, so the result does not depend on the default locale.
		List<FindResult> results = new ArrayList<FindResult>();
		String needle = _matchCase ? _text : _text.toLowerCase(Locale.ROOT);
		for (int p = 0; p < _procedures.length; p++) {
			// Splits on LF or CRLF; the limit -1 keeps trailing empty lines, so line indices stay
			// in step with the pane's lines.
			String[] lines = _procedures[p].split("\r?\n", -1);
			for (int l = 0; l < lines.length; l++) {
				String line = _matchCase ? lines[l] : lines[l].toLowerCase(Locale.ROOT);
				if (line.contains(needle)) {
					if (results.isEmpty())
						results.add(new FindResult(_process, "", -1, "", _text, _matchCase));
					// Procedure names come from PROCEDURES by index, so callers pass at most four
					// texts in that order; the stored line text is trimmed, the search text and
					// case flag are stored as given.
					results.add(new FindResult(_process, PROCEDURES[p], l, lines[l].trim(), _text, _matchCase));
				}
			}
		}
		return results;
	}

	/**
	 * Searches the code of every process on the server; null when the server cannot be read.
	 */
	static List<FindResult> findInAllProcesses(String _text, boolean _matchCase) {
		// One GET fetches every process with only its name and four procedure fields; an
		// unsuccessful response gives null.
		InternalHttpResponse ret = HttpConnectionManager.getInstance().doRequestWithBase("GET",
				"Processes?$select=Name,PrologProcedure,MetadataProcedure,DataProcedure,EpilogProcedure", "");
		if (!ret.getSuccess())
			return null;
		List<FindResult> results = new ArrayList<FindResult>();
		try {
			// Walks the "value" array of the reply; each process's four texts are gathered in
			// PROCEDURES order and searched like the current process, with results concatenated in
			// reply order.
			for (JsonNode p:new ObjectMapper().readTree(ret.getResponseBody()).get("value")) {
				String[] code = new String[PROCEDURES.length];
				for (int i = 0; i < code.length; i++)
					code[i] = p.get(PROCEDURES[i] + "Procedure").asText();
				results.addAll(findInProcess(p.get("Name").asText(), code, _text, _matchCase));
			}
		}
		catch (IOException e) {
			// A reply that cannot be parsed is printed and reported as null, the same as a failed
			// request.
			e.printStackTrace();
			return null;
		}
		return results;
	}
}
