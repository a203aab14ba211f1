package com.ibm.norbevia.pdc.core.ehcache.config;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.pogo.pdk.PogoEngineContext;
import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log.Logger;

/**
 * Exposes {@link PogoEngineContext#getResourcePaths(String)} and
 * {@link PogoEngineContext#getResourceAsStream(String)} as methods in the
 * {@link ResourceLoader} interface, preferring resources found in the
 * install location.
 * 
 */
public class PogoEngineContextResourceLoader implements ResourceLoader {

    /**
     * this is the resource loader path for the normal localization mode where
     * the pdc configuration files must reside the webapplication directory.
     */
    static final String CONTEXT_RESOURCE_PREFIX = "/WEB-INF/pdc/"; //$NON-NLS-1$
    
    /**
     * this is the resource loader path for the configuration mode.  This allows
     * a virtual directory path to be used.  This directory is commonly 
     * [norbeviaInstallPath]/configuration/cache/pdc
     */
    static final String INSTALL_RESOURCE_PREFIX = "../configuration/cache/pdc/"; //$NON-NLS-1$
    
    final static private Logger LOGGER = LogKitFactory.getLogger(PogoEngineContextResourceLoader.class);

    private final PogoEngineContext context;
    private final ICCLConfiguration icclConfiguration;
    private final String contextResourcePrefix;
    private final String installResourcePrefix;

    /**
     * Instantiates a new pogo engine context resource loader.
     * 
     * @param context
     *            the context
     */
    public PogoEngineContextResourceLoader(PogoEngineContext context) {
        this(context, CONTEXT_RESOURCE_PREFIX, INSTALL_RESOURCE_PREFIX, CCLConfigurationFactory.getInstance());
    }
    
    /**
     * Instantiates a new pogo engine context resource loader.
     * 
     * @param context
     *            the context
     * @param contextResourcePrefix the context resource prefix
     * @param installResourcePrefix the install resource prefix
     * @param icclConfiguration the icclConfiguration
     */
    public PogoEngineContextResourceLoader(PogoEngineContext context, String contextResourcePrefix, String installResourcePrefix, ICCLConfiguration icclConfiguration) {
        this.context = context;
        this.contextResourcePrefix = contextResourcePrefix;
        this.installResourcePrefix = installResourcePrefix;
        this.icclConfiguration = icclConfiguration;
    }

    /** 
     * @see com.ibm.norbevia.pdc.core.ehcache.config.ResourceLoader#getResourceAsStream(java.lang.String)
     */
    @Override
    public InputStream getResourceAsStream(final String resource) {
        InputStream in = null;
        
        in = getResourceFromInstallLocation(resource);
        
        // The install location wins; the web application copy is read only when no install file
        // exists.
        if (in == null) {
            in = getResourceFromContext(resource);
        }
        
        return in;
    }

    /**
     * Get the configuration resource from the local filesystem if it exists otherwise return null.
     * 
     * @param resource the resource name
     * @return the stream for the file, or null
     */
    private InputStream getResourceFromInstallLocation(final String resource) {
        InputStream in = null;
        
        // The relative install prefix is resolved by the CCL configuration into an effective
        // filesystem path.
        final String resourcePath = icclConfiguration.resolveEffectivePath(
                installResourcePrefix + resource);
        final File resourceFile = new File(resourcePath);
        if(resourceFile.exists()){
            try{
                in = new FileInputStream(resourceFile);
                if(LOGGER.isDebugEnabled()){
                    LOGGER.debug("getResourceAsStream(" + resourcePath + ") returning: " + in);   //$NON-NLS-1$
                }
            }catch(FileNotFoundException ex){
                // Open can still fail after exists(), e.g. for an unreadable file; the error is
                // logged and the context copy is tried.
                LOGGER.error("getResourceAsStream(" + resourcePath + ") failed",ex); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        
        return in;
    }

    /**
     * Get the configuration resource from the engine context.
     * 
     * @param resource the resource name
     * @return the stream for the resource, or null
     */
    private InputStream getResourceFromContext(final String resource) {
        final String resourcePath = contextResourcePrefix + resource;
        final InputStream in = context.getResourceAsStream(resourcePath);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("getResourceAsStream(" + resourcePath + ") returning: " + in); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        return in;
    }

    /** 
     * @see com.ibm.norbevia.pdc.core.ehcache.config.ResourceLoader#getResourcePaths()
     */
    @Override
    public Set<String> getResourcePaths() {

        // Insertion order is kept, so grids are configured in the order the context lists them.
        Set<String> trimmedPaths = new LinkedHashSet<String>();

        try {
            // Paths are listed only from the context, never from the install directory.
            Set<String> contextPaths = context.getResourcePaths(contextResourcePrefix);
            for (String contextPath : contextPaths) {
                // Listed paths are trimmed to names relative to the prefix, e.g.
                // "/WEB-INF/pdc/grid.xml" becomes "grid.xml", matching what getResourceAsStream
                // expects.
                if (contextPath.startsWith(contextResourcePrefix)) {
                    // trim prefix path
                    String trimPath = contextPath.substring(contextResourcePrefix.length());
                    trimmedPaths.add(trimPath);
                    LOGGER.debug("found resource: " + trimPath); //$NON-NLS-1$
                }
            }
            
            return trimmedPaths;
            
        }
        catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
}
