/*
 * Holds the workflow status of one approval-hierarchy node, built from a fixed 14-entry string
 * array plus owner and reviewer arrays. The constructor checks the array length, parses the state
 * and five Y/N flags, copies the text fields, and resolves the take-ownership node into a unique
 * id through the approval hierarchy with convertIdToUniqueId. The parent fields are not read from
 * the array: they start at placeholder values and are filled through setters afterwards. Owners
 * and reviewers have only getters, and toString renders the fields as pipe-separated [name]=value
 * pairs.
 */
package com.ibm.norbevia.pmpsvc.bean;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.interfaces.model.IMemberRead;
import com.norbevia.planning.api.interfaces.model.ISubsetRead;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.pmta.utilities.IDHelper;

/**
 * Workflow Node information
 *
 */
public final class WorkflowNodeInfo {

	/**
	 * Sets the size of the constructor's nodeInfo array. Indices 0 to 13 are read directly, so
	 * changing this value without changing those index reads would break parsing.
	 */
	private static final int NODE_INFO_LENGTH = 14;
	private String nodeId = null;
	private String nodeName = null;
	/**
	 * Parsed from nodeInfo[0]. Since 0 is also the fallback for an unparsable value, a real state
	 * of 0 and a bad string look the same afterwards.
	 */
	private int state;
	private int parentState;
	private boolean viewed;
	private boolean saved;
	private boolean reviewed;
	private boolean beingEdited;
	private boolean offline;
	private String currentOwner = null;
	/**
	 * Copied as-is from nodeInfo[7], unlike takeOwnershipNode, which is resolved against the
	 * hierarchy.
	 */
	private String currentOwnerId = null;
	private String takeOwnershipNode = null;
	private String startEditingDate = null;
	private String stateChangeUser = null;
	private String stateChangeDate = null;
	private String dataChangeUser = null;
	private String dataChangeDate = null;
	private String[] owners = null;
	private String[] reviewers = null;
	private boolean parentLocked;
	private String parentStateChangeDate = null;
	
	/**
	 * nodeInfo must hold exactly 14 entries: state, five Y/N flags, owner, owner id,
	 * take-ownership node id, start-editing date, state-change user and date, data-change user and
	 * date. Parent fields begin unset: parentState -1, unlocked, empty date.
	 */
	public WorkflowNodeInfo (String nodeIdParam, String nodeNameParam, String[] nodeInfo, String[] ownersParam, String[] reviewersParam,
			                 ISubsetRead approvalHierarchy) {
		
		// The check runs before any field is set. For example, a 13-entry array throws with the
		// message "String array needs to have size 14 but is 13". A null nodeInfo throws
		// NullPointerException here.
		if (nodeInfo.length != NODE_INFO_LENGTH)	{
			throw new IllegalArgumentException ("String array needs to have size " + NODE_INFO_LENGTH + " but is " + nodeInfo.length);
		}

		this.nodeId = nodeIdParam;
		this.nodeName = nodeNameParam;
		
		// An unparsable state silently becomes 0 instead of failing.
		try	{
			// Integer.parseInt accepts a leading sign, so "-2" gives -2. It does not trim
			// whitespace, so " 2" fails and becomes 0.
			this.state  = Integer.parseInt(nodeInfo[0]);
		} catch(NumberFormatException exc) {
			this.state = 0;
		}
		
		// Only an exact "Y" is true; "y", "N", empty or any other value give false. A null entry
		// throws NullPointerException.
		if (nodeInfo[1].equals("Y")) {
			this.viewed = true;
		} else
			this.viewed = false;
		
		if (nodeInfo[2].equals("Y")) {
			this.saved = true;
		} else
			this.saved = false;
		
		if (nodeInfo[3].equals("Y")) {
			this.reviewed = true;
		} else
			this.reviewed = false;
		
		if (nodeInfo[4].equals("Y")) {
			this.beingEdited = true;
		} else
			this.beingEdited = false;
		
		if (nodeInfo[5].equals("Y")) {
			this.offline = true;
		} else
			this.offline = false;
		
		this.currentOwner = nodeInfo[6];
		this.currentOwnerId = nodeInfo[7];
		// The raw take-ownership id is resolved against the hierarchy. An invalid string becomes
		// "", which is what the getter will return.
		this.takeOwnershipNode = convertIdToUniqueId(approvalHierarchy, nodeInfo[8]);
		// Indices 9 to 13 are stored as raw strings, with no date parsing or checking, so their
		// format is whatever the source array holds.
		this.startEditingDate = nodeInfo[9];
		this.stateChangeUser = nodeInfo[10];
		this.stateChangeDate = nodeInfo[11];
		this.dataChangeUser = nodeInfo[12];
		this.dataChangeDate = nodeInfo[13];
		// Owner and reviewer arrays are stored without copying; callers share them.
		this.owners = ownersParam;
		this.reviewers = reviewersParam;
		// These placeholders stay in place until the parent setters run. Readers should treat -1,
		// false and an empty date as "not supplied" rather than as real parent data.
		this.parentState = -1;
		this.parentLocked = false;
		this.parentStateChangeDate = "";
	}
	
