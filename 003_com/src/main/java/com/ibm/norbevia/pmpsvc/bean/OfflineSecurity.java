/*
 * Holds the ids of a user's offline groups. The no-argument constructor starts with an empty array
 * rather than null, and other arrays are stored as passed.
 */
package com.ibm.norbevia.pmpsvc.bean;

public class OfflineSecurity
{
	private String[] groupIds;
	
	public OfflineSecurity()
	{
		groupIds = new String[0];
	}
	
	public OfflineSecurity(String[] ids)
	{
		groupIds = ids;
	}
	
	
	public String[]	getOfflineGroups			()				{return groupIds;};
    public void		setOfflineGroups			(String[] ids)	{ groupIds = ids;};
}
