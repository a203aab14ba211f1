package com.norbevia.cm.cmtools.core;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The CM tools' core plug-in: the images the tools share and the preferences (such as
 * <code>com.norbevia.cm.cmtools.gerlocation</code>, the global external repository's folder).
 */
public class CMToolsCorePlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.norbevia.cm.cmtools.core";

	private static CMToolsCorePlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds and cleared before super.stop, so getDefault never
		// returns a plug-in that is not started.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/** @return The started plug-in, or <code>null</code> outside the workbench. */
	public static CMToolsCorePlugin getDefault() {
		return plugin;
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry registry) {
		// These keys are the names other tools use to look the shared images up in the registry.
		registry.put("DELETE", imageDescriptorFromPlugin(PLUGIN_ID, "/icons/delete.png"));
		registry.put("REFRESH", imageDescriptorFromPlugin(PLUGIN_ID, "/icons/refresh.png"));
		registry.put("CHECKED", imageDescriptorFromPlugin(PLUGIN_ID, "/icons/checked.png"));
		registry.put("UNCHECKED", imageDescriptorFromPlugin(PLUGIN_ID, "/icons/unchecked.png"));
	}
}