	// ****************** Getters and setters ******************
	
    public String   getNodeId               ()      { return nodeId;                  }
    public void     setNodeId(String nodeIdParam)   { nodeId = nodeIdParam;           }
    
    public String   getNodeName             ()      { return nodeName;                  }
    public void     setNodeName(String nodeNameParam)   { nodeName = nodeNameParam;           }
    
    public int      getState                ()      { return state;                  }
    /**
     * Each setter changes only its own field. Setting state here leaves the flags and the parent
     * fields as they were.
     */
    public void     setState  (int stateParam) { this.state = stateParam; };
    
    public boolean  getViewed               ()      { return viewed;                  }
    public void     setViewed (boolean viewedParam) { this.viewed = viewedParam; };
    
    public boolean  getSaved                ()      { return saved;                  }
    public void     setSaved  (boolean savedParam)  { this.saved = savedParam; };
    
    public boolean  getReviewed             ()      { return reviewed;                  }
    public void     setReviewed  (boolean reviewedParam)  { this.reviewed = reviewedParam; };
    
    public boolean getBeingEdited           ()      { return beingEdited;                  }
    public void    setBeingEdited(boolean beingEditedParam) { this.beingEdited = beingEditedParam; };
    
    public boolean getOffline               ()      { return offline;                  }
    public void    setOffline(boolean offlineParam) { this.offline = offlineParam; };
    
    public String  getCurrentOwner          ()      { return currentOwner;                  }
    public void    setCurrentOwner(String currentOwnerParam) { this.currentOwner = currentOwnerParam; };
    
    public String  getCurrentOwnerId        ()      { return currentOwnerId;                  }
    public void    setCurrentOwnerId(String currentOwnerIdParam) { this.currentOwnerId = currentOwnerIdParam; };
    
    public String  getTakeOwnershipNode     ()      { return takeOwnershipNode;                  }
    /**
     * Unlike the constructor, this stores the value without hierarchy resolution. Pass an
     * already-resolved unique id to keep the field in the same form.
     */
    public void    setTakeOwnershipNode(String takeOwnershipNodeParam) { this.takeOwnershipNode = takeOwnershipNodeParam; };
    
    public String  getStartEditingDate      ()      { return startEditingDate;                  }
    public void    setStartEditingDate(String startEditingDateParam) { this.startEditingDate = startEditingDateParam; };
    
    public String  getStateChangeUser       ()      { return stateChangeUser;                  }
    public void    setStateChangeUser(String stateChangeUserParam) { this.stateChangeUser = stateChangeUserParam; };
    
    public String  getStateChangeDate       ()      { return stateChangeDate;                  }
    public void    setStateChangeDate(String stateChangeDateParam) { this.stateChangeDate = stateChangeDateParam; };
    
    public String  getDataChangeUser        ()      { return dataChangeUser;                  }
    public void    setDataChangeUser(String dataChangeUserParam) { this.dataChangeUser = dataChangeUserParam; };
    
    public String  getDataChangeDate        ()      { return dataChangeDate;                  }
    public void    setDataChangeDate(String dataChangeDateParam) { this.dataChangeDate = dataChangeDateParam; };
    
    /**
     * Returns the array given to the constructor, which may be null. There is no setter, but
     * elements can still be changed through the returned reference.
     */
    public String[] getReviewers			()		{ return reviewers; }
    
