package com.ibm.norbevia.conformance;

import java.util.ArrayList;

/**
 * One conformance entry, or the local item under test; string fields never hold null because their
 * setters replace null with "".
 */
public class CNFMItemInfo {

	//item information
	private String m_sDescription = "";
	private String m_sVersionRelease = "";
	private String m_sVersionPatchLevel = "";
	private String m_sVersionUpdate = "";
	private String m_sVersionVendor = "";
	private String m_sVersionArchitecture ="";
	private ArrayList<String> m_lVersionEditions = new ArrayList<String>();
	private ArrayList<String> m_lPlatformArchs = new ArrayList<String>();
	private ArrayList<JDBCDriver> m_lJDBCDrivers  = new ArrayList<JDBCDriver>();	
	private String m_sStatus = "";
	private String m_sType = "";
	private String m_sArchitecture = "";
	private String m_sCurrentEdition= "";

	//for locate ICNFMChecking
	private String m_sCategoryName = "";
	
	//product the item belongs to
	private String m_sProductName = "";
	private String m_sProductVersion = "";
	private String m_sCurrentArch = "";
	//set range of version
	private boolean m_bIsFloorValue = false;
	private boolean m_bIsCeilingValue = false;
	
	public CNFMItemInfo() {
		super();
		m_sDescription = "";
		m_sVersionRelease = "";
		m_sVersionPatchLevel = "";
		m_sVersionUpdate = "";
		m_sVersionVendor = "";
		m_sVersionArchitecture = "";
		m_lVersionEditions = new ArrayList<String>();
		m_lPlatformArchs = new ArrayList<String>();		
		m_sStatus = "";
		m_sType = "";
		m_sArchitecture ="";
		m_sCurrentEdition = "";
		m_sCurrentArch = "";
		m_sCategoryName = "";
		m_sProductName = "";
		m_sProductVersion = "";
	}
	
	public String getCurrentEdition() {
		return m_sCurrentEdition;
	}

	public String getCurrentArch() {
		return m_sCurrentArch;
	}

	/**
	 * Unlike most setters here, null leaves the old value in place instead of clearing it.
	 */
	public void setCurrentArch(String currentArch) {
		if (currentArch != null) {
			m_sCurrentArch = currentArch;
		}
	}
	
	/**
	 * set current edition of such product
	 * @param edition
	 */
	public void setCurrentEdition(String edition){
		if(edition!=null)
			m_sCurrentEdition = edition;
	}

	/**
	 * set description of such item
	 * @param desc

	 */
	public void setDescription(String desc){
		if (desc!=null)
			m_sDescription = desc;
		else
			m_sDescription = "";
	}
	
	/**
	 * get description of such item
	 * @return 
	 */
	public String getDescription(){
		return m_sDescription;
	}	

	/**
	 * set version release
	 * @param versionRelease
	 */
	public void setVersionRelease(String versionRelease){
		if (versionRelease!=null){
			m_sVersionRelease = versionRelease;
		}else{
			m_sVersionRelease = "";
		}
	}
	
	/**
	 * get version release
	 * @return version release
	 */
	public String getVersionRelease(){
		return m_sVersionRelease;
	}
	
	/**
	 * set version patch level
	 * @param versionPatchLevel
	 */
	public void setVersionPatchLevel(String versionPatchLevel){
		if (versionPatchLevel!=null){
			m_sVersionPatchLevel = versionPatchLevel;
		}else{
			m_sVersionPatchLevel = "";
		}
	}
	
	/**
	 * get version patch level
	 * @return version patch level
	 */
	public String getVersionPatchLevel(){
		return m_sVersionPatchLevel;
	}	
	
	/**
	 * set version update
	 * @param versionUpdate
	 */
	public void setVersionUpdate(String versionUpdate){
		if (versionUpdate!=null){
			m_sVersionUpdate = versionUpdate;
		}else{
			m_sVersionUpdate = "";
		}
	}
	
	/**
	 * get version update
	 * @return version update
	 */
	public String getVersionUpdate(){
		return m_sVersionUpdate;
	}		
	
	/**
	 * set version vendor
	 * @param versionVendor
	 */
	public void setVersionVendor(String versionVendor){
		if (versionVendor!=null){
			m_sVersionVendor = versionVendor;
		}else{
			m_sVersionVendor = "";
		}
	}

	/**
	 * get version vendor
	 * @return version vendor
	 */
	public String getVersionVendor(){
		return m_sVersionVendor;
	}
	
	/**
	 * set version architecture
	 * @param versionArchitecture
	 */
	public void setVersionArchitecture(String versionArchitecture){
		if (versionArchitecture!=null){
			m_sVersionArchitecture  = versionArchitecture;
		}else{
			m_sVersionArchitecture  = "";
		}
	}

