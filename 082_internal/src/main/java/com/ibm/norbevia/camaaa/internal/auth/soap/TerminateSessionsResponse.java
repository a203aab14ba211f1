/*
 * Response body holding a single int count, which is read and set directly.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

public interface TerminateSessionsResponse extends SoapBodyEntry
{

	public int getCount();
	
	public void setCount(int i);
    
}