    public String[] getOwners				() 		{ return owners; }
    
    /**
     * Returns -1 until setParentState has been called.
     */
    public int getParentState () {
    	return this.parentState;
    }
    
    public void setParentState (int inParentState) {
    	this.parentState = inParentState;
    }
    
    public boolean getParentLocked () {
    	return this.parentLocked;
    }
    
    public void setParentLocked (boolean isParentLockedParam) {
    	this.parentLocked = isParentLockedParam;
    }
    
    public void setParentStateChangeDate(String inParentStateChangeDate) {
    	this.parentStateChangeDate = inParentStateChangeDate;
    }
    
    public String getParentStateChangeDate() {
    	return this.parentStateChangeDate;
    }
    
    /**
     * Builds a bracketed name from the hierarchy's dimension id and nodeId, then prefers the
     * member's own element id. If no member is found, the constructed id is still returned, so an
     * unknown node yields a plausible-looking id rather than an error.
     */
    private String convertIdToUniqueId(ISubsetRead approvalHierarchy, String nodeId) {
        // An id that fails CCLCheck.isValidString returns "" before approvalHierarchy is touched,
        // so the hierarchy is dereferenced only for ids that pass the check.
        if (!CCLCheck.isValidString(nodeId))
            return "";
        
        // The dimension's element id text becomes the first part of the bracketed name. For a
        // dimension D and nodeId N, the parts {D, N} are joined by IDHelper.makeBracketedName.
        String dimName = approvalHierarchy.getDimension().getElementID().toString();
    	
        MemberID id = new MemberID(IDHelper.makeBracketedName(new String[]{dimName, nodeId}));
    	IMemberRead member = approvalHierarchy.getMember(id);
    	
    	if (member == null)
    		return id.toString();
    	
    	// When the member exists, its own element id replaces the constructed one, so the result
    	// follows the hierarchy's form and may differ from the constructed text.
    	id = member.getElementID();
    	return id.toString();
    }
    
    public String toString()
    {
    	StringBuffer strRet = new StringBuffer();
    	
    	// Every pair is followed by a '|' separator except the final reviewers entry, so the
    	// string has no trailing separator.
    	strRet.append("[nodeId]=").append(nodeId);
    	strRet.append("|");
    	strRet.append("[nodeName]=").append(nodeName);
    	strRet.append("|");
    	strRet.append("[state]=").append(state);
    	strRet.append("|");
    	strRet.append("[viewed]=").append(viewed);
    	strRet.append("|");
    	strRet.append("[saved]=").append(saved);
    	strRet.append("|");
    	strRet.append("[reviewed]=").append(reviewed);
    	strRet.append("|");
    	strRet.append("[beingEdited]=").append(beingEdited);
    	strRet.append("|");
    	strRet.append("[offline]=").append(offline);
    	strRet.append("|");
    	// A null text field prints as the word null, so a missing owner appears as
    	// [currentOwner]=null.
    	strRet.append("[currentOwner]=").append(currentOwner);
    	strRet.append("|");
    	strRet.append("[currentOwnerId]=").append(currentOwnerId);
    	strRet.append("|");
    	strRet.append("[takeOwnershipNode]=").append(takeOwnershipNode);
    	strRet.append("|");
    	strRet.append("[startEditingDate]=").append(startEditingDate);
    	strRet.append("|");
    	strRet.append("[stateChangeUser]=").append(stateChangeUser);
    	strRet.append("|");
    	strRet.append("[stateChangeDate]=").append(stateChangeDate);
    	strRet.append("|");
    	strRet.append("[dataChangeUser]=").append(dataChangeUser);
    	strRet.append("|");
    	strRet.append("[dataChangeDate]=").append(dataChangeDate);
    	strRet.append("|");
    	// parentState is not included in this output.
    	strRet.append("[parentLocked]=").append(parentLocked);
    	strRet.append("|");
    	strRet.append("[parentStateChangeDate]=").append(parentStateChangeDate);
    	strRet.append("|");
    	// Arrays append their identity form, not their contents.
    	strRet.append("[owners]=").append(owners);
    	strRet.append("|");
    	strRet.append("[reviewers]=").append(reviewers);
    	
    	return strRet.toString();
    }
}
