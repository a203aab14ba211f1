/*
 * A JTable whose tooltip is the text of the cell under the mouse. In the main window's breakpoint
 * table, a breakpoint that has an error shows its error text instead.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class TooltipJTable extends JTable {
    private static final long serialVersionUID = 9177257884111580731L;
    
    @Override
    public String getToolTipText(MouseEvent e) {
        String text = null;
        java.awt.Point p = e.getPoint();
        
        // Any RuntimeException, such as a null cell value or a column-4 value that is not a
        // tm1Breakpoint, leaves text as it stood, possibly null.
        try
        {
        	text = getValueAt( rowAtPoint( p ), columnAtPoint( p ) ).toString();
        	if(this == MainGUIWindow.getInstance().textBreakpointPane)
        	{
        		tm1Breakpoint bp = (tm1Breakpoint)getModel().getValueAt(rowAtPoint( p ), 4);
        		if(bp.getHasError())
        			text = bp.getErrorText();
        		
        	}
        }
        catch(RuntimeException e1)
        {
        }
        
        
        // An empty string becomes null, which Swing treats as no tooltip.
        if(text != null && text.isEmpty() == true)
        	return null;
        return text;
    }    
}
