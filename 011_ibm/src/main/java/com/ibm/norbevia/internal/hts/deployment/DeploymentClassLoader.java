/*
 * Builds a URLClassLoader over every .jar and .zip file directly inside one directory, using one
 * jar: URL per archive. A null, missing or non-directory argument gives a loader with no URLs,
 * which still delegates to its parent.
 */
package com.ibm.norbevia.internal.hts.deployment;

import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * <code>DeploymentClassLoader</code> loads classes from the jar and zip
 * files found in a given directory.
 */
public class DeploymentClassLoader extends
		URLClassLoader {

	public DeploymentClassLoader(URL[] urls) {
		super(urls);
	}

	public static DeploymentClassLoader createDeploymentClassLoader(File libs) throws MalformedURLException {

		if (libs == null || !libs.exists() || ! libs.isDirectory()) {
			return new DeploymentClassLoader(new URL[] {});
		}
		
		List<URL> urls = new ArrayList<URL>();
		FilenameFilter fileFilter = new FilenameFilter() {
			public boolean accept(File file, String filename) {
				// The extension is the text after the last dot, compared without regard to case:
				// lib.JAR is accepted, while a.tar.gz (extension gz) and README (empty extension)
				// are not.
				String ext = filename.lastIndexOf(".") == -1 ? ""
						: filename.substring(filename.lastIndexOf(".") + 1,
								filename.length());
				
				if (!"jar".equalsIgnoreCase(ext) && !"zip".equalsIgnoreCase(ext)){
					return false;
				}
				return true;
			}
		};

		File[] files = libs.listFiles(fileFilter);

		for (int i = 0; i < files.length; i++) {
			URI uri = files[i].toURI();
			// For example, file:/opt/lib/a.jar becomes jar:file:/opt/lib/a.jar!/, which addresses
			// the root of the archive.
			urls.add(new URL("jar:" + uri.toURL() + "!/"));
		}

		return new DeploymentClassLoader(urls.toArray(new URL[urls.size()]));
	}

	/**
	 * Loads one named class through a loader built from a fixed directory and prints its name; any
	 * exception is printed, not thrown.
	 */
	public static void main(String[] args) {
		File lib = new File("E:\\installs\\cognos\\colororado\\working\\webapps\\p2pd\\WEB-INF\\lib");
		try {
			DeploymentClassLoader dcl = createDeploymentClassLoader(lib);
			Class clazz = dcl.loadClass("oracle.jdbc.OracleDriver");
			System.out.println(clazz.getName());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
