/*
 * Exposes JniCommunicator's constructor, loadDriver and execute under this class name; each
 * override only delegates to the superclass, so behavior is unchanged.
 */
package com.ibm.norbevia.jdbc.autorest.entry;

import com.ibm.norbevia.phoenix.api.core.JniCommunicator;

/**
 * Entry point that forwards JNI requests to JniCommunicator.
 */
public class JniResult extends JniCommunicator
{
	public JniResult(String javaLibPath, String defaultLogSettings)
	{
		super(javaLibPath, defaultLogSettings);
	}

	@Override
	public byte[] loadDriver(String driverClassName)
	{
		return super.loadDriver(driverClassName);
	}

	@Override
	public byte[] execute(byte[] reqBuf)
	{
		return super.execute(reqBuf);
	}
}
