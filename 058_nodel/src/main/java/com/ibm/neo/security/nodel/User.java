package com.ibm.neo.security.nodel;

import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Holder for user
 * 
 */
public class User extends UserOrGroup {

	public static final String	KEY_EXTERNAL_USER_ID		= "external-user-id";
	public static final String	KEY_FULL_NAME				= "full-name";
	public static final String	KEY_EMAIL					= "email";
	public static final String	KEY_REGISTERED_DATE			= "registered-date";
	public static final String	KEY_LAST_LOGON_DATES			= "last-logon-dates";
	public static final String	KEY_LAST_LOGON_DATE			= "last-logon-date";

	public static final int		KEY_EXTERNAL_USER_ID_INDEX	= 0;
	public static final int		KEY_FULL_NAME_INDEX			= 1;
	public static final int		KEY_EMAIL_INDEX				= 2;
	public static final int		KEY_REGISTERED_DATE_INDEX	= 3;
	public static final int		KEY_LAST_LOGON_DATES_INDEX	= 4;

	/**
	 * One flag per field, indexed by the KEY_*_INDEX constants; a false flag keeps that field out
	 * of encodeION. The array is separate from the one in UserOrGroup, so index 0 here and index 0
	 * there name different fields.
	 */
	private boolean[]			m_setFields					= new boolean[5];

	private String				m_externalUserId;
	private String				m_fullName;
	private String				m_email;
	private Date				m_registeredDate;
	private Collection<Date>	m_lastLogonDates			= new ArrayList<Date>();

	/**
	 * Creates a new User object with the track set fields property set to "true"
	 * <p>
	 * For more information, refer to <a href="Nobject.html#Nobject-boolean">
	 * {@link com.ibm.neo.persist.nobject.Nobject#Nobject(boolean)}</a>
	 * </p>
	 */
	public User() {
		super();
		// The default constructor marks every field as set, so encodeION writes all five keys,
		// including nulls.
		Arrays.fill(m_setFields, true);
	}

	/**
	 * Creates a new User object with the track set fields property set to
	 * "true" and with the field values from the given object
	 * <p>
	 * For more information, refer to <a href="Nobject.html#Nobject-Nobject">
	 * {@link com.ibm.neo.persist.nobject.Nobject#Nobject(Nobject)}</a>
	 * </p>
	 */
	public User(User user) {
		super(user);
		m_email = user.m_email;
		m_externalUserId = user.m_externalUserId;
		m_fullName = user.m_fullName;
		// The logon dates collection and the set-fields array are copied, not shared with the
		// source object.
		m_lastLogonDates = new ArrayList<Date>(user.m_lastLogonDates);
		m_registeredDate = user.m_registeredDate;
		m_setFields = user.m_setFields.clone();
	}

	/**
	 * Creates a new User object with the given track set fields property
	 * <p>
	 * For more information, refer to the
	 * <a href="Nobject.html#Nobject(boolean)">
	 * {@link com.ibm.neo.persist.nobject.Nobject#Nobject(boolean)}</a>
	 * </p>
	 */
	public User(boolean _trackSetFields) {
		super(_trackSetFields);
		// With tracking on, every flag starts false and only fields given through a setter are
		// encoded; with tracking off, every flag is true and all fields are always written.
		Arrays.fill(m_setFields, !_trackSetFields);
	}

	/**
	 * Gets the external user id
	 * 
	 * @return the value
	 */
	public String getExternalUserId() {
		return m_externalUserId;
	}

	/**
	 * Sets external user id
	 * 
	 * @param _externalUserId
	 *            the value to set
	 */
	public void setExternalUserId(String _externalUserId) {
		m_externalUserId = _externalUserId;
		m_setFields[KEY_EXTERNAL_USER_ID_INDEX] = true;
	}

	/**
	 * Gets the full name
	 * 
	 * @return the value
	 */
	public String getFullName() {
		return m_fullName;
	}

	/**
	 * Sets full name
	 * 
	 * @param _fullName
	 *            the value to set
	 */
	public void setFullName(String _fullName) {
		m_fullName = _fullName;
		m_setFields[KEY_FULL_NAME_INDEX] = true;
	}

	/**
	 * Gets the email
	 * 
	 * @return the value
	 */
	public String getEmail() {
		return m_email;
	}

