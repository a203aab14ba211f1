/*
 * Reads adaptor property resources from a jar file on disk. The constructor opens the jar once to
 * read the manifest's Implementation-Version, falling back to "unknown", and to put a key with a
 * null value into propertiesCache for each entry whose name ends in an AdaptorFactory XML file.
 * Afterwards, getPropertyInputStream reopens the jar for each requested name, and the stream it
 * returns closes that jar when the stream itself is closed.
 */
package com.ibm.norbevia.jdbc.adaptor;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarFilePropertyLoader extends AbstractPropertyLoader
{
    private String jarfilename;
    private String version;

    public JarFilePropertyLoader(String jfn)
    {
    	jarfilename = jfn;

    	JarFile jar = null;
    	// If the jar cannot be opened or its manifest cannot be read, version stays null, because
    	// the "unknown" fallback is never reached.
    	try
    	{
    		jar = new JarFile(jarfilename);
    		java.util.jar.Manifest manifest = jar.getManifest();
    		Attributes mainAtts = manifest == null ? null : manifest.getMainAttributes();
    		version = mainAtts == null ? null : mainAtts.getValue("Implementation-Version");
    		if (version == null)
    		{
    			version = "unknown";
    		}
    		Enumeration<JarEntry> entries = jar.entries();
    		while (entries.hasMoreElements())
    		{
    			JarEntry je = entries.nextElement();
    			String entryName = je.getName();
    			if (entryName.matches(".*AdaptorFactory.*\\.xml$")) {
    				// The key drops the first four characters and the ".xml" suffix; for example,
    				// "res/SDKAdaptorFactory.xml" becomes "SDKAdaptorFactory", which is the same
    				// name that getPropertyInputStream turns back into an entry path.
    				propertiesCache.put(entryName.substring("res/".length(), entryName.length() - ".xml".length()), null);    				
    			}
    		}
		}
    	catch (IOException i)
    	{
    		// Cache will be empty, but this will be caught further down the line
    	}
    	finally
    	{
    		if (jar != null)
    		{
				try {
					jar.close();
				} catch (IOException e) {
					// Nothing to do here
				}
    		}
    	}
    }

	@Override
	protected InputStream getPropertyInputStream(String name) 
	{
		JarFile jar = null;
		InputStream is = null;
		try
		{
			jar = new JarFile(jarfilename);
			final String entryName = "res/" + name + ".xml";
			JarEntry je = jar.getJarEntry(entryName);
			// The returned stream owns the open jar, so the caller must close the stream, and
			// doing so also closes the jar; until then the jar file stays open.
			final JarFile openJar = jar;
			is = new FilterInputStream(jar.getInputStream(je)) {
				@Override
				public void close() throws IOException {
					try {
						super.close();
					} finally {
						openJar.close();
					}
				}
			};
		} 
		catch (IOException e) 
		{
			// Return null if the input stream cannot be read
			if (jar != null)
			{
				try {
					jar.close();
				} catch (IOException c) {
					// Nothing to do here
				}
			}
		}
		// Null when the jar could not be opened or read; in that case the jar has already been
		// closed above.
		return is;
	}

	@Override
	protected String getResourceLocation() 
	{
		return jarfilename;
	}

	@Override
	public String getResourceVersion() 
	{
		return version;
	}
}
