/*
 * Modal dialog that lets the user pick a font family and size, shows the choice in a preview area,
 * and on OK writes it into the shared properties of the MainGUIWindow instance. The constructor
 * lays out two combos and a preview. It then wires listeners that rebuild the preview on each
 * change. Finally it preselects the stored font or, when none is stored, the physical font behind
 * the dialog's own font. Two flags carry the outcome: m_success records whether OK closed the
 * dialog, and m_bIsDefault whether the current choice is the reset default. Callers show the
 * dialog, which blocks, then read getSelection and getIsDefaultSet.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import sun.font.CompositeFont;
import sun.font.FontManager;
import sun.font.FontManagerFactory;
import sun.font.PhysicalFont;

public class FontSelectorDialog extends JDialog {
	private static final long serialVersionUID=32898773976292366L;
	
	private JComboBox<String> FontNameCombo;
	private JComboBox<String> FontSizeCombo;
	private JTextArea previewTextField;
	/**
	 * Set true by OK and false by Cancel; closing with the window button leaves it at its last
	 * value, false unless OK was pressed earlier.
	 */
	private boolean m_success = false;
	/**
	 * True while the shown choice comes from a reset or from an absent stored font; the combo
	 * action listeners set it back to false.
	 */
	private boolean m_bIsDefault = false;

	/**
	 * Returns null unless OK closed the dialog; otherwise builds a plain-style font from the two
	 * selections, e.g. name N with size entry "14" gives new Font(N, PLAIN, 14).
	 */
	public Font getSelection(){
		if(m_success==false){return null;}
		
		//construct selected font
		Font f = new Font(FontNameCombo.getSelectedItem().toString(),
				Font.PLAIN, 
				Integer.valueOf(FontSizeCombo.getSelectedItem().toString()));
		return f;
	}
	/**
	 * True only when OK was pressed while the default choice was still in effect.
	 */
	public boolean getIsDefaultSet(){
		if(m_success && m_bIsDefault){return true;}
		return false;
	}
	
	private final JPanel contentPanel = new JPanel();	
	/**
	 * Create the dialog.
	 */
	public FontSelectorDialog() {
		// Being modal, setVisible(true) blocks the caller until OK or Cancel hides the dialog.
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{150, 85, 0};
		gbl_contentPanel.rowHeights = new int[]{20, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		{
			JLabel lblFontName = new JLabel("Font Name");
			GridBagConstraints gbc_lblFontName = new GridBagConstraints();
			gbc_lblFontName.anchor = GridBagConstraints.WEST;
			gbc_lblFontName.insets = new Insets(0, 0, 5, 5);
			gbc_lblFontName.gridx = 0;
			gbc_lblFontName.gridy = 0;
			contentPanel.add(lblFontName, gbc_lblFontName);
		}
		{
			JLabel lblFontSize = new JLabel("Font Size");
			GridBagConstraints gbc_lblFontSize = new GridBagConstraints();
			gbc_lblFontSize.anchor = GridBagConstraints.WEST;
			gbc_lblFontSize.insets = new Insets(0, 0, 5, 5);
			gbc_lblFontSize.gridx = 1;
			gbc_lblFontSize.gridy = 0;
			contentPanel.add(lblFontSize, gbc_lblFontSize);
		}
		{
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		    // Family names of the fonts available in the local graphics environment fill the name
		    // combo.
		    String[] fontNames = ge.getAvailableFontFamilyNames();
		    FontNameCombo = new JComboBox<String>(fontNames);
			GridBagConstraints gbc_FontNameCombo = new GridBagConstraints();
			gbc_FontNameCombo.fill = GridBagConstraints.HORIZONTAL;
			gbc_FontNameCombo.insets = new Insets(0, 0, 5, 5);
			gbc_FontNameCombo.gridx = 0;
			gbc_FontNameCombo.gridy = 1;
			contentPanel.add(FontNameCombo, gbc_FontNameCombo);	
		}
		
		{
		    //Do font sizing	
			int[] fontSizes = { 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26,
				      28, 36, 48, 72 }; 
			// Turns the int array into strings: Arrays.toString gives "[8, 9, ..., 72]", splitting
			// on the brackets gives "" and "8, 9, ..., 72", and element 1 split on ", " yields
			// "8", "9", ..., "72".
			String[] sFontSizes =  Arrays.toString(fontSizes).split("[\\[\\]]")[1].split(", ");
		    FontSizeCombo = new JComboBox<String>(sFontSizes);
			GridBagConstraints gbc_FontSizeCombo = new GridBagConstraints();
			gbc_FontSizeCombo.fill = GridBagConstraints.HORIZONTAL;
			gbc_FontSizeCombo.insets = new Insets(0, 0, 5, 5);
			gbc_FontSizeCombo.gridx = 1;
			gbc_FontSizeCombo.gridy = 1;
			contentPanel.add(FontSizeCombo, gbc_FontSizeCombo);
		}
		{
			JLabel lblPreview = new JLabel("Preview");
			GridBagConstraints gbc_lblPreview = new GridBagConstraints();
			gbc_lblPreview.anchor = GridBagConstraints.WEST;
			gbc_lblPreview.insets = new Insets(0, 0, 5, 5);
			gbc_lblPreview.gridx = 0;
			gbc_lblPreview.gridy = 2;
			contentPanel.add(lblPreview, gbc_lblPreview);
		}
		{
			previewTextField = new JTextArea();
			previewTextField.setLineWrap(true);
			previewTextField.setFocusable(false);
			previewTextField.setText("The quick brown fox jumps over the lazy dog");
			previewTextField.setWrapStyleWord(true);
			// The combos start on their first entries, so the first preview uses those; parseInt
			// succeeds because every size entry came from the int array.
			String fontName = FontNameCombo.getSelectedItem().toString();
			int fontSize = Integer.parseInt(FontSizeCombo.getSelectedItem().toString());
			Font f = new Font(fontName, Font.PLAIN, fontSize);
			previewTextField.setFont(f);
			GridBagConstraints gbc_frmtdtxtfldTheQuickBrown = new GridBagConstraints();
			// Spans both columns and three rows below the preview label, filling that area in both
			// directions.
			gbc_frmtdtxtfldTheQuickBrown.gridwidth = 2;
			gbc_frmtdtxtfldTheQuickBrown.gridheight = 3;
			gbc_frmtdtxtfldTheQuickBrown.insets = new Insets(0, 0, 0, 5);
			gbc_frmtdtxtfldTheQuickBrown.fill = GridBagConstraints.BOTH;
			gbc_frmtdtxtfldTheQuickBrown.gridx = 0;
			gbc_frmtdtxtfldTheQuickBrown.gridy = 3;
			contentPanel.add(previewTextField, gbc_frmtdtxtfldTheQuickBrown);
		}
		{
			JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			GridBagLayout gbl_buttonPane = new GridBagLayout();
			gbl_buttonPane.columnWidths = new int[]{312, 47, 65, 0};
			gbl_buttonPane.rowHeights = new int[]{23, 0};
			gbl_buttonPane.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
			gbl_buttonPane.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			buttonPane.setLayout(gbl_buttonPane);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						
						// The properties are updated here, whatever the caller later does with
						// getSelection.
						m_success = true;
						if(m_bIsDefault){
							// In default mode an empty name and size 0 are stored in place of the
							// combo values.
							MainGUIWindow.getInstance().getProperties().setFontName("");	
							MainGUIWindow.getInstance().getProperties().setFontSize(0);
						}
						else{
							MainGUIWindow.getInstance().getProperties().setFontName(FontNameCombo.getSelectedItem().toString());
							MainGUIWindow.getInstance().getProperties().setFontSize(Integer.parseInt(FontSizeCombo.getSelectedItem().toString()));
						}
						// Hiding rather than disposing releases the caller blocked in
						// setVisible(true) and keeps the combos readable for getSelection.
						setVisible(false);
						
						}
					
				});
				//put reset to defaults on the far left
				JButton btnResetToDefaults = new JButton("Reset to defaults");
				btnResetToDefaults.setMinimumSize(new Dimension(135, 25));
				btnResetToDefaults.setMaximumSize(new Dimension(140, 25));
				btnResetToDefaults.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						m_bIsDefault = true; //remember we selected default
						
						//restore to default
						Font f = getPhysicalFont(FontSelectorDialog.super.getFont());
						//use super method and get the closest physical font
						
						//set the defaults in the GUI
						FontNameCombo.setSelectedItem(f.getFontName());
						// Each setSelectedItem call fires the combo action listeners, which clear
						// m_bIsDefault, so the flag is set again below; a name not in the family
						// list leaves the name combo unchanged.
						FontSizeCombo.setSelectedItem(Integer.toString(f.getSize()));
						
						//if the user clicks ok directly after reset to defaults, return the default selection
						m_bIsDefault = true;
						
					}
				});
				GridBagConstraints gbc_btnResetToDefaults = new GridBagConstraints();
				gbc_btnResetToDefaults.anchor = GridBagConstraints.WEST;
				gbc_btnResetToDefaults.insets = new Insets(0, 0, 0, 5);
				gbc_btnResetToDefaults.gridx = 0;
				gbc_btnResetToDefaults.gridy = 0;
				buttonPane.add(btnResetToDefaults, gbc_btnResetToDefaults);
				okButton.setActionCommand("OK");
				GridBagConstraints gbc_okButton = new GridBagConstraints();
				gbc_okButton.anchor = GridBagConstraints.NORTHWEST;
				gbc_okButton.insets = new Insets(0, 0, 0, 5);
				gbc_okButton.gridx = 1;
				gbc_okButton.gridy = 0;
				buttonPane.add(okButton, gbc_okButton);
				// Pressing Enter activates OK through the root pane's default button.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Properties are left untouched, and getSelection will return null.
						m_success = false;
						setVisible(false);
					}
				});
				cancelButton.setActionCommand("Cancel");
				GridBagConstraints gbc_cancelButton = new GridBagConstraints();
				gbc_cancelButton.anchor = GridBagConstraints.NORTHWEST;
				gbc_cancelButton.gridx = 2;
				gbc_cancelButton.gridy = 0;
				buttonPane.add(cancelButton, gbc_cancelButton);
			}
		}
		//link listeners
		FontNameCombo.addPopupMenuListener(new ExpandPopupMenuListener());//expand the font box when clicked
		FontNameCombo.addActionListener(new ActionListener() { //fire event when a font is chosen
			public void actionPerformed(ActionEvent e) {						        
				m_bIsDefault = false;
				// Returns early if the preview does not exist yet; without the size combo the
				// preview falls back to 12 points.
				if(previewTextField == null){return;}
				
				String fontName = FontNameCombo.getSelectedItem().toString();
				int fontSize = 12;
				if(FontSizeCombo!=null){
					fontSize = Integer.parseInt(FontSizeCombo.getSelectedItem().toString());
				}
				Font f = new Font(fontName, Font.PLAIN, fontSize);
				previewTextField.setFont(f);
	         }
		});
		
		FontNameCombo.setRenderer(new DefaultListCellRenderer() { //draw font name dropdown items
			private static final long serialVersionUID = -4175546034345033296L;
			protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected,	boolean cellHasFocus) {
				if(FontSizeCombo == null){  //draw nothing if fontsizecombo is not drawn yet
					return defaultRenderer;
				}
				Font theFont = null;
				JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value,
						index, isSelected, cellHasFocus);
		        // Each entry is drawn in its own family at a fixed 16 points, whatever size is
		        // selected.
		        theFont = new Font(value.toString(), Font.PLAIN, 16);
		        renderer.setFont(theFont);		        
				return renderer;
			}
		});
		// Rebuilds the preview from both current selections whenever the size changes.
		FontSizeCombo.addActionListener(new ActionListener() { //used to update selected option panel and example
			public void actionPerformed(ActionEvent e) {
				m_bIsDefault = false;
				String fontName = FontNameCombo.getSelectedItem().toString();
				int fontSize = Integer.parseInt(FontSizeCombo.getSelectedItem().toString());
				Font f = new Font(fontName, Font.PLAIN, fontSize);
				previewTextField.setFont(f);
	                
			}
		});

		//font initialization
        Font f1 = MainGUIWindow.getInstance().getProperties().getFont();
        // With no stored font, the choice is marked as default and the physical font behind the
        // dialog's inherited font is preselected.
        if(f1 == null){
        	m_bIsDefault = true;
        	f1 = getPhysicalFont(super.getFont());
        }
        // Preselection fires the combo action listeners, which update the preview; a name missing
        // from the family list leaves the combo on its first entry.
        FontNameCombo.setSelectedItem(f1.getFontName());
        FontSizeCombo.setSelectedItem(Integer.toString(f1.getSize()));   
	}
	
	/*
	 * To use getSlotFont
	 * Maps a logical font to a physical font 
	 */
	public static Font getPhysicalFont(Font logicalFont) {
	    // Relies on JDK-internal sun.font classes; the cast assumes findFont2D returns a
	    // CompositeFont, otherwise a ClassCastException is thrown.
	    FontManager fm = FontManagerFactory.getInstance();
	    // The first slot of the composite supplies the family name, read for the default locale,
	    // and the style; the size comes from the logical font.
	    PhysicalFont physicalFont = ((CompositeFont) fm.findFont2D(
	            logicalFont.getFamily(), logicalFont.getStyle(), FontManager.LOGICAL_FALLBACK)).getSlotFont(0);
	    return new Font( physicalFont.getFamilyName(
	            Locale.getDefault()), physicalFont.getStyle(), logicalFont.getSize());
	}
}
