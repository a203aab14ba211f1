package com.ibm.neo.security.nodel;

import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Holder for user or group
 * 
 */
public class UserOrGroup extends Nobject  {

	public static final String	KEY_ACCOUNT_ID		= "account-id";
	public static final String KEY_TENANT_ID = "tenant-id";
	public static final String KEY_CREATION_DATE = "creation-date";
	public static final String KEY_ROLES_ID = "roles-id";
	
	public static final int KEY_TENANT_ID_INDEX = 0;
	public static final int		KEY_ACCOUNT_ID_INDEX		= 1;
	public static final int KEY_CREATION_DATE_INDEX = 2;
	public static final int KEY_ROLES_ID_INDEX = 3;
	
	private IONObjectId mAccountId;
	private IONObjectId mTenantId;
	private List<IONObjectId> 	m_roleIds = new ArrayList<IONObjectId>();
	private Date mCreationDate;
	
	/**
	 * Separate from User's flags and indexed by this class's KEY_*_INDEX constants.
	 */
	private boolean[] m_setFields = new boolean[4];

	
	/**
	 * Creates a new UserOrGroup object with the track set fields property set to
	 * "true"
	 * <p>
	 * For more information, refer to
	 * <a href="Nobject.html#Nobject-boolean">
	 * {@link com.ibm.neo.persist.nobject.Nobject#Nobject(boolean)}</a>
	 * </p>
	 */
	public UserOrGroup() {
		super();
		Arrays.fill(m_setFields, true);

	}

	/**
	 * Creates a new UserOrGroup object with the track set fields property set
	 * to "true" and with the field values from the given object
	 * <p>
	 * For more information, refer to <a href="Nobject.html#Nobject-Nobject">
	 * {@link com.ibm.neo.persist.nobject.Nobject#Nobject(Nobject)}</a>
	 * </p>
	 */
	public UserOrGroup(UserOrGroup userOrGroup) {
		super(userOrGroup);
		// The role list and the set-fields array are copied, not shared with the source object.
		m_roleIds = userOrGroup.m_roleIds == null ? null : new ArrayList<IONObjectId>(userOrGroup.m_roleIds);
		m_setFields = userOrGroup.m_setFields.clone();
		mAccountId = userOrGroup.mAccountId;
		mCreationDate = userOrGroup.mCreationDate;
		mTenantId = userOrGroup.mTenantId;
	}

	/**
	 * Creates a new UserOrGroup object with the given track set fields property
	 * <p>
	 * For more information, refer to the <a href="Nobject.html#Nobject(boolean)">
	 * {@link com.ibm.neo.persist.nobject.Nobject#Nobject(boolean)}</a>
	 * </p>
	 */
	public UserOrGroup(boolean _trackSetFields) {
		// This constructor does not pass the flag on to the Nobject constructor, so the superclass
		// uses its own default.
		Arrays.fill(m_setFields, !_trackSetFields);
	}

	/**
	 * @return the account id
	 */
	public IONObjectId getAccountId() {
		return mAccountId;
	}

	/**
	 * @param mAccountId the account id to set
	 */
	public void setAccountId(IONObjectId mAccountId) {
		this.mAccountId = mAccountId;
		m_setFields[KEY_ACCOUNT_ID_INDEX] = true;
	}

	/**
	 * @return the tenant id
	 */
	public IONObjectId getTenantId() {
		return mTenantId;
	}

	/**
	 * @param mTenantId the tenant id to set
	 */
	public void setTenantId(IONObjectId mTenantId) {
		this.mTenantId = mTenantId;
		m_setFields[KEY_TENANT_ID_INDEX] = true;
	}

	/**
	 * @return the creation date
	 */
	public Date getCreationDate() {
		return mCreationDate;
	}

	/**
	 * @param mCreationDate the creationDate to set
	 */
	public void setCreationDate(Date mCreationDate) {
		this.mCreationDate = mCreationDate;
		m_setFields[KEY_CREATION_DATE_INDEX] = true;
	}


	/**
	 * @return the roleIds
	 */
	public List<IONObjectId> getRoleIds() {
		return m_roleIds;
	}

	/**
	 * @param _roleIds the roleIds to set
	 */
	public void setRoleIds(List<IONObjectId> _roleIds) {
		m_roleIds = _roleIds;
		m_setFields[KEY_ROLES_ID_INDEX] = true;
	}



	/**
	 * Encodes this Nobject to the given IONObject.
	 * <p>
	 * For more information, refer to the <a
	 * href="Nobject.html#encodeION">
	 * {@link com.ibm.neo.persist.nobject.Nobject#encodeION}</a>
	 * </p>
	 */
	@Override
	public void encodeION(IONObject ionObj)
	{
		super.encodeION(ionObj);
		if (m_setFields[KEY_ACCOUNT_ID_INDEX])
			ionObj.put(KEY_ACCOUNT_ID, mAccountId);
		if (m_setFields[KEY_TENANT_ID_INDEX])
			ionObj.put(KEY_TENANT_ID, mTenantId);
		if (m_setFields[KEY_CREATION_DATE_INDEX])
			ionObj.put(KEY_CREATION_DATE, mCreationDate);
		if (m_setFields[KEY_ROLES_ID_INDEX])
			ionObj.put(KEY_ROLES_ID, IONHelper.toIONArray(m_roleIds));
	}

	/**
	 * Decodes the contents of this Nobject from the given IONObject.
	 * <p>
	 * For more information, refer to the <a
	 * href="Nobject.html#decodeION">
	 * {@link com.ibm.neo.persist.nobject.Nobject#decodeION}</a>
	 * </p>
	 */
	@Override
	public void decodeION(IONObject ionObj)
	{
		super.decodeION(ionObj);
		mAccountId = ionObj.getIONObjectId(KEY_ACCOUNT_ID);
		mTenantId = ionObj.getIONObjectId(KEY_TENANT_ID);
		mCreationDate = ionObj.getDate(KEY_CREATION_DATE);
		// Clearing first makes decoding replace the role ids instead of adding to any left from an
		// earlier decode.
		m_roleIds.clear();
		IONHelper.toCollection(ionObj.getIONArray(KEY_ROLES_ID), m_roleIds, IONObjectId.class);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof UserOrGroup))
			return false;
		UserOrGroup other = (UserOrGroup) o;

		return new EqualsBuilder()
			.appendSuper(super.equals(other))
			.append(mAccountId, other.mAccountId)
			.append(mTenantId, other.mTenantId)
			.append(mCreationDate, other.mCreationDate)
			.append(m_roleIds, other.m_roleIds)
			.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder()
			.appendSuper(super.hashCode())
			.append(mAccountId)
			.append(mTenantId)
			.append(mCreationDate)
			.append(m_roleIds)
			.toHashCode();
	}

}
