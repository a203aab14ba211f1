/*
 * Declares two ways to obtain an ICCLConfiguration: getInstance and createConfiguration.
 */
package com.ibm.bi.platform.moser.core.cm.kerberos;

import com.norbevia.cclcfgapi.ICCLConfiguration;

public interface ICCLConfigurationFactory {
    ICCLConfiguration getInstance();
    ICCLConfiguration createConfiguration();
}
