/*
 * Holds a basic-auth user name and password, with a check that the pair is usable and a name
 * normalizer. Equality and hashing go through the normalized name, so users differing only in
 * whitespace or letter case count as the same user.
 */
package com.ibm.norbevia.pmpsvc.bean;

/**
 * Bean class for basic auth user
 * 
 *
 */
public class BasicAuthUser {

	private String userName;
	private String password;

	public BasicAuthUser(String userNameParam, String passwordParam) {
		this.userName = userNameParam;
		this.password = passwordParam;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The name must hold at least one non-whitespace character, but any non-null password passes,
	 * even an empty one.
	 */
	public void validate() {
		if (null == userName || userName.trim().length() == 0)
			throw new IllegalArgumentException("Invalid name: " + userName);
		else if (null == password)
			throw new IllegalArgumentException("Null password for user: " + userName);
	}

	/**
	 * Drops all whitespace and lower-cases the rest; for example " Sales  Plan " splits into
	 * "Sales" and "Plan" and returns "salesplan". A null or blank name throws
	 * IllegalArgumentException.
	 */
	public static String uniqeTM1Name(String tm1Name) {
		if (null == tm1Name || tm1Name.trim().length() == 0)
			throw new IllegalArgumentException("Invalid name: " + tm1Name);
		else {
			String[] tokens = tm1Name.trim().split("\\s+");
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < tokens.length; i++)
				stringBuffer.append(tokens[i]);
			return stringBuffer.toString().toLowerCase();
		}
	}

	/**
	 * Compares users by normalized name only; the password is ignored. Null or a non-BasicAuthUser
	 * argument returns false, and hashCode is overridden to match.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof BasicAuthUser))
			return false;
		else {
			// Both names go through uniqeTM1Name, so a null or blank name on either side throws
			// IllegalArgumentException here.
			if (!uniqeTM1Name(this.userName).equals(uniqeTM1Name(((BasicAuthUser) obj).userName)))
				return false;
			else {
				return true;
			}
		}

	}

	public int hashCode() {
		if (null == userName || userName.trim().length() == 0)
			return 0;
		return uniqeTM1Name(userName).hashCode();
	}

}
