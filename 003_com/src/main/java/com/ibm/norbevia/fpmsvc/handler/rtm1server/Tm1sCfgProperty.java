package com.ibm.norbevia.fpmsvc.handler.rtm1server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/*
* This Enum represents the collection of available properties in an tm1s.cfg file.
* The default values, when non empty, are the ones that are in effect by default
* when the given property is absent/commented out in the tm1s.cfg.
* Note that the tm1s.cfg can contain both CAMURI and CAMURI1 multiple times, hence
* the mechanism to handle it .
* 
* Property categories in the enum are either:
*   1) All-In Property ( Group of properties that represent all those properties of a given type in the tm1s.cfg )
*   2) Actual property ( represents one that is not repeated multiple times in the tm1s.cfg )
*/
public enum Tm1sCfgProperty {
	
	// Standard properties
	
	GroupsCreationLimit( "50"),
	ServerLogging( "F"),
	SecurityPackageName( "Kerberos"),
	IntegratedSecurityMode( "1"),
	UseSSL( "T"),
	ServerName( ""),
	LoggingDirectory( ""),
	DataBaseDirectory( ""),
	AdminHost( "localhost"),
	PortNumber( "55555"),
	ClientMessagePortNumber( ""),
	Language( "ENG"),
	SaveTime( ""),
	DownTime( ""),
	ProgressMessage( "True"),
		
	// Audit properties
	AuditLogOn( "F"),
	AuditLogMaxFileSize( "100 MB"),
	AuditLogUpdateInterval( "60"),
	
	// Advanced properties
	AllowSeparateNandCRules( "T"),
	DistributedPlanningOutputDir( ""),
	ForceReevaluationOfFeedersForFedCellsOnDataChange( "T"),
	ParallelInteraction( "T"),
	PersistentFeeders( "T"),
	
	// Server login
	IPAddress( ""),
	
	/*********************************************************************************************
	*  ServerCAMURI ( which represents all CAMURI properties ) is an *all-in* property
	*  ( hence its ability to hold a list of CAMURIs ).
	*  
	*  ClientCAMURI is an actual property.
	********************************************************************************************/
	
	// Server login ( continued )
	ServerCAMURI( ""),							// NOTE : this property is an *all-in* property category
	ClientCAMURI( ""),
	AdminSvrSSLCertAuthority( ""),
	AdminSvrSSLCertID( ""),
	IPVersion( "ipv4");
	
	/**
	 * The default is the value in effect when the key is absent from tm1s.cfg. An empty string
	 * means there is no such default.
	 */
	private String defaultValue;
	
	// Holds the list of CAMURIs for the ServerCAMURI property
	private String[] serverCAMURIs = null;
	
	Tm1sCfgProperty( String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	public String getDefaultValue() {
		return defaultValue;
	}
	
	/**
	 * Builds a new Properties holding every constant's default, empty ones included, so callers
	 * can change it freely.
	 */
	public static Properties getTm1sCfgProperties() {
		
		Properties props = new Properties();
		
		for( Tm1sCfgProperty lProp : Tm1sCfgProperty.values()) {
			props.setProperty( lProp.name(), lProp.getDefaultValue());
		}
		
		return props;
	}
	
	/**
	 * Holds the same defaults, but the LinkedHashMap keeps the declaration order, which Properties
	 * does not.
	 */
	public static Map<String, String> getTm1sCfgPropertyMap() {
		
		Map<String, String> propMap = new LinkedHashMap<String, String>();
		
		for( Tm1sCfgProperty lProp : Tm1sCfgProperty.values()) {
			propMap.put( lProp.name(), lProp.getDefaultValue());
		}
		
		return propMap;
	}
	
	/**
	 * Enum constants are singletons, so this array is shared by every user of ServerCAMURI in the
	 * JVM.
	 */
	public String[] getServerCAMURIs() {
		return this.serverCAMURIs;
	}

	public void setServerCAMURIs( String[] lCAMURIs) {
		serverCAMURIs = lCAMURIs;
	}
	
}
