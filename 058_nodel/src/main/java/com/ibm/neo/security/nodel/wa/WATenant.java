package com.ibm.neo.security.nodel.wa;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.security.nodel.Tenant;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A nobel representation object that maps to a document
 * <p>
 * The <i>WATenant</i> class contains public getter and setter methods
 * for the Watson Analytics-specific tenant ID. For more information on tenant
 * representation, refer to {@link com.ibm.neo.security.nodel.Tenant}.
 * </p>
 * 
 */
public class WATenant extends Tenant {
	/**
	 * WA tenant nobel key with which to get the ID
	 * 
	 * Nobel key for tenant ID
	 * 
	 * <p>
	 * Doc ID that maps to a unique tenant
	 * </p>
	 * 
	 */
	public static final String KEY_WA_TENANT_ID = "wa-tenant-id";

	private String mWaTenantId;

	/**
	 * Default tenant constructor
	 * <p>
	 * For more information, refer to the
	 * <a href="Tenant.html#Tenant">
	 * {@link com.ibm.neo.security.nodel.Tenant#Tenant()}</a>
	 * </p>
	 */
	public WATenant() {
		super();
	}

	/**
	 * WA Tenant constructor
	 * <p>
	 * For more information, refer to the
	 * <a href="Tenant.html#Tenant-Tenant">
	 * {@link com.ibm.neo.security.nodel.Tenant#Tenant(Tenant)}</a>
	 * </p>
	 */
	public WATenant(Tenant tenant) {
		// The WA tenant id is not copied from the given tenant, even when it is a WATenant; it
		// starts as null.
		super(tenant);
	}

	/**
	 * Gets the ID for the WA tenant
	 * 
	 * @return The tenant ID as a string
	 */
	public String getWaTenantId() {
		return mWaTenantId;
	}

	/**
	 * Sets/updates the ID for the WA tenant
	 * 
	 * @param waTenantId
	 *            Tenant ID as a string
	 */
	public void setWaTenantId(String waTenantId) {
		mWaTenantId = waTenantId;
	}

	/**
	 * Encodes this nobel representation (nobject) object to the given IONObject
	 * <p>
	 * For more information, refer to the
	 * <a href="Nobject.html#encodeION">
	 * {@link com.ibm.neo.persist.nobject.Nobject#encodeION}</a>
	 * </p>
	 */
	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		// Always put this value, even if it is null.
		ionObj.put(KEY_WA_TENANT_ID, mWaTenantId);
	}

	/**
	 * Decodes the contents of this nobject from the given IONObject
	 * <p>
     * For more information, refer to the <a href="Nobject.html#decodeION">
     * {@link com.ibm.neo.persist.nobject.Nobject#decodeION}</a>
	 * </p>
	 */
	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		mWaTenantId = ionObj.getString(KEY_WA_TENANT_ID);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WATenant)) {
			return false;
		}
		WATenant other = (WATenant) o;

		return new EqualsBuilder().appendSuper(super.equals(other))
				.append(mWaTenantId, other.getWaTenantId()).isEquals();
	}

	/**
	 * Checks whether two tenants are matching
	 * <p>
	 * The "matches" function calls the
	 * {@link com.ibm.neo.security.nodel.Tenant#matches(Tenant)} method
	 * and checks the <b>KEY_WA_TENANT_ID</b> field. If the field contains a
	 * matching ID, then this function returns true.
	 * </p>
	 * 
	 * @param other
	 *            The object or objects to be compared with this object
	 * @return Returns true if the two objects are matching. Otherwise, it
	 *         returns false.
	 */
	@Override
	public boolean matches(Tenant other) {
		// A plain Tenant never matches a WATenant here, even when the shared fields agree.
		if (!(other instanceof WATenant)) {
			return false;
		}
		if (!super.matches(other)) {
			return false;
		}

		return new EqualsBuilder().append(mWaTenantId,
				((WATenant) other).mWaTenantId).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().appendSuper(super.hashCode())
				.append(mWaTenantId).toHashCode();
	}

}
