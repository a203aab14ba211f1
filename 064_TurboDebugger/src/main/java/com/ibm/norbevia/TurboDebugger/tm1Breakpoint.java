/*
 * Models one debugger breakpoint of three kinds, chosen by m_type: line (0), lock (1) and data
 * (2). The JsonNode constructor reads a server breakpoint entity, turning numeric hit modes into
 * names and textual procedure and lock-mode names into numbers. getObjectNode builds the request
 * body back and gives the breakpoint an ID on first use, using MainGUIWindow's breakpoint list and
 * possibly a server count request. Fields marked @JsonProperty are serialized by Jackson, for
 * example inside TurboDebuggerServerProperties, while highlight, gutter icon, position and the
 * current flag hold editor state only. setHasError disables the breakpoint and clears its ID, so
 * the next getObjectNode assigns a new one.
 */
package com.ibm.norbevia.TurboDebugger;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.swing.text.Position;

import org.fife.ui.rtextarea.GutterIconInfo;

public class tm1Breakpoint
{
	@JsonProperty("Name")
    public String m_name;
	
	@JsonProperty("Tab")
	public int m_tab;
	
	/**
	 * Procedure code of a line breakpoint; textual procedure names from the server become 572 to
	 * 575, and getObjectNode sends the number back as Procedure.
	 */
	@JsonProperty("Line")
	public int m_line;
	
	@JsonProperty("HitMode")
	public String m_hitMode;
	
	@JsonProperty("HitCount")
	public int m_hitCount;
	
	@JsonProperty("Enabled")
	public boolean m_enabled;
	
	@JsonProperty("Type")
	public int m_type;
	
	//lock breakpoints only
	@JsonProperty("LockType")
	public String m_lockType;
	@JsonProperty("LockMode")
	public int m_lockMode;
	
	//breakpoint value and condition
	@JsonProperty("Value")
	public String m_value;
	@JsonProperty("Expression")
	public String m_expression;
	
	/**
	 * -1 means no ID yet; getObjectNode assigns one on its first call, and setHasError puts it
	 * back to -1.
	 */
	@JsonIgnore
	public int m_indexOnServer;
	
	//set to true if this it the "current" position. 
	@JsonIgnore
	public boolean m_current;
	
	//set highlights (rsyntaxedit)
	@JsonIgnore
	public Object m_highlight;
	
	//add icon infos for highlighting (rtextscrollpane)
	@JsonIgnore
	public GutterIconInfo m_iconInfo;
	
	/**
	 * Each instance has its own mapper, set by every constructor to escape non-ASCII characters;
	 * here it only creates the node returned by getObjectNode.
	 */
	@JsonIgnore
	private ObjectMapper m_mapper = new ObjectMapper();
	
	@JsonProperty("HasError")
	private boolean m_hasError;
	
	@JsonProperty("ErrorMessage")
	private String m_errorMsg;
	
	@JsonIgnore
	public Position m_position;
	
	/**
	 * Gives a disabled line breakpoint with BreakAlways, hit count 0 and no ID, as the starting
	 * point for field writes and setters.
	 */
	public tm1Breakpoint ()
	{
		m_mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
		m_type = 0; //go to the default!
		m_enabled = false;
		m_hitMode = "BreakAlways";
		m_expression = null;
		m_name = null;
		m_lockType = null;
		m_lockMode = 0;
		m_tab = 0;
		m_line = 0;
		m_hitCount = 0;
		m_indexOnServer = -1;
		m_current = false;
		m_highlight = null;
		m_iconInfo = null;
		m_hasError = false;
		m_errorMsg = null;
		m_position = null;
	}

	/**
	 * Compares the text fields case-insensitively and includes the server index and error state.
	 * It ignores m_current, m_value, highlight, icon and position. A null text field matches only
	 * null.
	 */
	public boolean equals(tm1Breakpoint _cmp)
	{
		// The parameter type makes this an overload of Object.equals, so List.contains and similar
		// calls still compare by identity. A null _cmp throws NullPointerException at the first
		// field read.
		if (this.m_type != _cmp.m_type) return false;
		if (this.m_enabled != _cmp.m_enabled) return false;
		if (!sameText(this.m_hitMode, _cmp.m_hitMode)) return false;
		if (!sameText(this.m_expression, _cmp.m_expression)) return false;
		if (!sameText(this.m_name, _cmp.m_name)) return false;
		if (!sameText(this.m_lockType, _cmp.m_lockType)) return false;
		if (this.m_lockMode != _cmp.m_lockMode) return false;
		if (this.m_tab != _cmp.m_tab) return false;
		if (this.m_line != _cmp.m_line) return false;
		if (this.m_hitCount != _cmp.m_hitCount) return false;
		if (this.m_indexOnServer != _cmp.m_indexOnServer) return false;
		if (this.m_hasError != _cmp.m_hasError) return false;
		if (!sameText(this.m_errorMsg, _cmp.m_errorMsg)) return false;
		return true;
	}

