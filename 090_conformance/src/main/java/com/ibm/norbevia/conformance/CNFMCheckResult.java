package com.ibm.norbevia.conformance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class includes the all the information about the result of the CNFMChecking instance.
 * 	It is used to the output of the CNFMChecking usage utility.
 * 
 *
 */
public class CNFMCheckResult {

	private String m_sStatus = "";			// The status of the checking result
											// Check CNFMConstants for the CNFM_STATUS_* definitions
	private CNFMItemInfo m_currentItemInfo;					// The CNFMItemInfo object for current item
	private ArrayList<CNFMItemInfo> m_candidateItemList;	// The list of the CNFMItemInfo object for 
															//  	the candidate items
	private static HashMap<String, String> m_messageList;
	protected final static String OUTPUT_INDENT="     ";
	
	/**
	 * Default constructor
	 */
	public CNFMCheckResult() {
		this(new CNFMItemInfo(), new ArrayList<CNFMItemInfo>(), "");
	}
	/**
	 * Constructor
	 * @param itemInfo Current item informatino of the CNFMChecking object
	 * @param itemlist Candidate tiem lists for the CNFMChecking object
	 */
	public CNFMCheckResult(CNFMItemInfo itemInfo, ArrayList<CNFMItemInfo> itemlist) {
		this(itemInfo, itemlist, "");
	}
	
	/**
	 * Constructor
	 * @param itemInfo Current item informatino of the CNFMChecking object
	 * @param itemlist Candidate tiem lists for the CNFMChecking object
	 * @param status Status of the checking result
	 */
	public CNFMCheckResult(CNFMItemInfo itemInfo, ArrayList<CNFMItemInfo> itemlist, String status) {
		setStatus(status);
		setCurrentItemInfo(itemInfo);
		setCandidateItemList(itemlist);		
	}
	
	
	/**
	 * Set the status of the checking result
	 * @param status Status of the checking result
	 */
	public void setStatus(String status) {
		m_sStatus = status;
	}
	
	
	/**
	 * Get the status of the checking result
	 * @return status Status of the checking result
	 */
	public String getStatus() {
		return m_sStatus;
	}
	
	
	/**
	 * Set the information of the current item	
	 * @param curItemInfo Current item information
	 */
	public void setCurrentItemInfo(CNFMItemInfo curItemInfo) {
		m_currentItemInfo = curItemInfo;
	}
	
	
	/**
	 * Get the information of the current item	
	 * @return Current item information
	 */
	public CNFMItemInfo getCurrentItemInfo() {
		return m_currentItemInfo;
	}
	
	/**
	 * Set the candidate items of the current item	
	 * @param candidateItemList List of candidate item information
	 */
	public void setCandidateItemList(ArrayList<CNFMItemInfo> candidateItemList) {
		m_candidateItemList = candidateItemList;
	}
	 
	
	/**
	 * Get the candidate items of the current item	
	 * @return List of candidate item information
	 */
	public ArrayList<CNFMItemInfo> getCandidateItemList() {
		return m_candidateItemList;
	}
	
	
	/**
	 * Build the output string for the checking result
	 * @return Output string for the checking result
	 */
	public String buildOutput() {
		StringBuffer output = new StringBuffer();
		// Only an explicit "Not Supported" status on a present item gives the not-supported
		// message; any other status, or a null item, reports the result as not determined.
		if (m_currentItemInfo != null && isCheckingStatusUnsupported()) {	
			output.append(getMessageString("CCL_CFM_Message_NotSupported")).append("\n\n");
		}
		else 
		{
			output.append(getMessageString("CCL_CFM_Message_NotDetermined")).append("\n\n");
		}
		
		// The installed-item section is skipped entirely when there is no current item, leaving
		// only the headline message.
		if (m_currentItemInfo != null) {		    
			output.append(getMessageString("CCL_CFM_Label_Installed")+ "\n")
			      .append(buildVersionFromItem(m_currentItemInfo));
		} 
		
		return output.toString();
	}
	
	
	private boolean isCheckingStatusUnknown() {
		// Compares case-insensitively against the same two status strings that initializeResources
		// maps to the not-match text.
		return (m_sStatus != null) && (m_sStatus.equalsIgnoreCase("Unknown") || m_sStatus.equalsIgnoreCase("NotAvaliable"));		
	}
	
	
	/**
	 * Report whether the status of the checking operation is ok; always false
	 * @return False
	 */
	public boolean isCheckingOk() {
		// Always false, so callers never treat a result of this base class as a pass.
		return false;		
	}
	
	private boolean isCheckingStatusUnsupported() {
		return (m_sStatus != null) && m_sStatus.equalsIgnoreCase(CNFMConstants.CNFM_STATUS_NOTSUPPORTED);		
	}
	
	
	private String buildVersionFromItems(ArrayList<CNFMItemInfo> candidateItemList) {
		if(candidateItemList != null) {
			StringBuffer verStr = new StringBuffer();
			for(int i=0; i<candidateItemList.size(); i++) {
				CNFMItemInfo item = candidateItemList.get(i);
				// Candidates marked "Not Supported" are left out of the list; a null status counts
				// as listable.
				if((item.getStatus() == null)||!(item.getStatus().equalsIgnoreCase(CNFMConstants.CNFM_STATUS_NOTSUPPORTED)))
					verStr.append(buildVersionFromItem(item)).append("\n");
			}			
			return verStr.toString();
		}
		else
			return "";
	}
	
