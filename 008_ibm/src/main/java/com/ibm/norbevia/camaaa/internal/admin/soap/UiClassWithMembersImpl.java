/*
 * Base for admin objects that hold three separate member lists: general, security and distribution
 * members. Each setter rejects null with IllegalArgumentException, stores the array as given and
 * flags the matching property name through propertyHasValue. Each getter returns null until its
 * setter has been called.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

/**
 * Represents an admin object that has members.  
 */
public abstract class UiClassWithMembersImpl extends UiClassImpl implements UiClassWithMembers
{
	/**
	 * These names are the values the setters below pass to propertyHasValue.
	 */
	public static final String MEMBERS_PROPERTY = "members";
	public static final String SECURITY_MEMBERS_PROPERTY = "securityMembers";
	public static final String DISTRIBUTION_MEMBERS_PROPERTY = "distributionMembers";
	
	/**
	 * The arrays are stored by reference, so later changes a caller makes to a passed array show
	 * through the getters.
	 */
	private BaseClass[] members;
	private BaseClass[] securityMembers;
	private BaseClass[] distributionMembers;
	
	public UiClassWithMembersImpl(SearchPath theSearchPath)
	{
		super(theSearchPath);
	}//end UiClassWithMembersImpl()

	/**
	 * @see com.ibm.norbevia.camaaa.internal.admin.soap.UiClassWithMembers#getMembers()
	 */
	public BaseClass[] getMembers() { return members; }

	/**
	 * An empty array is accepted and still marks the property as having a value; only null is
	 * refused.
	 */
	public void setMembers(BaseClass[] theMembers)
	{
		if(theMembers == null) throw new IllegalArgumentException();
		this.members = theMembers;
		propertyHasValue(MEMBERS_PROPERTY);
	}//end setMembers()
	
	/**
	 * @see com.ibm.norbevia.camaaa.internal.admin.soap.UiClassWithMembers#getSecurityMembers()
	 */
	public BaseClass[] getSecurityMembers() { return securityMembers; }

	public void setSecurityMembers(BaseClass[] theSecurityMembers)
	{
		if(theSecurityMembers == null) throw new IllegalArgumentException();
		this.securityMembers = theSecurityMembers;
		propertyHasValue(SECURITY_MEMBERS_PROPERTY);
	}//end setSecurityMembers()
	
	/**
	 * @see com.ibm.norbevia.camaaa.internal.admin.soap.UiClassWithMembers#getDistributionMembers()
	 */
	public BaseClass[] getDistributionMembers() { return distributionMembers; }

	public void setDistributionMembers(BaseClass[] theDistributionMembers)
	{
		if(theDistributionMembers == null) throw new IllegalArgumentException();
		this.distributionMembers = theDistributionMembers;
		propertyHasValue(DISTRIBUTION_MEMBERS_PROPERTY);
	}//end setDistributionMembers()
}//end UiClassWithMembersImpl
