package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * Registered through BiBusGlobalConfig.addConfigUpdateListener.
 */
public interface BiBusConfigUpdateListener
{
	/**
	 * Called to notify that the configuration has been updated.
	 * @param config The newly updated configuration.
	 */
    public void onReconfigure(BiBusGlobalConfig config);
}
