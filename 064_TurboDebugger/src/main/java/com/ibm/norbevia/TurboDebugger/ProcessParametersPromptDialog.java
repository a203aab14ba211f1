/*
 * Modal dialog that asks for one value per process parameter and returns the values as a string
 * array. It builds a two-column grid of labels and text fields from parallel arrays. Each field is
 * named value_ plus its index, so the OK handler can write the field's text back to the matching
 * slot. Escape and Enter are caught by a key dispatcher registered with the global
 * KeyboardFocusManager, which fires the Cancel or OK listener while this dialog has focus. Callers
 * read getWasCanceled and getValues after the dialog hides, and call close to unregister the
 * dispatcher.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ProcessParametersPromptDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	/**
	 * One entry per prompt; entries stay null until OK copies the field texts in, so after Cancel
	 * they are all null.
	 */
	private String[] m_values;
	private ProcessParameterKeyDispatcher dispatcher;
	private JButton cancelButton;
	private JButton okButton;
	private boolean wasCanceled;


	public String[] getValues() {
		return m_values;
	}

	/**
	 * All four arrays are indexed up to _prompts.length, so each must be at least that long;
	 * _names sets only the height and the label fallback.
	 */
	public ProcessParametersPromptDialog(String[] _names, String[] _prompts, String[] _defaults, String[] _types) {
		
		setWasCanceled(false);
		
		setTitle("Enter Parameter Values");
		ImageIcon img = new ImageIcon("C:\\Users\\dev_user\\migrated eclipse workspaces\\workspace-luna\\TurboDebugger\\src\\com\\ibm\\cognos\\TurboDebugger\\1460517057_find-bug2.png");
		setIconImage(img.getImage()); // sets the ICON in the Frame therfore in the TaskBar

		// Height grows by 20 px per parameter plus 90 and is capped at 600: 3 parameters give 150,
		// while 30 would give 690 and become 600. The scroll pane covers any rows beyond the cap.
		setBounds(100, 100, 450, Math.min((_names.length * 20) + 90,600));
		// Because the dialog is modal, setVisible(true) returns only after a button or key hides
		// the dialog.
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setLayout(new FlowLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		GridBagLayout layout = new GridBagLayout();
		layout.columnWidths = new int[]{150,100};
		layout.columnWeights = new double[] {0.0, 1.0};
		layout.rowHeights = new int[_prompts.length];
		layout.rowWeights = new double[_prompts.length];
		contentPanel.setLayout(layout);
    
		m_values = new String[_prompts.length];
		JLabel[] names  = new JLabel[_prompts.length];
		GridBagConstraints[] gbc_names  = new GridBagConstraints[_prompts.length];
		JTextField[] values  = new JTextField[_prompts.length];
		GridBagConstraints[] gbc_values  = new GridBagConstraints[_prompts.length];		
		
		for(int i = 0; i<_prompts.length;i++) {
	    
	        layout.rowHeights[i] = 20;
	        
	        // A tiny non-zero weight on the last row gives it all the spare vertical space,
	        // keeping the rows at the top rather than centred.
	        if(i==_prompts.length-1) layout.rowWeights[i] = Double.MIN_VALUE;
	        else layout.rowWeights[i] = 0.0;
	        
			names[i] = new JLabel();
			
			// An empty prompt falls back to the parameter name, with its type in parentheses when
			// a type is given.
			if(_prompts[i].isEmpty()) {
				if(_types[i] != null)
					names[i].setText(_names[i] + " (" + _types[i] + ")");
				else names[i].setText(_names[i]);
			}
			else names[i].setText(_prompts[i]);

	        gbc_names[i] = new GridBagConstraints();
	        gbc_names[i].gridwidth = 1;
	        gbc_names[i].gridheight = 1;
	        gbc_names[i].anchor = GridBagConstraints.NORTHEAST;
	        gbc_names[i].gridx = 0;
	        gbc_names[i].gridy = i;
	        gbc_names[i].insets = new Insets(0, 0, 0, 10);
	        contentPanel.add(names[i],gbc_names[i]);
	        
        	values[i] = new JTextField();
        	values[i].setText(_defaults[i]);
        	// The name carries the index for the OK handler; for example, field 12 is named
        	// value_12.
        	values[i].setName("value_".concat(String.valueOf(i)));
        	
	        gbc_values[i] = new GridBagConstraints();
	        gbc_values[i].gridwidth = 1;
	        gbc_values[i].gridheight = 1;
	        gbc_values[i].anchor = GridBagConstraints.NORTHWEST;
	        gbc_values[i].gridx = 1;
	        gbc_values[i].gridy = i;
	        gbc_values[i].fill  = GridBagConstraints.HORIZONTAL;
	        contentPanel.add(values[i],gbc_values[i]);
		}
    	JScrollPane scrollPane = new JScrollPane();
    	scrollPane.setViewportView(contentPanel);
    	getContentPane().add(scrollPane,BorderLayout.CENTER);
		
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						
						// Collect the entered values
						boolean bValid = true;
						// Only components whose name starts with value_ are read, and substring(6)
						// drops those six characters, so value_12 fills m_values[12]. Labels have
						// no name, so getName().startsWith throws for them and the catch skips
						// them.
						for(Component comp: contentPanel.getComponents()) {
							try {
								if(comp.getName().startsWith("value_")) {
									m_values[Integer.valueOf(comp.getName().substring(6))] = ((JTextField)comp).getText(); 
								}
							}
							catch (Throwable t) {}
						}
						
						// Hiding the modal dialog returns control to the code that showed it,
						// which then reads the values.
						if(bValid) setVisible(false);
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setWasCanceled(true);
						setVisible(false);
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		// The dispatcher stays registered with the global focus manager until close is called,
		// even after the dialog is hidden.
		KeyboardFocusManager keyManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		dispatcher = new ProcessParameterKeyDispatcher(this);
		keyManager.addKeyEventDispatcher(dispatcher);
		
	}
	
	public void close() {
		KeyboardFocusManager keyManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		keyManager.removeKeyEventDispatcher(this.dispatcher);
	}
	
    private class ProcessParameterKeyDispatcher implements KeyEventDispatcher  {

        ProcessParametersPromptDialog dlg;
        KeyboardFocusManager keyManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        
        ProcessParameterKeyDispatcher(ProcessParametersPromptDialog _dlg) {
            this.dlg = _dlg;
        }

        @Override
        public boolean dispatchKeyEvent(final KeyEvent e) {
            Window comp = keyManager.getFocusedWindow();

            // Keys typed in any other window are passed on untouched.
            if(!dlg.equals(comp))return false;
                        
            KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(e);
            final ActionEvent ae = new ActionEvent(e.getSource(), e.getID(), null);

            if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0))) {
                // The button's listener runs later on the event thread, and returning true stops
                // any further dispatch of this key.
                SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						// Index 0 is the listener added in the constructor, the only one this code
						// registers on the button.
						dlg.cancelButton.getActionListeners()[0].actionPerformed(ae);                	
					}               	
                });

                return true;
            }

            if (keyStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0))) {
                SwingUtilities.invokeLater(new Runnable(){
					@Override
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
     * True only after Cancel or Escape; OK and Enter leave it false.
     */
    public boolean getWasCanceled() {
		return wasCanceled;
	}

	public void setWasCanceled(boolean wasCanceled) {
		this.wasCanceled = wasCanceled;
	}


	
}
