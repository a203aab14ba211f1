/*
 * Gives version information for the HTS component from the manifest of hts.jar, which is found
 * through the class loader. A static singleton is built when the class loads. Its constructor
 * reads the major version from the Implementation-Version attribute, parsed by the superclass, and
 * stores it in the static mBuildInteger.
 */
package com.ibm.norbevia.internal.hts.logging;

import com.norbevia.jsmcommon.version.BuildComposite;
import com.norbevia.jsmcommon.version.IVersionInfo;
import com.norbevia.jsmcommon.version.VersionInfo;

import java.util.jar.Attributes;
import java.util.jar.JarFile;

public class HTSVersionInfo extends VersionInfo{
    private static IVersionInfo   m_instance               = new HTSVersionInfo();
    public static Integer mBuildInteger = null;
    
    public static final String        COMPONENT_ID            = "HTS";
    private static final String        COMPONENT               = "com/ibm/norbevia/internal/hts"; // Not '/' prefixed.
    
    private static final String        JAR_FILE                = "hts.jar";
    
    private HTSVersionInfo() {
    	// The static build number is set as a side effect of construction, so creating the
    	// instance fills it in for getBuild.
    	mBuildInteger = new Integer(getBuildComposite(BuildComposite.MAJOR_VERSION));
    }
    
    public static IVersionInfo instance() {
        return m_instance;
    }
    
    public static Integer getBuild() {
    	// If the build number is still null, the singleton is built again, which retries the
    	// manifest read.
    	if( null == mBuildInteger )
    		m_instance = new HTSVersionInfo();
    	return mBuildInteger;
    }
    
    protected JarFile initialise() {
    	JarFile jar = null;
    	
    	String jarPath = searchClassLoader( JAR_FILE );
    	
    	try {
    		// Any failure to open the jar, including a missing path, is swallowed, and initialise
    		// returns null.
    		jar = new JarFile( jarPath );
    	} catch( Throwable e ) {}
    	
    	return jar;
    }
    
    public String getManifestValue( Attributes.Name name ) {
    	return super.getManifestValue( COMPONENT, name );
    }
    
    public String getBuildDate() {
    	return super.getBuildDate( COMPONENT );
    }
    
	@Override
	public int getBuildComposite(BuildComposite bc) {
		// The version string is read from the COMPONENT section of the manifest before the
		// superclass picks out the requested part.
		String buildNumber = getManifestValue(Attributes.Name.IMPLEMENTATION_VERSION);
		return super.getBuildComposite(buildNumber,bc);
	}


}