	/** Case-insensitive comparison in which null matches only null. */
	private static boolean sameText(String _a, String _b)
	{
		return _a == null ? _b == null : _a.equalsIgnoreCase(_b);
	}
	
	/**
	 * Lock breakpoint; m_tab and m_line keep their field default 0 and the lock name is stored in
	 * m_name.
	 */
	public tm1Breakpoint (boolean _enabled,
			String _hitMode,
			int _hitCount,
			String _expression,
			String _lockName,
    		String _lockType,
    		int _lockMode) 
    {
        m_mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
		m_type = 1; //1 == lock breakpoint
    	m_enabled = _enabled;
		m_hitMode = _hitMode;
		m_hitCount = _hitCount;
		m_expression = _expression;
		m_name = _lockName;
		m_lockType = _lockType;
		m_lockMode = _lockMode;
		m_indexOnServer = -1;
		m_current = false;
		m_highlight = null;
		m_iconInfo = null;
		m_hasError = false;
		m_errorMsg = null;
		m_position = null;
    }

    /**
     * Data breakpoint on a variable; m_lockType stays null and m_lockMode 0.
     */
    public tm1Breakpoint (boolean _enabled,
			String _hitMode,
			int _hitCount,
			String _expression,
			String _variableName)
    {
    	m_mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
		m_type = 2; //2 == var breakpoint
		m_enabled = _enabled;
		m_hitMode = _hitMode;
		m_hitCount = _hitCount;
		m_expression = _expression;
		//TODO: Check if real proc name (DE:Closed etc..)
		m_name = _variableName;
		m_indexOnServer = -1;
		m_current = false;
		m_highlight = null;
		m_iconInfo = null;
		m_hasError = false;
		m_errorMsg = null;
		m_position = null;
    }
    
    
    /**
     * Line breakpoint; _tab is the procedure code written back as Procedure, and m_lockType stays
     * null.
     */
    public tm1Breakpoint (boolean _enabled,
			String _hitMode,
			int _hitcount,
			String _expression,
			String _name,
			int _tab,
			int _line)
    { 
    	m_mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
		m_type = 0; //0 = line breakpoint
		m_name = _name;
		m_tab = _tab;
		m_line = _line;
		m_hitMode = _hitMode;
		m_hitCount = _hitcount;
		m_expression = _expression;
		m_enabled = _enabled;
		m_indexOnServer = -1;
		m_current = false;
		m_highlight = null;
		m_iconInfo = null;
		m_hasError = false;
		m_errorMsg = null;
		m_position = null;
    }
    

