package com.ibm.norbevia.camaaa.internal.ldap.control;

import javax.naming.ldap.Control;

/**
 * This class provides a basic control that can be used when building custom LDAP controls.
 */
public class BasicControl implements Control
{
	/**
	 * javax.naming.ldap.Control extends Serializable, so the fields below form the serialized
	 * state. Changing the version breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	/** True if this control is critical; false otherwise. */
	private final boolean isCritical;

	/** The control OID. */
	private final String id;

	/** The control value or null. */
	private final byte[] value;

	/**
	 * Constructs a new instance of a non-critical LDAPv3 control with no value.
	 * <p>
	 * The "critical" property will be set to false.
	 *
	 * @param theID
	 *            The control's object identifier string. A valid object identifier (OID) matches the
	 *            regular expression /^[0-9]+(.[0-9]+)*$/.
	 */
	public BasicControl(String theID) { this(theID, false, null); }

	/**
	 * Constructs an LDAPv3 control.
	 *
	 * @param theID
	 *            The control's object identifier string. A valid object identifier (OID) matches the
	 *            regular expression /^[0-9]+(.[0-9]+)*$/.
	 * @param theCriticality
	 *            The criticality of the control.
	 * @param theValue
	 *            The control's ASN.1 BER encoded value. The result is undefined if the encoding does
	 *            not contain an ASN.1 BER encoded value. It is not cloned; any changes to it will
	 *            directly affect the state of this instance.
	 */
	public BasicControl(String theID, boolean theCriticality, byte[] theValue)
	{
		// The ID is stored as given, with no check against the OID pattern and no null check, so a
		// malformed or null ID surfaces only when the control is used.
		id = theID;
		isCritical = theCriticality;
		// The array is kept by reference, so a caller that later modifies it changes what
		// getEncodedValue returns. A null value means the control carries no value.
		value = theValue;
	}

	/**
	 * Return this control's ASN.1 BER encoded value.
	 *
	 * @return The control's ASN.1 BER encoded value. This is not a copy of the value; any changes to the
	 *         array will affect the contents of this instance.
	 */
	@Override
	public byte[] getEncodedValue() { return value; }

	/**
	 * Retrieves the object identifier string of this control. A valid object identifier (OID) matches
	 * the regular expression /^[0-9]+(.[0-9]+)*$/.
	 *
	 * @return The object identifier string of this control.
	 */
	@Override
	public String getID() { return id; }

	/**
	 * A convenience method for determining if a control is critical.
	 *
	 * @return The boolean value of <tt>true</tt> if a control is critical; otherwise the boolean value
	 *         of <tt>false</tt> is returned.
	 */
	@Override
	public boolean isCritical() { return isCritical; }
}
