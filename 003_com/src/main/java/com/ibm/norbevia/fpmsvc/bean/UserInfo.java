package com.ibm.norbevia.fpmsvc.bean;

/**
 * Javabean describing a user: the id the client knows the user by (a CAMID or a server user
 * name), names, e-mail addresses and the user's namespace. No field is checked, so any may be null.
 */
public class UserInfo
{
	private String clientId;
	private String clientName;
	private String defaultName;
	private String givenName;
	private String surname;
	private String email;
	private String notificationEMail;
	private String userNamespace;

	/**
	 * Leaves every field null until a setter is called.
	 */
	public UserInfo()
	{
		super();
	}

	/**
	 * All eight parameters are Strings assigned in this order, so swapped arguments still compile
	 * and silently land in the wrong fields; the notification address is kept apart from email and
	 * neither is derived from the other.
	 */
	public UserInfo(String clientId, String clientName, String defaultName, String givenName, String surname,
			String email, String notificationEMail, String userNamespace)
	{
		this.clientId = clientId;
		this.clientName = clientName;
		this.defaultName = defaultName;
		this.givenName = givenName;
		this.surname = surname;
		this.email = email;
		this.notificationEMail = notificationEMail;
		this.userNamespace = userNamespace;
	}

	public String getClientId()
	{
		return clientId;
	}

	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	public String getClientName()
	{
		return clientName;
	}

	public void setClientName(String clientName)
	{
		this.clientName = clientName;
	}

	public String getDefaultName()
	{
		return defaultName;
	}

	public void setDefaultName(String defaultName)
	{
		this.defaultName = defaultName;
	}

	public String getGivenName()
	{
		return givenName;
	}

	public void setGivenName(String givenName)
	{
		this.givenName = givenName;
	}

	public String getSurname()
	{
		return surname;
	}

	public void setSurname(String surname)
	{
		this.surname = surname;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getNotificationEMail()
	{
		return notificationEMail;
	}

	public void setNotificationEMail(String notificationEMail)
	{
		this.notificationEMail = notificationEMail;
	}

	public String getUserNamespace()
	{
		return userNamespace;
	}

	public void setUserNamespace(String userNamespace)
	{
		this.userNamespace = userNamespace;
	}
}
