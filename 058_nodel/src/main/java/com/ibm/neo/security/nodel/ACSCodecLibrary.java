package com.ibm.neo.security.nodel;

import com.ibm.neo.persist.ion.DefaultIONCodecLibrary;

/**
 * Registers the ION type names of the ACS object types.
 */
 
public class ACSCodecLibrary extends DefaultIONCodecLibrary
{
	public ACSCodecLibrary()
	{
		super();
		// Each type name is what encoded objects carry, so renaming one leaves already stored
		// documents without a matching class.
		registerType( Account.class, "ACS.Account" );
		registerType( Tenant.class, "ACS.Tenant" );
		registerType( Group.class, "ACS.Group" );
		registerType( User.class, "ACS.User" );
		registerType( Role.class, "ACS.Role" );
		registerType( Capability.class, "ACS.Capability" );
	}
}
