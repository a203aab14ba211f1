package com.norbevia.indications;

import java.io.Externalizable;

/**
 * A typed log message: what a LogTypedLogger writes. Its level is a log4j level value; for audit
 * indications 50000 (service) down to 10000 (debug).
 */
public interface ILogIndication extends Externalizable
{
	/**
	 * A log4j level value; LogIndication.toInteger maps 50000 down to 10000 to the IPF levels 1 to
	 * 5 and every other value to 0.
	 */
	public int getLevel();

	/** 1 for audit indications, the ones written to the audit database. */
	public int getGroup();

	public void setLevel(int level);

	public long getTime();

	/** Stamps the indication with the current time. */
	public void setTime();

	public void setTime(long time);

	/** Whether the logger, rather than the creator, stamps the time when the indication is logged. */
	public boolean isTimeStampedControlledByIPF();

	public void setTimeStampedControlledByIPF(boolean controlled);

	public String getLoggerName();

	public void setLoggerName(String name);
}
