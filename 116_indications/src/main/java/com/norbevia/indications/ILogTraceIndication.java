package com.norbevia.indications;

/**
 * A trace record: the traced object, the action at that point and a message.
 */
public interface ILogTraceIndication extends ILogIndication
{
	public String getObject();

	public void setObject(String object);

	/**
	 * A byte-sized action code; codes above 127 come back negative from the signed byte.
	 */
	public byte getAction();

	public void setAction(byte action);

	public String getMessage();

	public void setMessage(String message);
}
