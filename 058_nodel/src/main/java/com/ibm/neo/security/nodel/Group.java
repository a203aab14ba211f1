/*
 * Persistent group holding a name, a list of member ids and a list of group-member ids, with
 * encodeION able to write only the fields that were set. A three-slot flag array, indexed by the
 * *_INDEX constants, records which fields to write. Setters turn a flag on, and the constructors
 * decide the starting state.
 */
package com.ibm.neo.security.nodel;

import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Group extends UserOrGroup
{
	public static final String KEY_NAME = "name";
	public static final String KEY_MEMBERS = "members";
	public static final String KEY_GROUP_MEMBERS = "group_members";
	
	public static final int KEY_NAME_INDEX = 0;
	public static final int KEY_MEMBERS_INDEX = 1;
	public static final int KEY_GROUP_MEMBERS_INDEX = 2;
	
	private String mName;
	private final List<IONObjectId> mMembers = new ArrayList<IONObjectId>();
	private final List<IONObjectId> mGroupMembers = new ArrayList<IONObjectId>();
	
	// which fields are written by encodeION
	private boolean[] m_setFields = new boolean[3];
	
	public Group()
	{
		Arrays.fill( m_setFields, true );
	}
	
	/**
	 * With _trackSetFields true all flags start false, so for new Group(true) followed only by
	 * setName("a"), encodeION writes name and leaves members and group_members out; with false
	 * every field is written, as in the default constructor.
	 */
	public Group( final boolean _trackSetFields )
	{
	      super(_trackSetFields);
	      Arrays.fill( m_setFields, !_trackSetFields );
	}
	
	public String getName()
	{
		return mName;
	}
	
	public void setName(String mName)
	{
		this.mName = mName;
		m_setFields[KEY_NAME_INDEX] = true;
	}
	
	/**
	 * Returns the live list; changes made through it are encoded only if the members flag is
	 * already on, since only setMembers turns it on.
	 */
	public List<IONObjectId> getMembers()
	{
		return mMembers;
	}
	
	/**
	 * Copies the elements into the final list rather than keeping the caller's list; a null
	 * argument throws from addAll.
	 */
	public void setMembers(List<IONObjectId> mMembers)
	{
		this.mMembers.clear();
		this.mMembers.addAll(mMembers);
		m_setFields[KEY_MEMBERS_INDEX] = true;
	}

    public List<IONObjectId> getGroupMembers()
    {
        return mGroupMembers;
    }
    
    public void setGroupMembers(List<IONObjectId> mMembers)
    {
        mGroupMembers.clear();
        mGroupMembers.addAll(mMembers);
        m_setFields[KEY_GROUP_MEMBERS_INDEX] = true;
    }
	
	@Override
	public void encodeION(IONObject ionObj)
	{
		super.encodeION(ionObj);
		if( m_setFields[KEY_NAME_INDEX] ) {
			ionObj.put( KEY_NAME, mName );
		}
		if( m_setFields[KEY_MEMBERS_INDEX] ) {
			ionObj.put( KEY_MEMBERS, IONHelper.toION( mMembers ) );
		}
		if( m_setFields[KEY_GROUP_MEMBERS_INDEX] ) {
		    ionObj.put( KEY_GROUP_MEMBERS, IONHelper.toION( mGroupMembers ) );
		}
	}
	
	@Override
	public void decodeION(IONObject ionObj)
	{
		super.decodeION(ionObj);
		mName = ionObj.getString( KEY_NAME );
		// Lists are cleared before filling, so decoding into a reused object does not append to
		// old ids; the set-field flags are left untouched by decoding.
		mMembers.clear();
		IONHelper.toCollection( ionObj.getIONArray( KEY_MEMBERS ), mMembers, IONObjectId.class );
        mGroupMembers.clear();
        IONHelper.toCollection( ionObj.getIONArray( KEY_GROUP_MEMBERS ), mGroupMembers, IONObjectId.class );
	}
	
	@Override
	public boolean equals( Object o )
	{
		if( this == o )
		{
			return true;
		}
		if( !( o instanceof Group ) )
		{
			return false;
		}
		Group other = (Group) o;
		
		return new EqualsBuilder()
			.appendSuper( super.equals( other ) )
			.append( mName, other.mName )
			.append( mMembers, other.mMembers )
            .append( mGroupMembers, other.mGroupMembers)
			.isEquals();
	}
	
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder()
			.appendSuper( super.hashCode() )
			.append( mName )
			.append( mMembers )
            .append( mGroupMembers )
			.toHashCode();
	}
}
