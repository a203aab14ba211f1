/*
 * Holds database and driver details reported by a connection and flattens them into a CNFMItemInfo
 * for conformance checks. setProductName also derives the DB type, so it should run before
 * convertToItemInfo, which reads that type; setDBType can override it afterwards.
 * convertToItemInfo builds exactly one driver entry, which is the single local driver the database
 * checker reads.
 */
package com.ibm.norbevia.conformance;

import java.util.ArrayList;

public class CNFMDBVersionInfo {

	/**
	 * Stays at its previous value (empty at start) when a product name is null or matches none of
	 * the recognised strings.
	 */
	private String m_sDBType      = "";
	private String m_sProductName    = "";
	private String m_sProductVersion = "";
	private int    m_iDBMajorVersion = 0;
	private int    m_iDBMinorVersion = 0;

	private String m_sDriverName    = "";
	private String m_sDriverVersion = "";
	private int    m_iDriverMajorVersion = 0;
	private int    m_iDriverMinorVersion = 0;


	/*
	 * Derives the DB type from the reported product name:
	 * Microsoft SQL Server -> MSSQL, DB2/... -> DB2, ORACLE... -> Oracle,
	 * IDS/... -> Informix, APACHE DERBY... -> Derby,
	 * Adaptive Server Enterprise -> Sybase
	 */
	public void setProductName(String prodName) {
		m_sProductName = prodName;
		
		if (prodName != null) {
			// Upper-casing lets the startsWith checks below match prefixes whatever case the
			// driver reports; the exact-name cases compare ignoring case anyway.
			String tmpName = prodName.toUpperCase();
			if (tmpName.equalsIgnoreCase("Microsoft SQL Server")) {
				m_sDBType = "MSSQL";
			} else if (tmpName.startsWith("DB2/")) {
				m_sDBType = "DB2";
			} else if (tmpName.startsWith("ORACLE")) {
				m_sDBType = "Oracle";
			} else if (tmpName.startsWith("IDS/")) {
				m_sDBType = "Informix";		
			} else if (tmpName.startsWith("APACHE DERBY")) {
				m_sDBType = "Derby";		
			} else if (tmpName.equalsIgnoreCase("Adaptive Server Enterprise")) {
				m_sDBType = "Sybase";		
			}
		}
		
	}

	public String getProductName() {
		return m_sProductName;
	}

	public void setProductVersion(String prodVer) {
		m_sProductVersion = prodVer;
	}

	public String getProductVersion() {
		return m_sProductVersion;
	}

	public void setDBMajorVersion(int dbMajorVer) {
		m_iDBMajorVersion = dbMajorVer;
	}

	public int getDBMajorVersion() {
		return m_iDBMajorVersion;
	}

	public void setDBMinorVersion(int dbMinorVer) {
		m_iDBMinorVersion = dbMinorVer;
	}

	public int getDBMinorVersion() {
		return m_iDBMinorVersion;
	}

	public void setDriverName(String drvName) {
		m_sDriverName = drvName;
	}

	public String getDriverName() {
		return m_sDriverName;
	}

	
	public void setDriverVersion(String drvVer) {
		m_sDriverVersion = drvVer;
	}

	public String getDriverVersion() {
		return m_sDriverVersion;
	}
	
	public void setDriverMajorVersion(int driverMajorVer) {
		m_iDriverMajorVersion = driverMajorVer;
	}

	public int getDriverMajorVersion() {
		return m_iDriverMajorVersion;
	}

	public void setDriverMinorVersion(int driverMinorVer) {
		m_iDriverMinorVersion = driverMinorVer;
	}

	public int getDriverMinorVersion() {
		return m_iDriverMinorVersion;
	}
	
	/**
	 * Set type of DB
	 * @param type DB Type
	 */
	public void setDBType(String type){
		m_sDBType = type;
	}
	
	/**
	 * Get DB Type
	 * @return DB Type
	 */
	public String getDBType(){
		return m_sDBType;
	}
	
	public CNFMItemInfo convertToItemInfo() {
		CNFMItemInfo itemInfo = new CNFMItemInfo();
		//
		//Set Db Driver
		//
		JDBCDriver dbDriver = new JDBCDriver();
		
		// The name joins driver name and driver version with a space, e.g. name "D" and version
		// "1.0" give "D 1.0"; the checker prefix-matches this against configured driver names.
		dbDriver.setName(getDriverName() + " " + getDriverVersion());
		
		ArrayList<String> dbDriverVersions = new ArrayList<String>();
		// Driver major 4 and minor 2 give the single version string "4.2", which is later
		// prefix-matched against configured versions.
		dbDriverVersions.add(getDriverMajorVersion() + "." + getDriverMinorVersion());

		dbDriver.setJDBCDriverVersions(dbDriverVersions);		

		itemInfo.addJDBCDriver(dbDriver);
		//
		//Set Version
		//
		itemInfo.setVersionRelease(getDBMajorVersion()+ "." + getDBMinorVersion());

		//
		//Set Item Type
		//
		itemInfo.setType(m_sDBType);
		
		//
		//Set description
		//
		itemInfo.setDescription(m_sProductName + " - " + m_sProductVersion);
		
		return itemInfo;
	}
	
}
