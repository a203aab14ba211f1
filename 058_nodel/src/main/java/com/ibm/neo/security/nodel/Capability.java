package com.ibm.neo.security.nodel;

import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 *
 * This is a representation of a Capability.
 *
 */
public class Capability extends Nobject
{
	public static final String KEY_NAME = "name";
	public static final String KEY_TYPE = "type";
	public static final String KEY_IMPLIED = "implied-caps";
	
	private String m_name;	
	/**
	 * Starts empty rather than null so that a capability built from a name alone still has a type
	 * to encode and index.
	 */
	private String m_type = "";
	private Collection<IONObjectId> m_impliedcapabilities = new ArrayList<IONObjectId>();
	
	/**
	 * Create a capability
	 */
	public Capability()
	{
		//For decoding.
	}
	
	/**
	 * Leaves the type empty and the implied list empty.
	 */
	public Capability(String _name)
	{
		m_name = _name;
	}
	
	/**
	 * Create a capability
	 * @param _type the type of capability
	 * @param _name the name of the capability
	 */
	public Capability(String _name, String _type)
	{
		this(_name);
		m_type = _type;
	}
	
	/**
	 * Create a capability
	 * @param _type the type of capability
	 * @param _name the name of the capability
	 * @param _impliedCapabilities a collection of OIDs for capabilities implied by this capability
	 */
	public Capability(String _name, String _type, Collection<IONObjectId> _impliedCapabilities)
	{
		this( _name, _type );
		// A null list keeps the empty default, so encodeION never sees a null collection.
		if( _impliedCapabilities != null )
		{
			// The caller's collection is kept as given, not copied, so later changes on either
			// side are shared.
			m_impliedcapabilities = _impliedCapabilities;
		}
	}
	
	public Capability(String _name, List<IONObjectId> _impliedCapabilities)
	{
		this( _name );
		if( _impliedCapabilities != null )
		{
			m_impliedcapabilities = _impliedCapabilities;
		}
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public String getType()
	{
		return m_type;
	}
	
	public Collection<IONObjectId> getImpliedCapabilities()
	{
		return m_impliedcapabilities;
	}
	
	@Override
	public void encodeION(IONObject ionObj)
	{
		super.encodeION(ionObj);
		ionObj.put( KEY_NAME, 	m_name );
		ionObj.put( KEY_TYPE, 	m_type );
		ionObj.put( KEY_IMPLIED, IONHelper.toIONArray( m_impliedcapabilities ) );
	}
	
	@Override
	public void decodeION(IONObject ionObj)
	{
		super.decodeION(ionObj);
		m_name = ionObj.getString( KEY_NAME );
		m_type = ionObj.getString( KEY_TYPE );
		// Items are added to the existing collection without clearing it first, so decoding into
		// an object that already holds entries appends to them.
		IONHelper.toCollection( ionObj.getIONArray( KEY_IMPLIED ), m_impliedcapabilities, IONObjectId.class );
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (!(o instanceof Capability))
		{
			return false;
		}
		
		Capability other = (Capability) o;
		
		// The implied capabilities are compared in collection order, so the same ids in a
		// different order are not equal.
		return new EqualsBuilder()
			.appendSuper(super.equals(other))
			.append(m_name, other.m_name)
			.append(m_type, other.m_type)
			.append(m_impliedcapabilities, other.m_impliedcapabilities)
			.isEquals();
	}
	
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder().
			appendSuper(super.hashCode())
			.append(m_name)
			.append(m_type)
			.append(m_impliedcapabilities)
			.toHashCode();		
	}
}