    public tm1Breakpoint (JsonNode _jsonBp) {
    	
    	m_mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
    	
    	// get returns null for an absent key, so a server entity missing ID, Enabled, HitMode,
    	// HitCount, Expression or @odata.type throws NullPointerException here.
    	m_indexOnServer = _jsonBp.get("ID").asInt();
		m_enabled = _jsonBp.get("Enabled").asBoolean();
		
		// A numeric HitMode maps 0, 1 and 2 to the mode names and any other number to BreakAlways;
		// for example 2 gives BreakGreaterOrEqual. Text is kept as sent.
		if (_jsonBp.get("HitMode").isIntegralNumber()) {
			
			switch (_jsonBp.get("HitMode").asInt()) {
			case 0:
				m_hitMode = "BreakAlways";
				break;
			case 1:
				m_hitMode = "BreakEqual";
				break;
			case 2:
				m_hitMode = "BreakGreaterOrEqual";
				break;
			default:
				//TODO: pic a good value
				m_hitMode = "BreakAlways";
			}
		}
		else {
			m_hitMode  = _jsonBp.get("HitMode").asText();
		}
		m_hitCount = _jsonBp.get("HitCount").asInt();
		// A JSON null here stays null.
		m_expression  = _jsonBp.get("Expression").isNull() ? null : _jsonBp.get("Expression").asText();
				
		// The kind is chosen by a case-insensitive match on @odata.type. An unmatched type sets no
		// kind fields, so m_type keeps its default 0 and m_name stays null, which reads as a line
		// breakpoint.
		if ((_jsonBp.get("@odata.type").asText()).equalsIgnoreCase("#ibm.tm1.api.v1.ProcessDebugContextLineBreakpoint")) {

			m_type = 0; //0 = line breakpoint
			m_name  = _jsonBp.get("ProcessName").asText();
			m_line  = _jsonBp.get("LineNumber").asInt();
			
			// Procedure names are matched case-insensitively to codes 572 to 575; any other text
			// leaves m_tab at 0. A numeric Procedure is taken as it is.
			if (_jsonBp.get("Procedure").isTextual()) {
				String sProcedure = _jsonBp.get("Procedure").asText();
				
				if(sProcedure.equalsIgnoreCase("prolog"))			
					m_tab = 572;
				if(sProcedure.equalsIgnoreCase("metadata"))			
					m_tab = 573;
				if(sProcedure.equalsIgnoreCase("data"))			
					m_tab = 574;
				if(sProcedure.equalsIgnoreCase("epilog"))			
					m_tab = 575;
			}
			else {
				m_tab = _jsonBp.get("Procedure").asInt();
			}
		}
		else if((_jsonBp.get("@odata.type").asText()).equalsIgnoreCase("#ibm.tm1.api.v1.ProcessDebugContextLockBreakpoint")) {

			m_type = 1; //1 == lock breakpoint
			m_name  = _jsonBp.get("ObjectName").asText();
			m_lockType  = _jsonBp.get("ObjectType").asText();
						
			// Textual lock modes map to fixed codes: Write gives 16 and Any gives 31. Unknown text
			// leaves m_lockMode at 0, the same as None, and a number is used directly.
			if (_jsonBp.get("LockMode").isTextual()) {
				
				String sLockMode  = _jsonBp.get("LockMode").asText();

				if (sLockMode.equalsIgnoreCase("any")) {
					m_lockMode = 31;
				}
				
				if (sLockMode.equalsIgnoreCase("none")) {
					m_lockMode = 0;
				}
				
				if (sLockMode.equalsIgnoreCase("read")) {
					m_lockMode = 1;
				}
				
				if (sLockMode.equalsIgnoreCase("readonly")) {
					m_lockMode = 2;
				}

				if (sLockMode.equalsIgnoreCase("intentexclusivenocopy")) {
					m_lockMode = 4;
				}

				if (sLockMode.equalsIgnoreCase("intentexclusive")) {
					m_lockMode = 8;
				}
				
				if (sLockMode.equalsIgnoreCase("write")) {
					m_lockMode = 16;
				}
			}
			else {
				m_lockMode = _jsonBp.get("LockMode").asInt();
			}
		}
		else if((_jsonBp.get("@odata.type").asText()).equalsIgnoreCase("#ibm.tm1.api.v1.ProcessDebugContextDataBreakpoint")) {
			// Only the variable name is read here; the Expression field was already read above for
			// all kinds.
			m_type = 2; //2 == var breakpoint
			//TODO Check if real proc name (DE:Closed etc..)
			m_name  = _jsonBp.get("VariableName").asText();

		}
    }
    
    public @JsonIgnore Object getHighlight()
	{
		return this.m_highlight;
	}
    
    public @JsonIgnore void setHighlight(Object _highlight)
	{
		this.m_highlight = _highlight;
	}
    
    public @JsonIgnore GutterIconInfo getIconInfo()
	{
		return this.m_iconInfo;
	}
	
	public @JsonIgnore void setIconInfo(GutterIconInfo _iconInfo)
	{
		this.m_iconInfo = _iconInfo;
	}
	
	public @JsonIgnore Position getPosition()
	{
		return this.m_position;
	}
	
	public @JsonIgnore void setPosition(Position _position)
	{
		this.m_position = _position;
	}
    
    /**
     * Stays -1 until getObjectNode or setServerIndex sets it.
     */
    public @JsonIgnore int getServerIndex()
    {
    	return this.m_indexOnServer;
    }
    
    public @JsonIgnore void setServerIndex(int _index)
    {
    	this.m_indexOnServer = _index;
    }
    
    /**
     * Annotated so Jackson writes Enabled through this setter.
     */
    @JsonProperty("Enabled")
    public void setEnabled (boolean _enabled)
    {
    	this.m_enabled = _enabled;
    }
    
    /**
     * Sets mode and count together with no check; getObjectNode sends both as given.
     */
    public void changeHitMode(String _type, int _hitcount) {
		m_hitMode = _type;
		m_hitCount = _hitcount;
    }
    
