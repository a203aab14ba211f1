package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.smd.utilities.ToolBox;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * load extensions into the knowledge base from various sources: files, resources, and repositories
 */
public final class ExtensionManager {
	private static final String 	EXTENSIONS_MANIFEST	 		= "/config/extensionsManifest.xml";
	private static final String			DEFAULT_KB_RESOURCE 		= "/config/KnowledgeBase.xml";
	
	/**
	 * runtime parameter to specify list of kb extension files
	 */
	public static final String 			PARAM_EXTENSION_FILES		= "smd.kb.extensionFiles";
	/**
	 * runtime parameter to specify the single kb extension resource
	 */
	public static final String 			PARAM_EXTENSION_RES			= "smd.kb.extensionRes";
	
	/**
	 * runtime parameter to specify the kb extensions in repository
	 */
	public static final String 			PARAM_EXTENSION_REP_PROVIDER= "smd.kb.extensionRepProvider";

    /**
     * Created eagerly in the static initializer, so the manifest and default knowledge base load
     * when the class is first used.
     */
    private static ExtensionManager gInstance=null;
    static {
    	gInstance=new ExtensionManager();
    }
    
	/**
	 * Guards mExtensionSources while runtime scopes are built; the default scope is returned
	 * without locking.
	 */
	private ReentrantReadWriteLock 	mRWLock;
    /**
     * mapping of ExtensionSource id to ExtensionSource object
     */
    private Map<String, ExtensionSource> mExtensionSources;
	private ExtensionProvider mExtProvFile;
	private ExtensionProvider mExtProvRes;
	
	/**
	 * kb extensions described as per the configuration in the extensions manifest
	 */
	private	ExtensionsScope mConfiguredScope;
    
	public static final ExtensionManager 	getInstance() {
		return gInstance;
	}
	
	private ExtensionManager() {
		mRWLock				= new ReentrantReadWriteLock();
		mExtensionSources	= new HashMap<String, ExtensionSource>(10);
		
		mConfiguredScope	= new ExtensionsScope(); 
		
		mExtProvFile=new ExtensionProviderFile();
		mExtProvRes	=new ExtensionProviderResource();
		
		//1. identify the building blocks of the kb
		this.findOrAddSource(DEFAULT_KB_RESOURCE, mConfiguredScope, mExtProvRes, true);
		//2. identify the extensions listed in the extensions manifest
		setupConfiguredExtensions();
		//3. setup the inventory of concepts
		mConfiguredScope.setupConceptInventory();
	}
	
	/**
	 * with the specified configuration collects extensions and put together the inventory of concepts
	 * @param  cfg - null for the default configuration 
	 */
	public ExtensionsScope getExtensionScope(Properties cfg) {
		// A null configuration shares the scope built at construction instead of building a new
		// one.
		if (cfg==null) {
			return mConfiguredScope;
		}
		
		// Write lock because findOrAddSource may replace cached sources during this build.
		mRWLock.writeLock().lock();
		try {
			ExtensionsScope out=new ExtensionsScope();
			
			//1. initially populate with all configured extensions
			for(Map.Entry<String, ExtensionSource> e:mExtensionSources.entrySet() ) {
				if (e.getValue().isConfigured()) {
					out.addExtensionSource(e.getValue());
				}
			}
			
			//2. add all other extensions found in the runtime configuration
			this.setupRuntimeExtensions(cfg, out);
			
			//3. setup the inventory
			out.setupConceptInventory();

			return out;
		}
		finally {
			mRWLock.writeLock().unlock();
		}
	}	
	
