/*
 * Supplies version details for the annotations component by reading the manifest entries for its
 * package path from hts.jar, located through the class loader. One instance is created eagerly.
 * Each construction stores the major build number in the static mBuildInteger, which getBuild
 * returns.
 */
package com.ibm.norbevia.internal.annotations.service;

import com.norbevia.jsmcommon.version.BuildComposite;
import com.norbevia.jsmcommon.version.IVersionInfo;
import com.norbevia.jsmcommon.version.VersionInfo;

import java.util.jar.Attributes;
import java.util.jar.JarFile;

public class ANSVersionInfo extends VersionInfo {

	// Access via instance()...
	private static IVersionInfo m_instance = new ANSVersionInfo();
	public static Integer mBuildInteger = null;
	
	private static final String COMPONENT = "com/ibm/norbevia/internal/annotations";
	private static final String JAR_FILE = "hts.jar";

	private ANSVersionInfo()
	{
		// Takes only the major part of the manifest implementation version, and overwrites the
		// shared value on every construction.
		mBuildInteger = Integer.valueOf(getBuildComposite(BuildComposite.MAJOR_VERSION));
	}
	
	/** returns an instance of this class...
	 */
	public static IVersionInfo instance()
	{
		return m_instance;
	}
	
	public static Integer getBuild() {
	    // A new instance is built only while the cached value is null, and it replaces m_instance
	    // as a side effect.
	    if (null == mBuildInteger) {
	        m_instance = new ANSVersionInfo();
        }
	    return mBuildInteger;
	}
	
	/** Searches for the JAR_FILE and returns the found JarFile, or null
	 *  if it cannot be opened.
	 */
	protected JarFile initialise()
	{
		JarFile jar = null;

		String jarPath = searchClassLoader(JAR_FILE);
		try {
			// A null path or an unreadable file is caught here and produces a null return.
			jar = new JarFile(jarPath);
		} catch (Throwable t) {
			jar = null;
		}
		return jar;
	}

	public String getManifestValue(Attributes.Name name)
	{
		return super.getManifestValue(COMPONENT, name);
	}

	public String getBuildDate()
	{
		return super.getBuildDate(COMPONENT);
	}

	@Override
	public int getBuildComposite(BuildComposite bc)
	{
		// The implementation version string is split into the part that bc asks for.
		String buildNumber = getManifestValue(Attributes.Name.IMPLEMENTATION_VERSION);
		return super.getBuildComposite(buildNumber, bc);
	}

}
