/*
 * Builds and drives the one main window of a remote process debugger. The window holds a process
 * list, four syntax-highlighted editors for the Prolog, Metadata, Data and Epilog procedures,
 * tables for variables, object locks and breakpoints, a call-stack list and a toolbar of debug
 * commands. The single instance lives in a static field, and listeners and helper classes reach
 * the shared widgets and properties through getInstance. After login, setConnected loads process
 * names and the breakpoints saved for the server URL; refreshBreakpoints then syncs the local
 * breakpoint vector with the server's debug context and redraws the table and editor markers.
 * Debug commands are HTTP POSTs against the context in dbgContextID, refreshContext rebuilds the
 * stack, variable and lock views from the context JSON, and NotifyDone resets everything when a
 * run ends. Layout, column widths and fonts are read from and written back to a
 * TurboDebuggerProperties object.
 */
package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.text.View;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMakerFactory;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rsyntaxtextarea.TokenMakerFactory;
import org.fife.ui.rsyntaxtextarea.folding.FoldParserManager;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;

public class MainGUIWindow {
	private JFrame frmIbmTmTurbo;
	private JTextPane textStatus;
	private JButton btnConnect;
	public JButton btnPause;
	private DefaultListModel<String> processListModel;
	public JTabbedPane tabbedPane;
	public RSyntaxTextArea textPrologCodePane;
	public RTextScrollPane prologScrollPane;
	public RSyntaxTextArea textMetaDataCodePane;
	public RTextScrollPane metadataScrollPane;
	public RSyntaxTextArea textDataCodePane;
	public RTextScrollPane dataScrollPane;
	public RSyntaxTextArea textEpilogCodePane;
	public RTextScrollPane epilogScrollPane;

	public JTable textBreakpointPane;
	private JList<String> ProcessList;
	private JButton btnExecute;
	/**
	 * Local breakpoint list for the connected server. setConnected replaces its contents with the
	 * saved list, SyncBreakpointsWithServer merges the server's list into it, and the disconnect
	 * handler clears it after copying it into serverProperties. Each entry also carries its editor
	 * highlight, gutter icon and document Position.
	 */
	private Vector<tm1Breakpoint> m_breakpointVector;
	public JList<String> textStackPane;
	public JTable textVariablePane;
	private JButton btnStepin;
	private JButton btnStepover;
	private JButton btnStepout;
	private JScrollPane scrollPane_1;

	/**
	 * Created on the first getInstance call. It is assigned only after the constructor returns, so
	 * nothing that runs inside initialize may call getInstance; the listeners that do call it run
	 * only on later events.
	 */
	private static MainGUIWindow m_instance = null;
	private JScrollPane scrollPane_4;
	private JTable ObjectLockTable;
	/**
	 * Guards refreshContext against re-entry when several refresh requests come in before a
	 * response arrives. It is cleared again before the method returns.
	 */
	private boolean bRefreshInProgress;
	private JMenuItem mntmAdd;
	private JMenuItem mntmDelete;
	public JLabel durationLabel;
	private JButton btnHelp;
	private JPopupMenu popupMenu_1;
	private JMenuItem mntmRefresh;
	private KeyboardFocusManager keyManager;
	private JMenuItem editBreakpoint;
	private ImageIcon breakpointEnabledIcon;
	private ImageIcon breakpointDisabledIcon;
	private JButton btnSave;
	/**
	 * Id of the running debug context, or null when no process is being debugged. Every debug
	 * command and SyncBreakpointsWithServer checks it for null and does nothing when it is
	 * missing.
	 */
	private String dbgContextID = null;
	/**
	 * Background status worker. The disconnect handler cancels it before closing the session so it
	 * stops working against a session that is about to end.
	 */
	private BackgroundDebugStatusWorker m_worker = null;
	private TurboDebuggerProperties m_properties = null;
	/**
	 * Every component whose font follows the user's font choice. setFontForAllTextAreas walks this
	 * list, so a new text or table view must be added here to change font along with the rest.
	 */
	private List<JComponent> m_editFontList = new ArrayList<JComponent>();
	/**
	 * Line-number font of the Prolog gutter, taken before any saved font is applied.
	 * setFontForAllTextAreas restores it on all four gutters when the font is reset to the
	 * default.
	 */
	private Font m_defaultGutterFont = null;
	/**
	 * Saved record for the connected server, matched by base URL. It is null while disconnected.
	 * Breakpoints are copied into it before a process refresh or a disconnect so they survive the
	 * reload.
	 */
	TurboDebuggerServerProperties serverProperties;
	private JList<FindResult> findList;
	private JTabbedPane breakpointTabPane;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds the window and runs the first login on the Swing event thread, as Swing
		// components must be created and changed there.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {

					// The properties passed here become m_properties. initialize and setFrame read
					// window layout from it, so the instance must first be created through this
					// overload and not through the no-argument getInstance.
					MainGUIWindow window = MainGUIWindow.getInstance(new TurboDebuggerProperties());
					window.getFrame().setVisible(true);
					// Log on as the Disconnect button does; cancelling the login ends the program.
					MainHTTPLoginDialog login = new MainHTTPLoginDialog();
					login.setLocationRelativeTo(window.getFrame());
					login.setVisible(true);
					login.close();
					login.dispose();
					// Login success is read from the connection manager singleton after the dialog
					// returns. On success the process list and breakpoints are loaded; otherwise
					// the frame is disposed.
					if (HttpConnectionManager.getInstance().getHaveAuthenticated())
						window.setConnected();
					else
						window.getFrame().dispose();

				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns the existing window. If none exists it builds one with null properties, and
	 * initialize then fails when it reads layout from them, so callers rely on main having already
	 * created the instance.
	 */
	public static MainGUIWindow getInstance() {
		if (m_instance == null) {
			m_instance = new MainGUIWindow(null);
		}
		return m_instance;
	}

	public static MainGUIWindow getInstance(TurboDebuggerProperties _props) {
		if (m_instance == null) {
			m_instance = new MainGUIWindow(_props);
		}
		return m_instance;
	}

	public MainGUIWindow(TurboDebuggerProperties _props) {
		initialize(_props);
	}

	/**
	 * Runs after a successful login. It loads the process names, sets the window title from the
	 * server name and session user, and replaces the local list with the breakpoints saved for this
	 * server URL. An IOException clears the process list.
	 */
	final void setConnected() {
		try {
			// Disconnect is enabled first so the user can log off even if the process list request
			// then fails.
			getBtnConnect().setEnabled(true);
			getTextStatus().setText("Retrieving process list...");
			HttpConnectionManager httpCon = HttpConnectionManager.getInstance();
			// Asks the server for process names only; the reply is an OData-style object whose
			// "value" array holds one object per process.
			InternalHttpResponse ret = httpCon.doRequestWithBase("GET", "Processes?$select=Name", "");
			if (ret.getSuccess() != true) {
				getTextStatus().setText("Error retrieving process list");
				return;
			}

			ObjectMapper mapper = new ObjectMapper();
			mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
			JsonNode root = mapper.readTree(ret.getResponseBody());
			// Names are appended to the existing list model, so a caller that reloads, such as the
			// Refresh menu item, must clear the list before calling this method.
			for (JsonNode obj:root.get("value")) {
				((DefaultListModel) getProcessList().getModel()).addElement(obj.get("Name").asText());
			}
			getTextStatus().setText("Retrieving process list...Done");

			//here we can get the server name from configuration and friendly name for the credentials used
			root = mapper.readTree(httpCon.doRequestWithBase("GET", "Configuration", "").getResponseBody());
			String sServerName = root.get("ServerName").asText();
			// The user's friendly name is expanded into the session reply. If that request fails,
			// the title shows only the server name.
			ret = httpCon.doRequestWithBase("GET", "ActiveSession?$expand=User($select=FriendlyName)", "");
			root = mapper.readTree(ret.getResponseBody());
			if (ret.getSuccess() == true) {
				getFrame().setTitle(new StringBuilder("IBM Turbo Integrator Debugger: ").append(sServerName).append(" (").append(root.get("User").get("FriendlyName").asText()).append(")").toString());
			}
			else {
				getFrame().setTitle(new StringBuilder("IBM Turbo Integrator Debugger: ").append(sServerName).toString());
			}

			//load breakpoints etc.
			serverProperties = m_properties.findServerByURL(httpCon.getBaseUrl());
			if (serverProperties == null)
				serverProperties = new TurboDebuggerServerProperties(sServerName, httpCon.getBaseUrl());
			else
				serverProperties.setServerName(sServerName);

			// Makes this server the default and adds it to the saved list if it is new.
			m_properties.setDefaultServerAndAddToList(serverProperties);
			// Replaces the local breakpoints with the saved ones. Because no debug context exists
			// yet, the following refreshBreakpoints skips the server sync and only rebuilds the
			// table.
			m_breakpointVector.clear();
			m_breakpointVector.addAll(serverProperties.getBreakpoints());
			refreshBreakpoints("");
		}
		catch (IOException e) {
			((DefaultListModel) getProcessList().getModel()).clear();
			getTextStatus().setText("Error retrieving process list.");
			return;
		}

	}

	/**
	 * Initialize the contents of the frame.
	 */

