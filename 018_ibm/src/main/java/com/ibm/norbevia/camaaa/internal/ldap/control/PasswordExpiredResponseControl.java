package com.ibm.norbevia.camaaa.internal.ldap.control;

/**
 * The control used to notify the client that the user's password has expired. The control OID is
 * 2.16.840.1.113730.3.4.4.
 */
public class PasswordExpiredResponseControl extends BasicControl
{
	/**
	 * Fixed serial version, kept stable so serialized instances stay readable. The no-argument
	 * constructor makes this control non-critical with a null value.
	 */
	private static final long serialVersionUID = 4420381478989009477L;

	/** The OID for the control. */
	public static final String OID = "2.16.840.1.113730.3.4.4";

	/**
	 * Constructs a new instance of PasswordExpiredResponseControl.
	 */
	public PasswordExpiredResponseControl() { super(OID); }
}
