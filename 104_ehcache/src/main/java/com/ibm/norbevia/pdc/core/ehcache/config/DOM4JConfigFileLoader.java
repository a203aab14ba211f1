/*
 * Reads PDC configuration XML with DOM4J through a resource loader that must be set before use.
 * "pdc.xml" gives the top-level bean, and every other ".xml" resource is treated as one grid
 * definition. Each file is parsed with external entity resolution turned off, and element
 * attributes are copied into beans as name-value pairs. A broken pdc.xml ends in a
 * RuntimeException, while a broken grid file is logged and skipped so the other grids still load.
 * hasPDCGrid only checks the resource paths and never parses.
 */
package com.ibm.norbevia.pdc.core.ehcache.config;

import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCBean;
import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCCacheBean;
import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCElementBean;
import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCGridBean;
import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Bean for loading the config file using DOM4J.
 */
public class DOM4JConfigFileLoader implements ConfigFileLoader {

	private static final Logger LOGGER = LogKitFactory.getLogger(DOM4JConfigFileLoader.class);
	/**
	 * Shared instance, also the default loader for EhPDCGridBuilder and ConfigLifeCycleManager, so
	 * its resource loader is common to both.
	 */
	private static final DOM4JConfigFileLoader INSTANCE = new DOM4JConfigFileLoader();

	private ResourceLoader resourceLoader;

	public static DOM4JConfigFileLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setResourceLoader(final ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PDCBean getPDCConfig() {
		try {
			InputStream in = resourceLoader.getResourceAsStream("pdc.xml");

			// load config file
			SAXReader reader = new SAXReader();
			disableExternalEntities(reader);
			Document doc = reader.read(in);

			PDCBean pdcConfig = new PDCBean();
			// A missing name attribute makes selectSingleNode return null, and the resulting
			// exception is wrapped by the catch below.
			pdcConfig.setName(doc.selectSingleNode("/pdc/@name").getStringValue());

			// Each factory element is optional and is set only when present with at least one
			// attribute.
			PDCElementBean elementConfig = extractElementConfig(doc, "/pdc/peerProviderFactory");
			if (elementConfig != null) {
				pdcConfig.setPeerProviderFactory(elementConfig);
			}
			elementConfig = extractElementConfig(doc, "/pdc/peerListenerFactory");
			if (elementConfig != null) {
				pdcConfig.setPeerListenerFactory(elementConfig);
			}

			return pdcConfig;
		} catch (Exception e) {
			// Any failure, including a missing file or malformed XML, becomes an unchecked
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public PDCGridBean[] getPDCGridConfigs() {
		ArrayList<PDCGridBean> gridConfigs = new ArrayList<PDCGridBean>();

		Set<String> resourcePaths = resourceLoader.getResourcePaths();
		for (String path : resourcePaths) {
			if (isGridConfigFile(path)) {
				InputStream in = resourceLoader.getResourceAsStream(path);

				// load config file
				SAXReader reader = new SAXReader();
				Document doc = null;
				try	{
					disableExternalEntities(reader);
					doc = reader.read(in);

					PDCGridBean gridConfig = new PDCGridBean();
					gridConfig.setName(doc.selectSingleNode("/pdcGrid/@name").getStringValue());
					// Only direct pdcCache children of the root pdcGrid element count as caches.
					List<Node> caches = doc.selectNodes("/pdcGrid/pdcCache");
					gridConfig.setCaches(getPDCCacheConfigs(gridConfig, caches));

					gridConfigs.add(gridConfig);
				} catch(Exception e) {
					// Catching per file means one bad grid file drops only that grid; the returned
					// array holds the grids that parsed.
					LOGGER.error("Unable to parse grid config '" + path + "'", e);
				}
			}
		}

		return gridConfigs.toArray(new PDCGridBean[gridConfigs.size()]);
	}

	// Keeps the parser from resolving external entities in config files
	private void disableExternalEntities(final SAXReader reader) throws SAXException {
		// With general and parameter entities off, the parser does not pull in entity content from
		// outside the file.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	}

	protected boolean isGridConfigFile(final String path) {
		// "pdc.xml" and anything not ending in ".xml" are excluded, so "orders.xml" is a grid file
		// and "orders.xml.bak" is not.
		boolean excluded = "pdc.xml".equals(path) || !path.endsWith(".xml");
		return !excluded;
	}

	@SuppressWarnings("unchecked")
	protected List<PDCCacheBean> getPDCCacheConfigs(final PDCGridBean gridConfig, final List<Node> caches) {
		List<PDCCacheBean> cacheConfigs = new ArrayList<PDCCacheBean>();

		for (Node cache : caches) {
			PDCCacheBean cacheConfig = new PDCCacheBean();
			// Every attribute of the pdcCache element is copied as-is; the two factory children
			// are added only when they carry attributes.
			extractAttributes(cache, cacheConfig);

			PDCElementBean elementConfig = extractElementConfig(cache, "./cacheEventListenerFactory");
			if (elementConfig != null) {
				cacheConfig.setCacheEventListenerFactory(elementConfig);
			}

			elementConfig = extractElementConfig(cache, "./bootstrapCacheLoaderFactory");
			if (elementConfig != null) {
				cacheConfig.setBootstrapCacheLoaderFactory(elementConfig);
			}

			cacheConfigs.add(cacheConfig);
		}

		return cacheConfigs;
	}

	@SuppressWarnings("unchecked")
	protected PDCElementBean extractElementConfig(final Node node, final String xpath) {
		return extractElementConfig(node.selectSingleNode(xpath));
	}

	@SuppressWarnings({ "unchecked" })
	protected PDCElementBean extractElementConfig(final Node node) {
		// Stays null when the node is absent or has no attributes, which callers use to leave the
		// factory unset.
		PDCElementBean elementConfig = null;

		if (node != null) {
			// Only element nodes are expected; the cast fails for any other node type.
			Element e = (Element) node;
			List<Attribute> attributes = e.attributes();
			if (attributes.size() > 0) {
				elementConfig = new PDCElementBean();
				for (Attribute attribute : attributes) {
					elementConfig.setAttribute(attribute.getName(), attribute.getValue());
				}
			}
		}

		return elementConfig;
	}

	@SuppressWarnings({ "unchecked" })
	protected void extractAttributes(final Node node, final PDCElementBean elementConfig) {
		Element e = (Element) node;
		List<Attribute> attributes = e.attributes();
		for (Attribute attribute : attributes) {
			elementConfig.setAttribute(attribute.getName(), attribute.getValue());
		}

	}

	@Override
	public boolean hasPDCGrid(final String gridName) {
		// For grid name "orders" this is true only if the paths contain exactly "orders.xml", even
		// if that file would fail to parse.
		return resourceLoader.getResourcePaths().contains(gridName + ".xml");
	}

}
