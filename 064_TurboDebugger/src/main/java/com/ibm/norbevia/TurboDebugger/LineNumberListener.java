/*
 * Moves a debugger's current-line marker in one source tab whenever a "line" property change
 * arrives. Each event brings this tab to the front and removes the previous gutter arrow. For a
 * 1-based line of at least 1, it then moves the caret there, adds a new arrow and places the
 * window's duration label beside that line.
 */
package com.ibm.norbevia.TurboDebugger;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.GutterIconInfo;
import org.fife.ui.rtextarea.RTextScrollPane;

public class LineNumberListener implements PropertyChangeListener
{
	private RSyntaxTextArea m_parent;
	String m_tabName;
	Object m_currentHighlight;
	Highlighter m_highlighter;
	GutterIconInfo m_iconInfo;
	MainGUIWindow m_window;
	
    private ImageIcon currentLineIcon;




	LineNumberListener(MainGUIWindow _window,RSyntaxTextArea parent,Highlighter h,String tabName)
	{
		m_parent = parent;
		m_tabName = tabName;
		m_currentHighlight = null;
		m_highlighter = h;
		((DefaultHighlighter)m_highlighter).setDrawsLayeredHighlights(false);
		m_iconInfo = null;
		m_window = _window;

        // The arrow image is looked up next to MainGUIWindow, and if it is absent currentLineIcon
        // stays null.
        URL stopURL = MainGUIWindow.class.getResource("arrow.png");
        if (stopURL != null) {
            currentLineIcon = new ImageIcon(stopURL);
        }
   
		
	}
	
	@Override
	public synchronized void propertyChange(PropertyChangeEvent evt) {
    	if(evt.getPropertyName().equals("line"))
    	{
    		m_window.tabbedPane.setSelectedComponent(m_parent.getParent().getParent());
    		try 
    		{
    			// m_iconInfo holds the arrow from the previous event, so only one arrow is tracked
    			// at a time.
    			if (m_iconInfo != null)
    				((RTextScrollPane)m_parent.getParent().getParent()).getGutter().removeTrackingIcon(m_iconInfo);
    			
    			// the new value is a 1-based line number; values below 1 only clear the marker
    			if( ((Integer)evt.getNewValue()).intValue() >= 1)
    			{
        			m_parent.setCaretPosition(m_parent.getLineStartOffset(((Integer)evt.getNewValue()).intValue()-1));
        			m_iconInfo = ((RTextScrollPane)m_parent.getParent().getParent()).getGutter().addLineTrackingIcon(((Integer)evt.getNewValue()).intValue()-1,currentLineIcon);
        			// The end offset minus one is the line's last character, and the label sits 20
        			// pixels right and 2 up from it.
        			Rectangle rect = m_parent.modelToView(m_parent.getLineEndOffset(((Integer)evt.getNewValue()).intValue()-1)-1);
        			m_window.durationLabel.setBounds(rect.x+20,rect.y-2,120,20);
    			}
    		}
    		catch(BadLocationException e)
    		{
    			e.printStackTrace();
    		}
    	}
    }
}
