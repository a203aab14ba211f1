/*
 * Enumerates the plugin kinds; each kind keys its own chain in PluginManager.
 */
package com.ibm.neo.dataimport.plugin;

/**
 * Plugin types.
 *
 */
public enum EPluginType
{
    ANALYZE,
    DEPLOY,
    REMOVE;
}