	private void initialize(TurboDebuggerProperties _props) {
		// Must come first: setFrame and the table setup below read saved layout from this object.
		m_properties = _props;
		// Icons stay null when the image resource is missing; refreshBreakpoints then passes a
		// null icon to the gutter.
		URL stopURL = MainGUIWindow.class.getResource("Stop_hand_small.png");
		if (stopURL != null) {
			breakpointEnabledIcon = new ImageIcon(stopURL);
		}
		stopURL = MainGUIWindow.class.getResource("Stop_hand_small_disabled.png");
		if (stopURL != null) {
			breakpointDisabledIcon = new ImageIcon(stopURL);
		}

		m_breakpointVector = new Vector<tm1Breakpoint>();
		setFrame(new JFrame());

		URL imageURL = MainGUIWindow.class.getResource("1460517057_find-bug2.png");
		if (imageURL != null) {
			ImageIcon img = new ImageIcon(imageURL);
			getFrame().setIconImage(img.getImage());
		}
		// Closing the main window ends the whole program.
		getFrame().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getFrame().getContentPane().setLayout(new BorderLayout(0, 0));
		bRefreshInProgress = false;
		// Shared label that NotifyDone removes from each code pane; it starts hidden.
		durationLabel = new JLabel();
		durationLabel.setName("durationLabel");
		durationLabel.setVisible(false);
		getFrame().setTitle("IBM TM1 Turbo Integrator Debugger");
		setTextStatus(new JTextPane());
		getTextStatus().setText("Status");
		getTextStatus().setName("textStatus");
		getTextStatus().setEditable(false);
		getFrame().getContentPane().add(getTextStatus(), BorderLayout.SOUTH);
		JSplitPane splitPane = new JSplitPane();
		getFrame().getContentPane().add(splitPane, BorderLayout.CENTER);
		JSplitPane splitPane_1 = new JSplitPane();
		splitPane_1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		splitPane_1.setTopComponent(tabbedPane);
		// Registers the custom syntax style and fold parser under one MIME-style key. The
		// registration must happen before any pane calls setSyntaxEditingStyle with that key.
		AbstractTokenMakerFactory atmf = (AbstractTokenMakerFactory) TokenMakerFactory.getDefaultInstance();
		atmf.putMapping("text/TM1TurboIntegrator", "com.ibm.norbevia.TurboDebugger.TurboIntegratorSyntaxStyle");
		FoldParserManager.get().addFoldParserMapping("text/TM1TurboIntegrator", new TurboIntegratorFoldParser());

		textPrologCodePane = new RSyntaxTextArea();
		prologScrollPane = new RTextScrollPane(textPrologCodePane);
		prologScrollPane.setIconRowHeaderEnabled(true);
		prologScrollPane.setLineNumbersEnabled(true);
		prologScrollPane.setName("textPrologScrollPane");
		getEditFontList().add(textPrologCodePane);
		try {
			// Each pane loads its own copy of the bundled eclipse theme. A failed load only prints
			// the error, and the pane keeps the library's default colours.
			Theme theme = Theme.load(RSyntaxTextArea.class.getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/eclipse.xml"));
			theme.apply(textPrologCodePane);
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		textPrologCodePane.setHighlightCurrentLine(true);
		textPrologCodePane.setLineWrap(true);
		textPrologCodePane.setCodeFoldingEnabled(true);
		textPrologCodePane.setSyntaxEditingStyle("text/TM1TurboIntegrator");
		textPrologCodePane.setName("textPrologCodePane");
		// The final argument names the procedure this pane shows; the other three panes register
		// the same listener with their own name.
		textPrologCodePane.addPropertyChangeListener(new LineNumberListener(this, textPrologCodePane, textPrologCodePane.getHighlighter(), "prolog"));
		textPrologCodePane.setPreferredSize(new Dimension(0, 0));
		textPrologCodePane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		textPrologCodePane.setMarkAllHighlightColor(Color.orange);
		prologScrollPane.setViewportView(textPrologCodePane);
		// Recomputes the pane's row count whenever the scroll pane is resized, because with line
		// wrap the number of wrapped rows changes with width.
		prologScrollPane.addComponentListener(new FixWordWrapComponentListener(textPrologCodePane));
		// Re-anchors breakpoint lines to their tracked document positions after every edit in this
		// pane.
		textPrologCodePane.getDocument().addDocumentListener(new UpdateBreakpointsAndFixScrollEditListener(textPrologCodePane));
		// Taken here, before applySavedPreferences can change it, so the default gutter font can
		// be restored later.
		m_defaultGutterFont = prologScrollPane.getGutter().getLineNumberFont();
		JPopupMenu prologPopupMenu = new JPopupMenu();
		prologPopupMenu.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuCanceled(PopupMenuEvent e) {

			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				SwingUtilities.invokeLater(new BreakpointMenuCaretPosRunnable(((JPopupMenu) e.getSource()), ((RSyntaxTextArea) ((JPopupMenu) e.getSource()).getInvoker())));
			}
		});
		// Each pane gets its own set of menu items because a Swing component can have only one
		// parent, so one JMenuItem cannot sit in four popup menus.
		JMenuItem mntmChangeFont = new JMenuItem("Change font");
		mntmChangeFont.addActionListener(new ChangeFontRequestActionListener());
		JMenuItem mntmAddBreakpoint = new JMenuItem("Add breakpoint");
		mntmAddBreakpoint.addActionListener(new NewBreakpointFromTabActionListener(this));
		JMenuItem mntmDeleteBreakpoint = new JMenuItem("Delete breakpoint");
		mntmDeleteBreakpoint.addActionListener(new DeleteBreakpointFromTabActionListener(this));
		JMenuItem mntmFindProlog = new JMenuItem("Find and Replace");
		mntmFindProlog.addActionListener(new FindActionListener());
		JMenuItem mntmGotoProlog = new JMenuItem("Goto");
		mntmGotoProlog.addActionListener(new GotoActionListener());
		// Tab index 0 is Prolog, then Metadata, Data and Epilog at 1 to 3. DoFindAction and the
		// disconnect handler depend on this order.
		tabbedPane.addTab("Prolog", null, prologScrollPane, null);

		textMetaDataCodePane = new RSyntaxTextArea();
		metadataScrollPane = new RTextScrollPane(textMetaDataCodePane);
		metadataScrollPane.setLineNumbersEnabled(true);
		metadataScrollPane.setIconRowHeaderEnabled(true);
		metadataScrollPane.setName("metadataScrollPane");
		textMetaDataCodePane.setHighlightCurrentLine(true);
		textMetaDataCodePane.setLineWrap(true);
		textMetaDataCodePane.setName("textMetaDataCodePane");
		textMetaDataCodePane.setEditable(true);
		textMetaDataCodePane.setPreferredSize(new Dimension(0, 0));
		textMetaDataCodePane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		textMetaDataCodePane.setLineWrap(true);
		getEditFontList().add(textMetaDataCodePane);
		try {
			Theme theme = Theme.load(RSyntaxTextArea.class.getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/eclipse.xml"));
			theme.apply(textMetaDataCodePane);
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		textMetaDataCodePane.setCodeFoldingEnabled(true);
		textMetaDataCodePane.setSyntaxEditingStyle("text/TM1TurboIntegrator");
		textMetaDataCodePane.addPropertyChangeListener(new LineNumberListener(this, textMetaDataCodePane, textMetaDataCodePane.getHighlighter(), "metadata"));
		textMetaDataCodePane.setMarkAllHighlightColor(Color.orange);
		metadataScrollPane.setViewportView(textMetaDataCodePane);
		metadataScrollPane.addComponentListener(new FixWordWrapComponentListener(textMetaDataCodePane));
		tabbedPane.addTab("Metadata", null, metadataScrollPane, null);
		textMetaDataCodePane.getDocument().addDocumentListener(new UpdateBreakpointsAndFixScrollEditListener(textMetaDataCodePane));
		textDataCodePane = new RSyntaxTextArea();
		dataScrollPane = new RTextScrollPane(textDataCodePane);
		dataScrollPane.setLineNumbersEnabled(true);
		dataScrollPane.setIconRowHeaderEnabled(true);
		dataScrollPane.setName("dataScrollPane");
		textDataCodePane.setHighlightCurrentLine(true);
		textDataCodePane.setName("textDataCodePane");
		textDataCodePane.setEditable(true);
		textDataCodePane.setPreferredSize(new Dimension(0, 0));
		textDataCodePane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		textDataCodePane.setLineWrap(true);
		getEditFontList().add(textDataCodePane);
		try {
			Theme theme = Theme.load(RSyntaxTextArea.class.getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/eclipse.xml"));
			theme.apply(textDataCodePane);
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		textDataCodePane.setCodeFoldingEnabled(true);
		textDataCodePane.setSyntaxEditingStyle("text/TM1TurboIntegrator");
		dataScrollPane.setViewportView(textDataCodePane);
		dataScrollPane.addComponentListener(new FixWordWrapComponentListener(textDataCodePane));
		textDataCodePane.addPropertyChangeListener(new LineNumberListener(this, textDataCodePane, textDataCodePane.getHighlighter(), "data"));
		textDataCodePane.setMarkAllHighlightColor(Color.orange);
		tabbedPane.addTab("Data", null, dataScrollPane, null);
		textDataCodePane.getDocument().addDocumentListener(new UpdateBreakpointsAndFixScrollEditListener(textDataCodePane));
		textEpilogCodePane = new RSyntaxTextArea();
		epilogScrollPane = new RTextScrollPane(textEpilogCodePane);
		epilogScrollPane.setLineNumbersEnabled(true);
		epilogScrollPane.setIconRowHeaderEnabled(true);
		epilogScrollPane.setName("epilogScrollPane");
		textEpilogCodePane.setHighlightCurrentLine(false);
		textEpilogCodePane.setName("textEpilogCodePane");
		textEpilogCodePane.setEditable(true);
		textEpilogCodePane.setPreferredSize(new Dimension(0, 0));
		textEpilogCodePane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		textEpilogCodePane.setLineWrap(true);
		getEditFontList().add(textEpilogCodePane);
		try {
			Theme theme = Theme.load(RSyntaxTextArea.class.getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/eclipse.xml"));
			theme.apply(textEpilogCodePane);
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		textEpilogCodePane.setCodeFoldingEnabled(true);
		textEpilogCodePane.setSyntaxEditingStyle("text/TM1TurboIntegrator");
		textEpilogCodePane.setMarkAllHighlightColor(Color.orange);
		epilogScrollPane.setViewportView(textEpilogCodePane);
		epilogScrollPane.addComponentListener(new FixWordWrapComponentListener(textEpilogCodePane));
		textEpilogCodePane.addPropertyChangeListener(new LineNumberListener(this, textEpilogCodePane, textEpilogCodePane.getHighlighter(), "epilog"));
		tabbedPane.addTab("Epilog", null, epilogScrollPane, null);
		textEpilogCodePane.getDocument().addDocumentListener(new UpdateBreakpointsAndFixScrollEditListener(textEpilogCodePane));
		// All four procedure tabs start disabled; the disconnect handler disables them again.
		tabbedPane.setEnabledAt(0, false);
		tabbedPane.setEnabledAt(1, false);
		tabbedPane.setEnabledAt(2, false);
		tabbedPane.setEnabledAt(3, false);
		// Extends the editor's built-in context menu instead of replacing it, so the library's own
		// edit items stay above the added font, find, goto and breakpoint items.
		textPrologCodePane.getPopupMenu().addSeparator();
		textPrologCodePane.getPopupMenu().add(mntmChangeFont);
		textPrologCodePane.getPopupMenu().addSeparator();
		textPrologCodePane.getPopupMenu().add(mntmFindProlog);
		textPrologCodePane.getPopupMenu().add(mntmGotoProlog);
		textPrologCodePane.getPopupMenu().addSeparator();
		textPrologCodePane.getPopupMenu().add(mntmAddBreakpoint);
		textPrologCodePane.getPopupMenu().add(mntmDeleteBreakpoint);
		// Before the context menu shows, the caret moves to the clicked spot so that Add and
		// Delete breakpoint act on the line under the mouse and not on the old caret line. The
		// move is queued with invokeLater so that it runs after the menu has been placed on
		// screen.
		textPrologCodePane.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuCanceled(PopupMenuEvent e) {

			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				SwingUtilities.invokeLater(new BreakpointMenuCaretPosRunnable(((JPopupMenu) e.getSource()), ((RSyntaxTextArea) ((JPopupMenu) e.getSource()).getInvoker())));
			}
		});
		JMenuItem mntmChangeMetaDataFont = new JMenuItem("Change font");
		mntmChangeMetaDataFont.addActionListener(new ChangeFontRequestActionListener());
		JMenuItem mntmAddMetaDataBreakpoint = new JMenuItem("Add breakpoint");
		mntmAddMetaDataBreakpoint.addActionListener(new NewBreakpointFromTabActionListener(this));
		JMenuItem mntmDeleteMetaDataBreakpoint = new JMenuItem("Delete breakpoint");
		mntmDeleteMetaDataBreakpoint.addActionListener(new DeleteBreakpointFromTabActionListener(this));
		JMenuItem mntmFindMetaData = new JMenuItem("Find and Replace");
		mntmFindMetaData.addActionListener(new FindActionListener());
		JMenuItem mntmGotoMetaData = new JMenuItem("Goto");
		mntmGotoMetaData.addActionListener(new GotoActionListener());

		textMetaDataCodePane.getPopupMenu().addSeparator();
		textMetaDataCodePane.getPopupMenu().add(mntmChangeMetaDataFont);
		textMetaDataCodePane.getPopupMenu().addSeparator();
		textMetaDataCodePane.getPopupMenu().add(mntmFindMetaData);
		textMetaDataCodePane.getPopupMenu().add(mntmGotoMetaData);
		textMetaDataCodePane.getPopupMenu().addSeparator();
		textMetaDataCodePane.getPopupMenu().add(mntmAddMetaDataBreakpoint);
		textMetaDataCodePane.getPopupMenu().add(mntmDeleteMetaDataBreakpoint);
		textMetaDataCodePane.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuCanceled(PopupMenuEvent e) {

			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				SwingUtilities.invokeLater(new BreakpointMenuCaretPosRunnable(((JPopupMenu) e.getSource()), ((RSyntaxTextArea) ((JPopupMenu) e.getSource()).getInvoker())));
			}

		});

		JMenuItem mntmChangeDataFont = new JMenuItem("Change font");
		mntmChangeDataFont.addActionListener(new ChangeFontRequestActionListener());
		JMenuItem mntmAddDataBreakpoint = new JMenuItem("Add breakpoint");
		mntmAddDataBreakpoint.addActionListener(new NewBreakpointFromTabActionListener(this));
		JMenuItem mntmDeleteDataBreakpoint = new JMenuItem("Delete breakpoint");
		mntmDeleteDataBreakpoint.addActionListener(new DeleteBreakpointFromTabActionListener(this));
		JMenuItem mntmFindData = new JMenuItem("Find and Replace");
		mntmFindData.addActionListener(new FindActionListener());
		JMenuItem mntmGotoData = new JMenuItem("Goto");
		mntmGotoData.addActionListener(new GotoActionListener());

		textDataCodePane.getPopupMenu().addSeparator();
		textDataCodePane.getPopupMenu().add(mntmChangeDataFont);
		textDataCodePane.getPopupMenu().addSeparator();
		textDataCodePane.getPopupMenu().add(mntmFindData);
		textDataCodePane.getPopupMenu().add(mntmGotoData);
		textDataCodePane.getPopupMenu().addSeparator();
		textDataCodePane.getPopupMenu().add(mntmAddDataBreakpoint);
		textDataCodePane.getPopupMenu().add(mntmDeleteDataBreakpoint);
		textDataCodePane.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuCanceled(PopupMenuEvent e) {

			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				SwingUtilities.invokeLater(new BreakpointMenuCaretPosRunnable(((JPopupMenu) e.getSource()), ((RSyntaxTextArea) ((JPopupMenu) e.getSource()).getInvoker())));
			}
		});

		JMenuItem mntmChangeEpilogFont = new JMenuItem("Change font");
		mntmChangeEpilogFont.addActionListener(new ChangeFontRequestActionListener());
		JMenuItem mntmAddEpilogBreakpoint = new JMenuItem("Add breakpoint");
		mntmAddEpilogBreakpoint.addActionListener(new NewBreakpointFromTabActionListener(this));
		JMenuItem mntmDeleteEpilogBreakpoint = new JMenuItem("Delete breakpoint");
		mntmDeleteEpilogBreakpoint.addActionListener(new DeleteBreakpointFromTabActionListener(this));
		JMenuItem mntmFindEpilog = new JMenuItem("Find and Replace");
		mntmFindEpilog.addActionListener(new FindActionListener());
		JMenuItem mntmGotoEpilog = new JMenuItem("Goto");
		mntmGotoEpilog.addActionListener(new GotoActionListener());

		textEpilogCodePane.getPopupMenu().addSeparator();
		textEpilogCodePane.getPopupMenu().add(mntmChangeEpilogFont);
		textEpilogCodePane.getPopupMenu().addSeparator();
		textEpilogCodePane.getPopupMenu().add(mntmFindEpilog);
		textEpilogCodePane.getPopupMenu().add(mntmGotoEpilog);
		textEpilogCodePane.getPopupMenu().addSeparator();
		textEpilogCodePane.getPopupMenu().add(mntmAddEpilogBreakpoint);
		textEpilogCodePane.getPopupMenu().add(mntmDeleteEpilogBreakpoint);
		textEpilogCodePane.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuCanceled(PopupMenuEvent e) {

			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				SwingUtilities.invokeLater(new BreakpointMenuCaretPosRunnable(((JPopupMenu) e.getSource()), ((RSyntaxTextArea) ((JPopupMenu) e.getSource()).getInvoker())));
			}
		});

		// A resize weight of 1.0 gives all extra width to the left side, the editors and
		// breakpoints, while the context panels on the right keep their size.
		JSplitPane splitPane_2 = new JSplitPane();
		splitPane_2.setResizeWeight(1.0);
		splitPane_2.setBorder(null);
		splitPane.setRightComponent(splitPane_2);

		JTabbedPane contextTabPane = new JTabbedPane();

		splitPane_2.setLeftComponent(splitPane_1);
		JScrollPane scrollPane = new JScrollPane();

		DefaultListModel<String> textStackPaneModel = new DefaultListModel<String>();
		textStackPane = new JList<String>(textStackPaneModel);

		// Variable rows are name, value and type; refreshContext inserts them in that column
		// order.
		textVariablePane = new TooltipJTable();
		textVariablePane.setName("textVariablePane");
		textVariablePane.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		textVariablePane.setFillsViewportHeight(true);
		textVariablePane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		textVariablePane.setDefaultRenderer(Object.class, new FirstNRowsBold(0));
		// The model is tied to the stack list and this table. The listener recomputes row heights
		// whenever rows change.
		DefaultTableModel model = new VariablesTableModel(textStackPane, textVariablePane);
		model.addTableModelListener(new ExpandHeightTableModelListener(textVariablePane));
		textVariablePane.setModel(model);
		// Column 2 holds only "string" or "number", so it is fixed at 60 pixels.
		textVariablePane.getColumnModel().getColumn(2).setMinWidth(60);
		textVariablePane.getColumnModel().getColumn(2).setMaxWidth(60);
		// Saved widths are applied after the model is set because they are only used when their
		// count matches the table's column count.
		updateVariableTableColumnWidths();
		textVariablePane.setDefaultRenderer(Object.class, new FirstNRowsBold(0));
		getEditFontList().add(textVariablePane);
		scrollPane.setViewportView(textVariablePane);
		contextTabPane.addTab("Variables", scrollPane);
		scrollPane_4 = new JScrollPane();
		contextTabPane.addTab("Object Locks", null, scrollPane_4, null);

		ObjectLockTable = new TooltipJTable();
		DefaultTableModel objectLockModel = new ObjectLockTableModel(ObjectLockTable);
		ObjectLockTable.setFillsViewportHeight(true);
		ObjectLockTable.setDefaultRenderer(Object.class, new FirstNRowsBold(0));
		ObjectLockTable.setModel(objectLockModel);
		// Saved lock table widths are used only if there is one per column. A stale array with a
		// different count is discarded, so the next getProperties call stores the live widths.
		int[] widths = m_properties.getObjectLockTableColumnWidths();
		if (widths != null && widths.length == ObjectLockTable.getColumnCount()) {
			for (int i = 0; i < widths.length; i++) {
				ObjectLockTable.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
			}
		}
		else
			m_properties.setObjectLockTableColumnWidths(null);

		getEditFontList().add(ObjectLockTable);
		scrollPane_4.setViewportView(ObjectLockTable);

		JSplitPane splitPane_3 = new JSplitPane();
		splitPane_3.setBorder(null);
		splitPane_2.setRightComponent(splitPane_3);

		scrollPane_1 = new JScrollPane();
		scrollPane_1.setName("scrollPane_1");

		splitPane_3.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane_3.setTopComponent(contextTabPane);

		textBreakpointPane = new TooltipJTable();
		// Reacts to a "currentBreakpoint" property event by marking only the breakpoint whose
		// server index equals the new value as current and clearing the flag on all others. The
		// table is then rebuilt so the renderer can show the change.
		textBreakpointPane.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("currentBreakpoint")) {
					for (int i = 0; i < m_breakpointVector.size(); i++) {
						tm1Breakpoint bp = m_breakpointVector.get(i);
						if (bp.getServerIndex() != (Integer) evt.getNewValue())
							bp.m_current = false;
						else
							bp.m_current = true;
					}
					MainGUIWindow.this.refreshBreakpoints("");
				}
			}
		});

		textBreakpointPane.setFillsViewportHeight(true);
		textBreakpointPane.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		textBreakpointPane.setName("textBreakpointPane");
		// The model has seven columns: enabled, description, hit mode, expression, the breakpoint
		// object, current flag and error flag. The last three stay in the model for the renderer
		// and actions but are removed from the view.
		BreakpointsTableModel bpmodel = new BreakpointsTableModel(MainGUIWindow.this);
		textBreakpointPane.setModel(bpmodel);
		BreakpointTableRenderer bpRend = new BreakpointTableRenderer();
		bpRend.setHorizontalAlignment(JLabel.LEFT);
		textBreakpointPane.setDefaultRenderer(String.class, bpRend);
		// Columns are removed from the highest index down, because each removal shifts the view
		// indices of the columns after it.
		textBreakpointPane.removeColumn(textBreakpointPane.getColumnModel().getColumn(6));
		textBreakpointPane.removeColumn(textBreakpointPane.getColumnModel().getColumn(5));
		textBreakpointPane.removeColumn(textBreakpointPane.getColumnModel().getColumn(4));
		// Column 0 shows the enabled flag, so it is pinned to 20 pixels.
		textBreakpointPane.getColumnModel().getColumn(0).setMinWidth(20);
		textBreakpointPane.getColumnModel().getColumn(0).setMaxWidth(20);
		updateBreakpointPaneColumnSizes();
		getEditFontList().add(textBreakpointPane);
		DefaultTableCellRenderer leftRenderer = new BreakpointTableRenderer();
		leftRenderer.setHorizontalAlignment(JLabel.LEFT);
		// View column 2 is the hit-mode text, left-aligned by its own renderer.
		textBreakpointPane.getColumnModel().getColumn(2).setCellRenderer(leftRenderer);

		final JPopupMenu menuBreakpointEdit = new JPopupMenu();
		menuBreakpointEdit.addPopupMenuListener(new PopupMenuListener() {

			public void popupMenuCanceled(PopupMenuEvent e) {

			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

			}

			// When the breakpoint menu opens, the table row under the menu's top-left corner is
			// selected, so Edit and Delete act on the row that was right-clicked. Outside any row,
			// rowAtPoint returns -1 and the selection is left alone.
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						int rowAtPoint = textBreakpointPane.rowAtPoint(SwingUtilities.convertPoint(menuBreakpointEdit, new Point(0, 0), textBreakpointPane));
						if (rowAtPoint > -1) {
							textBreakpointPane.setRowSelectionInterval(rowAtPoint, rowAtPoint);
						}
					}
				});
			}
		});
		editBreakpoint = new JMenuItem("Edit");
		editBreakpoint.addActionListener(new EditBreakpointActionListener(MainGUIWindow.this));
		// a double click on a breakpoint row opens it for editing
		textBreakpointPane.addMouseListener(new MouseListener() {

			// A double click edits the selected row. By then the first click has already selected
			// it, and the Edit item is clicked programmatically so its listener does the work.
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					JTable target = (JTable) e.getSource();
					int row = textBreakpointPane.getSelectedRow();
					if (row > -1) {
						textBreakpointPane.setRowSelectionInterval(row, row);
						editBreakpoint.doClick();
					}
				}
			}

			public void mousePressed(MouseEvent e) {

			}

			public void mouseReleased(MouseEvent e) {

			}

			public void mouseEntered(MouseEvent e) {

			}

			public void mouseExited(MouseEvent e) {

			}

		});
		mntmAdd = new JMenuItem("Add");
		mntmAdd.addActionListener(new NewBreakpointFromListActionListener(this));
		menuBreakpointEdit.add(mntmAdd);
		menuBreakpointEdit.add(editBreakpoint);
		MainGUIWindow.addPopup(textBreakpointPane, menuBreakpointEdit);
		mntmDelete = new JMenuItem("Delete");
		mntmDelete.addActionListener(new DeleteBreakpointFromListActionListener(this));
		menuBreakpointEdit.add(mntmDelete);

		JScrollPane scrollPane_5 = new JScrollPane();

		DefaultListModel<FindResult> findListModel = new DefaultListModel<FindResult>();
		findList = new JList<FindResult>(findListModel);
		findList.setCellRenderer(new FindList_ListCellRenderer());
		findList.addMouseListener(new MouseAdapter() {

			// A double click with the left button, or Enter in the key listener below, jumps to
			// the chosen find result.
			public void mouseClicked(MouseEvent me) {
				if (me.getButton() == MouseEvent.BUTTON1 && me.getClickCount() == 2) {
					DoFindAction();
				}
			}
		});

		findList.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent ke) {
				if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
					DoFindAction();
				}
			}
		});

		getEditFontList().add(findList);
		scrollPane_5.setViewportView(findList);

		breakpointTabPane = new JTabbedPane();
		breakpointTabPane.addTab("Breakpoints", scrollPane_1);
		breakpointTabPane.addTab("Find results", scrollPane_5);

		scrollPane_1.setViewportView(textBreakpointPane);
		splitPane_1.setBottomComponent(breakpointTabPane);

		JTabbedPane stackPane = new JTabbedPane();
		JScrollPane scrollPane_2 = new JScrollPane();
		stackPane.addTab("Call Stack", scrollPane_2);
		splitPane_3.setBottomComponent(stackPane);
		textStackPane.addListSelectionListener(new StackListSelectionListener(MainGUIWindow.this));

		textStackPane.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		textStackPane.setName("textStackPane");
		getEditFontList().add(textStackPane);
		scrollPane_2.setViewportView(textStackPane);
		JTabbedPane processesPane = new JTabbedPane();
		JScrollPane scrollPane_3 = new JScrollPane();
		processesPane.addTab("Process List", scrollPane_3);
		splitPane.setLeftComponent(processesPane);
		processListModel = new DefaultListModel<String>();
		ProcessList = new JList<String>(processListModel);

		ProcessList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ProcessList.setName("ProcessList");
		ProcessList.addListSelectionListener(new ProcessListSelectionListener(MainGUIWindow.this));
		scrollPane_3.setViewportView(ProcessList);
		getEditFontList().add(ProcessList);

		popupMenu_1 = new JPopupMenu();
		addPopup(ProcessList, popupMenu_1);

		setProcessRefreshMenuItem(new JMenuItem("Refresh"));
		// Saves the local breakpoints into the server record before reloading, because
		// setConnected replaces the local vector with the saved list and would otherwise drop
		// unsaved edits. The selection and the name list are cleared first since setConnected
		// appends names.
		getProcessRefreshMenuItem().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ProcessList.setSelectedIndex(-1);
				processListModel.clear();
				if (serverProperties != null && getM_breakpointVector() != null) {
					serverProperties.setBreakpoints(getM_breakpointVector());
				}

				MainGUIWindow.this.setConnected();
			}
		});
		popupMenu_1.add(getProcessRefreshMenuItem());

		JPanel panel_1 = new JPanel();
		getFrame().getContentPane().add(panel_1, BorderLayout.NORTH);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		// Toolbar grid: Execute, Continue, StepOver, StepIn and StepOut take columns 0 to 4, and
		// Save, Disconnect and the help button take columns 8 to 10.
		gbl_panel_1.columnWidths = new int[] { 85, 85, 85, 85, 85, 85, 85, 85, 85, 0, 25 };
		gbl_panel_1.rowHeights = new int[] { 0 };
		gbl_panel_1.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE, 0.0, 0.0 };
		gbl_panel_1.rowWeights = new double[] { Double.MIN_VALUE };
		panel_1.setLayout(gbl_panel_1);

		// One button serves both Continue and Pause. The action it posts depends on its current
		// label, and NotifyDone sets the label back to "Continue".
		btnPause = new JButton("Continue");
		btnPause.setToolTipText("F5");
		btnPause.setEnabled(false);
		btnPause.setName("btnPause");
		btnPause.setMnemonic(KeyEvent.VK_F8);
		btnPause.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (getDbgContextID() != null) {

					// A "Continue" label posts Continue to the debug context; any other label
					// posts Pause. Nothing is sent while dbgContextID is null.
					if (btnPause.getText().equalsIgnoreCase("Continue")) {
						HttpConnectionManager.getInstance().doRequestWithBase("POST", new StringBuilder("ProcessDebugContexts('").append(MainGUIWindow.this.getDbgContextID()).append("')/tm1.Continue").toString(), "");
					}
					else {

						HttpConnectionManager.getInstance().doRequestWithBase("POST", new StringBuilder("ProcessDebugContexts('").append(MainGUIWindow.this.getDbgContextID()).append("')/tm1.Pause").toString(), "");
					}
				}
			}
		});

		setBtnExecute(new JButton("Execute"));
		getBtnExecute().setToolTipText("F5");
		getBtnExecute().setEnabled(false);
		getBtnExecute().setName("btnExecute");
		getBtnExecute().addActionListener(new ExecuteButtonActionListener(this));

		setBtnStepout(new JButton("StepOut"));
		getBtnStepout().setToolTipText("Shift + F11");
		getBtnStepout().setName("BtnStepout");
		getBtnStepout().setMnemonic(KeyEvent.VK_F7);
		getBtnStepout().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// No debug context means no process is paused, so the step command is dropped.
				if (getDbgContextID() == null) {
					return;
				}
				HttpConnectionManager.getInstance().doRequestWithBase("POST", new StringBuilder("ProcessDebugContexts('").append(getDbgContextID()).append("')/tm1.StepOut").toString(), "");
			}
		});

		setBtnStepover(new JButton("StepOver"));
		getBtnStepover().setToolTipText("F10");
		getBtnStepover().setName("btnStepover");
		getBtnStepover().setMnemonic(KeyEvent.VK_F6);
		getBtnStepover().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (getDbgContextID() == null) {
					return;
				}
				HttpConnectionManager.getInstance().doRequestWithBase("POST", new StringBuilder("ProcessDebugContexts('").append(getDbgContextID()).append("')/tm1.StepOver").toString(), "");
			}
		});
		getBtnStepover().setEnabled(false);
		GridBagConstraints gbc_btnStepover = new GridBagConstraints();
		gbc_btnStepover.insets = new Insets(0, 0, 0, 5);
		gbc_btnStepover.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnStepover.gridx = 2;
		gbc_btnStepover.gridy = 0;
		panel_1.add(getBtnStepover(), gbc_btnStepover);

		setBtnStepin(new JButton("StepIn"));
		getBtnStepin().setToolTipText("F11");
		getBtnStepin().setName("btnStepin");
		getBtnStepin().setMnemonic(KeyEvent.VK_F5);
		getBtnStepin().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (getDbgContextID() == null) {
					return;
				}
				HttpConnectionManager.getInstance().doRequestWithBase("POST", new StringBuilder("ProcessDebugContexts('").append(getDbgContextID()).append("')/tm1.StepIn").toString(), "");
			}
		});

		getBtnStepin().setEnabled(false);
		GridBagConstraints gbc_btnStepin = new GridBagConstraints();
		gbc_btnStepin.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnStepin.insets = new Insets(0, 0, 0, 5);
		gbc_btnStepin.gridx = 3;
		gbc_btnStepin.gridy = 0;
		panel_1.add(getBtnStepin(), gbc_btnStepin);

		getBtnStepout().setEnabled(false);
		GridBagConstraints gbc_btnStepout = new GridBagConstraints();
		gbc_btnStepout.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnStepout.insets = new Insets(0, 0, 0, 5);
		gbc_btnStepout.gridx = 4;
		gbc_btnStepout.gridy = 0;
		panel_1.add(getBtnStepout(), gbc_btnStepout);

		GridBagConstraints gbc_btnExecute = new GridBagConstraints();
		gbc_btnExecute.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnExecute.insets = new Insets(0, 2, 0, 5);
		gbc_btnExecute.gridx = 0;
		gbc_btnExecute.gridy = 0;
		panel_1.add(getBtnExecute(), gbc_btnExecute);

		GridBagConstraints gbc_btnPause = new GridBagConstraints();
		gbc_btnPause.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnPause.insets = new Insets(0, 0, 0, 5);
		gbc_btnPause.gridx = 1;
		gbc_btnPause.gridy = 0;
		panel_1.add(btnPause, gbc_btnPause);

		setBtnConnect(new JButton("Disconnect"));
		getBtnConnect().setToolTipText("Ctrl + D");
		getBtnConnect().setEnabled(false);
		getBtnConnect().setName("btnConnect");
		getBtnConnect().addActionListener(new ActionListener() {
			// Logs off and shows the login dialog again. The worker is cancelled first, and
			// breakpoints are copied into serverProperties before the vector is cleared so they
			// can be restored when this server is chosen again. The session close is posted before
			// the stored credentials are cleared.
			public void actionPerformed(ActionEvent e) {
				getBtnConnect().setEnabled(false);
				if (m_worker != null) {
					m_worker.cancel(true);
				}
				m_worker = null;

				if (serverProperties != null && getM_breakpointVector() != null) {
					serverProperties.setBreakpoints(getM_breakpointVector());
				}
				serverProperties = null;
				HttpConnectionManager.getInstance().doRequestWithBase("POST", "ActiveSession/tm1.Close", "{}");
				HttpConnectionManager.getInstance().setHaveAuthenticated(false);
				HttpConnectionManager.getInstance().clearCredentials();
				processListModel.clear();
				setDbgContextID("");
				// Emptying the vector before the refresh leaves the breakpoint table with no rows.
				getM_breakpointVector().clear();
				MainGUIWindow.this.refreshBreakpoints("");

				// Each document is emptied separately; a BadLocationException only prints and the
				// other documents are still cleared.
				Document doc = textPrologCodePane.getDocument();
				try {
					doc.remove(0, doc.getLength());
				}
				catch (BadLocationException e1) {
					e1.printStackTrace();
				}
				doc = textMetaDataCodePane.getDocument();
				try {
					doc.remove(0, doc.getLength());
				}
				catch (BadLocationException e1) {
					e1.printStackTrace();
				}
				doc = textDataCodePane.getDocument();
				try {
					doc.remove(0, doc.getLength());
				}
				catch (BadLocationException e1) {
					e1.printStackTrace();
				}
				doc = textEpilogCodePane.getDocument();
				try {
					doc.remove(0, doc.getLength());
				}
				catch (BadLocationException e1) {
					e1.printStackTrace();
				}
				tabbedPane.setEnabledAt(0, false);
				tabbedPane.setEnabledAt(1, false);
				tabbedPane.setEnabledAt(2, false);
				tabbedPane.setEnabledAt(3, false);
				tabbedPane.setTitleAt(0, "Prolog");
				tabbedPane.setTitleAt(1, "Metadata");
				tabbedPane.setTitleAt(2, "Data");
				tabbedPane.setTitleAt(3, "Epilog");
				getBtnConnect().setEnabled(false);
				// NotifyDone clears highlights, gutter icons, the stack and the variable and lock
				// tables, and resets the debug buttons.
				NotifyDone();
				MainGUIWindow.this.getFrame().setTitle("IBM Turbo Integrator Debugger");
				MainHTTPLoginDialog login = new MainHTTPLoginDialog();
				login.setLocationRelativeTo(MainGUIWindow.this.getFrame());
				login.setVisible(true);
				login.close();
				login.dispose();
				// Same ending as main: a new login loads the process list again, and a cancelled
				// login disposes the frame.
				if (HttpConnectionManager.getInstance().getHaveAuthenticated() == true) {

					setConnected();
				}
				else {
					//user pressed cancel at the login screen.
					MainGUIWindow.getInstance().getFrame().dispose();
				}

			}
		});

		setBtnSave(new JButton("Save"));
		getBtnSave().addActionListener(new SaveButtonActionListener(this));
		getBtnSave().setEnabled(false);
		getBtnSave().setMnemonic(KeyEvent.VK_S);
		GridBagConstraints gbc_btnSave = new GridBagConstraints();
		gbc_btnSave.anchor = GridBagConstraints.EAST;
		gbc_btnSave.insets = new Insets(0, 0, 0, 5);
		gbc_btnSave.gridx = 8;
		gbc_btnSave.gridy = 0;
		panel_1.add(getBtnSave(), gbc_btnSave);

		GridBagConstraints gbc_btnConnect = new GridBagConstraints();
		gbc_btnConnect.anchor = GridBagConstraints.EAST;
		gbc_btnConnect.insets = new Insets(2, 0, 2, 5);
		gbc_btnConnect.gridx = 9;
		gbc_btnConnect.gridy = 0;
		panel_1.add(getBtnConnect(), gbc_btnConnect);
		btnHelp = new JButton("?");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AboutScreen about = new AboutScreen();
				about.setLocationRelativeTo(MainGUIWindow.getInstance().getFrame());
				about.setVisible(true);
				about.dispose();
			}
		});
		btnHelp.setMargin(new Insets(2, 7, 2, 7));
		GridBagConstraints gbc_btnHelp = new GridBagConstraints();
		gbc_btnHelp.insets = new Insets(0, 0, 0, 2);
		gbc_btnHelp.gridx = 10;
		gbc_btnHelp.gridy = 0;
		panel_1.add(btnHelp, gbc_btnHelp);

		// Each split divider is restored from properties, and every later move is written back
		// through the singleton. Those listeners fire only after construction, when getInstance
		// already returns this window.
		splitPane_1.setDividerLocation(getProperties().getBottomMiddleDivPos());
		splitPane_1.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				Integer bottomCenterDivLocation = (Integer) evt.getNewValue();
				MainGUIWindow.getInstance().getProperties().setBottomMiddleDivPos(bottomCenterDivLocation);
			}
		});
		splitPane.setDividerLocation(getProperties().getLeftDivPos());
		splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				Integer leftDivLocation = (Integer) evt.getNewValue();
				MainGUIWindow.getInstance().getProperties().setLeftDivPos(leftDivLocation);

			}
		});
		splitPane_2.setDividerLocation(getProperties().getRightDivPos());
		splitPane_2.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				Integer rightDivLocation = (Integer) evt.getNewValue();
				MainGUIWindow.getInstance().getProperties().setRightDivPos(rightDivLocation);

			}
		});
		splitPane_3.setDividerLocation(getProperties().getBottomRightDivPos());
		splitPane_3.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				Integer bottomRightDivLocation = (Integer) evt.getNewValue();
				MainGUIWindow.getInstance().getProperties().setBottomRightDivPos(bottomRightDivLocation);
			}
		});
		// A global dispatcher sees each key event before the focused component. That lets F5, F10,
		// F11 and the Ctrl shortcuts work from any pane, including inside the code editors.
		keyManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

		keyManager.addKeyEventDispatcher(new KeyEventDispatcher() {
			private int placeInCode = 0;
			private int[] konamiCode = { KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_B, KeyEvent.VK_A };

			// Counts consecutive key presses that match the ten-entry array. Any wrong key resets
			// the count to 0, and reaching the end writes a status message and starts over. For
			// example Up, Up, Up gives 1, then 2, then a mismatch against DOWN at index 2, so the
			// count drops to 0 and the third Up does not count as a new start.
			public void checkKonami(KeyEvent key) {
				if (key.getID() != KeyEvent.KEY_PRESSED)
					return;

				if (key.getKeyCode() == (konamiCode[placeInCode])) {
					placeInCode++;
					if (placeInCode == konamiCode.length) {
						try {
							doKonamiCode();
						}
						catch (IOException e) {
							e.printStackTrace();
						}
						placeInCode = 0;
					}
				}
				else {
					placeInCode = 0;
				}

			}

			private void doKonamiCode() throws IOException {
				MainGUIWindow.this.getTextStatus().setText("YAY!!!");
			}

			// Shortcut strokes are built as key-pressed strokes, so a release or typed event for
			// the same key does not match and each action runs once per press. The handlers return
			// true to consume F5, F10, F11 with or without modifier value 64, Ctrl+D and Ctrl+E
			// even when the target button is disabled. The other shortcuts return false and the
			// key still reaches the focused component.
			public boolean dispatchKeyEvent(KeyEvent e) {
				checkKonami(e);

				KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(e);
				final ActionEvent ae = new ActionEvent(e.getSource(), e.getID(), null);
				// F5 runs Execute when it is enabled, otherwise Continue or Pause. The button's
				// first action listener is called later on the event queue, so the enabled check
				// is made at key time.
				if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0))) {
					if (getBtnExecute().isEnabled()) {

						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								getBtnExecute().getActionListeners()[0].actionPerformed(ae);
							}
						});
					}
					else if (btnPause.isEnabled()) {

						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								btnPause.getActionListeners()[0].actionPerformed(ae);
							}
						});
					}

					return true;
				}

				if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0))) {
					if (getBtnStepover().isEnabled()) {

						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								getBtnStepover().getActionListeners()[0].actionPerformed(ae);
							}
						});
					}

					return true;
				}

				if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0))) {
					if (getBtnStepin().isEnabled()) {

						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								getBtnStepin().getActionListeners()[0].actionPerformed(ae);
							}
						});
					}

					return true;
				}

				// F11 with modifier value 64 runs the StepOut listener, matching that button's
				// tooltip.
				if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 64))) {
					if (getBtnStepout().isEnabled()) {

						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								getBtnStepout().getActionListeners()[0].actionPerformed(ae);
							}
						});
					}

					return true;
				}

				if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK))) {
					if (getBtnConnect().isEnabled()) {

						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								getBtnConnect().getActionListeners()[0].actionPerformed(ae);
							}
						});
					}
					return true;
				}

				if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_DOWN_MASK))) {
					// Ctrl+E opens the breakpoint editor. It is gated on the Disconnect button,
					// which is enabled only while logged in.
					if (getBtnConnect().isEnabled()) {

						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								editBreakpoint.getActionListeners()[0].actionPerformed(ae);
							}
						});
					}
					return true;
				}

				if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK))) {
					if (getBtnSave().isEnabled()) {

						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								getBtnSave().getActionListeners()[0].actionPerformed(ae);
							}
						});
					}
				}

				// Ctrl+G, Ctrl+F and Ctrl+H each open a new find dialog at the saved position, on
				// the goto, find or find-and-replace tab.
				if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_DOWN_MASK))) {
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							Point p = getProperties().getFindWindowLocation();

							FindAndReplaceDialog dlg = new FindAndReplaceDialog();
							if (p != null)
								dlg.setLocation(p.x, p.y);

							dlg.activateGotoTab();
							dlg.setVisible(true);
						}
					});
				}

				if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK))) {
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							Point p = getProperties().getFindWindowLocation();

							FindAndReplaceDialog dlg = new FindAndReplaceDialog();
							if (p != null)
								dlg.setLocation(p.x, p.y);

							dlg.activateFindTab();
							dlg.setVisible(true);
						}
					});
				}

				if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK))) {
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							Point p = getProperties().getFindWindowLocation();
							FindAndReplaceDialog dlg = new FindAndReplaceDialog();
							if (p != null)
								dlg.setLocation(p.x, p.y);

							dlg.activateFindAndReplaceTab();
							dlg.setVisible(true);
						}
					});
				}

				// Delete pressed while the breakpoint table has focus runs the same listener as
				// the Delete menu item.
				if (e.getComponent() == textBreakpointPane && e.getKeyCode() == KeyEvent.VK_DELETE) {
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							mntmDelete.getActionListeners()[0].actionPerformed(ae);
						}
					});
				}

				return false;
			}
		});
	}

	/**
	 * Applies saved variable column widths only if there is one per column; otherwise the saved
	 * array is dropped. The same rule applies to the breakpoint table below, which is checked
	 * against its view column count after the hidden columns are removed.
	 */
	private void updateVariableTableColumnWidths() {
		int[] widths = m_properties.getVarTableColumnWidths();
		if (widths != null && widths.length == textVariablePane.getColumnCount()) {
			for (int i = 0; i < widths.length; i++) {
				textVariablePane.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
			}
		}
		else
			m_properties.setVarTableColumnWidths(null);
	}

	private void updateBreakpointPaneColumnSizes() {
		int[] widths = m_properties.getBpTableColumnWidths();
		if (widths != null && widths.length == textBreakpointPane.getColumnCount()) {
			for (int i = 0; i < widths.length; i++) {
				textBreakpointPane.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
			}
		}
		else
			m_properties.setBpTableColumnWidths(null);
	}

	/**
	 * Shows the menu on either press or release, because platforms differ in which of the two
	 * mouse events is the popup trigger.
	 */
	private static void addPopup(Component component, final JPopupMenu popup) {
		component.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}

			private void showMenu(MouseEvent e) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	/**
	 * Merges the local breakpoint vector with the debug context's list on the server and returns
	 * true when the merge ran. It returns false without a context, on a failed request or
	 * unparsable reply, or when the reply lacks a "value" array. Local and server breakpoints are
	 * matched by server index; the server's extra entries are added locally and missing local ones
	 * are posted to the server.
	 */
	boolean SyncBreakpointsWithServer() {

		JsonNode jsonBreakpoints = null;
		JsonNode jsonRet = null;
		ObjectMapper mapper = new ObjectMapper();
		mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
		if (getDbgContextID() == null) {
			return false;
		}
		try {
			InternalHttpResponse ret = HttpConnectionManager.getInstance().doRequestWithBase("GET", new StringBuilder("ProcessDebugContexts('").append(getDbgContextID()).append("')/Breakpoints").toString(), "");
			if (ret.getSuccess() != true) {
				getTextStatus().setText("Error to retrieving debug session state");
				return false;
			}
			jsonRet = mapper.readTree(ret.getResponseBody());
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// A reply without "value" leaves the local list as it is.
		if (jsonRet.has("value")) {
			jsonBreakpoints = jsonRet.get("value");
			if (!jsonBreakpoints.isArray()) {
				getTextStatus().setText("Error to retrieving debug session state");
				return false;
			}
			Vector<tm1Breakpoint> serverBreakpoints = new Vector<tm1Breakpoint>();

			for (JsonNode jsonBp:jsonBreakpoints) {
				serverBreakpoints.add(new tm1Breakpoint(jsonBp));
			}
			//Now we have all the breakpoints from the server and all the breakpoints we have locally

			Vector<Boolean> existsOnServer = new Vector<Boolean>(m_breakpointVector.size());//one entry for each breakpoint recorded locally
			existsOnServer.setSize(m_breakpointVector.size());
			int maxID = 0;
			for (int i = 0; i < m_breakpointVector.size(); i++) {
				existsOnServer.set(i, false);//use this as false. we then set to true where needed.
			}

			for (int i = 0; i < serverBreakpoints.size(); i++) {
				Boolean bFound = false;
				tm1Breakpoint s = serverBreakpoints.get(i);
				// maxID ends as the highest server index seen, and local breakpoints re-posted
				// below get numbers above it so they don't reuse an index the server already
				// holds.
				if (s.getServerIndex() > maxID) {
					maxID = s.getServerIndex();
				}
				for (int j = 0; j < existsOnServer.size(); j++) {
					tm1Breakpoint l = m_breakpointVector.get(j);
					// When the indexes match but the breakpoints are not equal, the local one
					// gives up its index by setting it to -1, so two different breakpoints never
					// share one id.
					if (s.m_indexOnServer == l.m_indexOnServer) {//we can't have all the values the same as the server can change things in another client, but as long as the ID on the server is in sync with our local ID
						if (s.equals(l)) {
							existsOnServer.set(j, true);
							bFound = true;
						}
						else {
							//it's a different breakpoint than we think it is, so drop our ID to avoid conflicting ID's
							l.m_indexOnServer = -1;
						}
					}
				}
				// A server breakpoint with no equal local entry is appended and marked as present.
				// Example: local A with id 1 and B with id 3, server A with id 1 and C with id 2,
				// gives flags true, false, then C appended with true and maxID 2.
				if (!bFound) {
					//we have an extra one on the server, so we should add it locally.
					m_breakpointVector.add(s);
					existsOnServer.add(true);
				}
			}
			InternalHttpResponse ret = null;
			for (int i = 0; i < m_breakpointVector.size(); i++) {
				ret = null;
				if (i < existsOnServer.size()) {
					// Unmatched local breakpoints without an earlier error get the next id and are
					// posted. In the example B becomes id 3. Failed ones are flagged and never
					// retried until NotifyDone clears the flag.
					if (!existsOnServer.get(i) && m_breakpointVector.get(i).getHasError() == false) {
						//we think it exists (because it was in the original vector) but doesn't exist on the server. so re-add it here
						m_breakpointVector.get(i).setServerIndex(++maxID);
						try {
							ret = HttpConnectionManager.getInstance().doRequestWithBase("POST", new StringBuilder("ProcessDebugContexts('").append(getDbgContextID()).append("')/Breakpoints").toString(), mapper.writeValueAsString(m_breakpointVector.get(i).getObjectNode()));
						}
						catch (JsonProcessingException e) {
							m_breakpointVector.get(i).setHasError();
							e.printStackTrace();
							ret = null;
						}
						// A rejected post marks the breakpoint as failed and, if the body parses
						// to an object with error.message, stores that text for display.
						if (ret != null && ret.getSuccess() != true) {
							m_breakpointVector.get(i).setHasError();
							String sRet = ret.getResponseBody();
							JsonNode jMessage = null;
							try {
								jMessage = mapper.readTree(sRet);
								if (jMessage.has("error") && jMessage.get("error").has("message")) {
									String errMsg = jMessage.get("error").get("message").asText();
									m_breakpointVector.get(i).setErrorText(errMsg);
								}
							}
							catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
				}
				else {
					try {
						ret = HttpConnectionManager.getInstance().doRequestWithBase("POST", new StringBuilder("ProcessDebugContexts('").append(MainGUIWindow.this.getDbgContextID()).append("')/Breakpoints").toString(), mapper.writeValueAsString(m_breakpointVector.get(i).getObjectNode()));
					}
					catch (JsonProcessingException e) {
						m_breakpointVector.get(i).setHasError();
						e.printStackTrace();
						ret = null;
					}
					if (ret != null && ret.getSuccess() != true) {
						m_breakpointVector.get(i).setHasError();
						String sRet = ret.getResponseBody();
						JsonNode jMessage = null;
						try {
							jMessage = mapper.readTree(sRet);
							if (jMessage.has("error") && jMessage.get("error").has("message")) {
								String errMsg = jMessage.get("error").get("message").asText();
								m_breakpointVector.get(i).setErrorText(errMsg);
							}
						}
						catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
		else {
			return false;
		}
		return true;
	}

	/**
	 * Syncs with the server, then rebuilds the breakpoint table from scratch and redraws markers
	 * for the selected process. A new table model is created each time, so the hidden columns,
	 * fixed widths and renderer from initialize must be set up again.
	 */
	void refreshBreakpoints(String _processName) {
		SyncBreakpointsWithServer();
		if (_processName.equals(new String(""))) {
			//we need to read from the list because it wasn't specified
			_processName = getProcessList().getSelectedValue();
		}
		// Called for its side effect: it stores the current column widths into properties before
		// the model swap resets them, and updateBreakpointPaneColumnSizes then applies them back.
		getProperties();
		BreakpointsTableModel model = new BreakpointsTableModel(getInstance());
		textBreakpointPane.setModel(model);
		textBreakpointPane.removeColumn(textBreakpointPane.getColumnModel().getColumn(6));
		textBreakpointPane.removeColumn(textBreakpointPane.getColumnModel().getColumn(5));
		textBreakpointPane.removeColumn(textBreakpointPane.getColumnModel().getColumn(4));

		textBreakpointPane.getColumnModel().getColumn(0).setMinWidth(20);
		textBreakpointPane.getColumnModel().getColumn(0).setMaxWidth(20);
		updateBreakpointPaneColumnSizes();
		DefaultTableCellRenderer leftRenderer = new BreakpointTableRenderer();
		leftRenderer.setHorizontalAlignment(JLabel.LEFT);
		textBreakpointPane.getColumnModel().getColumn(2).setCellRenderer(leftRenderer);

		for (int i = 0; i < getM_breakpointVector().size(); i++) {
			tm1Breakpoint bp = getM_breakpointVector().get(i);
			String bpMode;
			// Hit mode becomes readable text. For example BreakEqual with hit count 3 gives "break
			// when hitcount equals 3"; an unknown mode is shown as its raw string.
			if (bp.m_hitMode.equals("BreakAlways"))
				bpMode = "break always";
			else if (bp.m_hitMode.equals("BreakEqual"))
				bpMode = new StringBuilder("break when hitcount equals ").append(bp.m_hitCount).toString();
			else if (bp.m_hitMode.equals("BreakGreaterOrEqual"))
				bpMode = new StringBuilder("break when hitcount is greater than or equal to ").append(bp.m_hitCount).toString();
			else
				bpMode = bp.m_hitMode;
			// Type 0 is a line breakpoint in one procedure. Procedure codes 572 to 575 map to the
			// Prolog, Metadata, Data and Epilog panes; any other code skips the breakpoint, so it
			// gets no table row.
			if (bp.m_type == 0) {
				// line breakpoint in a process procedure
				String tab, bpText;
				RSyntaxTextArea pane;
				switch (bp.m_tab) {
					case 572:
						tab = "Prolog";
						pane = textPrologCodePane;
						break;
					case 573:
						tab = "Metadata";
						pane = textMetaDataCodePane;
						break;
					case 574:
						tab = "Data";
						pane = textDataCodePane;
						break;
					case 575:
						tab = "Epilog";
						pane = textEpilogCodePane;
						break;
					default:
						continue;
				}
				bpText = new StringBuilder().append(bp.m_name).append(" : ").append(tab).append(" tab, line ").append(bp.m_line).toString();
				model.addRow(new Object[] { bp.m_enabled, bpText, bpMode, bp.m_expression, bp, bp.m_current, bp.getHasError() });
				// Markers are drawn only for the process now selected in the list. Enabled
				// breakpoints get red and the enabled icon, disabled ones pink and the disabled
				// icon.
				if (bp.m_name.equals(getProcessList().getSelectedValue())) {
					//currently viewing this process
					Color c;
					ImageIcon icon;
					if (bp.m_enabled) {
						c = Color.RED;
						icon = breakpointEnabledIcon;
					}
					else {
						c = Color.PINK;
						icon = breakpointDisabledIcon;
					}
					// The old highlight and gutter icon are removed first so repeated refreshes do
					// not stack markers. getParent twice climbs from the text area through the
					// viewport to its RTextScrollPane.
					try {
						if (bp.getHighlight() != null) {
							pane.removeLineHighlight(bp.getHighlight());
						}
						if (bp.getIconInfo() != null) {
							((RTextScrollPane) pane.getParent().getParent()).getGutter().removeTrackingIcon(bp.getIconInfo());
						}
						if (bp.getPosition() != null) {
							bp.setPosition(null);
						}
						// m_line counts from 1 while the highlight and icon take a 0-based line,
						// hence m_line - 1. Lines of 0 or less and breakpoints in error get no
						// marker. The Position stored here lets the edit listener follow the line
						// when text above it changes.
						if (bp.m_line > 0 && !bp.getHasError()) {
							bp.setHighlight(pane.addLineHighlight(bp.m_line - 1, c));
							bp.setIconInfo(((RTextScrollPane) pane.getParent().getParent()).getGutter().addLineTrackingIcon(bp.m_line - 1, icon));
							bp.setPosition(pane.getDocument().createPosition(pane.getLineStartOffset(bp.m_line)));
						}
					}
					catch (BadLocationException e) {
						e.printStackTrace();
					}
				}
				else {
					// A breakpoint from another process loses any marker left from when its
					// process was shown.
					if (bp.getHighlight() != null) {
						pane.removeLineHighlight(bp.getHighlight());
					}
					if (bp.getIconInfo() != null) {
						((RTextScrollPane) pane.getParent().getParent()).getGutter().removeTrackingIcon(bp.getIconInfo());
					}
				}
			}
			else if (bp.m_type == 1) {
				// object lock breakpoint
				String bpText;
				// Type 1 is an object lock breakpoint; the code maps the lock mode numbers to
				// labels, gives "ANY" for 31 and "???" for anything unlisted.
				switch (bp.m_lockMode) {
					case 0:
						bpText = "NONE";
						break;
					case 1:
						bpText = "READ";
						break;
					case 2:
						bpText = "READONLY";
						break;
					case 4:
						bpText = "IXNC";
						break;
					case 8:
						bpText = "IX";
						break;
					case 16:
						bpText = "WRITE";
						break;
					case 31:
						bpText = "ANY";
						break;
					default:
						bpText = "???";
						break;
				}
				// The text reads like: WRITE lock acquired on object "X" with type (T).
				bpText = new StringBuilder(bpText).append(" lock acquired on object \"").append(bp.m_name).append("\"").toString();
				bpText = new StringBuilder(bpText).append(" with type (").append(bp.m_lockType).append(")").toString();
				model.addRow(new Object[] { bp.m_enabled, bpText, bpMode, bp.m_expression, bp, bp.m_current, bp.getHasError() });
			}
			else if (bp.m_type == 2) {
				// variable watch breakpoint
				String bpText = new StringBuilder("When '").append(bp.m_name).append("' is written to").toString();
				model.addRow(new Object[] { bp.m_enabled, bpText, bpMode, bp.m_expression, bp, bp.m_current, bp.getHasError() });
			}
		}
		// Row heights are recomputed for every new row so wrapped descriptions fit.
		ExpandHeightTableModelListener.updateRowHeights(textBreakpointPane, 0, model.getRowCount());
	}

	/**
	 * Resets the window after a debug run ends. It drops the context id, clears highlights, gutter
	 * icons and the duration label from all four panes, makes the panes editable, re-enables
	 * Execute and disables the step and Continue buttons.
	 */
	public void NotifyDone() {
		setDbgContextID(null);
		// Highlighter highlights, such as search marks, and line highlights are separate, so both
		// kinds are cleared.
		this.textPrologCodePane.getHighlighter().removeAllHighlights();
		this.textMetaDataCodePane.getHighlighter().removeAllHighlights();
		this.textDataCodePane.getHighlighter().removeAllHighlights();
		this.textEpilogCodePane.getHighlighter().removeAllHighlights();
		((RTextScrollPane) textPrologCodePane.getParent().getParent()).getGutter().removeAllTrackingIcons();
		textPrologCodePane.removeAllLineHighlights();
		textPrologCodePane.remove(durationLabel);
		((RTextScrollPane) textMetaDataCodePane.getParent().getParent()).getGutter().removeAllTrackingIcons();
		textMetaDataCodePane.removeAllLineHighlights();
		textMetaDataCodePane.remove(durationLabel);
		((RTextScrollPane) textDataCodePane.getParent().getParent()).getGutter().removeAllTrackingIcons();
		textDataCodePane.removeAllLineHighlights();
		textDataCodePane.remove(durationLabel);
		((RTextScrollPane) textEpilogCodePane.getParent().getParent()).getGutter().removeAllTrackingIcons();
		textEpilogCodePane.removeAllLineHighlights();
		textEpilogCodePane.remove(durationLabel);
		textPrologCodePane.setEditable(true);
		textMetaDataCodePane.setEditable(true);
		textDataCodePane.setEditable(true);
		textEpilogCodePane.setEditable(true);
		getBtnExecute().setEnabled(true);
		btnPause.setEnabled(false);
		btnPause.setText("Continue");
		getBtnStepin().setEnabled(false);
		getBtnStepout().setEnabled(false);
		getBtnStepover().setEnabled(false);
		// Clearing error flags lets the next sync post previously failed breakpoints again, and
		// clearing the current flag removes the paused-at marker from the table.
		Iterator<tm1Breakpoint> bps = getM_breakpointVector().iterator();
		while (bps.hasNext()) {
			tm1Breakpoint cur = bps.next();
			cur.resetHasError();
			cur.m_current = false;
		}
		refreshBreakpoints("");
		((DefaultListModel) textStackPane.getModel()).clear();
		// Called for its side effect of storing the live column widths, so the fresh variable
		// model below gets them back through updateVariableTableColumnWidths.
		getProperties();

		VariablesTableModel varmodel = new VariablesTableModel(textStackPane, textVariablePane);
		varmodel.addTableModelListener(new ExpandHeightTableModelListener(textVariablePane));
		textVariablePane.setModel(varmodel);
		textVariablePane.getColumnModel().getColumn(2).setMinWidth(60);
		textVariablePane.getColumnModel().getColumn(2).setMaxWidth(60);
		updateVariableTableColumnWidths();
		textVariablePane.setDefaultRenderer(Object.class, new FirstNRowsBold(0));

		// A new lock model drops every lock row added by refreshContext during the run.
		ObjectLockTableModel lockmodel = new ObjectLockTableModel(ObjectLockTable);
		ObjectLockTable.setModel(lockmodel);

		durationLabel.setVisible(false);

	}

	/**
	 * Fills the call stack, variable and lock views from a debug context. The JSON is fetched with
	 * call stack, variables and process names expanded when the caller passes null. reloadStack
	 * rebuilds the stack list, and clearVars starts a fresh variable model instead of adding to
	 * the existing one.
	 */
	public void refreshContext(boolean reloadStack, boolean clearVars, JsonNode _debugContext) {
		if (bRefreshInProgress == true)
			return; //don't freak out if it's called multiple times before we receive a response
		bRefreshInProgress = true;
		// The selected frame is read before the stack list is cleared, so the same frame's
		// variables are shown again after a reload; no selection (-1) means frame 0, the top of
		// the stack.
		int frameNum = textStackPane.getSelectedIndex();
		if (_debugContext == null) {
			ObjectMapper mapper = new ObjectMapper();
			mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
			try {
				InternalHttpResponse ret = HttpConnectionManager.getInstance().doRequestWithBase("GET", new StringBuilder("ProcessDebugContexts('").append(getDbgContextID()).append("')?$expand=*,CallStack($expand=Process($select=Name),Variables),Process($select=Name)").toString(), "");
				if (ret.getSuccess() != true) {
					getTextStatus().setText("Error to retrieving debug session state");
					bRefreshInProgress = false;
					return;
				}
				_debugContext = mapper.readTree(ret.getResponseBody());
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		} //else no need to get the JSON from the debug context again - we got it passed to us from the HTTP worker thread
		JsonNode jVariables;
		JsonNode jCallStack = _debugContext.get("CallStack");
		JsonNode jLocksHeld = _debugContext.get("ObjectLocks");
		jVariables = null; //need to check this later on also
		if (jCallStack.isArray() && reloadStack) {
			if (frameNum == -1)
				frameNum = 0;
			JList<String> stackpane = textStackPane;
			((DefaultListModel) this.textStackPane.getModel()).clear();
			int count = 0;

			for (JsonNode jStackFrame:jCallStack) {
				if (count == frameNum) {
					jVariables = jStackFrame.get("Variables");
				}
				count++;

				@SuppressWarnings("unchecked")
				DefaultListModel<String> defaultListModel = (DefaultListModel<String>) stackpane.getModel();
				StringBuilder sStackDisplay;
				final DefaultListModel<String> dlm = defaultListModel;
				sStackDisplay = new StringBuilder();

				String sProcedureName = null;
				// A numeric procedure code 572 to 575 is shown by name; a textual one is shown as
				// it is, and any other number leaves the name null.
				if (jStackFrame.get("Procedure").isInt()) {
					switch (jStackFrame.get("Procedure").asInt()) {
						case 572:
							sProcedureName = "Prolog";
							break;
						case 573:
							sProcedureName = "Metadata";
							break;
						case 574:
							sProcedureName = "Data";
							break;
						case 575:
							sProcedureName = "Epilog";
							break;
					}
				}
				else {
					sProcedureName = jStackFrame.get("Procedure").asText();
				}

				String sProcessName = jStackFrame.get("Process").get("Name").asText();
				// Each entry reads process:procedure:line, plus ", record N" when the frame has a
				// non-null record number. For example P:Data:12, record 5.
				sStackDisplay.append(sProcessName).append(":").append(sProcedureName).append(":").append(Integer.toString(jStackFrame.get("LineNumber").asInt()));
				if (jStackFrame.has("RecordNumber") && !jStackFrame.get("RecordNumber").isNull())
					sStackDisplay.append(", record ").append(Integer.toString(jStackFrame.get("RecordNumber").asInt()));
				dlm.addElement(sStackDisplay.toString());
			}

		}

		// If the stack was not reloaded, the selected frame's variables still have to be found, so
		// the frames are walked again.
		if (jVariables == null) {
			if (frameNum == -1)
				frameNum = 0;
			int count = 0;
			for (JsonNode jStackFrame:jCallStack) {
				if (count++ == frameNum) {
					jVariables = jStackFrame.get("Variables");
				}

			}

		}
		if (jVariables != null && !jVariables.isNull()) {
			JTable varpane = textVariablePane;
			VariablesTableModel model;
			if (clearVars) {
				model = new VariablesTableModel(textStackPane, textVariablePane);
				varpane.setModel(model);
				textVariablePane.getColumnModel().getColumn(2).setMinWidth(60);
				textVariablePane.getColumnModel().getColumn(2).setMaxWidth(60);
				updateVariableTableColumnWidths();
				varpane.setDefaultRenderer(Object.class, new FirstNRowsBold(0));
				varpane.invalidate();
			}
			else {
				model = (VariablesTableModel) varpane.getModel();
				varpane.setDefaultRenderer(Object.class, new FirstNRowsBold(0));
				varpane.repaint();
			}
			model.addTableModelListener(new ExpandHeightTableModelListener(textVariablePane));
			// Each variable is inserted at row 0, so the table lists them in reverse order of the
			// JSON: a, b, c appear as c, b, a. Textual values are typed "string"; anything else
			// goes through asDouble, so 5 shows as "5.0" with type "number".
			for (JsonNode jVar:jVariables) {
				String varname = jVar.get("Name").asText();
				String value;
				String type;
				if (jVar.get("Value").isTextual()) {
					value = jVar.get("Value").asText();
					type = "string";
				}
				else {
					value = Double.toString(jVar.get("Value").asDouble());
					type = "number";
				}
				model.insertRow(0, new Object[] { varname, value, type });
			}
			ExpandHeightTableModelListener.updateRowHeights(varpane, 0, varpane.getRowCount());
			varpane.repaint();
		}
		JTable lockTable = ObjectLockTable;
		ObjectLockTableModel model = (ObjectLockTableModel) lockTable.getModel();
		lockTable.setDefaultRenderer(Object.class, new FirstNRowsBold(0));
		lockTable.invalidate();
		lockTable.repaint();

		// Lock rows are inserted at row 0 into the current model. Numeric lock modes and scopes
		// map to names, and an unlisted number leaves the cell null.
		for (JsonNode jLock:jLocksHeld) {
			String objectName = null;
			String objectType = null;
			objectName = jLock.get("ObjectName").asText();
			objectType = jLock.get("ObjectType").asText();
			String lockMode = null;
			if (!jLock.get("LockMode").isTextual()) {
				switch (jLock.get("LockMode").asInt()) {
					case 1:
						lockMode = "Read";
						break;
					case 2:
						lockMode = "ReadOnly";
						break;
					case 4:
						lockMode = "IntenteXclusiveNoCopy";
						break;
					case 8:
						lockMode = "IntenteXclusive";
						break;
					case 16:
						lockMode = "Write";
						break;
				}
			}
			else {
				lockMode = jLock.get("LockMode").asText();
			}
			String scope = null;
			if (!jLock.get("Scope").isTextual()) {
				switch (jLock.get("Scope").asInt()) {
					case 1:
						scope = "Sandbox";
						break;
					case 2:
						scope = "Shared";
						break;
					case 3:
						scope = "Temporary";
						break;
				}
			}
			else {
				scope = jLock.get("Scope").asText();
			}

			model.insertRow(0, new Object[] { objectName, objectType, lockMode, scope });

		}
		model.setHighlight(true);
		ExpandHeightTableModelListener.updateRowHeights(lockTable, 0, model.getRowCount());
		bRefreshInProgress = false;
	}

	public void applySavedPreferences() {
		//go through and apply the font & font size if we have one as a saved pref
		setFontForAllTextAreas(m_properties.getFont());
	}

	/**
	 * A non-null font is applied to every registered component and to the four gutter line
	 * numbers. Null means the default, a plain Dialog 12 font, and the captured default gutter
	 * font. Row heights of all three tables are then recomputed because the line height has
	 * changed.
	 */
	public void setFontForAllTextAreas(Font f) {
		if (f != null) {
			Iterator<JComponent> iter = MainGUIWindow.getInstance().getEditFontList().iterator();

			while (iter.hasNext()) {
				iter.next().setFont(f);
			}

			//now we have to set the labels on the line numbers on the left.
			MainGUIWindow.getInstance().prologScrollPane.getGutter().setLineNumberFont(f);
			MainGUIWindow.getInstance().metadataScrollPane.getGutter().setLineNumberFont(f);
			MainGUIWindow.getInstance().dataScrollPane.getGutter().setLineNumberFont(f);
			MainGUIWindow.getInstance().epilogScrollPane.getGutter().setLineNumberFont(f);
		}
		else {
			//we're setting the default
			f = new Font("Dialog", Font.PLAIN, 12);
			Iterator<JComponent> iter = MainGUIWindow.getInstance().getEditFontList().iterator();

			while (iter.hasNext()) {
				iter.next().setFont(f);
			}
			if (this.m_defaultGutterFont != null) {
				MainGUIWindow.getInstance().prologScrollPane.getGutter().setLineNumberFont(m_defaultGutterFont);
				MainGUIWindow.getInstance().metadataScrollPane.getGutter().setLineNumberFont(m_defaultGutterFont);
				MainGUIWindow.getInstance().dataScrollPane.getGutter().setLineNumberFont(m_defaultGutterFont);
				MainGUIWindow.getInstance().epilogScrollPane.getGutter().setLineNumberFont(m_defaultGutterFont);
			}
		}
		ExpandHeightTableModelListener.updateRowHeights(textVariablePane, 0, textVariablePane.getRowCount());
		ExpandHeightTableModelListener.updateRowHeights(ObjectLockTable, 0, ObjectLockTable.getRowCount());
		ExpandHeightTableModelListener.updateRowHeights(textBreakpointPane, 0, textBreakpointPane.getRowCount());
	}

	public JList<String> getProcessList() {
		return ProcessList;
	}

	public void setProcessList(JList<String> processList) {
		ProcessList = processList;
	}

	public Vector<tm1Breakpoint> getM_breakpointVector() {
		return m_breakpointVector;
	}

	public void setM_breakpointVector(Vector<tm1Breakpoint> m_breakpointVector) {
		this.m_breakpointVector = m_breakpointVector;
	}

	public JTextPane getTextStatus() {
		return textStatus;
	}

	public void setTextStatus(JTextPane textStatus) {
		this.textStatus = textStatus;
	}

	public JFrame getFrame() {
		return frmIbmTmTurbo;
	}

	/**
	 * Restores the saved window location, size and state, and records later moves and resizes back
	 * into properties. The saved top-left point is clamped to at least 10 pixels inside the
	 * screen's right and bottom edges. For example, on a 1920 pixel wide screen a saved x of 2500
	 * becomes 1910, so the window cannot open off-screen.
	 */
	public void setFrame(JFrame frame) {
		frmIbmTmTurbo = frame;
		Point prevLocation = getProperties().getMainWindowLocation();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (prevLocation != null && screenSize != null) {
			if (prevLocation.getX() >= (screenSize.getWidth() - 10.0)) {
				prevLocation.setLocation(screenSize.getWidth() - 10.0, prevLocation.getY());
			}
			if (prevLocation.getY() >= (screenSize.getHeight() - 10.0)) {
				prevLocation.setLocation(prevLocation.getX(), screenSize.getHeight() - 10.0);
			}
			frame.setLocation(prevLocation);
			frame.setSize(getProperties().getMainWindowSize());
			frame.setExtendedState(getProperties().getMainWindowState());
		}
		frmIbmTmTurbo.addComponentListener(new ComponentAdapter() {

			public void componentMoved(ComponentEvent evt) {
				MainGUIWindow window = MainGUIWindow.getInstance();
				window.getProperties().setMainWindowLocation(window.getFrame().getLocationOnScreen());
			}

			public void componentResized(ComponentEvent e) {
				MainGUIWindow window = MainGUIWindow.getInstance();
				window.getProperties().setMainWindowSize(window.getFrame().getSize());
				window.getProperties().setMainWindowState(window.getFrame().getExtendedState());
			}
		});
	}

	public JButton getBtnSave() {
		return btnSave;
	}

	public void setBtnSave(JButton btnSave) {
		this.btnSave = btnSave;
	}

	public JButton getBtnExecute() {
		return btnExecute;
	}

	public void setBtnExecute(JButton btnExecute) {
		this.btnExecute = btnExecute;
	}

	public JButton getBtnStepin() {
		return btnStepin;
	}

	public void setBtnStepin(JButton btnStepin) {
		this.btnStepin = btnStepin;
	}

	public JButton getBtnStepover() {
		return btnStepover;
	}

	public void setBtnStepover(JButton btnStepover) {
		this.btnStepover = btnStepover;
	}

	public JButton getBtnStepout() {
		return btnStepout;
	}

	public void setBtnStepout(JButton btnStepout) {
		this.btnStepout = btnStepout;
	}

	public JButton getBtnConnect() {
		return btnConnect;
	}

	public void setBtnConnect(JButton btnConnect) {
		this.btnConnect = btnConnect;
	}

	public String getDbgContextID() {
		return dbgContextID;
	}

	public void setDbgContextID(String dbgContextID) {
		this.dbgContextID = dbgContextID;
	}

	public BackgroundDebugStatusWorker getBackgroundWorker() {
		return m_worker;
	}

	public void setBackgroundWorker(BackgroundDebugStatusWorker m_worker) {
		this.m_worker = m_worker;
	}

	/**
	 * Returns the properties, and before that copies the current widths of the breakpoint, lock
	 * and variable columns into them, so any caller that saves properties also saves the layout.
	 * The null check skips this during construction, when setFrame calls here before the tables
	 * exist.
	 */
	public TurboDebuggerProperties getProperties() {
		//if we're running then save the sizes of the tables.
		//we can do this by throwing the column sizes into the table properties that way the presentation objects don't have to worry about it
		if (textBreakpointPane != null && ObjectLockTable != null && textVariablePane != null) {
			int[] columnSizes = new int[textBreakpointPane.getColumnCount()];
			for (int i = 0; i < textBreakpointPane.getColumnCount(); i++) {
				columnSizes[i] = textBreakpointPane.getColumnModel().getColumn(i).getWidth();
			}
			m_properties.setBpTableColumnWidths(columnSizes);

			columnSizes = new int[ObjectLockTable.getColumnCount()];
			for (int i = 0; i < ObjectLockTable.getColumnCount(); i++) {
				columnSizes[i] = ObjectLockTable.getColumnModel().getColumn(i).getWidth();
			}
			m_properties.setObjectLockTableColumnWidths(columnSizes);

			columnSizes = new int[textVariablePane.getColumnCount()];
			for (int i = 0; i < textVariablePane.getColumnCount(); i++) {
				columnSizes[i] = textVariablePane.getColumnModel().getColumn(i).getWidth();
			}
			m_properties.setVarTableColumnWidths(columnSizes);
		}

		return m_properties;
	}

	public void setProperties(TurboDebuggerProperties m_properties) {
		this.m_properties = m_properties;
	}

	public List<JComponent> getEditFontList() {
		return m_editFontList;
	}

	public void setEditFontList(List<JComponent> m_editFontList) {
		this.m_editFontList = m_editFontList;
	}

	public JMenuItem getProcessRefreshMenuItem() {
		return mntmRefresh;
	}

	public void setProcessRefreshMenuItem(JMenuItem mntmRefresh) {
		this.mntmRefresh = mntmRefresh;
	}

	public JList<FindResult> getFindList() {
		return findList;
	}

	public void setFindList(JList<FindResult> findList) {
		this.findList = findList;
	}

	public JTabbedPane getBreakpointTabPane() {
		return breakpointTabPane;
	}

	/**
	 * Jumps to the selected find result. It selects the result's process if a different one is
	 * shown (names compared without case), switches to its tab, puts the caret at the start of its
	 * line and marks all matches of the search text. A missing result or line -1 does nothing.
	 */
	private void DoFindAction() {
		FindResult fr = findList.getSelectedValue();

		if (fr == null || fr.getLine() == -1)
			return;

		if (ProcessList.getSelectedValue() == null || !ProcessList.getSelectedValue().equalsIgnoreCase(fr.getProcess()))
			ProcessList.setSelectedValue(fr.getProcess(), true);

		if (fr.getTabIndex() != -1 && fr.getTabIndex() != tabbedPane.getSelectedIndex())
			tabbedPane.setSelectedIndex(fr.getTabIndex());

		RSyntaxTextArea currentTab = null;

		switch (tabbedPane.getSelectedIndex()) {
			case 0:
				currentTab = textPrologCodePane;
				break;
			case 1:
				currentTab = textMetaDataCodePane;
				break;
			case 2:
				currentTab = textDataCodePane;
				break;
			case 3:
				currentTab = textEpilogCodePane;
				break;
		}

		try {
			currentTab.setCaretPosition(currentTab.getLineStartOffset(fr.getLine()));
		}
		catch (BadLocationException e) {
			e.printStackTrace();
		}

		SearchContext sc = new SearchContext(fr.getSearchText(), fr.isCaseSensitive());
		sc.setSearchForward(true);
		sc.setMarkAll(true);
		SearchEngine.find(currentTab, sc);
	}

	/**
	 * Keeps the breakpoint line numbers for one pane in step with edits. Each breakpoint that has
	 * a tracked Position in this pane's procedure is checked. When the start offset of line m_line
	 * no longer equals the Position's offset, m_line becomes the line that now holds that offset,
	 * and the table and markers are redrawn once at the end.
	 */
	private class UpdateBreakpointsAndFixScrollEditListener implements DocumentListener {

		private RSyntaxTextArea m_rs;

		public UpdateBreakpointsAndFixScrollEditListener(RSyntaxTextArea _rs) {
			m_rs = _rs;
		}

		private void DoUpdate() {
			SwingUtilities.invokeLater(new Runnable() {

				// Runs later on the event queue, after the edit has been laid out. The row count
				// is the view's preferred height divided by the line height, rounded; for example
				// 400 pixels over 16 pixels per line gives 25 rows.
				public void run() {
					m_rs.setRows(Math.round(m_rs.getUI().getRootView(m_rs).getPreferredSpan(View.Y_AXIS) / m_rs.getLineHeight()));
					MainGUIWindow inst = MainGUIWindow.getInstance();
					boolean bChanged = false;

					for (tm1Breakpoint bp:inst.getM_breakpointVector()) {
						Position pos = bp.getPosition();

						// Only breakpoints drawn by refreshBreakpoints have a Position, so
						// breakpoints of other processes are skipped.
						if (pos == null)
							continue;
						boolean bNeedsUpdating = false;
						if (m_rs.equals(inst.textPrologCodePane) && bp.m_tab == 572)
							bNeedsUpdating = true;
						else if (m_rs.equals(inst.textMetaDataCodePane) && bp.m_tab == 573)
							bNeedsUpdating = true;
						else if (m_rs.equals(inst.textDataCodePane) && bp.m_tab == 574)
							bNeedsUpdating = true;
						else if (m_rs.equals(inst.textEpilogCodePane) && bp.m_tab == 575)
							bNeedsUpdating = true;
						try {
							if (bNeedsUpdating) {
								int line = bp.m_line;
								int line_offset = m_rs.getLineStartOffset(line);
								int pos_offset = bp.getPosition().getOffset();
								int pos_line = m_rs.getLineOfOffset(pos_offset);
								if (m_rs.getLineStartOffset(bp.m_line) != bp.getPosition().getOffset()) {
									bp.m_line = m_rs.getLineOfOffset(bp.getPosition().getOffset());
									bChanged = true;
								}
							}
						}
						catch (BadLocationException e) {

						}

					}
					if (bChanged)
						inst.refreshBreakpoints("");
				}
			});
		}

		public void insertUpdate(DocumentEvent e) {
			DoUpdate();
		}

		public void removeUpdate(DocumentEvent e) {
			DoUpdate();
		}

		public void changedUpdate(DocumentEvent e) {
			DoUpdate();
		}

	}

	/**
	 * On each resize, sets the pane's rows to its wrapped preferred height divided by the line
	 * height, the same count the edit listener uses.
	 */
	private class FixWordWrapComponentListener implements ComponentListener {
		private RSyntaxTextArea m_rs;

		public FixWordWrapComponentListener(RSyntaxTextArea _rs) {
			m_rs = _rs;
		}

		public void componentResized(ComponentEvent e) {
			m_rs.setRows(Math.round(m_rs.getUI().getRootView(m_rs).getPreferredSpan(View.Y_AXIS) / m_rs.getLineHeight()));
		}

		public void componentMoved(ComponentEvent e) {

		}

		public void componentShown(ComponentEvent e) {

		}

		public void componentHidden(ComponentEvent e) {

		}

	}

	/**
	 * Moves a code pane's caret to the document offset nearest the top-left corner of its popup
	 * menu, which sits where the user clicked.
	 */
	private class BreakpointMenuCaretPosRunnable implements Runnable {
		RSyntaxTextArea m_obj;
		JComponent m_menu;

		BreakpointMenuCaretPosRunnable(JComponent _menu, RSyntaxTextArea _comp) {
			m_menu = _menu;
			m_obj = _comp;
		}

		public void run() {
			Point pt = SwingUtilities.convertPoint(m_menu, new Point(0, 0), m_obj);
			int pos = m_obj.viewToModel(pt);

			m_obj.setCaretPosition(pos);
		}
	}
}
