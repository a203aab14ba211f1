/*
 * writeExternal cuts the name and value to writeUTF's limit and writes them before the base
 * indication's fields. readExternal reads them back in that same order, so the two methods must
 * change together.
 */
package com.norbevia.indications;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A trace of a named value.
 */
public class LogValueTraceIndication extends LogIndication implements ILogValueTraceIndication
{
	private static final long serialVersionUID = 4633213478101235270L;

	protected String m_name = "";
	protected String m_value = "";

	public LogValueTraceIndication(String component, int buildnum)
	{
		super(component, buildnum);
	}

	public LogValueTraceIndication()
	{
		this("", 0);
	}

	public String getName() { return m_name; }

	/**
	 * Null becomes empty so that writeExternal's length check and writeUTF never see a null.
	 */
	public void setName(String name) { m_name = (null == name) ? "" : name; }

	public String getValue() { return m_value; }

	public void setValue(String value) { m_value = (null == value) ? "" : value; }

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeUTF(checkUTFDataFormatException(m_name, "Name"));
		out.writeUTF(checkUTFDataFormatException(m_value, "Value"));
		super.writeExternal(out);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		m_name = in.readUTF();
		m_value = in.readUTF();
		super.readExternal(in);
	}

	/** The indication's fields, then name = value. */
	public String toString()
	{
		// For the name "x" and the value "5", the text ends with a tab and then "x = 5".
		return LogAuditRenderer.renderHeader(this) + '\t' + m_name + " = " + m_value;
	}
}
