package com.ibm.norbevia.fpmsvc.bean;

/**
 * Javabean describing a group of users and some of the descriptive Text associated with the group.
 *
 */
public class GroupInfo
{
	/**
	 * Plain bean; no field is checked, so any of them may be null.
	 */
	private String groupId;
	private String groupName;
	private String defaultName;
	private String email;
	private String notificationEMail;
	
	public GroupInfo(){
		super();
	}

	/**
	 * Arguments are stored as given, with no null or format checks on either email field.
	 */
	public GroupInfo(String groupId, String groupName, String defaultName, String email, String notificationEMail)
	{
		this.groupId = groupId;
		this.groupName = groupName;
		this.defaultName = defaultName;
		this.email = email;
		this.notificationEMail = notificationEMail;
	}
	
	/**
	 * @return groupId
	 */
	public String getGroupId()
	{
		return groupId;
	}

	/**
	 * @param groupId
	 */
	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	/**
	 * @return groupName
	 */
	public String getGroupName()
	{
		return groupName;
	}

	/**
	 * @param groupName
	 */
	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	/**
	 * @return defaultName
	 */
	public String getDefaultName()
	{
		return defaultName;
	}

	/**
	 * @param defaultName
	 */
	public void setDefaultName(String defaultName)
	{
		this.defaultName = defaultName;
	}

	/**
	 * @return email
	 */
	public String getEmail()
	{
		return email;
	}

	/**
	 * @param email
	 */
	public void setEmail(String email)
	{
		this.email = email;
	}

	/**
	 * @return notificationEMail
	 */
	public String getNotificationEMail()
	{
		return notificationEMail;
	}

	/**
	 * @param notificationEMail
	 */
	public void setNotificationEMail(String notificationEMail)
	{
		this.notificationEMail = notificationEMail;
	}
}
