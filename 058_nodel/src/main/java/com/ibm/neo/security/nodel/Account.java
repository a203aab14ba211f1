/*
 * Keeps an account's name and creation date on top of the fields Nobject holds. encodeION and
 * decodeION each run the superclass step first and then handle these two fields under fixed keys,
 * so inherited fields travel in the same IONObject. equals and hashCode combine the superclass
 * result with the same two fields.
 */
package com.ibm.neo.security.nodel;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An Account, which owns tenants; its name is unique in the accounts collection.
 */
public class Account extends Nobject
{
	/**
	 * decodeION reads by the same constants encodeION writes with, so a value stored under a key
	 * before it was renamed is no longer found.
	 */
	public static final String KEY_NAME = "name";
	public static final String KEY_CREATION_DATE = "creation-date";

	// account name
	private String mName;

	// the creation date.
	private Date mCreationDate;

	public Account()
	{
		super();
	}

	public Account(Account account) // copy constructor
	{
		// The Date is copied by reference, so the copy and the source share one Date object, and
		// changing it through either shows in both.
		super(account);
		mName = account.mName;
		mCreationDate = account.mCreationDate;
	}

	public String getName()
	{
		return mName;
	}
	public void setName( String name )
	{
		mName = name;
	}

	public Date getCreationDate()
	{
		return mCreationDate;
	}
	public void setCreationDate( Date creationDate )
	{
		mCreationDate = creationDate;
	}

	@Override
	public void encodeION(IONObject ionObj)
	{
		super.encodeION(ionObj);
		ionObj.put( KEY_NAME, mName );
		ionObj.put( KEY_CREATION_DATE, mCreationDate );
	}

	@Override
	public void decodeION(IONObject ionObj)
	{
		super.decodeION(ionObj);
		mName = ionObj.getString( KEY_NAME );
		mCreationDate = ionObj.getDate( KEY_CREATION_DATE );
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if ( !(o instanceof Account) )
		{
			return false;
		}
		Account other = (Account) o;
		// The instanceof check accepts subclasses. hashCode uses the same super result and fields,
		// so equal accounts get equal hashes.
		return new EqualsBuilder()
				.appendSuper( super.equals( other ) )
				.append( mName, other.mName )
				.append( mCreationDate, other.mCreationDate )
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder()
				.appendSuper( super.hashCode() )
				.append( mName )
				.append( mCreationDate )
				.toHashCode();
	}
}
