/*
 * Default decoration support that reports no decorations at all; subclasses override both methods
 * to expose named extras.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.vipr.data.IDecorated;

public class VIPRDecorated implements IDecorated 
{

	@Override
	public boolean hasDecoration(String _name) 
	{
		return false;
	}

	@Override
	public Object getDecoration(String _name) 
	{
		return null;
	}

}
