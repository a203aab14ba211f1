package com.norbevia.indications;

import com.norbevia.cclcorej.util.CCLResourceCounterSet;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A performance record: log data and a status (such as BEGIN or EXIT), the class, method and
 * sequence it measures, and the time its resource counter set counted.
 */
public class LogPerfIndication extends LogIndication implements ILogPerfIndication
{
	private static final long serialVersionUID = -1790470861337411922L;

	protected String m_logData = "";
	protected String m_status = "";
	protected String m_classId = "";
	protected String m_methodId = "";
	protected String m_sequenceId = "";
	/**
	 * Not serialized; after readExternal it is null, and getElapsedTime answers from m_elapsed
	 * instead.
	 */
	protected transient CCLResourceCounterSet m_cntSet;
	/** The counted milliseconds as last written or read. */
	protected long m_elapsed = 0;

	public LogPerfIndication(String component, int buildnum, CCLResourceCounterSet cntSet)
	{
		super(component, buildnum);
		// A null counter set is replaced by a new one, so a newly built indication always has one.
		m_cntSet = (null == cntSet) ? new CCLResourceCounterSet() : cntSet;
	}

	public LogPerfIndication(String component, int buildnum)
	{
		this(component, buildnum, null);
	}

	public LogPerfIndication()
	{
		this("", 0);
	}

	public CCLResourceCounterSet getCCLRCS() { return m_cntSet; }

	public String getLogData() { return m_logData; }

	/**
	 * Line breaks become spaces so the log data stays on the one line of the tab-separated
	 * toString output.
	 */
	public void setLogData(String data) { m_logData = (null == data) ? "" : data.replace('\n', ' ').replace('\r', ' '); }

	public String getStatus() { return m_status; }

	public void setStatus(String status) { m_status = (null == status) ? "" : status; }

	public String getClassId() { return m_classId; }

	public void setClassId(String id) { m_classId = (null == id) ? "" : id; }

	public String getMethodId() { return m_methodId; }

	public void setMethodId(String id) { m_methodId = (null == id) ? "" : id; }

	public String getSequenceId() { return m_sequenceId; }

	public void setSequenceId(String id) { m_sequenceId = (null == id) ? "" : id; }

	/** Milliseconds counted by the resource counter set. */
	public long getElapsedTime()
	{
		// The counter set is null only after readExternal; then the time read from the stream is
		// returned.
		return (null == m_cntSet) ? m_elapsed : m_cntSet.getElapsedTime();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The order must match readExternal: log data, status, class, method, sequence, elapsed
		// time, then the LogIndication fields.
		out.writeUTF(checkUTFDataFormatException(m_logData, "LogData"));
		out.writeUTF(m_status);
		out.writeUTF(m_classId);
		out.writeUTF(m_methodId);
		out.writeUTF(m_sequenceId);
		// The elapsed time is written as a plain value, so a reader gets it without the counter
		// set.
		out.writeLong(getElapsedTime());
		super.writeExternal(out);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		m_logData = in.readUTF();
		m_status = in.readUTF();
		m_classId = in.readUTF();
		m_methodId = in.readUTF();
		m_sequenceId = in.readUTF();
		m_elapsed = in.readLong();
		// The counter set is not in the stream; clearing it makes getElapsedTime return the value
		// just read.
		m_cntSet = null;
		super.readExternal(in);
	}

	/** The indication's fields, then class, method, sequence, status, elapsed ms and log data. */
	public String toString()
	{
		return LogAuditRenderer.renderHeader(this) + '\t' + m_classId + '\t' + m_methodId + '\t' + m_sequenceId
			+ '\t' + m_status + '\t' + getElapsedTime() + "ms\t" + m_logData;
	}
}
