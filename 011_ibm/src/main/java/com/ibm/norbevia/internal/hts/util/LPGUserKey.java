package com.ibm.norbevia.internal.hts.util;

/**
 * Key of a task user in the user caches: the user token together with the logical people group
 * the user was resolved through (either may be null).
 */
public class LPGUserKey
{
	private final String userToken;
	private final String logicalPeopleGroup;

	public LPGUserKey(String userToken, String logicalPeopleGroup)
	{
		this.userToken = userToken;
		this.logicalPeopleGroup = logicalPeopleGroup;
	}

	public String getUserToken()
	{
		return userToken;
	}

	public String getLogicalPeopleGroup()
	{
		return logicalPeopleGroup;
	}

	@Override
	public boolean equals(Object o)
	{
		// A null argument fails the instanceof test, so equals(null) is false.
		if (!(o instanceof LPGUserKey))
		{
			return false;
		}
		LPGUserKey other = (LPGUserKey) o;
		return Utils.equals(userToken, other.userToken) && Utils.equals(logicalPeopleGroup, other.logicalPeopleGroup);
	}

	@Override
	public int hashCode()
	{
		// A null part hashes as 0, so a key with both parts null hashes to 0. The token hash is
		// scaled by 31, so swapped values usually hash differently.
		return (userToken == null ? 0 : userToken.hashCode()) * 31
				+ (logicalPeopleGroup == null ? 0 : logicalPeopleGroup.hashCode());
	}
}
