/*
 * Builds a modal, always-on-top, fixed-size dialog with two heading labels and a scrolling license
 * and trademark notice. Everything sits in a GridBagLayout of three columns and seven rows, with
 * every component placed in the middle column.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class AboutScreen extends JDialog {
	private static final long serialVersionUID = 1L;
	
	public AboutScreen() {
		// Being modal, showing the dialog blocks the calling code until the user closes it.
		setModal(true);
		setAlwaysOnTop(true);
		
		setResizable(false);
		
		// The window opens at screen point (100, 100) with a size of 548 by 638 pixels, and it
		// cannot be resized.
		setBounds(100, 100, 548, 638);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The two outer columns are 24-pixel margins with weight MIN_VALUE, so the middle column,
		// weighted 1.0, takes all spare width.
		gridBagLayout.columnWidths = new int[]{24, 700, 24};
		// Rows 1 and 3 hold the labels, rows 2 and 4 are spacers, and row 5 holds the scroll pane.
		// Only rows 0 and 5 have weight 1.0, so they split any spare height between them.
		gridBagLayout.rowHeights = new int[]{24, 18, 24, 14, 34, 400, 24};
		gridBagLayout.columnWeights = new double[]{Double.MIN_VALUE, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, 1.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		
		JScrollPane scrollPane = new JScrollPane();
		// With no horizontal scroll bar, the HTML text must wrap to the viewport width instead of
		// running off to the right.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 0, 0);
		// BOTH makes the scroll pane fill the whole row-5 cell, so it grows with that row's extra
		// height.
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 5;
		getContentPane().add(scrollPane, gbc_scrollPane);

		JLabel lblAboutIbm = new JLabel("About IBM Turbo Integrator Debugger");
		lblAboutIbm.setFont(new Font("Verdana", Font.PLAIN, 18));
		GridBagConstraints gbc_lblAboutIbm = new GridBagConstraints();
		gbc_lblAboutIbm.anchor = GridBagConstraints.WEST;
		gbc_lblAboutIbm.insets = new Insets(0, 0, 5, 0);
		gbc_lblAboutIbm.gridx = 1;
		gbc_lblAboutIbm.gridy = 1;
		getContentPane().add(lblAboutIbm, gbc_lblAboutIbm);
		
		JLabel lblIbmTurboIntegrator = new JLabel("IBM Turbo Integrator Debugger");
		lblIbmTurboIntegrator.setFont(new Font("Verdana", Font.PLAIN, 14));
		GridBagConstraints gbc_lblIbmTurboIntegrator = new GridBagConstraints();
		gbc_lblIbmTurboIntegrator.anchor = GridBagConstraints.WEST;
		gbc_lblIbmTurboIntegrator.insets = new Insets(0, 0, 5, 0);
		gbc_lblIbmTurboIntegrator.gridx = 1;
		gbc_lblIbmTurboIntegrator.gridy = 3;
		getContentPane().add(lblIbmTurboIntegrator, gbc_lblIbmTurboIntegrator);

		
	    // Wrapping the text in html tags lets the JLabel break it over several lines; a plain-text
	    // label would stay on one line.
	    JLabel lblLicensedMaterials = new JLabel("<html>Licensed Materials - Property of "
	    		+ "IBM Corp. © Copyright IBM Corporation and other(s)"
	    		+ " 2016. IBM, the IBM logo, ibm.com, and TM1 are trademarks "
	    		+ "or registered trademarks of International Business Machines "
	    		+ "Corp., registered in many jurisdictions worldwide. A current "
	    		+ "list of IBM trademarks is available on the Web at "
	    		+ "www.ibm.com/legal/copytrade.shtml.  Other product and "
	    		+ "service names might be trademarks of IBM or other companies. "
	    		+ "This Program is licensed under the terms of the license "
	    		+ "agreement accompanying the Program. This license agreement "
	    		+ "may be either located in a Program directory folder or "
	    		+ "library identified as “License” or “Non_IBM_License”, "
	    		+ "if applicable, or provided as a printed license agreement. "
	    		+ "Please read this agreement carefully before using the "
	    		+ "Program. By using the Program, licensee agrees to these terms."
	    		+ "  If you are using the Program on behalf of licensee, you "
	    		+ "represent and warrant either that licensee has accepted "
	    		+ "these terms or that you have full authority to bind licensee "
	    		+ "to these terms.US Government Users Restricted Rights - Use, "
	    		+ "duplication or disclosure restricted by GSA ADP Schedule "
	    		+ "Contract with IBM Corp.</html>");
	    		
	    // Top alignment keeps the text at the top edge when the label is taller than its wrapped
	    // content.
	    lblLicensedMaterials.setVerticalTextPosition(SwingConstants.TOP);
		
		lblLicensedMaterials.setVerticalAlignment(SwingConstants.TOP);
		lblLicensedMaterials.setSize(new Dimension(500,100));
		// The viewport sizes its view from this preferred size of 450 by 470, so the vertical
		// scroll bar appears once the visible area is shorter than 470 pixels.
		lblLicensedMaterials.setPreferredSize(new Dimension(450,470));
		lblLicensedMaterials.setMaximumSize(new Dimension(500,200000));    	
		lblLicensedMaterials.setFont(new Font("Verdana", Font.PLAIN, 14));
		
		GridBagConstraints gbc_lblLicensedMaterials = new GridBagConstraints();
		gbc_lblLicensedMaterials.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblLicensedMaterials.insets = new Insets(0, 0, 0, 0);
		gbc_lblLicensedMaterials.gridx = 1;
		gbc_lblLicensedMaterials.gridy = 5;
		// The notice goes in as the scroll pane's viewport view, not straight into the grid, so
		// the constraints built just above are not passed to any add call.
		scrollPane.setViewportView(lblLicensedMaterials);
		
	}

}
