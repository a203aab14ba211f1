package com.ibm.neo.security.nodel.wa;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.security.nodel.User;

import java.util.Arrays;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A wrap representation object that maps to a document
 * <p>
 * The <i>WAUser</i> class contains public getter and setter methods for
 * the Watson Analytics-specific user ID. For more information on user
 * representation, refer to the {@link com.ibm.neo.security.nodel.User}
 * class.
 * </p>
 * 
 */
public class WAUser extends User {
	/**
	 * Key for user-specific Watson Analytics ID - gets the ID
	 * 
	 * <p>
	 * Doc ID that maps to a unique user
	 * </p>
	 * 
	 */
	public static final String KEY_WA_USER_ID = "wa-user-id";

	/**
	 * Index of the WA user ID in the set-fields array
	 */
	public static final int KEY_WA_USER_ID_INDEX = 0;

	private String mWaUserId;
	/**
	 * This class's own single flag, kept apart from the flag arrays in User and UserOrGroup.
	 */
	private final boolean[] mSetFields = new boolean[1];

	/**
	 * Creates a new User object with the track set fields property set to
	 * "true"
	 * <p>
	 * For more information, refer to
	 * <a href="User.html#User-boolean">
	 * {@link com.ibm.neo.security.nodel.User#User(boolean)}</a>
	 * </p>
	 */
	public WAUser() {
		super();

		Arrays.fill(mSetFields, true);
	}

	/**
	 * Creates a new User object with the track set fields property set to
	 * "true" and with the field values from the given object
	 * 
	 * <p>
	 * For more information, refer to
	 * <a href="User.html#User-User">
	 * {@link com.ibm.neo.security.nodel.User#User(User)}</a>
	 * </p>
	 */
	public WAUser(User user) {
		// The WA flag array is not set here and keeps its default of false, so a WAUser built from
		// a User omits the WA user id from encodeION until setWaUserId is called.
		super(user);
	}

	/**
	 * Creates a new user with the given track set fields property
	 * 
	 * <p>
	 * For more information, refer to the
	 * <a href="User.html#User-boolean">
	 * {@link com.ibm.neo.security.nodel.User#User(boolean)}</a>
	 * </p>
	 */
	public WAUser(boolean trackSetFields) {
		super(trackSetFields);

		Arrays.fill(mSetFields, !trackSetFields);
	}

	/**
	 * Gets the ID for the WA user
	 * 
	 * @return The user ID as a string
	 */
	public String getWaUserId() {
		return mWaUserId;
	}

	/**
	 * Sets/updates the ID for the WA user
	 * 
	 * @param waUserId
	 *            The value to set
	 */
	public void setWaUserId(String waUserId) {
		mWaUserId = waUserId;
		mSetFields[KEY_WA_USER_ID_INDEX] = true;
	}

	/**
	 * Encodes this wrap representation (nobject) object to the given IONObject
	 * <p>
	 * For more information, refer to the
	 * <a href="Nobject.html#encodeION">
	 * {@link com.ibm.neo.persist.nobject.Nobject#encodeION}</a>
	 * </p>
	 */
	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		if (mSetFields[KEY_WA_USER_ID_INDEX]) {
			ionObj.put(KEY_WA_USER_ID, mWaUserId);
		}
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
		mWaUserId = ionObj.getString(KEY_WA_USER_ID);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WAUser)) {
			return false;
		}
		WAUser other = (WAUser) o;

		return new EqualsBuilder().appendSuper(super.equals(other))
				.append(mWaUserId, other.mWaUserId).isEquals();
	}

	/**
	 * Checks whether two users have the same ID value 
	 * <p>
	 * The "matches" function calls 
	 * {@link com.ibm.neo.security.nodel.User#matches(User)} method and checks the <b>KEY_WA_USER_ID</b> field.
	 * If the field contains a matching ID, then this function returns a true.
	 * </p>
	 * @param other The object or objects to be compared with this object 
	 * @return Returns true if the two objects are matching. Otherwise, it returns false.
	 */
	@Override
	public boolean matches(User other) {
		// A plain User never matches a WAUser here, and matching also requires the same id and
		// external user id from User.matches.
		if (!(other instanceof WAUser)) {
			return false;
		}
		if (!super.matches(other)) {
			return false;
		}

		return new EqualsBuilder().append(mWaUserId,
				((WAUser) other).mWaUserId).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().appendSuper(super.hashCode())
				.append(mWaUserId).toHashCode();
	}

}
