/*
 * Loads an XML rules template once, when the object is built. It first tries a file under the
 * platform base path from the bus configuration. If that file is absent or cannot be parsed, it
 * falls back to a resource inside the bundle. getProxyRulesDocument returns that same parsed
 * document on every call, and isDocumentSet reports whether either source produced one.
 */
package com.ibm.norbevia.bux.proxy.configupdater;

import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationManager;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;
import com.ibm.norbevia.bux.ui.ResourceLoader;
import com.ibm.norbevia.bux.utils.xml.dom.DomUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class BaseProxyRulesTemplate implements ProxyRulesTemplate{
	private BiBusConfiguration bibusConfig = BiBusConfigurationManager.getInstance();
	private Document configDoc;
	private BundleContext context;
	private String templateFilePath;
	private String defaultTemplateFilePath;
	private static BUXTraceLogger traceLogger = BUXLoggerFactory.getLogger(BaseProxyRulesTemplate.class.getName());
	public BaseProxyRulesTemplate(BundleContext context, String templateFilePath, String defaultTemplateFilePath) {
		this.context = context;
		this.templateFilePath = templateFilePath;
		this.defaultTemplateFilePath = defaultTemplateFilePath;
		// The template is read only here, so a change to the file after construction is not seen
		// by this instance.
		readRulesTemplate();
	}

	public Document getProxyRulesDocument() {
		return configDoc;
	}
	private void readRulesTemplate(){ 
		File configFile = null;
		// If the configuration is missing or its base path is null or empty, configFile stays null
		// and only the bundle default is tried.
		if (bibusConfig != null) {
			String path = bibusConfig.getPlatformBasePath(); 
			if (path != null && path.length()>0){
				configFile = new File(path, templateFilePath); 
			}
		}
		if (configFile != null && configFile.exists()){
			configDoc = getProxyConfigXmlDocument(configFile);	
		}
		// This tests the parsed result rather than the file, so a file that exists but fails to
		// read or parse also falls back to the default.
		if (configDoc == null) {
			configDoc = getDefaultProxyConfigXmlDocument();
		}
	}
	private Document getProxyConfigXmlDocument(File configFile) {
		FileInputStream fileStream = null;
		Document doc = null;
		try {
			fileStream = new FileInputStream(configFile);
			doc = DomUtils.parseDocument(fileStream);
			
		} catch (FileNotFoundException e) {
			// Every failure is logged and not rethrown, so the caller only sees a null document.
			traceLogger.error(BaseProxyRulesTemplate.class.getName(), e.getLocalizedMessage(), null);
		} catch (SAXException e) {
			traceLogger.error(BaseProxyRulesTemplate.class.getName(), e.getLocalizedMessage(), null);
		} catch (IOException e) {
			traceLogger.error(BaseProxyRulesTemplate.class.getName(), e.getLocalizedMessage(), null);
		} finally {
			// The stream is closed in finally, so it is released even when parsing throws.
			if (fileStream != null)
				try {
					fileStream.close();
				} catch (IOException e) {
					traceLogger.error(BaseProxyRulesTemplate.class.getName(), e.getLocalizedMessage(), null);
				}
		}
		return doc;
	}
	private Document getDefaultProxyConfigXmlDocument() {
		InputStream configStream = null;
		Document doc = null;
		try {
			// The default path is resolved inside this bundle; if this load also fails, configDoc
			// stays null and isDocumentSet returns false.
			configStream = ResourceLoader.getTextResourceAsInputStream(context.getBundle(), defaultTemplateFilePath);
			doc = DomUtils.parseDocument(configStream);
		} catch (SAXException e) {
			traceLogger.error(BaseProxyRulesTemplate.class.getName(), e.getLocalizedMessage(), null);
		} catch (IOException e) {
			traceLogger.error(BaseProxyRulesTemplate.class.getName(), e.getLocalizedMessage(), null);
		} finally {
			if (configStream != null)
				try {
					configStream.close();
				} catch (IOException e) {
					traceLogger.error(BaseProxyRulesTemplate.class.getName(), e.getLocalizedMessage(), null);
				}
		}
		return doc;
	}
	public boolean isDocumentSet(){
		if (configDoc != null)
			return true;
		
		return false;
	}
}