	/**
	 * parse the configuration and extract the identifiers of the extension
	 */
	@SuppressWarnings({ "unchecked" })
	private List<ExtensionSource> setupRuntimeExtensions( Properties cfg, ExtensionsScope extScope) {	
		List<ExtensionSource>	out=new ArrayList<ExtensionSource>();
		
		String extensionSrc=null;
		extensionSrc=(String)cfg.get(PARAM_EXTENSION_FILES);
		if (extensionSrc!=null && extensionSrc.length()>0) {
			String[] vFiles=extensionSrc.split(";");
			for(String aFilePath:vFiles) {
				out.add(findOrAddSource(aFilePath.trim(), extScope, mExtProvFile, false));
			}
		}

		extensionSrc=(String)cfg.get(PARAM_EXTENSION_RES);
		if(extensionSrc!=null && extensionSrc.length()>0) {
			out.add(this.findOrAddSource(extensionSrc,extScope, mExtProvRes, false));
		}
		
		// The provider is stored as an object in the Properties; a provider whose getExtensionIds
		// returns null would fail the loop.
		ExtensionProvider extProv=(ExtensionProvider)cfg.get(PARAM_EXTENSION_REP_PROVIDER);
		if (extProv!=null) {
			List<String> vRepositoryExts=extProv.getExtensionIds();
			for(String sRepExt:vRepositoryExts) {
				out.add(this.findOrAddSource(sRepExt, extScope, extProv, false));
			}
		}
		return out;
	}
	
	/**
	 * attempts to find the registered ExtensionSource with the particular sourceID
	 * if found, checks the timestamp to revalidate. If invalid timestamp or not found, creates a new ExtensionSource
	 * This ensures the source is not set up again until there is a modification
	 */
	private ExtensionSource findOrAddSource(String sourceID, ExtensionsScope extScope, ExtensionProvider extProvider, boolean isConfigured){
		Date lastModified=extProvider.getLastModifiedDate(sourceID);		
		ExtensionSource out=mExtensionSources.get(sourceID);
		// A source is reused only while its timestamp is unchanged; otherwise it is parsed again
		// and replaces the cached entry.
		if ( out!=null && lastModified.equals(out.getLastModified()) ) {
			extScope.addExtensionSource(out);
		}
		else {
			out=new ExtensionSource(sourceID, isConfigured, lastModified);
			// The source joins the scope before setup runs, so setup sees it within the scope.
			extScope.addExtensionSource(out);
			out.setup(extProvider, sourceID, extScope);
			mExtensionSources.put(sourceID, out);
		}
		return out;
	}
	
	@SuppressWarnings("unchecked")
	private void setupConfiguredExtensions() {
	InputStream strConfig=null;
	try {
		strConfig= getClass().getResourceAsStream(EXTENSIONS_MANIFEST);
		if (strConfig==null) {
			throw new RuntimeException("Unable to locate the extension manifest source:" + EXTENSIONS_MANIFEST);
		}
		
		try {
			// read the xml file into memory as dom
			SAXReader saxReader = new SAXReader();
			Document  document 	= saxReader.read(strConfig);
	
			Element elmRoot=document.getRootElement();
			
			List<Element> elmExts=elmRoot.elements("extension");
			for(Element elmSec:elmExts) {
				String extSource=elmSec.attributeValue("resPath");
				
				// resPath wins over filePath when both attributes are present.
				if (extSource!=null && extSource.length()>0) {
				    this.findOrAddSource(extSource, mConfiguredScope, mExtProvRes, true);
				}
				else {
					extSource=elmSec.attributeValue("filePath");
					ToolBox.Assert(extSource!=null && extSource.length()>0, "Expecting either a resPath or filePath attribute for extension!");
				    this.findOrAddSource(extSource, mConfiguredScope, mExtProvFile, true);
				}
			}
			
		} catch ( DocumentException e ) {
			throw new RuntimeException("Failed to set up the extension entries!", e);
		}		
		finally {
			// The stream is closed on both success and parse failure; an IOException from close is
			// rethrown wrapped.
			if ( null != strConfig )
				strConfig.close();
		}
	} catch (IOException e) {
		throw new RuntimeException("Failed to set up the extension entries!", e);
	}
	}

}
