/*
 * A modal login dialog that collects an HTTP API URL and credentials, checks them through the
 * shared HttpConnectionManager singleton, and hides itself once the server reports success. The
 * URL combo box is filled from saved server properties and uses a custom editor that turns typed
 * text into a new properties object. A second document listener waits until edits pause for one
 * second, then probes a URL ending in /v1 or /v1/ and enables or disables the namespace, user and
 * password fields according to the auth type the manager recorded. The Login button repeats the
 * request and then runs the login flow for that auth type. A key dispatcher registered with the
 * focus manager maps Escape and Enter to the Cancel and Login listeners, and close() must be
 * called to remove it and save the window size.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class MainHTTPLoginDialog extends JDialog {
	/**
	 * A layered pane rather than a plain panel, so serverTxtLabel can share grid row 2 with the
	 * combo box and be painted over it through moveToFront.
	 */
	private final JLayeredPane contentPanel = new JLayeredPane();
	/**
	 * Items are saved server properties; because the combo box is editable, its editor's getItem
	 * returns either the last item set or a properties object built from the typed text.
	 */
	private JComboBox<TurboDebuggerServerProperties>  adminTxtField;
	/**
	 * Shows the selected entry's server name over the combo box; it is not focusable, and any user
	 * edit of the URL text hides it again.
	 */
	private JLabel serverTxtLabel;
	private JTextField NamespaceTxtField;
	private JTextField UsernameTxtField;
	private JPasswordField PasswordTxtField;
	private JLabel lblNewLabel_3;
	private JButton cancelButton;
	private JButton okButton;
	private LoginKeyDispatcher dispatcher;
	/**
	 * Stays null until Login is pressed; it is set at the start of each press, whether or not that
	 * login then succeeds.
	 */
	private String m_serverURL = null;
	/**
	 * The same text component the custom editor wraps, kept so the probe listener can read the raw
	 * URL text.
	 */
	JTextComponent adminTxtComponent;

	/**
	 * Create the dialog.
	 */
	public MainHTTPLoginDialog() {
		setTitle("Login");
		// The icon is looked up next to this class; if the resource is missing, the default window
		// icon stays.
		java.net.URL imageURL = MainHTTPLoginDialog.class.getResource("1460517057_find-bug2.png");
		if(imageURL != null){
			ImageIcon img = new ImageIcon(imageURL);
			setIconImage(img.getImage());
		}
		// Modal, so a setVisible(true) call blocks until one of the paths below calls
		// setVisible(false).
		setModalityType(ModalityType.APPLICATION_MODAL);
		setModal(true);
		setBounds(100, 100, 503, 270);
		// Closing the window only hides it; the key dispatcher stays registered and the size is
		// not saved until close() runs.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Column 0 takes all extra width; the last row's tiny weight pushes the other rows to the
		// top.
		gbl_contentPanel.columnWidths = new int[]{123, 46};
		gbl_contentPanel.rowHeights = new int[]{20, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0, 0.0};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		{
			JLabel lblNewLabel = new JLabel("Please enter your information");
			lblNewLabel.setHorizontalAlignment(SwingConstants.LEFT);
			GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
			gbc_lblNewLabel.gridwidth = 2;
			gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
			gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
			gbc_lblNewLabel.gridx = 0;
			gbc_lblNewLabel.gridy = 0;
			contentPanel.add(lblNewLabel, gbc_lblNewLabel);
		}
		{
			JLabel lblNewLabel_1 = new JLabel("TM1 Server API HTTP URL");
			GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
			gbc_lblNewLabel_1.gridwidth = 2;
			gbc_lblNewLabel_1.anchor = GridBagConstraints.WEST;
			gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
			gbc_lblNewLabel_1.gridx = 0;
			gbc_lblNewLabel_1.gridy = 1;
			contentPanel.add(lblNewLabel_1, gbc_lblNewLabel_1);
		}
		{
			adminTxtField = new JComboBox<TurboDebuggerServerProperties>();
			adminTxtField.setEditable(true);
			serverTxtLabel = new JLabel("");
			serverTxtLabel.setVerifyInputWhenFocusTarget(false);
			serverTxtLabel.setRequestFocusEnabled(false);
			serverTxtLabel.setFocusTraversalKeysEnabled(false);
			serverTxtLabel.setFocusable(false);
			serverTxtLabel.setVisible(false);
			serverTxtLabel.setEnabled(false);
			// init runs before setEditor, so getEditor() still returns the combo's default editor
			// and its text component is reused, not replaced. The width of 500 is passed to
			// RenderStringForLoginEditPane for each item shown in the text.
			adminTxtField.setEditor( new ComboBoxEditor(){
				JTextComponent editor;
				TurboDebuggerServerProperties prop;
				int width;
				protected EventListenerList listenerList;
				// True while setItem writes text, so its own document events do not replace prop
				// with an object built from the rendered display string.
				boolean bDoingSetOp = false;
				public ComboBoxEditor init(int _width){
					editor = (JTextComponent)adminTxtField.getEditor().getEditorComponent();
					prop = null;
					width = _width;
					listenerList = new EventListenerList();
					editor.getDocument().addDocumentListener(new DocumentListener() {
						// On each user edit, prop is replaced by a new properties object built
						// from an empty string and the whole editor text, so getItem returns what
						// was typed rather than the old selection.
						private void internalUpdate(DocumentEvent e){
							if(bDoingSetOp)
								return;
							try {
								serverTxtLabel.setVisible(false);
								prop = new TurboDebuggerServerProperties(
										"",
										editor.getDocument().getText(0, editor.getDocument().getLength()));
							} catch (BadLocationException e1) {
								e1.printStackTrace();
							}
						}
						@Override
						public void insertUpdate(DocumentEvent e) {
							internalUpdate(e);
						}
						@Override
						public void removeUpdate(DocumentEvent e) {
							internalUpdate(e);
						}
						@Override
						public void changedUpdate(DocumentEvent e) {
						}				
					});
					return this;
				}
				@Override
				public Component getEditorComponent() {
					return editor;
				}
				@Override
				public void setItem(Object anObject) {
					bDoingSetOp = true;
					prop = (TurboDebuggerServerProperties)anObject;
					if(prop != null){
						editor.setText(prop.RenderStringForLoginEditPane(width));
						if(prop.getServerName() != null && !prop.getServerName().isEmpty()){
							serverTxtLabel.setText(prop.getServerName());
							serverTxtLabel.setVisible(true);
							contentPanel.moveToFront(serverTxtLabel);
						}
					}else{
						editor.setText("");
						serverTxtLabel.setVisible(false);
					}
					bDoingSetOp = false;
				}

				@Override
				public Object getItem() {
					return prop;
				}

				@Override
				public void selectAll() {
				}

				@Override
				public void addActionListener(ActionListener l) {
					listenerList.add(ActionListener.class, l);
				}

				@Override
				public void removeActionListener(ActionListener l) {
					listenerList.remove(ActionListener.class, l);
				}

			}.init(500));
			GridBagConstraints gbc_adminTxtField = new GridBagConstraints();
			gbc_adminTxtField.gridwidth = 2;
			gbc_adminTxtField.insets = new Insets(0, 0, 5, 5);
			gbc_adminTxtField.fill = GridBagConstraints.HORIZONTAL;
			gbc_adminTxtField.gridx = 0;
			gbc_adminTxtField.gridy = 2;
			contentPanel.add(adminTxtField, gbc_adminTxtField);
			GridBagConstraints gbc_serverTxtLabel = new GridBagConstraints();
			gbc_serverTxtLabel.anchor = GridBagConstraints.EAST;
			gbc_serverTxtLabel.gridwidth = 1;
			gbc_serverTxtLabel.insets = new Insets(0, 0, 5, 25);
			gbc_serverTxtLabel.fill = GridBagConstraints.HORIZONTAL;
			gbc_serverTxtLabel.gridx = 1;
			gbc_serverTxtLabel.gridy = 2;
			// Placed in column 1 of the combo box's row with a right inset of 25, so it sits over
			// the right part of the combo box rather than beside it.
			contentPanel.add(serverTxtLabel, gbc_serverTxtLabel, 10);
			contentPanel.moveToFront(serverTxtLabel);
			adminTxtComponent = (JTextComponent)adminTxtField.getEditor().getEditorComponent();
			// Document listener that runs the auth-type probe after typing pauses; unlike the
			// editor's own listener, it also fires for text written by setItem.
			adminTxtComponent.getDocument().addDocumentListener(new DocumentListener() {
				private Runnable checkAuthType = null;
				// Each edit submits the same Runnable to a cached pool, so several checks can be
				// sleeping at once. Typing "…/api/v1" one character at a time within a second:
				// each earlier task wakes, sees longer text than it read, and returns; only the
				// task from the last keystroke sees unchanged text and goes on.
				private ExecutorService executor = Executors.newCachedThreadPool();
				public DocumentListener init(final MainHTTPLoginDialog _dialog)
				{
					checkAuthType = new Runnable(){
						@Override
						public void run()
						{
							// If the first read throws, value stays empty and the probe is skipped
							// by the isEmpty test below.
							String value= new String();
							try {
								// What gets compared after the pause is the raw editor text, not the
								// selected item's URL, so a typed URL is probed while nothing is selected.
								value = adminTxtComponent.getDocument().getText(0, adminTxtComponent.getDocument().getLength());
								try {
									Thread.sleep(1000);	// Sleep for one second to avoid pointlessly querying the server multiple times while
														// the user is still typing in their url/
														//
									
								} catch (InterruptedException e1) {
									// return because we got interrupted and therefore the data will
									// be changing again
									return;
								}
								if(!value.equals(adminTxtComponent.getDocument().getText(0, adminTxtComponent.getDocument().getLength()))){
						    		// the contents of the text box has changed since we started,
									// so leave it to the check queued by the newer edit.
									return;
								}
							} catch (BadLocationException e2) {
								e2.printStackTrace();
							}
							if (!value.isEmpty() && 
									(value.endsWith("/v1/") || value.endsWith("/v1"))){
								final String probeUrl = value;
								// The request and the field changes both run on the event dispatch
								// thread, so the window does not respond to input while the GET is
								// in progress.
								SwingUtilities.invokeLater(new Runnable(){
								public void run(){
								try {
									HttpConnectionManager conMgr = HttpConnectionManager.getInstance();
									conMgr.setBaseUrl(probeUrl);
									// The probe changes the base URL of the shared connection
									// manager, which the Login handler then sets again from the
									// editor's item.
									InternalHttpResponse ret = conMgr.doRequestWithBase("GET", "Processes", "");
									// A failed request is how the server reveals its auth type.
									// CAM enables the namespace label and field and leaves user
									// and password as they are; BASIC disables the namespace and
									// enables user and password; both integrated kinds disable all
									// four; any other type changes nothing.
									if(!ret.getSuccess()){
										// These field changes run on the event dispatch thread,
										// after the probe's own request. The auth type seen here is
										// whatever the shared connection manager recorded from
										// this probe.
										if(conMgr.getAuthType() == HttpConnectionManager.AUTH_TYPE.CAM){
											// CAM
											lblNewLabel_3.setEnabled(true);
											NamespaceTxtField.setEnabled(true);
										}else if(conMgr.getAuthType() == HttpConnectionManager.AUTH_TYPE.BASIC){
											// Basic
											lblNewLabel_3.setEnabled(false);
											NamespaceTxtField.setEnabled(false);
											UsernameTxtField.setEnabled(true);
											PasswordTxtField.setEnabled(true);
										}else if(conMgr.getAuthType() == HttpConnectionManager.AUTH_TYPE.INTEGRATED
												|| conMgr.getAuthType() == HttpConnectionManager.AUTH_TYPE.ITEGRATED_AND_BASIC){
											lblNewLabel_3.setEnabled(false);
											NamespaceTxtField.setEnabled(false);
											UsernameTxtField.setEnabled(false);
											PasswordTxtField.setEnabled(false);
										}
									}else{
										// A server that answers without asking for credentials
										// hides the dialog with no Login press, so m_serverURL
										// keeps its earlier value, null if Login was never
										// pressed.
										if(conMgr.getHaveAuthenticated()){
											// No Authentication required and no login dialog is needed.
											//
											setVisible(false);
										}
									}
								} catch (Exception e) {
									// Any exception from the probe is printed and leaves the
									// fields as they were.
									e.printStackTrace();
									return;
								}
								}});
							}
							
						}
					};
					return this;
				}
				private void internalEditUpdate(DocumentEvent e){
					if(checkAuthType != null){
						executor.submit(checkAuthType);
					}
		    		
				}
				@Override
				public void changedUpdate(DocumentEvent e) {
				}
				@Override
				public void insertUpdate(DocumentEvent e) {
					internalEditUpdate(e);
				}
				@Override
				public void removeUpdate(DocumentEvent e) {
					internalEditUpdate(e);
				}
			}.init(this));
			// The saved size is applied only when it is larger than the built-in 503 by 270 in
			// either dimension, and then both saved values are used: saved 600 by 200 gives 600 by
			// 200.
			TurboDebuggerProperties props = MainGUIWindow.getInstance().getProperties();
			if(props.getLoginWindowSize_H() > this.getSize().height
					|| props.getLoginWindowSize_W() > this.getSize().width){
				this.setSize(props.getLoginWindowSize_W(), props.getLoginWindowSize_H());
			}
			TurboDebuggerServerProperties[] urls = props.getServerList();
			// Dropdown text width starts at 75 and grows to the longest render string length among
			// the saved servers; null entries are skipped and not added.
			int max = 75;
			for(int i=0;i<urls.length; ++i){
				if(urls[i] != null){
					if(urls[i].getRenderStringLength() > max)
						max = urls[i].getRenderStringLength();
					adminTxtField.addItem(urls[i]);
				}
			}
			// Each list entry is passed to the default renderer as the string from
			// RenderStringForLoginDropdown at the shared width, so all rows use one width.
			adminTxtField.setRenderer(new ListCellRenderer<TurboDebuggerServerProperties>(){
				protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
				int m_width = 0;
				ListCellRenderer<TurboDebuggerServerProperties> setWidth(int _width){
					m_width = _width;
					return this;
				}
				@Override
				public Component getListCellRendererComponent(
						JList<? extends TurboDebuggerServerProperties> list,
						TurboDebuggerServerProperties value, int index,
						boolean isSelected, boolean cellHasFocus) {
					return defaultRenderer.getListCellRendererComponent(
							list,
							value.RenderStringForLoginDropdown(m_width),
							index, 
							isSelected,
							cellHasFocus);
				}}.setWidth(max));
			// When the selection is copied into the editor, setItem fills the text, and that text
			// change also schedules a probe of the default server's URL.
			adminTxtField.setSelectedItem(props.getDefaultServer());
		}
		{
			lblNewLabel_3 = new JLabel("CAM Namespace");
			// The namespace label and field start disabled; only a CAM probe or a CAM Login press
			// enables them.
			lblNewLabel_3.setEnabled(false);
			GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
			gbc_lblNewLabel_3.gridwidth = 2;
			gbc_lblNewLabel_3.anchor = GridBagConstraints.WEST;
			gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 5);
			gbc_lblNewLabel_3.gridx = 0;
			gbc_lblNewLabel_3.gridy = 3;
			contentPanel.add(lblNewLabel_3, gbc_lblNewLabel_3);
		}
		{
			NamespaceTxtField = new JTextField();
			NamespaceTxtField.setEnabled(false);
			GridBagConstraints gbc_NamespaceTxtField = new GridBagConstraints();
			gbc_NamespaceTxtField.gridwidth = 2;
			gbc_NamespaceTxtField.insets = new Insets(0, 0, 5, 5);
			gbc_NamespaceTxtField.fill = GridBagConstraints.HORIZONTAL;
			gbc_NamespaceTxtField.gridx = 0;
			gbc_NamespaceTxtField.gridy = 4;
			contentPanel.add(NamespaceTxtField, gbc_NamespaceTxtField);
			NamespaceTxtField.setColumns(10);
		}
		{
			JLabel lblNewLabel_4 = new JLabel("User Name");
			GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
			gbc_lblNewLabel_4.gridwidth = 2;
			gbc_lblNewLabel_4.anchor = GridBagConstraints.WEST;
			gbc_lblNewLabel_4.insets = new Insets(0, 0, 5, 5);
			gbc_lblNewLabel_4.gridx = 0;
			gbc_lblNewLabel_4.gridy = 5;
			contentPanel.add(lblNewLabel_4, gbc_lblNewLabel_4);
		}
		{
			UsernameTxtField = new JTextField();
			GridBagConstraints gbc_UsernameTxtField = new GridBagConstraints();
			gbc_UsernameTxtField.gridwidth = 2;
			gbc_UsernameTxtField.insets = new Insets(0, 0, 5, 5);
			gbc_UsernameTxtField.fill = GridBagConstraints.HORIZONTAL;
			gbc_UsernameTxtField.gridx = 0;
			gbc_UsernameTxtField.gridy = 6;
			contentPanel.add(UsernameTxtField, gbc_UsernameTxtField);
			UsernameTxtField.setColumns(10);
		}
		{
			JLabel lblNewLabel_5 = new JLabel("Password");
			GridBagConstraints gbc_lblNewLabel_5 = new GridBagConstraints();
			gbc_lblNewLabel_5.gridwidth = 2;
			gbc_lblNewLabel_5.anchor = GridBagConstraints.WEST;
			gbc_lblNewLabel_5.insets = new Insets(0, 0, 5, 5);
			gbc_lblNewLabel_5.gridx = 0;
			gbc_lblNewLabel_5.gridy = 7;
			contentPanel.add(lblNewLabel_5, gbc_lblNewLabel_5);
		}
		{
			PasswordTxtField = new JPasswordField();
			GridBagConstraints gbc_PasswordTxtField = new GridBagConstraints();
			gbc_PasswordTxtField.gridwidth = 2;
			gbc_PasswordTxtField.insets = new Insets(0, 0, 0, 5);
			gbc_PasswordTxtField.fill = GridBagConstraints.HORIZONTAL;
			gbc_PasswordTxtField.gridx = 0;
			gbc_PasswordTxtField.gridy = 8;
			contentPanel.add(PasswordTxtField, gbc_PasswordTxtField);
			PasswordTxtField.setColumns(10);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				okButton = new JButton("Login");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The URL is taken from the editor's own properties object, so typed text
						// is used even before the combo box commits it. If the editor holds
						// nothing, this throws.
						m_serverURL = ((TurboDebuggerServerProperties)adminTxtField.getEditor().getItem()).getServerURL();
						HttpConnectionManager httpCon = HttpConnectionManager.getInstance();
						// Check the authentication method to be used.
						httpCon.setBaseUrl(m_serverURL);
						InternalHttpResponse response = httpCon.doRequestWithBase("GET", "Processes", "");
						// Success alone is not enough; the manager must also report that it
						// authenticated. Otherwise the branch is chosen by the auth type the
						// manager recorded from this request.
						if(response.getSuccess() && httpCon.getHaveAuthenticated()){
							setVisible(false);
						}else{
							// The retry's result is judged only by getHaveAuthenticated, not by
							// response.getSuccess.
							if(httpCon.getAuthType() == HttpConnectionManager.AUTH_TYPE.BASIC){
								httpCon.setBasicCredentials(UsernameTxtField.getText(), new String(PasswordTxtField.getPassword()));
								response = httpCon.doRequestWithBase("GET", "Processes", "");
								if(!httpCon.getHaveAuthenticated()){
									httpCon.clearCredentials();
									JOptionPane.showMessageDialog(null, "Login failed.", "Error: Login failed", JOptionPane.ERROR_MESSAGE);
									return;
								}
								setVisible(false);
							}else if(httpCon.getAuthType() == HttpConnectionManager.AUTH_TYPE.CAM){
								// With the namespace field disabled, the first CAM Login press
								// only enables it and returns, so the user fills in the namespace
								// and presses Login again.
								if(!NamespaceTxtField.isEnabled()){
									NamespaceTxtField.setEnabled(true);
									return;
								}
								httpCon.setCAMCredentials(NamespaceTxtField.getText(),
										UsernameTxtField.getText(),
										new String(PasswordTxtField.getPassword()));
								response = httpCon.doRequestWithBase("GET", "Processes", "");
								if(!httpCon.getHaveAuthenticated()){
									httpCon.clearCredentials();
									JOptionPane.showMessageDialog(null, "Login failed.", "Error: Login failed", JOptionPane.ERROR_MESSAGE);
									return;
								}
								setVisible(false);
							}else if(httpCon.getAuthType() == HttpConnectionManager.AUTH_TYPE.INTEGRATED){
								// Credentials are sent with integrated auth only when the user
								// field is enabled; a failure enables both fields, so the next
								// press sends them.
								if(UsernameTxtField.isEnabled()){
									httpCon.setBasicCredentials(UsernameTxtField.getText(), new String(PasswordTxtField.getPassword()));									
								}
								if(!httpCon.doIntegratedAuth("Processes")){
									httpCon.clearCredentials();
									JOptionPane.showMessageDialog(null, "Login failed.", "Error: Login failed.", JOptionPane.ERROR_MESSAGE);
									UsernameTxtField.setEnabled(true);
									PasswordTxtField.setEnabled(true);
									return;
								}
								setVisible(false);
							}else if(httpCon.getAuthType() == HttpConnectionManager.AUTH_TYPE.ITEGRATED_AND_BASIC){
								// Single sign-on is tried first. If it fails while the fields are
								// disabled, they are enabled and the press ends; the next press
								// falls through to basic credentials.
								if(!httpCon.doIntegratedAuth("Processes")){
									if(!UsernameTxtField.isEnabled()){
										httpCon.clearCredentials();
										UsernameTxtField.setEnabled(true);
										PasswordTxtField.setEnabled(true);
										JOptionPane.showMessageDialog(
												null, 
												"Login failed.", "Error: SSO login failed. Please enter credentials and try again.", 
												JOptionPane.ERROR_MESSAGE);
										return;
									}
									httpCon.setBasicCredentials(UsernameTxtField.getText(), new String(PasswordTxtField.getPassword()));
									response = httpCon.doRequestWithBase("GET", "Processes", "");
									if(!httpCon.getHaveAuthenticated()){
										httpCon.clearCredentials();
										JOptionPane.showMessageDialog(null, "Login failed.", "Error: Login failed", JOptionPane.ERROR_MESSAGE);
										return;
									}
									setVisible(false);

								}else{
									setVisible(false);
								}
							}
						}
					}
				});
				// If the auth type matches none of the branches above, the handler does nothing
				// and the dialog stays open.
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Enter is also handled by the key dispatcher below.
				getRootPane().setDefaultButton(okButton);
			}
			{
				cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Cancel only hides the dialog; m_serverURL keeps its last value.
						setVisible(false);
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		KeyboardFocusManager keyManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		dispatcher = new LoginKeyDispatcher(this);
		// Registered with the focus manager for the whole application, not with this dialog; it
		// stays until close() removes it.
		keyManager.addKeyEventDispatcher(dispatcher);
	}

	/**
	 * Must run after the dialog is finished with: it removes the key dispatcher and saves the
	 * current size for the next dialog, but does not hide or dispose it.
	 */
	public void close(){
		KeyboardFocusManager keyManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		keyManager.removeKeyEventDispatcher(dispatcher);
		MainGUIWindow.getInstance().getProperties().setLoginWindowSize_H(this.getSize().height);
		MainGUIWindow.getInstance().getProperties().setLoginWindowSize_W(this.getSize().width);
	}
	
	/**
	 * Receives every key event in the application and handles Escape and Enter only while this
	 * dialog is the focused window.
	 */
	private class LoginKeyDispatcher implements KeyEventDispatcher
	{
		MainHTTPLoginDialog dlg ;
		KeyboardFocusManager keyManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		LoginKeyDispatcher(MainHTTPLoginDialog _dlg){
			dlg = _dlg;
		}
		@Override
		public boolean dispatchKeyEvent(KeyEvent e) {
			Window comp = keyManager.getFocusedWindow();
			if(!dlg.equals(comp))
				return false;
			KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(e);
			// The action event reuses the key event's source and id, with no command string.
			final ActionEvent ae = new ActionEvent(e.getSource(), e.getID(),null);
			// Only the pressed stroke matches, so a key release does nothing. Returning true
			// consumes the key, and the first registered listener, the one added in the
			// constructor, runs later on the event dispatch thread.
			if(keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0))){
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						dlg.cancelButton.getActionListeners()[0].actionPerformed(ae);						
					}
				});
				return true;
			}
			if(keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0))){
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						dlg.okButton.getActionListeners()[0].actionPerformed(ae);						
					}
				});
				return true;
			}
			return false;
		}
	}
	/**
	 * Read after the dialog hides; null if Login was never pressed, including when the probe hid
	 * the dialog.
	 */
	public String getServerURL(){
		return m_serverURL;
	}
}
