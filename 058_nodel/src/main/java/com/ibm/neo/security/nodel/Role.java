package com.ibm.neo.security.nodel;

import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This is a representation of a role.  A role consists of a set of capabilities.
 */
public class Role extends Nobject
{
	public static final String KEY_NAME = "name";
	public static final String KEY_CAPABILITIES = "capabilities";
	public static final String KEY_TENANT_ID = "tenant-id";
	
	private String m_name;
	private IONObjectId m_tenantId;
	private final List<IONObjectId> m_capabilities = new ArrayList<IONObjectId>();
	
	/**
	 * Create a role of a tenant.
	 * @param _name the name of the role.
	 * @param _tenantId the oid of the tenant associated with this role.        
	 */
	public Role(IONObjectId _tenantId, String _name)
	{
		// The tenant id and name form the unique key of the roles collection.
		super();
		m_name = _name;
		m_tenantId = _tenantId;
	}
	
	public Role()
	{
		super();
	}
	
	public String getName()
	{
		return m_name;
	}

	public IONObjectId getTenantId()
	{
		return m_tenantId;
	}
	
	/**
	 * The capabilities associated with this role
	 * @return a collection of OIDs for the capabilities.
	 */
	public List<IONObjectId> getCapabilities()
	{
		// Returns the live list, which callers fill in place since there is no setter.
		return m_capabilities;
	}
	
	@Override
	public void encodeION(IONObject ionObj)
	{
		super.encodeION(ionObj);
		ionObj.put( KEY_NAME, m_name );
		ionObj.put( KEY_TENANT_ID, m_tenantId );
		ionObj.put( KEY_CAPABILITIES, IONHelper.toION( m_capabilities ) );
	}
	
	@Override
	public void decodeION(IONObject ionObj)
	{
		super.decodeION(ionObj);
		m_name = ionObj.getString( KEY_NAME );
		m_tenantId = ionObj.getIONObjectId( KEY_TENANT_ID );
		// Cleared before decoding so that reusing an object does not keep old capabilities.
		m_capabilities.clear();
		IONHelper.toCollection( ionObj.getIONArray( KEY_CAPABILITIES ), m_capabilities, IONObjectId.class );
	}
	
	@Override
	public boolean equals(Object o)
	{
		if( this == o )
		{
			return true;
		}
		if( !( o instanceof Role ) )
		{
			return false;
		}
		Role other = (Role) o;
		
		// The tenant id is not compared, so roles of the same name and capabilities in different
		// tenants can be equal when the Nobject parts match.
		return new EqualsBuilder()
				.appendSuper( super.equals( other ) )
				.append( m_name, other.m_name )
				.append( m_capabilities, other.m_capabilities )
				.isEquals();
	}
	
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder()
				.appendSuper( super.hashCode() )
				.append( m_name )
				.append( m_capabilities )
				.toHashCode();
	}
	
}
