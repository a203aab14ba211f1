package com.ibm.neo.security.nodel.wa;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.security.nodel.Account;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A nobel representation object that maps to a document
 * <p>
 * The <i>WAAccount</i> class contains public getter and setter methods for the
 * Watson Analytics-specific account ID. For more information on Watson Analytics
 * account representation, refer to {@link com.ibm.neo.security.nodel.Account}.
 * </p>
 * 
 */
public class WAAccount extends Account {
	/**
	 * Nobel key for WA account ID
	 * 
	 * Account key for Watson Analytics ID
	 * 
	 * <p>
	 * Doc ID that maps to a unique account
	 * </p>
	 * 
	 */
	public static final String KEY_WA_ACCOUNT_ID = "wa-account-id";

	private String mWaAccountId;

	/**
	 * Creates a new Account object without parameters
	 * <p>
	 * For more information, refer to the
	 * <a href="Account.html#Account">
	 * {@link com.ibm.neo.security.nodel.Account#Account()}</a>
	 * </p>
	 */
	public WAAccount() {
		super();
	}

	/**
	 * Creates a new WAAccount object with the field values from the given account
	 * <p>
	 * For more information, refer to the
	 * <a href="Account.html#Account-Account">
	 * {@link com.ibm.neo.security.nodel.Account#Account(Account)}</a>
	 * </p>
	 */
	public WAAccount(Account account) {
		// The WA account id is not taken from the given account, even when it is itself a
		// WAAccount; it starts as null.
		super(account);
	}

	/**
	 * Gets the ID for the WA account
	 * 
	 * @return The account ID as a string
	 */
	public String getWaAccountId() {
		return mWaAccountId;
	}

	/**
	 * Sets the ID of the WA account
	 * 
	 * @param waAccountId
	 *            Account ID as a string
	 */
	public void setWaAccountId(String waAccountId) {
		mWaAccountId = waAccountId;
	}

	/**
	 * Encodes this nobel representation object (nobject) to the given IONObject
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
		ionObj.put(KEY_WA_ACCOUNT_ID, mWaAccountId);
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
		mWaAccountId = ionObj.getString(KEY_WA_ACCOUNT_ID);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WAAccount)) {
			return false;
		}
		WAAccount other = (WAAccount) o;

		return new EqualsBuilder().appendSuper(super.equals(other))
				.append(mWaAccountId, other.mWaAccountId).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().appendSuper(super.hashCode())
				.append(mWaAccountId).toHashCode();
	}

	/**
	 * Creates a new copy of this WAAccount object
	 * <p>
	 * The "duplicate" function calls the
	 * <a href="Nobject.html#encodeION-IONObject">
	 * {@link com.ibm.neo.persist.nobject.Nobject#encodeION(IONObject)}</a>
	 * method on this object and saves the values in a IONObject object.
	 * Then, the duplicate function initializes a new object, calls the
	 * <a href="Nobject.html#decodeION-IONObject">
	 * {@link com.ibm.neo.persist.nobject.Nobject#decodeION(IONObject)}
	 * </a> method and saves the IONObject object values in the new object.
	 * </p>
	 * 
	 * @return Duplicate instance of a WAAccount object
	 * 
	 */
	public WAAccount duplicate() {
		// Copying goes through an encode and decode round trip, so the copy holds only what
		// encodeION writes and decodeION reads back.
		IONObject thisIon = new IONObject();
		this.encodeION(thisIon);
		WAAccount duplicateAccount = new WAAccount();
		duplicateAccount.decodeION(thisIon);
		return (duplicateAccount);
	}
}
