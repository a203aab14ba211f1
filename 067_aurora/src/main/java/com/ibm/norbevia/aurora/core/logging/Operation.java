package com.ibm.norbevia.aurora.core.logging;

/**
 * Audit operations with their logged names. UNKNOWN, whose name is empty, is the default in
 * createAuditLogEvent4Error.
 */
public enum Operation {

	UNKNOWN(""),

	
	
	STARTSERVICE ("StartService"),
	STOPSERVICE ("StopService"),
	
	CONNECT ("Connect"),
	
	CANCEL("Cancel"),
	EXECUTE ("Execute"),
	
	REQUEST ("Request"),
	RESPONSE ("Response"),
	
	/**
	 * QLS custom and CM operations
	 */
	QUERY("Query"),
	GETHIERARCHY("GetHierarchy"),
	GETHIERARCHIES("GetHierarchies"),
	GETROOTMEMBERS("GetRootMembers"),
	GETMEMBER("GetMember"),
	QUERYCM("QueryCMCache"),
	
	/**
	 * Start and Stop operations for logging in class intialization methods
	 * Use in place of Request and Response where appropriate
	 */
	START ("Start"),
	STOP ("Stop");

	private final String name;

	Operation(String operationName) {
		this.name = operationName;
	}

	public final String getName() {
		return this.name;
	}
}