    @JsonProperty("Type")
    public int getType() {
    	return m_type;
    }
    
    @JsonIgnore
    public ObjectNode getObjectNode() {
    	ObjectNode oBp = m_mapper.createObjectNode();
    	
    	// Each case writes the fields specific to its kind, and the shared fields and ID follow
    	// after the switch.
    	switch (m_type) {
    	case 0: //Line...
    		oBp.put("@odata.type", "#ibm.tm1.api.v1.ProcessDebugContextLineBreakpoint");
    		oBp.put("ProcessName", m_name);
    		oBp.put("Procedure", m_tab);
    		oBp.put("LineNumber", m_line);
    		break;
    	case 1: //Lockbreakpoint
    		oBp.put("@odata.type", "#ibm.tm1.api.v1.ProcessDebugContextLockBreakpoint");
    		oBp.put("ObjectName", m_name);
    		oBp.put("ObjectType", m_lockType);
    		oBp.put("LockMode", m_lockMode);
    		break;
    	case 2: //Datapoint
    		oBp.put("@odata.type", "#ibm.tm1.api.v1.ProcessDebugContextDataBreakpoint");
    		oBp.put("VariableName", m_name);
    		oBp.put("Expression", m_expression);
    		break;
    	// An unknown type returns an empty node with no shared fields and without assigning an ID.
    	default:
    		//huh we put a type we don't know!!??
    		return oBp;
    	}
    	
    	oBp.put("Enabled", m_enabled);
    	oBp.put("HitCount", m_hitCount);
    	oBp.put("HitMode", m_hitMode);
    	oBp.put("Expression", m_expression);

    	
    	// The ID is assigned once and reused on later calls. With no debug context, or when the
    	// count request fails, it is the highest local breakpoint ID plus one, since IDs stay with
    	// their breakpoints when others are removed. Otherwise it is one more than the larger of
    	// that ID and the server's breakpoint count, e.g. 3 on the server and IDs up to 2 give 4.
    	// So this call can make an HTTP request, and a response body that is not an integer
    	// throws NumberFormatException.
    	if (this.m_indexOnServer == -1)
    	{
    		// maxID starts at 0 and this breakpoint's own -1 never raises it, so with no numbered
    		// breakpoints the local result is 1.
    		int maxID = 0;
    		for (tm1Breakpoint bp : MainGUIWindow.getInstance().getM_breakpointVector())
    			maxID = Math.max(maxID, bp.m_indexOnServer);
    		if (MainGUIWindow.getInstance().getDbgContextID() == null || MainGUIWindow.getInstance().getDbgContextID().isEmpty())
    			m_indexOnServer = maxID + 1;
    		else {
    			
        		InternalHttpResponse ret = HttpConnectionManager.getInstance()
        				.doRequestWithBase("GET", "ProcessDebugContexts('" +
            			MainGUIWindow.getInstance().getDbgContextID() + "')/Breakpoints/$count", "");
        		
        		if (!ret.getSuccess()) {
        			m_indexOnServer = maxID + 1;
        		}
        		else
        			m_indexOnServer = Math.max(maxID, Integer.valueOf(ret.getResponseBody()).intValue()) + 1;
        	} 
    	}
    	
    	// Written after the ID has been settled, so repeated calls send the same ID.
    	oBp.put("ID", m_indexOnServer);
    	
    	return oBp;
    }
    
    @JsonIgnore
    public String getTypeNameFromIndex(int _index) {
    	

		// Linear search over a table rebuilt on each call. IDs run 1 to 56 with 19 absent, so 8
		// gives Cube and 19 or 60 gives Unknown.
		NameIDObj [] lookupTable = this.generateTM1ObjectTypes();
		for(int i = 0; i < lookupTable.length; i++)
		{
			if (lookupTable[i].id == _index) {
				//found!
				return lookupTable[i].name;
			}
    	}
		//we'll sadly return "unknown" when not found
		return "Unknown";
    }
    
    /**
     * Leaves m_errorMsg as it is, so setErrorText is needed for a message. Clearing the ID makes
     * the next getObjectNode assign a new one.
     */
    @JsonIgnore
    public void setHasError() {
    	m_hasError = true;
    	m_enabled = false;
    	m_indexOnServer = -1;
    }
    
    /**
     * Clears only the flag and the message; it neither re-enables the breakpoint nor restores its
     * ID.
     */
    public void resetHasError() {
    	m_hasError = false;
    	m_errorMsg = null;
    }
    