	/**
	 * get version architecture
	 * @return architecture
	 */
	public String getVersionArchitecture(){
		return m_sVersionArchitecture;
	}
	
	/**
	 * 
	 * set version editions
	 * @param versionEditions
	 */
	public void setVersionEditions(ArrayList<String> versionEditions){
		// The list passed in is kept, not copied, so later changes by the caller show up here.
		if (versionEditions!=null){
			m_lVersionEditions = versionEditions;
		}else{
			m_lVersionEditions = new ArrayList<String>();
		}
	}
	
	/**
	 * get version editions
	 * @return version editions
	 */	
	public ArrayList<String> getVersionEditions(){
		return m_lVersionEditions;
	}

	/**
	 * 
	 * set platform Archs
	 * @param platformOSs
	 */
	public void setPlatformArchs(ArrayList<String> platformOSs){
		if (platformOSs!=null){
			m_lPlatformArchs = platformOSs;
		}else{
			m_lPlatformArchs = new ArrayList<String>();
		}
	}	
	
	/**
	 * get platform Architecture
	 * @return platforArchs
	 */	
	public ArrayList<String> getPlatforArchs(){
		// Returns the live list; changes made by callers change this item.
		return m_lPlatformArchs;
	}	
	
	/**
	 * add JDBCDriver into Array of JDBCDriver
	 * @param jdbcDriver
	 */
	public void addJDBCDriver(JDBCDriver jdbcDriver){
		// A null driver is ignored, so the list never holds null entries.
		if (jdbcDriver!=null){
			m_lJDBCDrivers.add(jdbcDriver);
		}
	}
	
	/**
	 * get JDBC Drivers
	 * @return jdbcDrivers
	 */
	public ArrayList<JDBCDriver> getJDBCDrivers(){
		// Callers that match drivers read the first entry as the local driver, so the first driver
		// added matters.
		return m_lJDBCDrivers;
	} 
	
	/**
	 * Set status
	 * @param status
	 */
	public void setStatus(String status){
		if(status!=null){
			m_sStatus = status;
		}else{
			m_sStatus = "";
		}
	}

	/**
	 * Get status
	 * @return
	 */
	public String getStatus(){
		return m_sStatus;
	}

	/**
	 * Set type
	 * @param type
	 */
	public void setType(String type){
		if(type!=null){
			m_sType = type;
		}else{
			m_sType = "";
		}
	}

	/**
	 * Get type
	 * @return
	 */
	public String getType(){
		return m_sType;
	}

	/**
	 * Set Architecture
	 * @param arrchitecture
	 */
	public void setArchitecture(String arrchitecture){
		if(arrchitecture!=null){
			m_sArchitecture = arrchitecture;
		}else{
			m_sArchitecture = "";
		}
	}	

	/**
	 * Get Architecture
	 * @return
	 */
	public String getArchitecture(){
		return m_sArchitecture;
	}	

	/**
	 * Set Categoryname
	 * @param categoryName
	 */
	public void setCategoryName(String categoryName) {
		if (categoryName!=null){
			m_sCategoryName = categoryName;
		}else{
			m_sCategoryName = "";
		}		
	}

	/**
	 * Get CategoryName
	 * @return
	 */
	public String getCategoryName() {
		return m_sCategoryName;
	}	

	/**
	 * Set productName
	 * @param productName
	 */
	public void setProductName(String productName) {
		if (productName!=null){
			m_sProductName = productName;
		} else {
			m_sProductName = "";
		}		
	}

	/**
	 * Get ProductName
	 * @return
	 */
	public String getProductName() {
		return m_sProductName;
	}

	/**
	 * Set ProductVersion
	 * @param productVersion
	 */
	public void setProductVersion(String productVersion) {
		if (productVersion!=null){
			m_sProductVersion = productVersion;
		} else {
			m_sProductVersion = "";
		}		
	}

	/**
	 * Get ProductVersion
	 * @return
	 */
	public String getProductVersion() {
		return m_sProductVersion;
	}
	
	/**
	 * @param floorValue Whether a Floor Value
	 */
	public void setFloorValue(boolean floorValue) {
		m_bIsFloorValue = floorValue;
	}

	/**
	 * Return if FloorValue
	 * @return Whether TRUE or FALSE
	 */
	public boolean isFloorValue() {
		return m_bIsFloorValue;
	}
	
	/**
	 * @param ceiling the ceiling to set
	 */
	public void setCeilingValue(boolean ceiling) {
		m_bIsCeilingValue = ceiling;
	}

	/**
	 * @return the ceiling
	 */
	public boolean isCeilingValue() {
		return m_bIsCeilingValue;
	}	
}
