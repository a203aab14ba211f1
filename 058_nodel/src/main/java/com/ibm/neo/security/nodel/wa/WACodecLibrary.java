/*
 * Builds on the default ION codec library by passing each of the WA account, tenant and user
 * classes to registerType with an "ACS." type name.
 */
package com.ibm.neo.security.nodel.wa;

import com.ibm.neo.persist.ion.DefaultIONCodecLibrary;

public class WACodecLibrary extends DefaultIONCodecLibrary {
	public WACodecLibrary()
	{
		registerType(WAAccount.class, "ACS.WAAccount");
		registerType(WATenant.class, "ACS.WATenant");
		registerType(WAUser.class, "ACS.WAUser");
	}

}
