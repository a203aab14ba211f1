// Stand-in for the chart engine's AWT control (com.ibm.vis.ui.awt): holds the number formatter a render uses.
package com.ibm.vis.ui.awt;

import com.ibm.vis.engine.NumberFormatter;

public class VisControl {

	private final String name;
	private NumberFormatter numberFormatter;
	private boolean disposed;

	public VisControl(Object parent, String name) {
		this.name = name;
	}

	public void setNumberFormatter(NumberFormatter numberFormatter) {
		this.numberFormatter = numberFormatter;
	}

	public NumberFormatter getNumberFormatter() {
		return numberFormatter;
	}

	public void dispose() {
		disposed = true;
		numberFormatter = null;
	}
}
