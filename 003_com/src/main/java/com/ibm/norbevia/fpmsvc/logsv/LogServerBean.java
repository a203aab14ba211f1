package com.ibm.norbevia.fpmsvc.logsv;

import java.io.Serializable;

/**
 * One log indication sent by a remote client: the log4j level's name and the message. It travels
 * serialized, after the name of the logger it is for.
 */
public class LogServerBean implements Serializable
{
	/**
	 * Senders and this server must use the same value, or readObject rejects the bean.
	 */
	private static final long serialVersionUID = 1L;
	private String level;
	private String message;

	public LogServerBean(String level, String message)
	{
		this.level = level;
		this.message = message;
	}

	public String getLevel()
	{
		return level;
	}

	public String getMessage()
	{
		return message;
	}
}