	/**
	 * Emits one indented "label value" line per non-empty field, so absent fields leave no blank
	 * lines.
	 */
	protected String buildVersionFromItem(CNFMItemInfo itemInfo) {
		if(itemInfo==null) {
			return "";
		}
		StringBuffer verStr = new StringBuffer();
        String value = itemInfo.getDescription();
        if(value!=null && value.length()>0) {
	    	verStr.append(OUTPUT_INDENT).append(getMessageString("CCL_CFM_Label_Name")+value);
        	verStr.append("\n");
        }else {
	    	// Falls back to the item type when the description is null or empty, so a name line is
	    	// always written.
	    	verStr.append(OUTPUT_INDENT).append(getMessageString("CCL_CFM_Label_Name")+itemInfo.getType());
        	verStr.append("\n");
        }
        
        value = itemInfo.getVersionRelease();
        if(value!=null && value.length()>0) {
	    	verStr.append(OUTPUT_INDENT).append( getMessageString("CCL_CFM_Label_Release")+value);
        	verStr.append("\n");
        }
        
        value = itemInfo.getVersionUpdate();
        if(value!=null && value.length()>0) {
	    	verStr.append(OUTPUT_INDENT).append( getMessageString("CCL_CFM_Label_Update")+value);
        	verStr.append("\n");
        }
        
        value = itemInfo.getVersionPatchLevel();
        if(value!=null && value.length()>0) {
	    	verStr.append(OUTPUT_INDENT).append( getMessageString("CCL_CFM_Label_PatchLevel")+value);
        	verStr.append("\n");
        }
        
        // A single current edition takes precedence; only when it is empty is the full edition
        // list joined with commas, e.g. "Standard,Enterprise".
        value = itemInfo.getCurrentEdition();
        if(value!=null && value.length()>0) {
	    	verStr.append(OUTPUT_INDENT).append( getMessageString("CCL_CFM_Label_Edition")+value);
        	verStr.append("\n");
        }
        else
        {
	        ArrayList<String> editions = itemInfo.getVersionEditions();
	        if(editions!=null &&editions.size()>0) {
	        	verStr.append(OUTPUT_INDENT).append(getMessageString("CCL_CFM_Label_Edition"));
	        	for(int i=0; i<editions.size(); i++) {
	        		String editStr = editions.get(i);
	        		if(i>0)
	        			verStr.append(",");
	        		verStr.append(editStr);
	        	}
	        	verStr.append("\n");
	        }
        }
        
        value = itemInfo.getVersionVendor();
        if(value!=null && value.length()>0) {
	    	verStr.append(OUTPUT_INDENT).append( getMessageString("CCL_CFM_Label_Vendor")+value);
        	verStr.append("\n");
        }
	    	        
        // The loop assumes getJDBCDrivers never returns null; a null list would throw here.
        ArrayList<JDBCDriver> driverNameList = itemInfo.getJDBCDrivers();
	    for (JDBCDriver driver : driverNameList) 
	    {	    	
	        String driverName = driver.getName();
            // Drivers without a name are skipped entirely, including their versions.
            if(driverName == null || driverName.length() <= 0)
                continue;
	        verStr.append(OUTPUT_INDENT).append(getMessageString("CCL_CFM_Label_Driver") + driverName).append(" - ");
            
	    	ArrayList<String> driverVerList = driver.getJDBCDriverVersions();
            if(driverVerList != null)
            {
                // The separator is written before every entry but only set after a non-empty
                // version, so empty versions add no stray separators; e.g. ["4.0", "", "4.1"]
                // gives "4.0 , ,4.1" because the second separator is appended before the empty
                // entry too.
                String separator ="";
                // list every version of the driver
                for (String ver : driverVerList) 
                {
                    verStr.append(separator);
                    if(ver!= null && ver.length()>0)
                    {
                        verStr.append(ver);
                        separator = " ,";
                    }
                }
            }
		    verStr.append("\n");      
	    }
    
		return verStr.toString();
	}

	
	protected String getStatusMessage() {
		// Looks the status itself up as a message key, so only statuses mapped in
		// initializeResources give text; others fall back to the "NotAvaliable" text.
		String msg = getMessageString(m_sStatus);
		if(msg!=null && msg.length()>0)
			return msg;
		else
			return getMessageString("NotAvaliable");
	}
	
	
	/**
	 * Runs once from the static initializer; if the bundle or any key is missing the whole map is
	 * dropped, and every message then becomes an empty string.
	 */
	private static void initializeResources() {
		try {
			m_messageList = new HashMap<String, String>();
			
			// Use the default locale to get the text from the resource
			// bundle
			Locale locale = java.util.Locale.getDefault();
			ResourceBundle textvals = null;
			
			textvals = ResourceBundle.getBundle("cclcfgapimsgs", locale);

			m_messageList.put("CCL_CFM_Label_Release", textvals.getString("CCL_CFM_Label_Release"));
			m_messageList.put("CCL_CFM_Label_Update", textvals.getString("CCL_CFM_Label_Update"));
			m_messageList.put("CCL_CFM_Label_Edition", textvals.getString("CCL_CFM_Label_Edition"));
			m_messageList.put("CCL_CFM_Label_Name", textvals.getString("CCL_CFM_Label_Name"));
			m_messageList.put("CCL_CFM_Label_PatchLevel", textvals.getString("CCL_CFM_Label_PatchLevel"));
			m_messageList.put("CCL_CFM_Label_Vendor", textvals.getString("CCL_CFM_Label_Vendor"));
			m_messageList.put("CCL_CFM_Label_Driver", textvals.getString("CCL_CFM_Label_Driver"));
			m_messageList.put("CCL_CFM_Label_Supported", textvals.getString("CCL_CFM_Label_Supported"));
			m_messageList.put("CCL_CFM_Label_Installed", textvals.getString("CCL_CFM_Label_Installed"));
			m_messageList.put("CCL_CFM_Status_Supported", textvals.getString("CCL_CFM_Status_Supported"));
			m_messageList.put("CCL_CFM_Status_NotSupported", textvals.getString("CCL_CFM_Status_NotSupported"));
			m_messageList.put("CCL_CFM_Status_NotMatch", textvals.getString("CCL_CFM_Status_NotMatch"));
			m_messageList.put("CCL_CFM_Message_NotMatch", textvals.getString("CCL_CFM_Message_NotMatch"));
			m_messageList.put("CCL_CFM_Message_UnableCheck", textvals.getString("CCL_CFM_Message_UnableCheck"));
			m_messageList.put("CCL_CFM_Message_Checking", textvals.getString("CCL_CFM_Message_Checking"));
			m_messageList.put("CCL_CFM_Message_NotDetermined", textvals.getString("CCL_CFM_Message_NotDetermined"));
			m_messageList.put("CCL_CFM_Message_NotSupported", textvals.getString("CCL_CFM_Message_NotSupported"));
			
			// Maps raw status values to display text, so status strings double as message keys;
			// unknown and unavailable share the not-match text.
			m_messageList.put("NotAvaliable", textvals.getString("CCL_CFM_Status_NotMatch"));
			m_messageList.put("Unknown", textvals.getString("CCL_CFM_Status_NotMatch"));
			m_messageList.put("Not Supported", textvals.getString("CCL_CFM_Status_NotSupported"));
			m_messageList.put("Active", textvals.getString("CCL_CFM_Status_Supported"));
			m_messageList.put("Compatible", textvals.getString("CCL_CFM_Status_Supported"));
		}
		catch(Exception e) {
			m_messageList = null;
		}
	}
	
	
	private String getMessageString(String msgId) {
		if(m_messageList!=null) {
			// A key absent from the map yields the text "null " rather than an empty string, since
			// get returns null and is concatenated.
			return (m_messageList.get(msgId)+" ");
		}
		return "";
	}
	
