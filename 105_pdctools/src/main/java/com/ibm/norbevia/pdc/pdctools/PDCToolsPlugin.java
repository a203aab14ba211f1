/*
 * Eclipse UI plug-in activator: start stores the running instance in a static field that
 * getDefault returns until stop clears it, so getDefault returns null before start and after stop.
 * The image registry binds the string key constants below to icons loaded from this bundle, and
 * other classes fetch icons through getDefault().getImageRegistry() with those keys.
 */
package com.ibm.norbevia.pdc.pdctools;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class PDCToolsPlugin extends AbstractUIPlugin {

	/**
	 * Bundle symbolic name that getImageDescriptor uses to resolve icon paths inside this plug-in.
	 */
	public static final String PLUGIN_ID = "com.ibm.norbevia.pdc.pdctools"; //$NON-NLS-1$
	public static final String IMAGE_GRID = "grid";
	public static final String IMAGE_MAP = "map";
	public static final String IMAGE_REFRESH = "refresh";
	public static final String IMAGE_REFRESH_MAP = "refreshMap";
	public static final String IMAGE_PDC = "pdc";

	// The shared instance
	private static PDCToolsPlugin plugin;
	
	/**
	 * The constructor
	 */
	public PDCToolsPlugin() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set after super.start so getDefault only hands out an instance whose base initialisation
		// has run.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so no caller obtains the instance while it is shutting down.
		plugin = null;
		super.stop(context);
	}

	/**
	 * AbstractUIPlugin calls this the first time getImageRegistry is used, and each key constant
	 * is bound here, so adding an icon means adding both a constant and a put.
	 */
	protected ImageRegistry createImageRegistry() {
		ImageRegistry imageRegistry = new ImageRegistry();
		
		imageRegistry.put(IMAGE_GRID, getImageDescriptor("/icons/grid.gif"));
		imageRegistry.put(IMAGE_MAP, getImageDescriptor("/icons/map.png"));
		imageRegistry.put(IMAGE_REFRESH, getImageDescriptor("/icons/refresh.png"));
		imageRegistry.put(IMAGE_REFRESH_MAP, getImageDescriptor("/icons/refreshMap.png"));
		imageRegistry.put(IMAGE_PDC, getImageDescriptor("/icons/pdc.gif"));
		
		return imageRegistry;
	}
	
	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static PDCToolsPlugin getDefault() {
		return plugin;
	}
	
	/**
	 * Paths are relative to the bundle root, e.g. "/icons/map.png".
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