    @JsonIgnore
    public boolean getHasError() {
    	return m_hasError;
    }
    
    /**
     * Getter and setter both use the ErrorMessage name, matching the private field.
     */
    @JsonProperty("ErrorMessage")
	public void setErrorText(String _text)
	{
		m_errorMsg = _text;
	}
    
    @JsonProperty("ErrorMessage")
    public String getErrorText() {
    	return m_errorMsg;
    }
    
    private NameIDObj[] generateTM1ObjectTypes() {
        
        // Index i holds ID i+1 up to Attribute (18), then ID i+2 from Element (20), because 19 has
        // no entry.
        NameIDObj [] ret = new NameIDObj[55];
        
        ret[0] = new NameIDObj(1, "Client");
        ret[1] = new NameIDObj(2, "Group");
        ret[2] = new NameIDObj(3, "Server");
        ret[3] = new NameIDObj(4, "Dimension");
        ret[4] = new NameIDObj(5, "Query");
        ret[5] = new NameIDObj(6, "Connection");
        ret[6] = new NameIDObj(7, "Subset");
        ret[7] = new NameIDObj(8, "Cube");
        ret[8] = new NameIDObj(9, "View");
        ret[9] = new NameIDObj(10, "Blob");
        ret[10] = new NameIDObj(11, "OldQuery");
        ret[11] = new NameIDObj(12, "Rule");
        ret[12] = new NameIDObj(13, "RuleCalculation");
        ret[13] = new NameIDObj(14, "RuleDrill");
        ret[14] = new NameIDObj(15, "Chore");
        ret[15] = new NameIDObj(16, "Process");
        ret[16] = new NameIDObj(17, "Mark");
        ret[17] = new NameIDObj(18, "Attribute");
        ret[18] = new NameIDObj(20, "Element");
        ret[19] = new NameIDObj(21, "ElementSimple");
        ret[20] = new NameIDObj(22, "ElementConsolidated");
        ret[21] = new NameIDObj(23, "ElementString");
        ret[22] = new NameIDObj(24, "AttributeAlias");
        ret[23] = new NameIDObj(25, "AttributeString");
        ret[24] = new NameIDObj(26, "AttributeNumeric");
        ret[25] = new NameIDObj(27, "Any");
        ret[26] = new NameIDObj(28, "Hierarchy");
        ret[27] = new NameIDObj(29, "Level");
        ret[28] = new NameIDObj(30, "HierarchyMember");
        ret[29] = new NameIDObj(31, "HierarchyMemberSet");
        ret[30] = new NameIDObj(32, "VariableString");
        ret[31] = new NameIDObj(33, "VariableNumeric");
        ret[32] = new NameIDObj(34, "Rowset");
        ret[33] = new NameIDObj(35, "Set");
        ret[34] = new NameIDObj(36, "SQLTable");
        ret[35] = new NameIDObj(37, "SQLNumericColumn");
        ret[36] = new NameIDObj(38, "SQLStringColumn");
        ret[37] = new NameIDObj(39, "SQLNotSupported");
        ret[38] = new NameIDObj(40, "Entry");
        ret[39] = new NameIDObj(41, "ODBO");
        ret[40] = new NameIDObj(42, "ODBORowset");
        ret[41] = new NameIDObj(43, "Sap");
        ret[42] = new NameIDObj(44, "ServerGroupMap");
        ret[43] = new NameIDObj(45, "ElementClassType");
        ret[44] = new NameIDObj(46, "MemberClassType");
        ret[45] = new NameIDObj(47, "Sandbox");
        ret[46] = new NameIDObj(48, "CubeDelta");
        ret[47] = new NameIDObj(49, "ViewDelta");
        ret[48] = new NameIDObj(50, "ActionCreate");
        ret[49] = new NameIDObj(51, "ActionUpdate");
        ret[50] = new NameIDObj(52, "ActionRecreate");
        ret[51] = new NameIDObj(53, "ActionAsIs");
        ret[52] = new NameIDObj(54, "CubeSerializationLock");
        ret[53] = new NameIDObj(55, "StargateBuild");
        ret[54] = new NameIDObj(56, "ProcessDebugContext");        
        
        return ret;
    }
    
    //Helper class for converting index <-> OType
    private class NameIDObj {
        /**
         * One row of the lookup table; as a non-static inner class, each row also keeps a
         * reference to its tm1Breakpoint.
         */
        int id;
        String name;
        NameIDObj(int _id, String _name) {
        	id = _id;
        	name = _name;
        }
        
        public String toString() {
            return name;
        }
    }
}
