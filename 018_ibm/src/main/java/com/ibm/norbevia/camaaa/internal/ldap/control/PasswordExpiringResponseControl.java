package com.ibm.norbevia.camaaa.internal.ldap.control;

/**
 * The control used to notify the client that the user's password is about to expire. The control OID
 * is 2.16.840.1.113730.3.4.5.
 */
public class PasswordExpiringResponseControl extends BasicControl
{
	/**
	 * Fixed serial version, kept stable so serialized instances stay readable. The instance is
	 * built with only the OID, so it is non-critical and has a null encoded value.
	 */
	private static final long serialVersionUID = -1530765916188063342L;

	/**
	 * The OID for the control.
	 */
	public static final String OID = "2.16.840.1.113730.3.4.5";

	/**
	 * Constructs a new instance of PasswordExpiringResponseControl.
	 */
	public PasswordExpiringResponseControl() { super(OID); }
}