	private static final String CCL_CFM_Label_Release = "CCL_CFM_Label_Release";
	private static final String CCL_CFM_Label_Update = "CCL_CFM_Label_Update";
	private static final String CCL_CFM_Label_Edition = "CCL_CFM_Label_Edition";
	private static final String CCL_CFM_Label_Name = "CCL_CFM_Label_Name";
	private static final String CCL_CFM_Label_PatchLevel = "CCL_CFM_Label_PatchLevel";
	private static final String CCL_CFM_Label_Vendor = "CCL_CFM_Label_Vendor";
	private static final String CCL_CFM_Label_Driver = "CCL_CFM_Label_Driver";
	private static final String CCL_CFM_Label_Supported = "CCL_CFM_Label_Supported";
	private static final String CCL_CFM_Label_Installed = "CCL_CFM_Label_Installed";
	private static final String CCL_CFM_Status_Supported = "CCL_CFM_Status_Supported";
	private static final String CCL_CFM_Status_NotSupported = "CCL_CFM_Status_NotSupported";
	private static final String CCL_CFM_Status_NotMatch = "CCL_CFM_Status_NotMatch";
	private static final String CCL_CFM_Message_NotMatch = "CCL_CFM_Message_NotMatch";
	private static final String CCL_CFM_Message_UnableCheck = "CCL_CFM_Message_UnableCheck";
	private static final String CCL_CFM_Message_Checking = "CCL_CFM_Message_Checking";
	private static final String CCL_CFM_Message_NotDetermined = "CCL_CFM_Message_NotDetermined";
	private static final String CCL_CFM_Message_NotSupported = "CCL_CFM_Message_NotSupported";
	
	static {
		initializeResources();
	}
}
