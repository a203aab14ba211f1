package com.ibm.norbevia.conformance;

import java.util.ArrayList;

/**
 * A driver name and the versions accepted for it; only the versions list is guarded against null.
 */
public class JDBCDriver {
	private ArrayList<String> m_lJDBCDriverVersions = new ArrayList<String>();
	private String m_sJDBCDriverName = "";	
	
	//Version String
	/**
	 * 
	 * @param JDBCDriverVersions
	 */
	public void setJDBCDriverVersions(ArrayList<String> JDBCDriverVersions){
		if (JDBCDriverVersions!=null){
			m_lJDBCDriverVersions = JDBCDriverVersions;
		}else{
			m_lJDBCDriverVersions = new ArrayList<String>();
		}
	}
	
	/**
	 * 
	 * get JDBCDriverVersions
	 * @return JDBC Version String
	 */
	public ArrayList<String> getJDBCDriverVersions(){
		return m_lJDBCDriverVersions;
	}
	
	//Name String
	/**
	 * set JDBCDriver Name
	 * @param driverName
	 */
	public void setName(String driverName){
		// Null is stored as given, unlike the versions list.
		m_sJDBCDriverName = driverName;
	}
	
	//get JDBC Driver Name
	public String getName(){
		return 	m_sJDBCDriverName;
	}
}
