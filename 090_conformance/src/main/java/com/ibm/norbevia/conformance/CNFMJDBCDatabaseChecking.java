/*
 * Checks a local database item against configured items of the same type, matching release, driver
 * name and driver version by string prefix. validate keeps type-matching candidates plus any floor
 * or ceiling entries and returns at the first match whose status is Active or Compatible.
 * Otherwise it falls back to a range check, then to a not-available or unknown result.
 */
package com.ibm.norbevia.conformance;

import java.util.ArrayList;

public class CNFMJDBCDatabaseChecking extends CNFMChecking{
	
	CNFMItemInfo m_DBVersionInfo = null;
	
	public CNFMJDBCDatabaseChecking () {
		super();
	}	

	@Override
	public String getCategory(){
		return "JDBCDatabases";
	}
	
	
	@Override
	public CNFMItemInfo getVersionInfo(){
		return m_DBVersionInfo;
	}	

	/**
	 * implement interface
	 * @param curItemObj
	 * @param confList
	 * @return CNFMCheckResult the result of checking
	 */
	@Override
	public CNFMCheckResult validate(CNFMItemInfo curItemObj,ArrayList<CNFMItemInfo> confList){
		
		ArrayList<CNFMItemInfo> candidateList = new ArrayList<CNFMItemInfo>();
		CNFMCheckResult result = null;
		CNFMItemInfo confFloor = null, confCeiling = null;
		
		if (curItemObj!=null && confList!=null && confList.size()>0){
			for (int i=0; i<confList.size(); i++){
				CNFMItemInfo item = confList.get(i);
				String type = item.getType();
				// Type comparison ignores case; candidateList feeds the Not Supported and fallback
				// results, and if several entries are flagged floor or ceiling the last one seen
				// wins.
				if (type!=null && type.equalsIgnoreCase(curItemObj.getType())){
					candidateList.add(item);
					
					if (item.isCeilingValue()){
						confCeiling = item;
					}
					if (item.isFloorValue()){
						confFloor = item;
					}					
					
					if  (matchConformance(curItemObj,item)) {
						String desc = curItemObj.getDescription();
						if(desc!=null && desc.length()>0){
							// Each match appends its configured description to the local item, so
							// text from earlier non-active matches stays in place.
							curItemObj.setDescription(desc + " - " +  item.getDescription()); 
						}else{
							curItemObj.setDescription(item.getDescription());
						}
						
						ArrayList<CNFMItemInfo> ilist = new ArrayList<CNFMItemInfo>();
						ilist.add(item);
						
						String status = item.getStatus();
						result = new CNFMCheckResult(curItemObj, ilist, status);
						// A match with any other status is kept as the result but the loop
						// continues, so a later Active or Compatible match replaces it.
						if(status!=null && (status.equalsIgnoreCase("Active")||status.equalsIgnoreCase("Compatible"))){
							return result;
						}
					} 					
				}
			}
			
			if ((confCeiling!=null || confFloor!=null)){
				// A Not Supported verdict from the range check overrides any non-active match
				// found above.
				boolean notSupported = verifyVersionOutOfRange(curItemObj,confCeiling,confFloor);
				if(notSupported){
					result = new CNFMCheckResult(curItemObj,candidateList, "Not Supported");
				}
			}			
		}
		
		if (result!=null){
			return result;
		}else if(confList==null || confList.size()==0 || candidateList.size()==0){
			return new CNFMCheckResult(curItemObj, candidateList,"NotAvaliable");
		}else{
			return new CNFMCheckResult(curItemObj, candidateList,"Unknown");
		}		
	}

	
	/**
	 * set db version information
	 * @param dbItemInfo Version Information for Database 
	 */
	public void setVersionInfo(CNFMItemInfo dbItemInfo){
		m_DBVersionInfo = dbItemInfo;
	}
	
	/**
	 * check if DB and its driver version match
	 * @param localInfo
	 * @param confInfo
	 * @return boolean match or not
	 */
	protected boolean matchConformance(CNFMItemInfo localInfo, CNFMItemInfo confInfo){
		String localType = localInfo.getType();
		String confType = confInfo.getType();
		
		if(localType!=null && confType!=null 
				&& localType.equalsIgnoreCase(confType)){
			if(propertiesMatch(localInfo.getVersionRelease(),confInfo.getVersionRelease())){
				if(confInfo.getJDBCDrivers()==null||confInfo.getJDBCDrivers().size()==0){	
					return true;
				}else{
					// Expects at least one local driver, as convertToItemInfo provides, and
					// compares only the first; the first configured driver whose name matches
					// decides the outcome.
					JDBCDriver localDriver =  localInfo.getJDBCDrivers().get(0);//assumed only one driver is set;
					for(JDBCDriver confDriver:confInfo.getJDBCDrivers()){
						if(propertiesMatch(localDriver.getName(), confDriver.getName())){
							return driverPropertiesMatch(localDriver.getJDBCDriverVersions(),confDriver.getJDBCDriverVersions());
						}
					}
				}
			}
		}
		return false;
	}	
	
	protected boolean driverPropertiesMatch(ArrayList<String> localDriverProperties, ArrayList<String> confDriverProperties) {
		// An empty configured version list accepts any local driver version; otherwise only the
		// first local version is compared.
		if (confDriverProperties.size() == 0) {
			return true;
		} else {
			String localDriverProperty = localDriverProperties.get(0);
			for(String confDriverProperty:confDriverProperties) {
				if(propertiesMatch(localDriverProperty, confDriverProperty)){
					return true;
				}
			}			
		}
		return false;
	}

	protected boolean propertiesMatch(String localRelease, String confRelease){
		if (localRelease!=null&&confRelease!=null&&confRelease.length()>0){
			// Prefix test: local "11.5" matches configured "11" or "11.5" but not "12"; a null
			// value or an empty configured value never matches.
			if (localRelease.startsWith(confRelease)){
				return true;
			} 
		}
		return false;
	}
}
