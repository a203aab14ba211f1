package com.ibm.norbevia.jdbc.twc.messages;

/**
 * Five-character SQLSTATE strings for the exceptions this driver raises. A state does not map to
 * exactly one constant: TIMEOUT and INVALID_COLUMN both give "42000".
 */
public enum TWCSQLState
{
	//Success
	SUCCESS("00000"),
	//Invalid SQL syntax
	INVALID_SQL("07001"),
	//Connection was closed
	CONNECTION_CLOSED("08001"),
	
	//Invalid connection option
	CONNECTION_INVALID_OPTION("08002"),
	
	//Connection error
	CONNECTION_ERROR("08003"),
	
	//Requested feature is not supported
	FEATURE_NOT_SUPPORTED("0A001"),
	
	//Data exception
	DATA_CONVERSION_ERROR("22001"),
	
	//Invalid cursor state
	INCONSISTENT_CURSOR("24000"),
	
	//Invalid cursor position
	INVALID_CURSOR_POSITION("24001"),
	
	//Invalid transaction state
	TRANSACTION_STATE("25000"),
	
	//Syntax Error or Access Rule Violation
	TIMEOUT("42000"),
	INVALID_COLUMN("42000"),
	
	//Invalid Java Function
	JAVA_FUNCTION("46000"),
	
	//Operation Cancelled
	OPERATION_CANCELLED("57000"),
	
	/**
	 * Returns an empty string, not null. Code reading the state should not assume it is five
	 * characters long.
	 */
	UNKNOWN_STATE("");
	
	private String state;
	
	private TWCSQLState(String state)
	{
		this.state = state;
	}
	
	/**
	 * The five-character SQLSTATE value, or an empty string for UNKNOWN_STATE.
	 */
	public String getState()
	{
		return state;
	}

}
