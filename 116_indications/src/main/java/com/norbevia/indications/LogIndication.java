package com.norbevia.indications;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The fields that every indication carries: where and when it was made (host address, port,
 * process, thread, time and time zone), by which component and build, at which level, and the
 * session, request, sub-request and step it belongs to.
 */
public class LogIndication implements ILogIndication
{
	private static final long serialVersionUID = 2374150651632931578L;

	/** writeUTF writes at most this many bytes. */
	protected static final int MAX_UTF_BYTES = 65535;

	/** 1 for audit indications, which are the only ones written to the audit database. */
	protected int m_group = 0;

	protected String m_componentID;
	protected int m_buildNumber;
	protected int m_level = 0;
	protected long m_time;
	protected short m_timeZoneOffset;
	protected String m_ipAddrStr;
	protected int m_port;
	protected int m_procID;
	protected String m_threadID;
	protected String m_sessionID = "";
	protected String m_requestID = "";
	protected String m_subRequestID = "";
	protected String m_stepID = "";
	protected String m_loggerName = "";
	protected boolean m_timeStampedControlledByIPF = false;

	public LogIndication(String component, int buildnum)
	{
		// A null component is stored as "" so that rendering shows "" rather than "null".
		m_componentID = (null == component) ? "" : component;
		m_buildNumber = buildnum;
		m_time = System.currentTimeMillis();
		m_timeZoneOffset = LogIPFControl.getTimeZoneOffset();
		// Copied from process-wide values when the indication is made; later changes to the
		// dispatcher port leave existing indications as they are.
		m_ipAddrStr = (null == LogIPFControl.m_ipaddrStr) ? "" : LogIPFControl.m_ipaddrStr;
		m_port = LogIPFConfigure.DispatcherPort;
		m_procID = LogIPFConfigure.DispatcherID;
		m_threadID = String.valueOf(Thread.currentThread().getId());
	}

	/**
	 * Externalizable needs a public no-argument constructor to make the object before
	 * readExternal.
	 */
	public LogIndication()
	{
		this("", 0);
	}

	/**
	 * The IPF level number of an indication level: 50000 gives 1 (service), 40000 gives 2
	 * (session), 30000 gives 3 (request), 20000 gives 4 (trace) and 10000 gives 5 (debug);
	 * other values give 0.
	 */
	public static int toInteger(int level)
	{
		switch (level)
		{
			case 50000: return 1;
			case 40000: return 2;
			case 30000: return 3;
			case 20000: return 4;
			case 10000: return 5;
			default: return 0;
		}
	}

	/** The number of bytes writeUTF needs for the text. */
	protected static int getUTF8ByteSize(String text)
	{
		int size = 0;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// writeUTF writes the char 0 as two bytes, so only 0x01 to 0x7F count as one; e.g.
			// "aé€" needs 1 + 2 + 3 = 6 bytes.
			size += (c >= 0x0001 && c <= 0x007F) ? 1 : (c > 0x07FF ? 3 : 2);
		}
		return size;
	}

	/**
	 * Cuts the text so that writeUTF can write it, warning about the named field when it does.
	 */
	protected static String checkUTFDataFormatException(String text, String fieldName)
	{
		if (getUTF8ByteSize(text) <= MAX_UTF_BYTES)
			return text;
		int size = 0;
		int i = 0;
		for (; i < text.length(); i++)
		{
			char c = text.charAt(i);
			int n = (c >= 0x0001 && c <= 0x007F) ? 1 : (c > 0x07FF ? 3 : 2);
			// Stops before the character that would go over the limit; with only 3-byte characters
			// 21845 fit (65535 / 3).
			if (size + n > MAX_UTF_BYTES)
				break;
			size += n;
		}
		LogIPFLog.warn("The " + fieldName + " of the indication is too long and was cut to " + i + " characters.");
		return text.substring(0, i);
	}

	public int getGroup() { return m_group; }

	public String getComponentID() { return m_componentID; }

	public int getBuildNumber() { return m_buildNumber; }

	public int getLevel() { return m_level; }

	public void setLevel(int level) { m_level = level; }

	public long getTime() { return m_time; }

	public void setTime() { m_time = System.currentTimeMillis(); }

	public void setTime(long time) { m_time = time; }

	/** Minutes east of GMT when the indication was made. */
	public short getTimeZoneOffset() { return m_timeZoneOffset; }

	public String getIPAddrStr() { return m_ipAddrStr; }

	public int getPort() { return m_port; }

	public int getProcID() { return m_procID; }

	public String getThreadID() { return m_threadID; }

	public String getSessionID() { return m_sessionID; }

	public void setSessionID(String id) { m_sessionID = id; }

	/**
	 * The session id as it is logged: hashed, with the dye-trace flag in front (see
	 * LogIPFControl.generateSessionID); empty when it cannot be hashed.
	 */
	public String getRenderedSessionID()
	{
		try
		{
			return LogIPFControl.generateSessionID(m_sessionID, null);
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public String getRequestID() { return m_requestID; }

	public void setRequestID(String id) { m_requestID = id; }

	public String getSubRequestID() { return m_subRequestID; }

	public void setSubRequestID(String id) { m_subRequestID = id; }

	public String getStepID() { return m_stepID; }

	public void setStepID(String id) { m_stepID = id; }

	public String getLoggerName() { return m_loggerName; }

	public void setLoggerName(String name) { m_loggerName = (null == name) ? "" : name; }

	public boolean isTimeStampedControlledByIPF() { return m_timeStampedControlledByIPF; }

	public void setTimeStampedControlledByIPF(boolean controlled) { m_timeStampedControlledByIPF = controlled; }

	private static String nz(String s) { return (null == s) ? "" : s; }

	/**
	 * This field order is the stream format; readExternal must read the same fields in the same
	 * order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(m_group);
		// writeUTF cannot write null, so a null field is written, and later read back, as "".
		out.writeUTF(nz(m_componentID));
		out.writeInt(m_buildNumber);
		out.writeInt(m_level);
		out.writeLong(m_time);
		out.writeShort(m_timeZoneOffset);
		out.writeUTF(nz(m_ipAddrStr));
		out.writeInt(m_port);
		out.writeInt(m_procID);
		out.writeUTF(nz(m_threadID));
		// Only the four ids are cut to fit; writeUTF throws UTFDataFormatException for any string
		// over 65535 bytes.
		out.writeUTF(checkUTFDataFormatException(nz(m_sessionID), "SessionID"));
		out.writeUTF(checkUTFDataFormatException(nz(m_requestID), "RequestID"));
		out.writeUTF(checkUTFDataFormatException(nz(m_subRequestID), "SubRequestID"));
		out.writeUTF(checkUTFDataFormatException(nz(m_stepID), "StepID"));
		out.writeUTF(nz(m_loggerName));
		out.writeBoolean(m_timeStampedControlledByIPF);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads the fields in exactly the order writeExternal wrote them.
		m_group = in.readInt();
		m_componentID = in.readUTF();
		m_buildNumber = in.readInt();
		m_level = in.readInt();
		m_time = in.readLong();
		m_timeZoneOffset = in.readShort();
		m_ipAddrStr = in.readUTF();
		m_port = in.readInt();
		m_procID = in.readInt();
		m_threadID = in.readUTF();
		m_sessionID = in.readUTF();
		m_requestID = in.readUTF();
		m_subRequestID = in.readUTF();
		m_stepID = in.readUTF();
		m_loggerName = in.readUTF();
		m_timeStampedControlledByIPF = in.readBoolean();
	}
}
