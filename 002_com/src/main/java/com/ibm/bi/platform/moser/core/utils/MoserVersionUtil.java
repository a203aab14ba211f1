package com.ibm.bi.platform.moser.core.utils;

import com.ibm.bi.platform.moser.common.generated.version.MoserVersion;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * A collection of utilities used to obtain version
 * information about Moser components.  The component
 * name is obtained from the class instance passed via
 * parameter.  The version information is obtained from
 * the components' associated manifest file(s).
 *
 */
public class MoserVersionUtil {
	/**
	 *
	 * Construct an MoserVersionUtil
	 */
	private MoserVersionUtil(){
		
	}
	/**
	 * Creates an Moser version object representing the versions 
	 * of input Moser Classes
	 * 
	 * @param classes the Moser classes to retrieve version 
	 * information and add to the Moser version object.
	 * @return The Moser version object object representing 
	 * the versions of input Moser Classes
	 */
	public static MoserVersion getMoserVersion(final Class<?> [] classes){
		final MoserVersion version = new MoserVersion();
		final List<MoserVersion.Component> components = version.getComponent();
		
		// Query and add each component version
		for (final Class<?> c : classes){
			final MoserVersion.Component component = MoserVersionUtil.getComponentVersion(c);
			components.add(component);
		}		
			
		return version;
	}
	
	/**
	 * Creates a component representing Moser version details
	 *  
	 * @param c The class to retrieve version information about
	 * 
	 * @return The component object representing the requested version
	 */
	private static MoserVersion.Component getComponentVersion(final Class<?> c){
		// Determine the class name and the class file path
		final String classSimpleName = c.getSimpleName();
		final String classFileName = classSimpleName + ".class";			
		// getResource returns null when the class file cannot be located, and toString then
		// throws.
		final String classFilePath =  c.getResource(classFileName).toString();
		final MoserVersion.Component component = new MoserVersion.Component();
		
		String manifestStr = "Unable to read manifest for class: " + c.getName();
		// Only a path into an archive has "!"; classes loaded from a directory get just the
		// failure message.
		final int bangSeparatorIndex = classFilePath.indexOf("!");
		if (bangSeparatorIndex == -1) {
			component.getVersion().add(manifestStr);
			return component;
		}
		// The "!" is kept, so the archive URL becomes "jar:...!/META-INF/MANIFEST.MF".
		String manifestFilePath = classFilePath.substring(0, bangSeparatorIndex + 1);
		manifestFilePath += "/META-INF/MANIFEST.MF";

	    // For tracking to show which manifest file was read
	    try {
	    	// Read the manifest file
	    	final URL     manifestFileURL  = new URL(manifestFilePath);
	    	// Set only after the URL is built, so a bad URL keeps the failure message.
	    	manifestStr = "Class: " + c.getName() + "\r\n";
	    	manifestStr += IOUtils.toString(manifestFileURL.openStream());
	    }
	    catch(Exception e) {
	    	LoggerAdapter.info(MoserVersionUtil.class, e.getLocalizedMessage(), e);
	    }
	    
		// The manifest is split into one version entry per line; lines separated only by "\n" stay
		// joined.
		component.getVersion().addAll(Arrays.asList(manifestStr.split("\r\n")));
		
		return component;
	}
}
