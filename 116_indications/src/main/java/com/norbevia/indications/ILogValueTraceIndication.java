package com.norbevia.indications;

/**
 * A trace record of a named value.
 */
public interface ILogValueTraceIndication extends ILogIndication
{
	public String getName();

	public void setName(String name);

	/**
	 * The value is carried as text; other types are converted before it is set.
	 */
	public String getValue();

	public void setValue(String value);
}
