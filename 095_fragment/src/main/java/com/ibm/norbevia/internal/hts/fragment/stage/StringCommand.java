/*
 * Bus command whose body is the string given at construction, written unchanged by writeBody.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.soap.impl.bus.BusCommand;

import java.io.IOException;
import java.io.Writer;

public class StringCommand extends BusCommand
{

	private String m_xmlObject;

	public StringCommand(String xmlObject)
	{
		this.m_xmlObject = xmlObject;
	}

	public void writeBody(Writer output) throws IOException
	{
		output.write(m_xmlObject.toString());
	}
}
