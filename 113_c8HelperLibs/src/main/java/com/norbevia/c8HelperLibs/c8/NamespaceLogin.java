package com.norbevia.c8HelperLibs.c8;

/**
 * Class that defines a minimal Namespace login
 */
public class NamespaceLogin {
	
	/**
	 * Never null or empty once constructed; both the constructor and setter enforce this. User and
	 * password may be null.
	 */
	private String _namespaceId;
	private String _namespaceUser = null;
	private String _namespacePassword = null;
	
	/**
	 * User and password are kept as given, null or empty included; only the namespace ID is
	 * checked.
	 */
	public NamespaceLogin (String namespaceId, String namespaceUser, String namespacePassword)
	throws Exception
	{
		if (namespaceId == null || namespaceId.length() == 0) {
			String exMsg = "Cannot init with null or empty namespaceId"; //$NON-NLS-1$
			throw new Exception(exMsg);
		}
		_namespaceId = namespaceId;
		_namespaceUser = namespaceUser;
		_namespacePassword = namespacePassword;
	}
	
	/**
	 * The password is left out so it never appears in logs that print this object.
	 */
	public String toString() {
		// Null and empty user are both shown as no user.
		if (_namespaceUser == null || _namespaceUser.length() == 0)
			return "[NamespaceLogin: " + _namespaceId + " - <no user>]"; //$NON-NLS-1$ //$NON-NLS-3$
		else
			return "[NamespaceLogin: " + _namespaceId + " - " + _namespaceUser + "]"; //$NON-NLS-1$ //$NON-NLS-3$
		
	}
	
	public String getNamespaceId() {
		return _namespaceId;
	}
	/**
	 * On an invalid id the exception leaves the previous namespace ID in place.
	 */
	public void setNamespaceId(String namespaceId) throws Exception {
		if (namespaceId == null || namespaceId.length() == 0) {
			String exMsg = "Cannot set with null or empty namespaceId"; //$NON-NLS-1$
			throw new Exception(exMsg);
		}
		_namespaceId = namespaceId;
	}
	
	public String getNamespaceUser() {
		return _namespaceUser;
	}
	public void setNamespaceUser(String namespaceUser) {
		_namespaceUser = namespaceUser;
	}
	public String getNamespacePassword() {
		return _namespacePassword;
	}
	public void setNamespacePassword(String namespacePassword) {
		_namespacePassword = namespacePassword;
	}
}