	/**
	 * Sets email
	 * 
	 * @param _email
	 *            the value to set
	 */
	public void setEmail(String _email) {
		m_email = _email;
		m_setFields[KEY_EMAIL_INDEX] = true;
	}

	/**
	 * Gets the registered date
	 * 
	 * @return the value
	 */
	public Date getRegisteredDate() {
		return m_registeredDate;
	}

	/**
	 * Sets registered date
	 * 
	 * @param _registeredDate
	 *            the value to set
	 */
	public void setRegisteredDate(Date _registeredDate) {
		m_registeredDate = _registeredDate;
		m_setFields[KEY_REGISTERED_DATE_INDEX] = true;
	}

	/**
	 * Gets the current logon date (first entry of the logon dates)
	 * 
	 * @return the value
	 */
	public Date getCurrentLogonDate() {
		Date date = null;

		// Entry order is the collection's iteration order; with the default ArrayList that is
		// insertion order, so the current date is whichever was added first.
		if ((m_lastLogonDates != null) && (m_lastLogonDates.size() > 0))
			date = (m_lastLogonDates.toArray(new Date[0]))[0];

		return date;
	}

	/**
	 * Gets the last logon date (second entry of the logon dates)
	 * 
	 * @return the value
	 */
	public Date getLastLogonDate() {
		Date date = null;

		// Needs at least two entries; with none or one, the result is null.
		if ((m_lastLogonDates != null) && (m_lastLogonDates.size() > 1))
			date = (m_lastLogonDates.toArray(new Date[0]))[1];

		return date;
	}

	/**
	 * Encodes this Nobject to the given IONObject.
	 * <p>
	 * For more information, refer to the <a href="Nobject.html#encodeION">
	 * {@link com.ibm.neo.persist.nobject.Nobject#encodeION}</a>
	 * </p>
	 */
	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		if (m_setFields[KEY_EXTERNAL_USER_ID_INDEX])
			ionObj.put(KEY_EXTERNAL_USER_ID, m_externalUserId);
		if (m_setFields[KEY_FULL_NAME_INDEX])
			ionObj.put(KEY_FULL_NAME, m_fullName);
		if (m_setFields[KEY_EMAIL_INDEX])
			ionObj.put(KEY_EMAIL, m_email);
		if (m_setFields[KEY_REGISTERED_DATE_INDEX])
			ionObj.put(KEY_REGISTERED_DATE, m_registeredDate);
		// No setter marks the logon dates flag, so with tracking on they are encoded only when the
		// flag was already true.
		if (m_setFields[KEY_LAST_LOGON_DATES_INDEX])
			ionObj.put(KEY_LAST_LOGON_DATES, IONHelper.toION(m_lastLogonDates));
	}

	/**
	 * Decodes the contents of this Nobject from the given IONObject.
	 * <p>
	 * For more information, refer to the <a href="Nobject.html#decodeION">
	 * {@link com.ibm.neo.persist.nobject.Nobject#decodeION}</a>
	 * </p>
	 */
	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		m_externalUserId = ionObj.getString(KEY_EXTERNAL_USER_ID);
		m_fullName = ionObj.getString(KEY_FULL_NAME);
		m_email = ionObj.getString(KEY_EMAIL);
		m_registeredDate = ionObj.getDate(KEY_REGISTERED_DATE);
		// The existing list is not cleared first, so decoding into a User that already holds dates
		// appends to them instead of replacing them.
		IONHelper.toCollection(ionObj.getIONArray(KEY_LAST_LOGON_DATES), m_lastLogonDates, Date.class);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof User)) {
			return false;
		}
		User other = (User) o;

		return new EqualsBuilder().appendSuper(super.equals(other))
				.append(m_externalUserId, other.m_externalUserId)
				.append(m_fullName, other.m_fullName)
				.append(m_email, other.m_email)
				.append(m_registeredDate, other.m_registeredDate)
				.append(m_lastLogonDates, other.m_lastLogonDates).isEquals();
	}

	/**
	 * A looser check than equals: only the id and the external user id are compared, so two users
	 * with different names or emails can still match.
	 */
	public boolean matches(User other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}

		return new EqualsBuilder()
				.append(getId(), other.getId())
				.append(m_externalUserId, other.m_externalUserId).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().appendSuper(super.hashCode())
				.append(m_externalUserId).append(m_fullName).append(m_email)
				.append(m_registeredDate).append(m_lastLogonDates).toHashCode();
	}

}
