package com.ibm.norbevia.pdc.core.ehcache.config;

import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCBean;
import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCGridBean;
import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log.Logger;

/**
 * Loads the EhCache grid configuration from *.xml files on disk. These files can
 * then be unmarshalled into using the JAXB annotated Java classes:
 * 
 * <li>{@link PDCBean}
 * <li>{@link PDCGridBean}
 * 
 * The loader is a singleton.
 * 
 */
public class JAXBConfigFileLoader implements ConfigFileLoader {
    /** The Constant LOGGER. */
    final static private Logger LOGGER = LogKitFactory.getLogger(JAXBConfigFileLoader.class);

    /** The singleton instance. */
    static private final JAXBConfigFileLoader INSTANCE = new JAXBConfigFileLoader();

    /**
     * Gets the singleton instance.
     * 
     * @return single instance of JAXBConfigFileLoader
     */
    static public JAXBConfigFileLoader getInstance() {
        return INSTANCE;
    }

    /** The loader knows how to read the on disk resources. */
    private ResourceLoader resourceLoader;

    /** The JAXB context, used for creating unmarshaller. */
    private JAXBContext jaxbContext;


    /**
     * Default constructor.
     */
    protected JAXBConfigFileLoader() {
        try {
            // The context is built once and shared; an Unmarshaller is created per call.
            jaxbContext = JAXBContext.newInstance(PDCBean.class, PDCGridBean.class);
        }
        catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the resource loader, must be done before starting using the loader.
     * 
     * @param resourceLoader the resource loader
     */
    @Override
    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.pdc.core.ehcache.config.ConfigFileLoader#getPDCConfig()
     */
    @Override
    public PDCBean getPDCConfig() {
        try {
            // A missing pdc.xml gives a null stream, which surfaces as a failure from the reader
            // or unmarshaller.
            InputStream in = resourceLoader.getResourceAsStream("pdc.xml");
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            PDCBean pdcConfig = (PDCBean) unmarshaller.unmarshal(createSafeReader(in));
            return pdcConfig;
        }
        catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    /** 
     * @see com.ibm.norbevia.pdc.core.ehcache.config.ConfigFileLoader#getPDCGridConfigs()
     */ 
    @Override
    public PDCGridBean[] getPDCGridConfigs() {
        ArrayList<PDCGridBean> configs = new ArrayList<PDCGridBean>();

        Set<String> resourcePaths = resourceLoader.getResourcePaths();
        for (String path : resourcePaths) {
            if (isGridConfigFile(path)) {
                InputStream in = resourceLoader.getResourceAsStream(path);
                if (in != null) {
                    // Only grid files that resolve to a stream are parsed; a path listed but
                    // unreadable is skipped silently.
                    unmarshallStream(configs, path, in);
                }
            }
        }

        return configs.toArray(new PDCGridBean[configs.size()]);
    }

    /**
     * Unmarshall input stream of *.xml file and add the result to the list.
     * Caller must make sure the {@link InputStream} is closed.
     * 
     * @param configs
     *            the list that receives the parsed grid configuration
     * @param path the path
     * @param in
     *            the {@link InputStream} for the specific *.xml file
     */
    private void unmarshallStream(ArrayList<PDCGridBean> configs, String path, InputStream in) {
        try {
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            // The stream is not closed here.
            configs.add((PDCGridBean) unmarshaller.unmarshal(createSafeReader(in)));
        }
        catch (JAXBException e) {
            // a single invalid config file should not prevent the configuration from working
            LOGGER.error("Unable to parse grid config '" + path + "'", e);
        }
    }

    /**
     * Creates a stream reader that neither resolves external entities nor
     * processes DTDs.
     * 
     * @param in the XML input
     * @return the reader
     * @throws JAXBException if the reader cannot be created
     */
    private XMLStreamReader createSafeReader(InputStream in) throws JAXBException {
        try {
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            // External entities and DTD processing are disabled before any parsing.
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            return inputFactory.createXMLStreamReader(in);
        }
        catch (XMLStreamException e) {
            throw new JAXBException(e);
        }
    }

    /**
     * Determine if the resource name points to a file with the proper
     * configuration.
     * 
     * @param path
     *            the path to the potential grid configuration file
     * @return true, if is grid config file xml
     */
    protected boolean isGridConfigFile(String path) {
        // pdc.xml is the main configuration, not a grid; every other *.xml under the prefix is
        // treated as a grid file.
        boolean excluded = "pdc.xml".equals(path)
                || !path.endsWith(".xml");
        return !excluded;
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.pdc.core.ehcache.config.ConfigFileLoader#hasPDCGrid(java.lang.String)
     */
    @Override
    public boolean hasPDCGrid(final String gridName) {
        // Only paths listed from the context prefix count, not files present only in the install
        // location.
        return resourceLoader.getResourcePaths().contains(gridName + ".xml");
    }

}
