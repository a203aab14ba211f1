package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Rows of Name, Value and Type. An edit in the Value column is sent to the server as a PATCH and
 * is shown only if the server accepts it.
 */
public class VariablesTableModel extends DefaultTableModel 
{
	/**
	 * When false, setValueAt only changes the local cell. insertRow clears this flag while it
	 * writes rows, so loading values sends no request.
	 */
	private boolean bSendToServer = true;
	
	private JList<String> m_textStackPane;
	private JTable m_variablePane;
	
	public VariablesTableModel(JList<String> _textStackPane, JTable _variablePane)
	{
		super(new String [] {"Name", "Value", "Type"}, 0);
		m_textStackPane = _textStackPane;
		m_variablePane = _variablePane;
	}

    public boolean isCellEditable(int row, int column) {
        //only value cells are editable
    	if (column == 1) {
    		return true;
    	}

    	return false;
    }
    
    public void setValueAt(Object aValue, int row, int column)
    {
    	if (!bSendToServer)
    	{
    		super.setValueAt(aValue, row, column);
    		return;
    	}
    	
    	//don't update if values are equal!
    	if (((String) aValue).equals((String) getValueAt(row, column)))
    	{
    		return;
    	}
    	
    	// The server numbers the call stack opposite to this list. With 3 entries, selecting index
    	// 0 gives 3 and index 2 gives 1, and no selection also gives 3.
    	int stackIndex = m_textStackPane.getSelectedIndex();
    	
    	if (stackIndex == -1)
    	{
    		stackIndex = m_textStackPane.getModel().getSize();
    	}
    	else
    	{
    		stackIndex = m_textStackPane.getModel().getSize() - stackIndex;
    	}
    	
        //request row modification
        ObjectMapper mapper = new ObjectMapper();
        mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
        ObjectNode valueNode = mapper.createObjectNode();
        
    	// For "number" variables the value goes out as a JSON number. Text that Double.valueOf
    	// rejects leaves the cell unchanged and sends nothing.
    	if (getValueAt(row, 2).equals("number"))
    	{
    		Double d;
    		try
    		{
    			d = Double.valueOf((String)aValue);
    		}
    		catch (NumberFormatException ex)
    		{
    			//not a valid number - don't update
    			return;
    		}
    		valueNode.put("Value", d);
    	}
    	else
    	{
    		valueNode.put("Value", (String)aValue);
    	}
    	
    	InternalHttpResponse ret;
		try {
			// URLEncoder turns spaces into '+', which is replaced by %20 for the path segment,
			// e.g. "my var" becomes my%20var.
			ret = HttpConnectionManager.getInstance().doRequestWithBase("PATCH", "ProcessDebugContexts('"
	        		+ MainGUIWindow.getInstance().getDbgContextID() + "')"
					+ "/CallStack('" + Integer.toString(stackIndex) + "')"
					+ "/Variables('" + URLEncoder.encode((String) getValueAt(row, 0),"UTF-8").replaceAll("\\+", "%20") + "')", mapper.writeValueAsString(valueNode));
			//TODO if ret not successful revert changes to Editor            
		} catch (JsonProcessingException | UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		// The cell keeps its old value unless the server reports success.
		if(ret.getSuccess())
		{
			super.setValueAt(aValue, row, column);
		}
    }

    public void insertRow(int row, Object[] rowData)
    {
    	// A row whose name is already in the table is not added again. An unchanged value is
    	// ignored; a changed one is moved to the top and updated without a server call.
    	for (int rowNum = 0; rowNum < this.getRowCount(); rowNum++) 
        {
        	if (getValueAt(rowNum, 0).equals(rowData[0]))
        	{
        		//if value didn't change - nothing to do here!
        		if (getValueAt(rowNum, 1).equals(rowData[1]))
        		{
        			return;
        		}
        		//var has been changed - move down so our bold numbers are in sync
        		this.moveRow(rowNum, rowNum, 0);
        		//temporarily disable functionality
        		//TODO we allow edits, so why do we update the current one?
        		bSendToServer = false;
        		this.setValueAt(rowData[1], 0, 1);
				//remove border between new (bold)rows and old rows
				bSendToServer = true;
				// The table's default Object renderer must be a FirstNRowsBold. Its bold count
				// grows by one for each changed variable moved to the top.
				int num = ((FirstNRowsBold)m_variablePane.getDefaultRenderer(Object.class)).getCount();
            	m_variablePane.setDefaultRenderer(Object.class, new FirstNRowsBold(num+1));
        		return;
        	}
        }
    	bSendToServer = false;
		super.insertRow(row, rowData);
		bSendToServer = true;
    }
}
