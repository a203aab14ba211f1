package com.ibm.neo.dataimport.plugin;

/**
 * Thrown by import plugins and the plugin manager when a plugin cannot be loaded, registered or
 * run.
 */
public class PluginException extends Exception {

	/**
	 * The class adds no fields of its own.
	 */
	private static final long serialVersionUID = 1L;

	public PluginException(String message) {
		super(message);
	}

	public PluginException(Throwable cause) {
		super(cause);
	}
}
