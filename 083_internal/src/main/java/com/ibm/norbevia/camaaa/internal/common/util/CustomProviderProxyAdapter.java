package com.ibm.norbevia.camaaa.internal.common.util;

import com.norbevia.CAM_AAA.authentication.proxy.ParanoidClassLoader;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that's purpose is to find the custom class loader to load custom provider proxy classes
 *
 *
 */
public final class CustomProviderProxyAdapter {

    /**
     * Cached after the first call; the check-then-set in getProviderClassLoader is not
     * synchronized, so concurrent first calls may each build a loader.
     */
    private static ClassLoader providerClassLoader = null;

    private CustomProviderProxyAdapter() {
        // no instances
    }

    /**
     * Locate CAM_AAA_CustomProxy.jar, first through the class loader, then through the configured install path.
     *
     * @return URI of the jar, or null if it is not found.
     */
    private static URI checkDirectory() {
        URI aaaCustomProxyJar = null;

        ClassLoader classLoader = CustomProviderProxyAdapter.class.getClassLoader();

        try {
            // A class loader lookup is tried first, so a jar visible on the web application class
            // path takes precedence over the install path.
            URL res = classLoader.getResource("WEB-INF/lib/CAM_AAA_CustomProxy.jar");
            if (res != null) {
                aaaCustomProxyJar = res.toURI();
            }

        }
        catch (URISyntaxException e) {
            // nop
        }

        if (aaaCustomProxyJar == null) {
            ICCLConfiguration cclConfig = CCLConfigurationFactory.getInstance();
            // Fallback path resolved by the configuration relative to its base location;
            // resolution may return null.
            String basedir = cclConfig.resolveEffectivePath("../webapps/p2pd/WEB-INF/lib/CAM_AAA_CustomProxy.jar");
            if (basedir != null) {
                File f = new File(basedir);
                if (f.exists()) {
                    try {
                        // A canonical path keeps the two parent hops in getURLList from landing on
                        // "." or "..".
                        aaaCustomProxyJar = f.getCanonicalFile().toURI();
                    }
                    catch (IOException e) {
                        // nop
                    }
                }
            }
        }

        return aaaCustomProxyJar;
    }

    /**
     * Build the class path from the AAA/classes directory and the jars in AAA/lib, both located two directories
     * above the given jar.
     *
     * @param jar location of the custom proxy jar
     * @return List of URLs describing the class path
     */
    private static List getURLList(URI jar) {
        // we are going to hop 2 directories up, do all the file processing
        File dir = new File(jar).getParentFile().getParentFile();

        List urls = new ArrayList();

        File[] aryFile;
        File f = null;

        // check for classes serarch location
        f = new File(dir + "/AAA/classes/");
        // The classes directory is added before the jars, so its classes are found first.
        if (f.exists() && f.isDirectory()) {
            try {
                urls.add(f.toURI().toURL());
            }
            catch (MalformedURLException e) {
            }
        }

        // check that we have a lib dir
        f = new File(dir + "/AAA/lib");
        if (f.exists() && f.isDirectory()) {
            // add in all the jars into the class loader
            aryFile = f.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".jar");
                }
            });

            for (int i = 0; i < aryFile.length; i++) {
                try {
                    urls.add(aryFile[i].toURI().toURL());
                }
                catch (MalformedURLException e) {
                }
            }
        }

        return urls;
    }

    /**
     * Returns the class loader for custom provider proxy classes, creating it on first use.
     *
     * @return ClassLoader to use to load extraneous custom provider proxy classes. If no custom proxies exist, then this
     *         will just return the class loader that loaded this class.
     */
    public static ClassLoader getProviderClassLoader() {

        if (providerClassLoader != null) {
            return providerClassLoader;
        }

        URI jarFileUri = CustomProviderProxyAdapter.checkDirectory();
        if (jarFileUri == null) {
            // no custom proxy jar, no providers.. we can exit
            providerClassLoader = CustomProviderProxyAdapter.class.getClassLoader();
            return providerClassLoader;
        }

        List lst = getURLList(jarFileUri);
        // With no classes directory and no jars, a child loader would add nothing, so this class's
        // own loader is reused.
        if (lst.size() > 0) {
            URL[] urls = (URL[]) lst.toArray(new URL[lst.size()]);

            // create our new ClassLoader with the parent being the loader that loaded this class
            providerClassLoader = new ParanoidClassLoader(urls, CustomProviderProxyAdapter.class.getClassLoader());
        }
        else {
            // just return the loader that actually loaded this class
            providerClassLoader = CustomProviderProxyAdapter.class.getClassLoader();
        }

        return providerClassLoader;
    }
}
