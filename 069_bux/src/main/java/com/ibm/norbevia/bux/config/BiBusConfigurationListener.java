/*
 * Callback invoked with the configuration after it has been reconfigured.
 */
package com.ibm.norbevia.bux.config;

public interface BiBusConfigurationListener {
    void onReconfigure(BiBusConfiguration biBusConfig);
}
