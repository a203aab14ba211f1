/*
 * Adds an object, an action and a message to the base indication fields. writeExternal writes them
 * before the base fields and readExternal reads them back in that order, so a change to one method
 * must be made in the other.
 */
package com.norbevia.indications;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A trace point: the traced object, the action there and a message. Actions are 3 call,
 * 4 return, 5 enter, 6 exit, 7 send, 8 receive and 11 control point.
 */
public class LogTraceIndication extends LogIndication implements ILogTraceIndication
{
	private static final long serialVersionUID = -3360270377870911541L;

	public static final byte CALL = 3;
	public static final byte RETURN = 4;
	public static final byte ENTER = 5;
	public static final byte EXIT = 6;
	public static final byte SEND = 7;
	public static final byte RECEIVE = 8;
	public static final byte CONTROLPOINT = 11;

	protected String m_object = "";
	/**
	 * Defaults to a control point, so an indication whose action is never set renders as
	 * "ControlPoint".
	 */
	protected byte m_action = CONTROLPOINT;
	protected String m_message = "";

	public LogTraceIndication(String component, int buildnum)
	{
		super(component, buildnum);
	}

	public LogTraceIndication()
	{
		this("", 0);
	}

	public String getObject() { return m_object; }

	/**
	 * Null becomes empty, since writeExternal measures the text before writing it and would fail
	 * on null.
	 */
	public void setObject(String object) { m_object = (null == object) ? "" : object; }

	public byte getAction() { return m_action; }

	/**
	 * Any byte is kept: getActionString renders a value that has no constant as its number, so 9
	 * gives "9".
	 */
	public void setAction(byte action) { m_action = action; }

	/** The name of the action, or its number when it has none. */
	public String getActionString()
	{
		switch (m_action)
		{
			case CALL: return "Call";
			case RETURN: return "Return";
			case ENTER: return "Enter";
			case EXIT: return "Exit";
			case SEND: return "Send";
			case RECEIVE: return "Receive";
			case CONTROLPOINT: return "ControlPoint";
			default: return String.valueOf(m_action);
		}
	}

	public String getMessage() { return m_message; }

	public void setMessage(String message) { m_message = (null == message) ? "" : message; }

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Object and message are cut to 65535 UTF-8 bytes because writeUTF throws on longer text;
		// the action is a single byte and needs no check.
		out.writeUTF(checkUTFDataFormatException(m_object, "Object"));
		out.writeByte(m_action);
		out.writeUTF(checkUTFDataFormatException(m_message, "Message"));
		super.writeExternal(out);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		m_object = in.readUTF();
		m_action = in.readByte();
		m_message = in.readUTF();
		super.readExternal(in);
	}

	/** The indication's fields, then object, action and message, tab-separated. */
	public String toString()
	{
		return LogAuditRenderer.renderHeader(this) + '\t' + m_object + '\t' + getActionString() + '\t' + m_message;
	}
}
