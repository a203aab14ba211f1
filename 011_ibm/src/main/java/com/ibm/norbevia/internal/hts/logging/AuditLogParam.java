package com.ibm.norbevia.internal.hts.logging;

/**
 * One parameter of an audit log entry: its value as a string and how the value is to be shown
 * (plain, a user to look up, a message key to localise, or a date in milliseconds).
 */
public class AuditLogParam
{
	public enum Type
	{
		STRING, USER_ID, POST_USER_ID, LOCALIZABLE_STRING, DATE_LONG
	}

	private final Type type;
	private final String value;

	/**
	 * Neither argument is checked, so a null type or value is kept and returned as it is.
	 */
	public AuditLogParam(Type type, String value)
	{
		this.type = type;
		this.value = value;
	}

	public Type getType()
	{
		return type;
	}

	public String getValue()
	{
		return value;
	}
}
