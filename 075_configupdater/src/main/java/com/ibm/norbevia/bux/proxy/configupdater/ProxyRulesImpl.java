package com.ibm.norbevia.bux.proxy.configupdater;

import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationListener;
import com.ibm.norbevia.bux.config.BiBusConfigurationManager;
import com.ibm.norbevia.bux.ext.proxy.ProxyConfigRules;
import com.ibm.norbevia.bux.utils.xml.dom.DomUtils;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The proxy configuration rules are computed from XML template with trusted URLs inside them.
 * The template file should be located in the platform base location.
 * If this file is not found, a default template from the bundle resources will be used.
 */
public class ProxyRulesImpl implements ProxyConfigRules {
	private static final String TAG_POLICY = "policy";
	private static final String ATTR_URL = "url";
	private Node proxyRules;
	private final BiBusConfiguration bibusConfig;
	private ServiceRegistration serviceRegistration;
	private final BundleContext context;
	private final ProxyRulesTemplate template;
	private final URLFetcher urlListFetcher;

	public ProxyRulesImpl(
			BundleContext context, 
			ProxyRulesTemplate template, 
			URLFetcher urlFetcher
			) throws SAXException, IOException, ParserConfigurationException {
		this.proxyRules = null;
		this.bibusConfig = BiBusConfigurationManager.getInstance();
		this.context = context;
		this.template = template;
		this.urlListFetcher = urlFetcher;
		updateRules();
		setupConfigurationListener();
	}

	private void setupConfigurationListener() {
		if (bibusConfig != null) {
			bibusConfig.addUpdateListener(new ConfigChangeListener(this));
		}
	}
	/**
	 * Static nested class, so the listener holds only the reference it is given.
	 */
	private static class ConfigChangeListener implements BiBusConfigurationListener {
		private final ProxyRulesImpl parent;
		public ConfigChangeListener(ProxyRulesImpl parent) {
			this.parent = parent;
		}
		public void onReconfigure(BiBusConfiguration theConfig) {
			if (parent != null) {
				parent.prepareRulesAgain();
			}
		}
	}
	
	/**
	 * Unregisters first so no registration for this object stays active with the old rules while
	 * they are being rebuilt.
	 */
	void prepareRulesAgain(){
		boolean wasRegistered = serviceRegistration != null;
		unregister();
		updateRules();
		if (wasRegistered) {
			registerService();
		}
	}
	
	private synchronized void updateRules(){
		updateRules(template.getProxyRulesDocument(), urlListFetcher.getURLs());
	}
	/** builds the rules from a copy of the &lt;policy/&gt; element per supplied url,
	 * with the url attribute set to that url.
	 * duplicate check is not made here
	 * @param document
	 * @param urls
	 */
	private void updateRules(Document document, List<String> urls) {
		// A null document or URL list clears the rules. If the root has no policy child, the
		// earlier rules are kept.
		if((document != null) && (urls != null)){
			Element root = document.getDocumentElement();
			//policy element is needed to compute the repetitive <policy/> 
			Node policy = DomUtils.selectSingleNode(root, TAG_POLICY);  
			if(policy != null){
				// Shallow clone: the root's name and attributes without its children, so only the
				// generated policies end up inside.
				Node clonedRoot = root.cloneNode(false);
				for (String src : urls) {
					// Empty strings produce no policy; a null entry would throw here.
					if(src.length() > 0){
						Node clonedPolicy = policy.cloneNode(true);
						StringBuilder urlBuilder = new StringBuilder();
						// convert to lower case
						src = src.toLowerCase();
						urlBuilder.append(src);
						// handle the case if there is no '/' at the end of the url
						if(!src.endsWith("/"))
							urlBuilder.append('/');
						// append the wild characters
						urlBuilder.append('*');
						src = urlBuilder.toString();
						updateAttribute(src, clonedPolicy);
						clonedRoot.appendChild(clonedPolicy);
					}
				}
				// If every URL was empty there are no rules, not an empty root.
				if(clonedRoot.hasChildNodes()){
					proxyRules = clonedRoot;
				}else{
					proxyRules = null;
				}
			}	
		}
		else
			proxyRules = null;
	}
	/**
	 * Overwrites an existing url attribute or adds one, so each policy copy has exactly one url
	 * value.
	 */
	private void updateAttribute(String src, Node clonedPolicy) {
		if(clonedPolicy != null){
			NamedNodeMap attribs = clonedPolicy.getAttributes();
			if(attribs != null){
				Node attr = attribs.getNamedItem(ATTR_URL);
				if(attr != null){
					// update the url value
					attr.setNodeValue(src);
					attribs.removeNamedItem(ATTR_URL);
					attribs.setNamedItem(attr);
				}else{
					// The owner document is the template document, since the clone belongs to it.
					attr = clonedPolicy.getOwnerDocument().createAttribute(ATTR_URL);
					attr.setNodeValue(src);
					attribs.setNamedItem(attr);
				}
			}
		}
	}
	/**
	 * @return the proxyRules
	 */
	public synchronized Node getProxyRules() {
		return proxyRules;
	}
	/**
	 * Basic clean up of the service.
	 */
	public void unregister() {
		if (serviceRegistration != null) {
			serviceRegistration.unregister();
			serviceRegistration = null;
		}
	}
	/**
	 * Registers the service of this provider.
	 */
	public void registerService() {
		// Overwrites the earlier registration handle; unregister only reaches the most recent one.
		serviceRegistration = context.registerService(ProxyConfigRules.class.getName(), this, null);
	}
}
